/*
 * Shows a paged list of ActModel entries fetched 15 at a time from Constants.SEARCH_ACT_URL,
 * either for the logged-in user's token (type 1) or for a search keyword (any other type). Refresh
 * and load-more set the inherited page counter and call getData. The callbacks of getData pass
 * both cached and network responses to analyzeData. analyzeData merges them into actModelList, the
 * list the adapter displays, and uses the page size to decide whether load-more stays enabled.
 */
package com.belnedex.mobile.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.adapter.ActAdapter;
import com.belnedex.mobile.base.BaseFragment;
import com.belnedex.mobile.base.NewNewsActivity;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.callback.MyCallBack;
import com.belnedex.mobile.model.ActModel;
import com.belnedex.mobile.utils.Constants;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;

public class ActFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    private List<ActModel> actModelList = null;
    /**
     * Holds only the rows last added from a cached response, so the next network response can
     * remove exactly those rows before adding its own.
     */
    private List<ActModel> actCacheModelList = null;
    @ViewInject(R.id.xrv_act)
    private XRecyclerView xrv_act;
    private ActAdapter actAdapter;
    /**
     * 1 means the request carries the user token; any other value sends keyWord instead.
     */
    private int type = 1;
    private String keyWord;

    public static ActFragment getInstance(int type, String keyWord) {
        ActFragment actFragment = new ActFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("keyWord", keyWord);
        actFragment.setArguments(bundle);
        return actFragment;
    }

    @Override
    protected void init() {
        // Both values come from the arguments that getInstance writes, so the fragment must be
        // created through getInstance or getArguments() is null here.
        type = getArguments().getInt("type");
        keyWord = getArguments().getString("keyWord");
        setXrecyclerAttribute(xrv_act);
        actModelList = new ArrayList<>();
        actCacheModelList = new ArrayList<>();
        actAdapter = new ActAdapter(getActivity(), R.layout.act_item, actModelList);
        actAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The click position runs one ahead of the list index (position 1 is
                // actModelList[0]), so it is shifted back before the lookup.
                ActModel actModel = actModelList.get(position - 1);
                NewNewsActivity.jump(mContext, "", actModel.getTrainName(), actModel.getTrainLink());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        xrv_act.setLoadingListener(this);
        xrv_act.setAdapter(actAdapter);
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Every lazy resume asks the view to refresh, so the list is reloaded each time the
        // fragment comes back.
        xrv_act.refresh();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_act;
    }

    public void getData() {
        RequestParams requestParams = new RequestParams(Constants.SEARCH_ACT_URL);
        requestParams.addQueryStringParameter("page_num", page + "");
        requestParams.addQueryStringParameter("page_size", "15");
        requestParams.addQueryStringParameter("api_type", type + "");
        if (type == 1) {
            requestParams.addQueryStringParameter("token", App.getInstance().getUserInfo().getToken());
        } else {
            requestParams.addQueryStringParameter("key_word", keyWord);
        }
        WebUtils.doGet(requestParams, new MyCallBack<JSONObject>() {
            @Override
            public void onCacheData(JSONObject jsonObject) {
                analyzeData(jsonObject, true);
            }

            @Override
            public void onNetWorkData(JSONObject jsonObject) {
                analyzeData(jsonObject, false);
                xrv_act.loadMoreComplete();
                xrv_act.refreshComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(R.string.network_error, false);
                // 加载更多失败且该页未从缓存显示时退回页码，下次重新请求该页
                if (page > 1 && actModelList.size() == (page - 1) * 15) {
                    page--;
                }
                xrv_act.loadMoreComplete();
                xrv_act.refreshComplete();
            }
        });
    }

    private void analyzeData(JSONObject jsonObject, boolean isCache) {
        if (jsonObject == null) {
            return;
        }
        if (jsonObject.optInt("code") == 200) {
            if (page == 1) {
                actModelList.clear();
            }
            if (isCache) {
                actCacheModelList.clear();
                actCacheModelList.addAll(ActModel.getActList(jsonObject.optJSONArray("data")));
                actModelList.addAll(actCacheModelList);
            } else {
                // Drops the rows a cached response added for this page, then appends the network
                // rows, so a page shown from cache and then from network is counted once. For page
                // 2, 15 rows plus 15 cached rows fall back to 15 before the 15 fresh rows bring
                // the total to 30.
                actModelList.removeAll(actCacheModelList);
                actModelList.addAll(ActModel.getActList(jsonObject.optJSONArray("data")));
                actCacheModelList.clear();
            }
            // Only full pages so far mean more may follow: 30 items on page 2 enable load-more, 37
            // or an empty page 3 disable it. The 15 must match page_size.
            xrv_act.setLoadingMoreEnabled((actModelList.size() == page * 15));
            actAdapter.setNewData(actModelList);
            // The empty view is only set up for an empty first page, not for an empty later page.
            if (actModelList.size() == 0 && page == 1) {
                setEmptyView(xrv_act, actAdapter);
            }
        } else {
            showToast(jsonObject.optString("msg"), false);
        }
    }

    public void doSearch(String keyWord) {
        // Does nothing before the view is injected; once it is, the new keyword is used by the
        // refresh this triggers.
        if (xrv_act != null) {
            this.keyWord = keyWord;
            xrv_act.refresh();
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
}
