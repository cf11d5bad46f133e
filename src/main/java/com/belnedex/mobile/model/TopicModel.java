/*
 * Parses topics into models with author, title, content, time, comment count, layout type and
 * cover. A null array yields an empty list, missing numbers read as 0 and missing strings as empty
 * strings.
 */
package com.belnedex.mobile.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 创客园话题；showType 1 有封面
 */
public class TopicModel {
    private String avatar;
    private String nickName;
    private String title;
    private String content;
    private String createTime;
    private int commentNum;
    private int showType;
    private String cover;

    public static List<TopicModel> getTopicList(JSONArray array) {
        List<TopicModel> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            TopicModel topic = new TopicModel();
            topic.avatar = json.optString("avatar");
            topic.nickName = json.optString("nickName");
            topic.title = json.optString("title");
            topic.content = json.optString("content");
            topic.createTime = json.optString("createTime");
            topic.commentNum = json.optInt("commentNum");
            // A missing showType reads as 0, which is not 1, so the topic does not count as a
            // cover topic under the class comment even if a cover string was sent; cover is read
            // regardless of showType.
            topic.showType = json.optInt("showType");
            topic.cover = json.optString("cover");
            list.add(topic);
        }
        return list;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getShowType() {
        return showType;
    }

    public String getCover() {
        return cover;
    }
}
