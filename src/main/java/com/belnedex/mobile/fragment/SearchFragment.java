/*
 * Displays search results that SearchResultActivity pushes in through setListData, in an
 * XRecyclerView with pull-to-refresh and load-more turned off. The fragment fetches nothing
 * itself: init builds the adapter and only then calls the host's setUpData, so a setListData call
 * from there finds the adapter in place. Clicks dispatch on item type to a sub-list, an activity
 * link, a tab switch on the host or an article.
 */
package com.belnedex.mobile.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.ListActivity;
import com.belnedex.mobile.activity.search.SearchResultActivity;
import com.belnedex.mobile.adapter.SearchListAdapter;
import com.belnedex.mobile.base.BaseFragment;
import com.belnedex.mobile.base.NewNewsActivity;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.model.SearchModel;
import com.belnedex.mobile.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class SearchFragment extends BaseFragment {
    @ViewInject(R.id.xrv_search)
    private XRecyclerView xrv_search;
    private int type = 0;
    private SearchListAdapter searchListAdapter = null;
    private List<SearchModel> searchModelList = null;
    private SearchResultActivity searchResultActivity = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any other context, so
        // it can only live inside SearchResultActivity.
        searchResultActivity = (SearchResultActivity) context;
    }

    public static SearchFragment getInstance(int type) {
        SearchFragment searchFragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        searchFragment.setArguments(bundle);
        return searchFragment;
    }

    @Override
    protected void init() {
        setXrecyclerAttribute(xrv_search);
        type = getArguments().getInt("type");
        searchModelList = new ArrayList<>();
        xrv_search.setLoadingMoreEnabled(false);
        xrv_search.setPullRefreshEnabled(false);
        searchListAdapter = new SearchListAdapter(getActivity(), searchModelList);
        searchListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Position 1 maps to searchModelList[0]. The field is read at click time, so it
                // follows whatever list setListData last set.
                SearchModel searchModel = searchModelList.get(position - 1);
                if (searchModel.getItemType() == 6) {
                    // items of type 6 do nothing on click
                } else if (searchModel.getItemType() == 7) {
                    ListActivity.jump(mContext, "", "" + searchModel.getId(), searchModel.getTitle());
                } else if (searchModel.getItemType() == 8) {
                    NewNewsActivity.jump(getActivity(), "", searchModel.getActModel().getTrainName(), searchModel.getActModel().getTrainLink());
                } else if (searchModel.getItemType() == 9) {
                    // Type 9 rows switch the host to the tab for that row's search type instead of
                    // opening a screen.
                    searchResultActivity.switchTab(searchModel.getSearchType());
                } else {
                    // Any item type other than 6 to 9 is treated as an Information article.
                    NewNewsActivity.jump(getActivity(), searchModel.getInformation().getId(), searchModel.getInformation().getTitle(), searchModel.getInformation().getDetailUrl());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        xrv_search.setAdapter(searchListAdapter);
        // Called last, so the adapter and click listener already exist when the host is told to
        // set up its data.
        searchResultActivity.setUpData();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_search;
    }

    public void setListData(List<SearchModel> searchModelList) {
        // Replacing the field, not copying into it, keeps click lookups on the same list the
        // adapter now shows. A call before init runs fails, because the adapter is still null.
        this.searchModelList = searchModelList;
        searchListAdapter.setNewData(this.searchModelList);
    }
}
