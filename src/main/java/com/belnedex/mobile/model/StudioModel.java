/*
 * Parses studio honors into name, description and banner image URLs. The URL list reuses
 * ShowUpModel.getStrings, so it is empty rather than null when bannerUrls is missing, and a null
 * input array yields an empty list; unlike several sibling models this one is not Serializable.
 */
package com.belnedex.mobile.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 创客园工作室荣誉
 */
public class StudioModel {
    private String name;
    private String content;
    private List<String> bannerUrls;

    public static List<StudioModel> getStudioList(JSONArray array) {
        List<StudioModel> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            StudioModel studio = new StudioModel();
            studio.name = json.optString("name");
            studio.content = json.optString("content");
            studio.bannerUrls = ShowUpModel.getStrings(json.optJSONArray("bannerUrls"));
            list.add(studio);
        }
        return list;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public List<String> getBannerUrls() {
        return bannerUrls;
    }
}
