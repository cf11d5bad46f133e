/*
 * Lists the user's groups and lets a group be disbanded. The type argument picks the query: type 0
 * sends searchType 3 and shows a tip at three groups, and any other value sends searchType 2.
 * Groups load in init through a refresh that calls onRefresh and getData, which uses a request
 * without cache. A dismiss click on a row opens a confirmation dialog, posts the disband request
 * and then refreshes the list. Load-more is turned off, so just the first page of 15 is shown.
 */
package com.belnedex.mobile.fragment.my;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.belnedex.mobile.R;
import com.belnedex.mobile.adapter.show.MyTeamListAdpater;
import com.belnedex.mobile.base.BaseFragment;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.model.TeamModel;
import com.belnedex.mobile.ui.BindCardNoticeDialog;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;

public class MyTeamFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    @ViewInject(R.id.xrv_teams)
    private XRecyclerView xrv_teams;

    @ViewInject(R.id.ll_team_tips)
    private LinearLayout ll_team_tips;

    private MyTeamListAdpater teamListAdpater = null;

    private List<TeamModel> teamModelList = null;

    /**
     * The only way to supply the "type" argument that init reads, which is also passed to the
     * adapter.
     */
    public static MyTeamFragment getInstance(int type) {
        MyTeamFragment fragment = new MyTeamFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 0 selects searchType 3 and enables the three-group tip. Any other value selects searchType
     * 2.
     */
    private int type = 0;

    private BindCardNoticeDialog bindCardNoticeDialog ;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_team;
    }

    @Override
    protected void init() {
        type = getArguments().getInt("type");

        setXrecyclerAttribute(xrv_teams);
        // Turned off because onLoadMore does nothing, so just page 1 is loaded.
        xrv_teams.setLoadingMoreEnabled(false);
        teamModelList = new ArrayList<>();
        xrv_teams.setLoadingListener(this);
        teamListAdpater = new MyTeamListAdpater(mContext,
                R.layout.my_team_item2, teamModelList, type);
        teamListAdpater.setOnDismissClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter must tag each dismiss view with its TeamModel, or this cast fails.
                TeamModel team = (TeamModel) view.getTag();
                doDismissTeam(team);
            }
        });
        xrv_teams.setAdapter(teamListAdpater);
        // Loads in init, not on lazy resume, so returning to the page does not reload the groups.
        xrv_teams.refresh();
    }

    public void doDismissTeam(final TeamModel teamModel){
        // 解散小组
        bindCardNoticeDialog = new BindCardNoticeDialog(getContext(), R.style.MyDialog, 2);
        // The title quotes the group name, so the user can tell which group will be disbanded.
        bindCardNoticeDialog.setTitle("是否解散\"" + teamModel.getGroupName() + "\"" + "小组");
        bindCardNoticeDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is sent before the dialog closes. Its result arrives later through
                // the callback.
                doDismissRequest(teamModel);
                bindCardNoticeDialog.dismiss();
            }
        });
        bindCardNoticeDialog.show();
    }

    private void doDismissRequest(TeamModel teamModel) {
        // Sends the group id as a POST body field. A success shows a toast and reloads page 1, so
        // the disbanded group drops out of the list.
        RequestParams requestParams = new RequestParams(WebUtils.getRequestUrl("interact/disbandage"));
        requestParams.addBodyParameter("groupId", teamModel.getId());
        WebUtils.doPost(requestParams, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject result) {
                showToast("小组解散成功", false);
                xrv_teams.refresh();
            }
        });
    }

    public void getData() {
        RequestParams requestParams = new RequestParams(WebUtils.getRequestUrl("interact/groups"));
        if(type==0){
            requestParams.addQueryStringParameter("searchType", "3");
        }else{
            requestParams.addQueryStringParameter("searchType", "2");
        }
        requestParams.addQueryStringParameter("pageIndex", page + "");
        requestParams.addQueryStringParameter("pageSize", "15");

        // This request does no cache lookup, so results come only from the network and there are
        // no cache rows to reconcile.
        WebUtils.doGetNoCache(requestParams, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject result) {
                // Only page 1 is ever requested, so each load replaces the whole list.
                if (page == 1) {
                    teamModelList.clear();
                }
                teamModelList.addAll(TeamModel.getTeamModels(result.optJSONArray("data")));

                // The tip shows only for type 0 with exactly 3 groups. With 2 or 4 groups, or for
                // other types, it stays hidden.
                ll_team_tips.setVisibility(teamModelList.size() == 3 && type == 0 ? View.VISIBLE : View.GONE);
                teamListAdpater.setNewData(teamModelList);

                xrv_teams.loadMoreComplete();
                xrv_teams.refreshComplete();
                // The empty view is set only when the first page comes back with no groups.
                if (teamModelList.size() == 0 && page == 1) {
                    setEmptyView(xrv_teams, teamListAdpater);
                }
            }

            @Override
            public void onFailBack(JSONObject result) {
                // The super call runs the base failure handling before the indicators are stopped.
                super.onFailBack(result);
                xrv_teams.loadMoreComplete();
                xrv_teams.refreshComplete();
            }

            @Override
            public void onError() {
                super.onError();
                xrv_teams.loadMoreComplete();
                xrv_teams.refreshComplete();
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData();
    }

    /**
     * Empty because load-more is turned off in init.
     */
    @Override
    public void onLoadMore() {

    }
}
