/*
 * Screen whose header is the studio honours list and whose body is a paged list of topics in an
 * XRecyclerView. The studio list is fetched once in init. Topics are fetched through onRefresh and
 * onLoadMore, which share the inherited page counter, with 15 items per page. Both lists are owned
 * here and refilled in place for their adapters.
 */
package com.belnedex.mobile.activity.index;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.adapter.cky.CkyZgsHonoursAdapter;
import com.belnedex.mobile.adapter.cky.JlzListAdpater;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.model.StudioModel;
import com.belnedex.mobile.model.TopicModel;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.xrecyclerview.XRecyclerView;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 创客园: 头部为工作室荣誉, 下面为分页的交流话题
 */
@ContentView(R.layout.activity_cky)
public class CkyActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.xrv_topics)
    private XRecyclerView xrv_topics;

    private List<StudioModel> studioModelList = new ArrayList<>();
    private List<TopicModel> topicModelList = new ArrayList<>();
    private CkyZgsHonoursAdapter honoursAdapter;
    private JlzListAdpater jlzListAdpater;

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText("创客园");
        // 头部: 工作室荣誉列表
        RecyclerView rv_studio = new RecyclerView(mContext);
        rv_studio.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        rv_studio.setLayoutManager(new LinearLayoutManager(mContext));
        rv_studio.setNestedScrollingEnabled(false);
        honoursAdapter = new CkyZgsHonoursAdapter(mContext, R.layout.cky_zgs_honours_item, studioModelList);
        rv_studio.setAdapter(honoursAdapter);

        setXrecyclerAttribute(xrv_topics);
        xrv_topics.addHeaderView(rv_studio);
        jlzListAdpater = new JlzListAdpater(mContext, R.layout.jlz_list_item, topicModelList);
        xrv_topics.setAdapter(jlzListAdpater);
        xrv_topics.setLoadingListener(this);
        // The studio list is requested only here. onRefresh refetches topics only, so
        // pull-to-refresh does not reload the studios.
        getStudioData();
        xrv_topics.refresh();
    }

    private void getStudioData() {
        WebUtils.doGetNoCache(new RequestParams(WebUtils.getRequestUrl("studio/list")), new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                studioModelList.clear();
                studioModelList.addAll(StudioModel.getStudioList(jsonObject.optJSONArray("data")));
                honoursAdapter.setNewData(studioModelList);
            }
        });
    }

    private void getTopicData() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("studio/topics"));
        // page is an inherited field, and its current value is sent.
        params.addQueryStringParameter("pageIndex", page + "");
        params.addQueryStringParameter("pageSize", "15");
        WebUtils.doGetNoCache(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                // Page 1 replaces the list and later pages append to it. page is read when the
                // response arrives.
                if (page == 1) {
                    topicModelList.clear();
                }
                topicModelList.addAll(TopicModel.getTopicList(jsonObject.optJSONArray("data")));
                // Loading more stays on only while the total is a multiple of 15: 15 or 30 keeps
                // it on, and 27 turns it off. A total of 0 also passes.
                xrv_topics.setLoadingMoreEnabled(topicModelList.size() % 15 == 0);
                jlzListAdpater.setNewData(topicModelList);
                // The empty view is used only when the first page comes back with no topics.
                if (page == 1 && topicModelList.size() == 0) {
                    setEmptyView(xrv_topics, jlzListAdpater);
                }
            }

            // Both indicators are stopped, so whichever one started this request ends, whether it
            // was refresh or load more.
            @Override
            public void onFinished() {
                xrv_topics.refreshComplete();
                xrv_topics.loadMoreComplete();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Refresh starts over from page 1, and load more moves the counter forward before
        // fetching.
        page = 1;
        getTopicData();
    }

    @Override
    public void onLoadMore() {
        page++;
        getTopicData();
    }

    @Event(R.id.tv_back)
    private void click(View view) {
        finish();
    }
}
