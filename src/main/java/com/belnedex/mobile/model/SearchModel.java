/*
 * Flattens search results into rows whose itemType picks how the row is treated. Each row can also
 * carry a nested activity object and a nested news object, parsed by ActModel and Information,
 * which both return null when their key is absent.
 */
package com.belnedex.mobile.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果行：itemType 6 分组标题，7 栏目，8 活动，9 “查看更多”（切到 searchType 对应的页），
 * 其他为资讯
 */
public class SearchModel {
    private int itemType;
    private String id;
    private String title;
    private int searchType;
    private ActModel actModel;
    private Information information;

    public static List<SearchModel> getSearchList(JSONArray array) {
        List<SearchModel> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            SearchModel model = new SearchModel();
            model.itemType = json.optInt("itemType");
            model.id = json.optString("id");
            model.title = json.optString("title");
            model.searchType = json.optInt("searchType");
            // Both nested objects are parsed on every row regardless of itemType; a row without
            // them gets null from those null guards, and a missing searchType reads as 0.
            model.actModel = ActModel.getActModel(json.optJSONObject("actModel"));
            model.information = Information.getInformation(json.optJSONObject("information"));
            list.add(model);
        }
        return list;
    }

    public int getItemType() {
        return itemType;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getSearchType() {
        return searchType;
    }

    public ActModel getActModel() {
        return actModel;
    }

    public Information getInformation() {
        return information;
    }
}
