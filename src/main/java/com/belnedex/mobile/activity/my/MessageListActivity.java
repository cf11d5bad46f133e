/*
 * Paged list of the user's messages: user/messages is fetched 15 at a time into a list of raw
 * JSONObjects, which the adapter shares and renders as title and content. Refresh resets the
 * inherited page counter and load more advances it. Tapping a message that carries a jumpUrl opens
 * it in NewNewsActivity, and other messages do nothing.
 */
package com.belnedex.mobile.activity.my;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.base.NewNewsActivity;
import com.belnedex.mobile.base.adapter.CommonAdapter;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的消息，带链接的消息点击打开链接
 */
@ContentView(R.layout.activity_message_list)
public class MessageListActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    @ViewInject(R.id.xrv_message)
    private XRecyclerView xrv_message;
    /**
     * Rows are kept as raw JSON. The adapter is given this same list, and it is refilled in place.
     */
    private List<JSONObject> messageList = new ArrayList<>();
    private CommonAdapter<JSONObject> adapter;

    @Override
    protected void init(Bundle savedInstanceState) {
        setXrecyclerAttribute(xrv_message);
        adapter = new CommonAdapter<JSONObject>(mContext, R.layout.item_message, messageList) {
            @Override
            protected void convert(ViewHolder holder, JSONObject item, int position) {
                // optString yields "" for a missing key, so a message without a title or content
                // shows blank text instead of failing.
                holder.setText(R.id.tv_message_title, item.optString("title"));
                holder.setText(R.id.tv_message_content, item.optString("content"));
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position is reduced by one before indexing, so position 1 opens
                // messageList.get(0).
                JSONObject message = messageList.get(position - 1);
                String jumpUrl = message.optString("jumpUrl");
                // A missing jumpUrl is read as "", so the click is ignored.
                if (!TextUtils.isEmpty(jumpUrl)) {
                    NewNewsActivity.jump(mContext, "", message.optString("title"), jumpUrl);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
        xrv_message.setAdapter(adapter);
        xrv_message.setLoadingListener(this);
        xrv_message.refresh();
    }

    private void getData() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("user/messages"));
        params.addQueryStringParameter("pageIndex", page + "");
        params.addQueryStringParameter("pageSize", "15");
        WebUtils.doGetNoCache(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                if (page == 1) {
                    // Page 1 replaces the list and later pages append to it.
                    messageList.clear();
                }
                JSONArray data = jsonObject.optJSONArray("data");
                // A missing "data" array is treated as a page with no messages.
                for (int i = 0; data != null && i < data.length(); i++) {
                    messageList.add(data.optJSONObject(i));
                }
                // Loading more stays on only while the total is a multiple of 15: for example, 30
                // keeps it on and 22 turns it off.
                xrv_message.setLoadingMoreEnabled(messageList.size() % 15 == 0);
                adapter.setNewData(messageList);
                if (page == 1 && messageList.size() == 0) {
                    setEmptyView(xrv_message, adapter);
                }
            }

            @Override
            public void onFinished() {
                // Both indicators are stopped, so either a refresh or a load more ends here.
                xrv_message.refreshComplete();
                xrv_message.loadMoreComplete();
            }
        });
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

    @Event(R.id.tv_back)
    private void onBackClick(View view) {
        finish();
    }
}
