/*
 * Parses group topics, each with author, text, time, image URLs, optional video URL and comments,
 * into Serializable models. getTeamTopicList drives the parse and hands the images array to
 * getStrings and the comments array to ShowCommentModel, so both lists are empty rather than null
 * when their key is missing.
 */
package com.belnedex.mobile.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 小组话题（动态）及其评论
 */
public class ShowUpModel implements Serializable {
    private int id;
    private String nickName;
    private String avatar;
    private String content;
    private String createTime;
    private ArrayList<String> images;
    private String videoUrl;
    private ArrayList<ShowCommentModel> showCommentModelArrayList;

    // isCache：数据来自缓存还是网络，两者解析相同
    public static List<ShowUpModel> getTeamTopicList(JSONArray array, boolean isCache) {
        List<ShowUpModel> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            ShowUpModel model = new ShowUpModel();
            model.id = json.optInt("id");
            model.nickName = json.optString("nickName");
            model.avatar = json.optString("avatar");
            model.content = json.optString("content");
            model.createTime = json.optString("createTime");
            model.images = getStrings(json.optJSONArray("images"));
            model.videoUrl = json.optString("videoUrl");
            model.showCommentModelArrayList = ShowCommentModel.getCommentList(json.optJSONArray("showCommentModelArrayList"));
            list.add(model);
        }
        return list;
    }

    /**
     * Shared with StudioModel, hence package-private. Each element is taken with optString, so a
     * non-string value comes back as its text form, for example the number 42 becomes the string
     * 42; a null array gives an empty list.
     */
    static ArrayList<String> getStrings(JSONArray array) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    public int getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public ArrayList<ShowCommentModel> getShowCommentModelArrayList() {
        return showCommentModelArrayList;
    }
}
