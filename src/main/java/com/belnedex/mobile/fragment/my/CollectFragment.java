/*
 * Shows the user's collected articles as a paged list, 15 per page, and opens an article when its
 * row is tapped. A refresh or load-more changes the page counter from the base class and calls
 * getData. The callback passes cached and network JSON to analyze, which merges into
 * informationList. informationCacheList keeps the rows from the most recent response, which feed
 * both duplicate removal and the load-more decision.
 */
package com.belnedex.mobile.fragment.my;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnedex.mobile.R;
import com.belnedex.mobile.adapter.ListAdapter;
import com.belnedex.mobile.base.BaseFragment;
import com.belnedex.mobile.base.NewNewsActivity;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.callback.MyCallBack;
import com.belnedex.mobile.model.Information;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;

public class CollectFragment extends BaseFragment implements XRecyclerView.LoadingListener{

    @ViewInject(R.id.xrv_list)
    private XRecyclerView xrv_list;

    private List<Information> informationList;
    /**
     * Replaced on every successful analyze call, whether the data came from the cache or the
     * network.
     */
    private List<Information> informationCacheList;

    private ListAdapter listAdapter = null;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_collect;
    }

    @Override
    protected void init() {
        setXrecyclerAttribute(xrv_list);
        informationList = new ArrayList<>();
        informationCacheList = new ArrayList<>();

        listAdapter = new ListAdapter(getActivity(), informationList);
        listAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Positions are one ahead of the list, so position 1 opens the first article.
                Information information = informationList.get(position-1);
                NewNewsActivity.jump(getActivity(), information.getId(), information.getTitle(), information.getDetailUrl());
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
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Reloads from page 1 each time the lazy resume fires.
        xrv_list.refresh();
    }

    public void getData(){
        RequestParams requestParams = new RequestParams(WebUtils.getRequestUrl("user/collect/articles"));
        requestParams.addQueryStringParameter("pageIndex", page + "");
        requestParams.addQueryStringParameter("pageSize", "15");
        WebUtils.doGet(requestParams, new MyCallBack<JSONObject>() {
            @Override
            public void onCacheData(JSONObject result) {
                analyze(result, true);
            }

            @Override
            public void onNetWorkData(JSONObject result) {
                analyze(result, false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // 加载更多失败且该页未从缓存显示时退回页码，下次重新请求该页
                if (page > 1 && informationList.size() == (page - 1) * 15) {
                    // Example: on page 3 with 30 rows shown, page 3 was never displayed, so page
                    // drops back to 2 and the next load-more asks for page 3 again. With 45 rows
                    // the cached page 3 is already shown and page stays 3.
                    page--;
                }
                xrv_list.refreshComplete();
                xrv_list.loadMoreComplete();
                showToast(R.string.network_error, false);
            }
        });
    }


    public void analyze(JSONObject result, boolean isCache){
        if(result == null){
            return;
        }
        if(result.optInt("code") == 200){
            if(page == 1){
                informationList.clear();
            }

            // For network data, the rows that informationCacheList holds from the previous analyze
            // call are removed first, so rows shown from the cache are not duplicated.
            if(!isCache){
                informationList.removeAll(informationCacheList);
            }

            informationCacheList.clear();
            informationCacheList.addAll(Information.getInformationListAsJson(result.optJSONArray("data")));
            informationList.addAll(informationCacheList);

            // Load-more stays on only if this response held exactly 15 rows. A last page of 9 rows
            // turns it off.
            xrv_list.setLoadingMoreEnabled(informationCacheList.size() == 15);
            listAdapter.setNewData(informationList);

            // The indicators are stopped here, not in the callback, so both the cached and the
            // network path end the refresh or load-more.
            xrv_list.refreshComplete();
            xrv_list.loadMoreComplete();
        }else{
            xrv_list.refreshComplete();
            xrv_list.loadMoreComplete();

            showToast(result.optString("message"), false);
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page. onError moves it back when nothing for that page was shown.
        page = page + 1;
        getData();
    }
}
