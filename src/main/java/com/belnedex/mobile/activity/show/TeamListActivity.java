/*
 * Lists the groups of one searchType, 15 per page, in an XRecyclerView. Its pull-to-refresh and
 * load-more callbacks reset or advance the shared page counter and call getData. getData appends
 * each page to teamModelList, the list the adapter also holds, and switches load-more off once a
 * short page arrives. A row's join button runs doJoinTeam only for groups not yet joined; that
 * path checks login and VIP level first, then posts the join and marks the row as joined.
 */
package com.belnedex.mobile.activity.show;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.adapter.show.TeamListAdpater;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.model.TeamModel;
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
 * 某一类小组列表(searchType), 可从状态标签加入小组
 */
@ContentView(R.layout.activity_team_list)
public class TeamListActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.xrv_teams)
    private XRecyclerView xrv_teams;

    private String searchType;
    private List<TeamModel> teamModelList = new ArrayList<>();
    private TeamListAdpater teamListAdpater;

    @Override
    protected void init(Bundle savedInstanceState) {
        searchType = getIntent().getStringExtra("searchType");
        tv_title.setText(getIntent().getStringExtra("title"));
        setXrecyclerAttribute(xrv_teams);
        teamListAdpater = new TeamListAdpater(mContext, R.layout.team_list_item, teamModelList);
        teamListAdpater.setOnJoinClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked view's tag must hold its row's TeamModel; this cast relies on it.
                TeamModel teamModel = (TeamModel) view.getTag();
                // 只有未加入的小组可加入
                if (teamModel.getJoinType() == 0) {
                    doJoinTeam(teamModel);
                }
            }
        });
        xrv_teams.setAdapter(teamListAdpater);
        xrv_teams.setLoadingListener(this);
        xrv_teams.refresh();
    }

    private void getData() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("interact/groups"));
        params.addQueryStringParameter("searchType", searchType);
        params.addQueryStringParameter("pageIndex", page + "");
        params.addQueryStringParameter("pageSize", "15");
        WebUtils.doGetNoCache(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                // Page 1 replaces the list, so a refresh drops old rows; later pages append.
                if (page == 1) {
                    teamModelList.clear();
                }
                teamModelList.addAll(TeamModel.getTeamModels(jsonObject.optJSONArray("data")));
                // Load-more stays on only while the total is a multiple of the page size: 30 rows
                // keep it on, 37 turn it off. An empty first page gives 0, which also keeps it on.
                xrv_teams.setLoadingMoreEnabled(teamModelList.size() % 15 == 0);
                teamListAdpater.setNewData(teamModelList);
                if (page == 1 && teamModelList.size() == 0) {
                    setEmptyView(xrv_teams, teamListAdpater);
                }
            }

            @Override
            public void onFinished() {
                // Runs after success or failure; stopping both indicators covers whichever of
                // refresh or load-more started the request.
                xrv_teams.refreshComplete();
                xrv_teams.loadMoreComplete();
            }
        });
    }

    /**
     * 加入小组
     */
    private void doJoinTeam(final TeamModel teamModel) {
        if (!checkLogin()) {
            return;
        }
        // Joining needs VIP level 1; any other level is routed to doJumpRz instead of the request.
        if (App.getInstance().getUserInfo().getVipLevel() != 1) {
            doJumpRz();
            return;
        }
        showLoading("加入小组请求中...");
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("interact/joinGroup"));
        params.addBodyParameter("groupId", teamModel.getId());
        WebUtils.doPost(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                showToast(jsonObject.optString("message"), false);
                // Marks the group joined locally, so the click listener's joinType == 0 check
                // blocks a second join without a reload.
                teamModel.setJoinType(1);
                teamListAdpater.notifyDataSetChanged();
            }

            @Override
            public void onFinished() {
                dismissLoading();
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
        // The page is advanced before the request, so getData sends the next page number.
        page++;
        getData();
    }

    @Event(R.id.tv_back)
    private void click(View view) {
        finish();
    }
}
