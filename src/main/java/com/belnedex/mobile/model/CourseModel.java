/*
 * Turns a JSON array of courses into models, reading id, title, cover and jump URL from each
 * element with opt accessors. A null array returns an empty list; a missing id reads as 0 and
 * missing strings as empty strings, so an absent cover arrives as an empty string rather than
 * null.
 */
package com.belnedex.mobile.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程；cover 为空时按无封面行显示
 */
public class CourseModel {
    private int id;
    private String title;
    private String cover;
    private String jumpUrl;

    public static List<CourseModel> getCourseList(JSONArray array) {
        List<CourseModel> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            CourseModel course = new CourseModel();
            course.id = json.optInt("id");
            course.title = json.optString("title");
            course.cover = json.optString("cover");
            course.jumpUrl = json.optString("jumpUrl");
            list.add(course);
        }
        return list;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
