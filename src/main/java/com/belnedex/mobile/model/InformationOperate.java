/*
 * Holds the counts, flags and share data behind a detail page's bottom bar, built from one JSON
 * object by getInformationOperate. Only the four share fields have setters, so callers can replace
 * what gets shared after parsing while counts and flags stay as the server sent them.
 */
package com.belnedex.mobile.model;

import org.json.JSONObject;

/**
 * 详情页底部栏：收藏、点赞、分享
 */
public class InformationOperate {
    private String title;
    private int collectionNum;
    private int thumbsUpTotal;
    private boolean thumbsUp;
    private boolean isCollection;
    private boolean canCollect;
    private boolean canLike;
    private boolean canShare;
    private String shareTitle;
    private String shareContent;
    private String shareCover;
    private String shareLink;

    public static InformationOperate getInformationOperate(JSONObject json) {
        // Expects a non-null object, since there is no null guard here. Absent counts read as 0,
        // absent flags as false and absent strings as empty, so a response without canShare leaves
        // isCanShare false.
        InformationOperate operate = new InformationOperate();
        operate.title = json.optString("title");
        operate.collectionNum = json.optInt("collectionNum");
        operate.thumbsUpTotal = json.optInt("thumbsUpTotal");
        operate.thumbsUp = json.optBoolean("thumbsUp");
        operate.isCollection = json.optBoolean("isCollection");
        operate.canCollect = json.optBoolean("canCollect");
        operate.canLike = json.optBoolean("canLike");
        operate.canShare = json.optBoolean("canShare");
        // The share title is not read from a key of its own but copied from title, so it starts
        // equal to getTitle, for example title A gives share title A, until setShareTitle replaces
        // it.
        operate.shareTitle = operate.title;
        operate.shareContent = json.optString("shareContent");
        operate.shareCover = json.optString("shareCover");
        operate.shareLink = json.optString("shareLink");
        return operate;
    }

    public String getTitle() {
        return title;
    }

    public int getCollectionNum() {
        return collectionNum;
    }

    public int getThumbsUpTotal() {
        return thumbsUpTotal;
    }

    public boolean isThumbsUp() {
        return thumbsUp;
    }

    public boolean getIsCollection() {
        return isCollection;
    }

    public boolean isCanCollect() {
        return canCollect;
    }

    public boolean isCanLike() {
        return canLike;
    }

    public boolean isCanShare() {
        return canShare;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareCover() {
        return shareCover;
    }

    public void setShareCover(String shareCover) {
        this.shareCover = shareCover;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }
}
