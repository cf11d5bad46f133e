/*
 * Shows a paged list of Information rows from the "information/list" endpoint, 15 per page,
 * filtered by the category, keyword, catalog flag and matrix id taken from the arguments. Refresh
 * and load-more set the inherited page counter and call getData. Its cache and network callbacks
 * both go through analyze, which merges them into informationList, the list the adapter shows.
 * Clicks open an article, a course, a special screen or a sub-list, depending on item type and id.
 * changeColumn, doSearch and setMatrixId change the filters between requests.
 */
package com.belnedex.mobile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.ListActivity;
import com.belnedex.mobile.activity.jgh.NzxtActivity;
import com.belnedex.mobile.adapter.ListAdapter;
import com.belnedex.mobile.base.BaseFragment;
import com.belnedex.mobile.base.NewNewsActivity;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.callback.MyCallBack;
import com.belnedex.mobile.model.Information;
import com.belnedex.mobile.utils.CommonUtils;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;

public class ListFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    @ViewInject(R.id.xrv_list)
    private XRecyclerView xrv_list;
    private ListAdapter listAdapter = null;
    private String categoryId;
    private List<Information> informationList;
    /**
     * Holds only the rows last added from a cached response, so the following network response can
     * remove exactly those before adding its own.
     */
    private List<Information> informationCacheList;
    /**
     * The "" default is overwritten in init by getString, which gives null when the creating
     * overload did not put matrixId; getData then sends "" for null or empty.
     */
    private String matrixId = "";
    private int isCatalog = 0;
    private String keyword = "";

    /**
     * Each overload puts only the keys it takes; init reads any absent string as null and an
     * absent isCatalog as 0.
     */
    public static ListFragment getInstance(String categoryId, String matrixId) {
        ListFragment listFragment = new ListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", categoryId);
        bundle.putString("matrixId", matrixId);
        listFragment.setArguments(bundle);
        return listFragment;
    }

    public static ListFragment getInstance(String categoryId) {
        ListFragment listFragment = new ListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", categoryId);
        listFragment.setArguments(bundle);
        return listFragment;
    }

    public static ListFragment getInstance(String categoryId, int isCatalog) {
        ListFragment listFragment = new ListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", categoryId);
        bundle.putInt("isCatalog", isCatalog);
        listFragment.setArguments(bundle);
        return listFragment;
    }

    public static ListFragment getInstance(String categoryId, int isCatalog, String keyword) {
        ListFragment listFragment = new ListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", categoryId);
        bundle.putString("keyword", keyword);
        bundle.putInt("isCatalog", isCatalog);
        listFragment.setArguments(bundle);
        return listFragment;
    }

    @Override
    protected void init() {
        categoryId = getArguments().getString("categoryId");
        matrixId = getArguments().getString("matrixId");
        keyword = getArguments().getString("keyword");
        isCatalog = getArguments().getInt("isCatalog", 0);
        setXrecyclerAttribute(xrv_list);
        informationList = new ArrayList<>();
        informationCacheList = new ArrayList<>();
        listAdapter = new ListAdapter(getActivity(), informationList);
        listAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Position is one ahead of the list index, so position 1 selects
                // informationList[0].
                Information information = informationList.get(position - 1);
                if (information.getItemType() == 1) {
                    // Type 1 rows are articles. The id is recorded as clicked and the title
                    // recoloured before the detail screen opens; which == 0 chooses jump, and any
                    // other value chooses jumpCourse with "1".
                    CommonUtils.setClickStatus(information.getId());
                    CommonUtils.setTextColor((TextView) view.findViewById(R.id.tv_information_title), information.getId());
                    if (information.getWhich() == 0) {
                        NewNewsActivity.jump(getActivity(), information.getId(), information.getTitle(), information.getDetailUrl());
                    } else {
                        NewNewsActivity.jumpCourse(getActivity(), information.getId(), information.getTitle(), information.getDetailUrl(), "1");
                    }
                } else {
                    // Rows of other types are categories. The id "202" opens NzxtActivity only
                    // when checkLevel allows it, and every other id opens ListActivity for that
                    // category.
                    if ("202".equals(information.getId())) {
                        //女子学堂
                        if (checkLevel("女子学堂")) {
                            Intent intent = new Intent(mContext, NzxtActivity.class);
                            intent.putExtra("title", "女子学堂");
                            mContext.startActivity(intent);
                        }
                    } else {
                        ListActivity.jump(mContext, information.getId(), information.getTitle());
                    }

                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        xrv_list.setAdapter(listAdapter);
        xrv_list.setLoadingListener(this);
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        // Every lazy start asks the view to refresh, so returning to the fragment reloads the
        // list.
        xrv_list.refresh();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_list;
    }

    public void getData() {
        RequestParams requestParams = new RequestParams(WebUtils.getRequestUrl("information/list"));
        requestParams.addQueryStringParameter("pageIndex", page + "");
        requestParams.addQueryStringParameter("pageSize", "15");
        // Null or empty filters are sent as empty strings rather than left out.
        requestParams.addQueryStringParameter("categoryId", TextUtils.isEmpty(categoryId) ? "" : categoryId);
        requestParams.addQueryStringParameter("keyword", TextUtils.isEmpty(keyword) ? "" : keyword);
        requestParams.addQueryStringParameter("isCatalog", isCatalog + "");
        requestParams.addQueryStringParameter("matrixId", TextUtils.isEmpty(matrixId) ? "" : matrixId);
        WebUtils.doGet(requestParams, new MyCallBack<JSONObject>() {

            @Override
            public void onCacheData(JSONObject jsonObject) {
                analyze(jsonObject, true);
            }

            @Override
            public void onNetWorkData(JSONObject jsonObject) {
                analyze(jsonObject, false);
                xrv_list.refreshComplete();
                xrv_list.loadMoreComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // 加载更多失败且该页未从缓存显示时退回页码，下次重新请求该页
                if (page > 1 && informationList.size() == (page - 1) * 15) {
                    page--;
                }
                xrv_list.refreshComplete();
                xrv_list.loadMoreComplete();
                showToast(R.string.network_error, false);
            }
        });
    }

    public void doSearch(String keyword) {
        if (xrv_list != null) {
            this.keyword = keyword;
            xrv_list.refresh();
        }
    }

    public void analyze(JSONObject jsonObject, boolean isCache) {
        if (jsonObject == null) {
            // A missing cached response clears the cache list, so the network response does not
            // remove rows left over from an earlier page.
            if (isCache) {
                informationCacheList.clear();
            }
            return;
        }
        if (jsonObject.optInt("code") == 200) {
            // Page 1 replaces the list, so rows a cached page 1 put in are cleared again when the
            // network page 1 arrives.
            if (page == 1) {
                informationList.clear();
            }
            if (isCache) {
                informationCacheList.clear();
                informationCacheList.addAll(Information.getInformationListAsJson(jsonObject.optJSONArray("data")));
                informationList.addAll(informationCacheList);
            } else {
                // Cached and network copies of the same page are never both kept. With 15 rows
                // shown and 15 cached rows for page 2, removing the cached ones leaves 15 before
                // the network rows bring the total to 30.
                informationList.removeAll(informationCacheList);
                informationList.addAll(Information.getInformationListAsJson(jsonObject.optJSONArray("data")));
                informationCacheList.clear();
            }
            // Same rule as the page size sent in the request: 45 items on page 3 keep load-more on,
            // 44 or an empty page 4 turn it off.
            xrv_list.setLoadingMoreEnabled((informationList.size() == page * 15));
            listAdapter.setNewData(informationList);
            // Only an empty first page installs the empty view.
            if (page == 1 && informationList.size() == 0) {
                setEmptyView(xrv_list, listAdapter);
            }
        } else {
            // Errors are read from "message" here; the server's text is shown and the list is left
            // unchanged.
            showToast(jsonObject.optString("message"), false);
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        page++;
        getData();
    }

    /**
     * Unlike setMatrixId, this reloads at once from the first page of the new category.
     */
    public void changeColumn(String categoryId) {
        page = 1;
        this.categoryId = categoryId;
        xrv_list.refresh();
    }

    public void setMatrixId(String matrixId) {
        // The new id is only stored; it is sent with the next request and nothing is fetched now.
        this.matrixId = matrixId;
    }

}
