/*
 * Parses activity entries from JSON into name and link pairs. getActList walks the array through
 * getActModel, so a null array yields an empty list and a non-object element becomes a null entry,
 * because optJSONObject returns null and getActModel returns null for it; missing keys read as
 * empty strings.
 */
package com.belnedex.mobile.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动
 */
public class ActModel {
    private String trainName;
    private String trainLink;

    public static ActModel getActModel(JSONObject json) {
        if (json == null) {
            return null;
        }
        ActModel actModel = new ActModel();
        actModel.trainName = json.optString("trainName");
        actModel.trainLink = json.optString("trainLink");
        return actModel;
    }

    public static List<ActModel> getActList(JSONArray array) {
        List<ActModel> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(getActModel(array.optJSONObject(i)));
        }
        return list;
    }

    public String getTrainName() {
        return trainName;
    }

    public String getTrainLink() {
        return trainLink;
    }
}
