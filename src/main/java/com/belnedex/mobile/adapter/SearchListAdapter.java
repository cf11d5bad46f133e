/*
 * Binds search results of mixed kinds into one row layout, choosing the title source and the
 * single visible text view from each item's itemType.
 */
package com.belnedex.mobile.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.CommonAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.SearchModel;

import java.util.List;

/**
 * Search results by itemType: 6 a group heading, 7 a catalog, 8 an activity, 9 a "more" row that
 * switches the tab, any other an information.
 */
public class SearchListAdapter extends CommonAdapter<SearchModel> {

    /**
     * Each row shows exactly one of these views; the loop below hides the other two, so recycled
     * rows keep nothing visible from before.
     */
    private static final int[] VIEW_IDS = {R.id.tv_search_header, R.id.tv_search_title, R.id.tv_search_more};

    public SearchListAdapter(Context context, List<SearchModel> datas) {
        super(context, R.layout.item_search, datas);
    }

    @Override
    protected void convert(ViewHolder holder, SearchModel searchModel, int position) {
        int itemType = searchModel.getItemType();
        String title;
        if (itemType == 8) {
            title = searchModel.getActModel().getTrainName();
        } else if (itemType >= 6 && itemType <= 9) {
            // Types 6, 7 and 9 take the model's own title; a type 9 row without one falls back to
            // the fixed "more" text.
            title = searchModel.getTitle();
            if (itemType == 9 && TextUtils.isEmpty(title)) {
                title = "查看更多";
            }
        } else {
            title = searchModel.getInformation().getTitle();
        }
        // Type 6 uses the header view, 9 the more view, and 7, 8 and every other type the title
        // view.
        int viewId = itemType == 6 ? R.id.tv_search_header : (itemType == 9 ? R.id.tv_search_more : R.id.tv_search_title);
        for (int id : VIEW_IDS) {
            holder.setVisible(id, id == viewId);
        }
        holder.setText(viewId, title);
    }
}
