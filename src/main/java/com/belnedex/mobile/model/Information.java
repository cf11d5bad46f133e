/*
 * Maps news items, columns and banner entries, which share one JSON shape, onto a single model.
 * getInformation does the parsing and both list methods loop over it, so a null object or a
 * non-object array element gives a null entry while a null array gives an empty list.
 */
package com.belnedex.mobile.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯条目（itemType 1）或栏目（其他 itemType，id 为栏目编码）
 */
public class Information {
    private String id;
    private String title;
    private String cover;
    private String detailUrl;
    private int itemType;
    private int which;

    public static Information getInformation(JSONObject json) {
        if (json == null) {
            return null;
        }
        Information information = new Information();
        information.id = json.optString("id");
        information.title = json.optString("title");
        information.cover = json.optString("cover");
        information.detailUrl = json.optString("detailUrl");
        // A missing itemType reads as 0, which is not 1, so such an entry falls on the column side
        // of the split in the class comment; a missing which also reads as 0.
        information.itemType = json.optInt("itemType");
        information.which = json.optInt("which");
        return information;
    }

    public static List<Information> getInformationListAsJson(JSONArray array) {
        List<Information> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(getInformation(array.optJSONObject(i)));
        }
        return list;
    }

    // 轮播图条目与资讯同结构
    public static List<Information> getIndexBannerListAsJson(JSONArray array) {
        return getInformationListAsJson(array);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public int getItemType() {
        return itemType;
    }

    public int getWhich() {
        return which;
    }
}
