/*
 * Parses a topic's comments into nickname and content pairs. getCommentList is package-private and
 * is called by ShowUpModel's parser; the class is Serializable so that a ShowUpModel holding these
 * comments stays serializable as a whole. A null array yields an empty list, and the setters allow
 * editing after parsing.
 */
package com.belnedex.mobile.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 话题评论
 */
public class ShowCommentModel implements Serializable {
    private String nick_name;
    private String content;

    static ArrayList<ShowCommentModel> getCommentList(JSONArray array) {
        ArrayList<ShowCommentModel> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            ShowCommentModel comment = new ShowCommentModel();
            comment.nick_name = json.optString("nick_name");
            comment.content = json.optString("content");
            list.add(comment);
        }
        return list;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
