/*
 * Reuses the group-topic list screen but fetches all shows from the show/list endpoint, 15 per
 * page, with the page number taken from the inherited page field. Cached and network payloads both
 * go to the inherited analyze, flagged true and false respectively, and a failure shows a toast
 * and stops the list's loading indicators.
 */
package com.belnedex.mobile.fragment.show;

import com.belnedex.mobile.R;
import com.belnedex.mobile.callback.MyCallBack;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.xrecyclerview.XRecyclerView;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 看吧：所有秀的列表。列表、评论、点击进详情沿用小组动态列表，只换数据来源
 */
public class KspListFragment extends NewTeamTopicFragment {

    @Override
    public void getData() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("show/list"));
        params.addQueryStringParameter("pageIndex", page + "");
        params.addQueryStringParameter("pageSize", "15");
        WebUtils.doGet(params, new MyCallBack<JSONObject>() {
            @Override
            public void onCacheData(JSONObject jsonObject) {
                analyze(jsonObject, true);
            }

            @Override
            public void onNetWorkData(JSONObject jsonObject) {
                analyze(jsonObject, false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(R.string.network_error, false);
                XRecyclerView xrv_show = findViewById(R.id.xrv_show);
                // Both loadMoreComplete and refreshComplete are called because the error callback
                // is not told whether a refresh or a load-more failed, so neither indicator is
                // left running.
                xrv_show.loadMoreComplete();
                xrv_show.refreshComplete();
            }
        });
    }
}
