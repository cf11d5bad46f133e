/*
 * Shows two lists of groups: a horizontal strip of the user's groups, fetched with searchType 2
 * and only its first page, and a vertical list fetched with searchType 1 in pages of 15 that
 * supports pull-to-refresh and load-more. onResumeLazy starts both requests. Each response is
 * parsed into TeamModel objects, which refill the list handed to the matching adapter, and the
 * adapter is then rebound with setNewData. Joining, pinning and quitting a group are POST calls
 * whose success callbacks reload the affected list. The page counter is shared by onRefresh,
 * onLoadMore, getHotData and setHotList, and the failure callbacks roll it back.
 */
package com.belnedex.mobile.fragment.show;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.my.SfrzActivity;
import com.belnedex.mobile.activity.show.MyTeamListActivity;
import com.belnedex.mobile.activity.show.NewTeamDetailActivity;
import com.belnedex.mobile.activity.show.TeamListActivity;
import com.belnedex.mobile.adapter.show.NewMyTeamListAdpater;
import com.belnedex.mobile.adapter.show.TeamAdapter;
import com.belnedex.mobile.base.BaseFragment;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.model.TeamModel;
import com.belnedex.mobile.ui.BindCardNoticeDialog;
import com.belnedex.mobile.utils.CommonUtils;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.actiondialog.ActionDialog;
import com.belnedex.mobile.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Pull and scroll-to-end on xrv_teams arrive through LoadingListener. The ActionDialog listener
 * maps item 0 to pin or unpin and any other item to join or quit.
 */
public class NewHdqFragment extends BaseFragment implements XRecyclerView.LoadingListener, ActionDialog.OnEventListener {
    /**
     * Backs the horizontal rv_hot_team strip and is fed by myTeamModelList.
     */
    private NewMyTeamListAdpater myTeamAdapter = null;
    @ViewInject(R.id.rv_hot_team)
    private RecyclerView rv_hot_team;

    @ViewInject(R.id.xrv_teams)
    private XRecyclerView xrv_teams = null;
    private TeamAdapter teamAdapter = null;

    /**
     * Each list is created once in init and is later cleared and refilled in place rather than
     * reassigned. Each adapter therefore keeps getting the same list object it was built with.
     */
    private List<TeamModel> myTeamModelList = null;
    private List<TeamModel> hotTeamModelList = null;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_hdq;
    }

    @Override
    protected void init() {
        // The lists must exist before the adapters below are constructed with them.
        myTeamModelList = new ArrayList<>();
        hotTeamModelList = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        myTeamAdapter = new NewMyTeamListAdpater(mContext, R.layout.hot_team_item, myTeamModelList);
        teamAdapter = new TeamAdapter(mContext, R.layout.my_team_item, hotTeamModelList);

        rv_hot_team.setLayoutManager(linearLayoutManager);

        rv_hot_team.setAdapter(myTeamAdapter);

        myTeamAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                mIntent = new Intent(mContext, NewTeamDetailActivity.class);
                // The position indexes myTeamModelList directly, which setMyTeam fills from the
                // searchType 2 response.
                mIntent.putExtra("teamModel", myTeamModelList.get(position));
                startActivity(mIntent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        teamAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                mIntent = new Intent(mContext, NewTeamDetailActivity.class);
                // The adapter position is one higher than the index in hotTeamModelList, so
                // position 1 opens the first team. The strip of my teams above is a plain
                // RecyclerView and uses its position unchanged.
                mIntent.putExtra("teamModel", hotTeamModelList.get(position - 1));
                startActivity(mIntent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // The TeamModel is read from the clicked view's tag. A view without a tagged model would
        // fail at the cast or at getId.
        teamAdapter.setOnJoinClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeamModel teamModel = (TeamModel) v.getTag();
                //意味着是您未加入此小组,点击时让其先加入该小组
                doJoinTeam(teamModel.getId());
            }
        });

        // A pull calls onRefresh and reaching the end calls onLoadMore. Both go through
        // getHotData.
        xrv_teams.setLoadingListener(this);
        xrv_teams.setLayoutManager(new LinearLayoutManager(mContext));
        xrv_teams.setAdapter(teamAdapter);
    }

    /**
     * 加入小组
     *
     * @param groupId
     */
    private void doJoinTeam(final String groupId) {
        // When checkLogin returns false, nothing further happens here.
        if (checkLogin()) {
            // Only vipLevel 1 may join. Any other level gets the certification dialog through
            // doJumpRz(1) instead of a request.
            if (App.getInstance().getUserInfo().getVipLevel() == 1) {
                showLoading("加入小组请求中...");
                RequestParams params = new RequestParams(WebUtils.getRequestUrl("interact/joinGroup"));
                params.addBodyParameter("groupId", groupId);
                WebUtils.doPost(params, new RequestCallBack() {
                    @Override
                    public void onSuccessBack(JSONObject jsonObject) {
                        dismissLoading();
                        showToast(jsonObject.optString("message"), false);
                        // The joined group is marked as joined locally (joinType 1) in the
                        // vertical list, stopping at the first matching id, so the row updates
                        // without a reload.
                        for (TeamModel teamModel : hotTeamModelList) {
                            if (teamModel.getId().equals(groupId)) {
                                teamModel.setJoinType(1);
                                break;
                            }
                        }

                        teamAdapter.notifyDataSetChanged();
                        // Reloads the strip so that the newly joined group shows up among the
                        // user's groups.
                        getMyTeamData();
                    }


                    @Override
                    public void onFailBack(JSONObject jsonObject) {
                        super.onFailBack(jsonObject);
                        // The loading indicator is dismissed on every outcome: success, fail and
                        // error.
                        dismissLoading();
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        dismissLoading();
                    }
                });
            } else {
                doJumpRz(1);
            }
        }

    }

    /**
     * The type value is passed to the dialog constructor. Confirming opens SfrzActivity and closes
     * the dialog.
     */
    private void doJumpRz(int type) {
        bindCardNoticeDialog = new BindCardNoticeDialog(getActivity(), R.style.MyDialog, type);
        bindCardNoticeDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIntent = new Intent(getActivity(), SfrzActivity.class);
                startActivity(mIntent);
                bindCardNoticeDialog.dismiss();
            }
        });
        bindCardNoticeDialog.setTitle("您尚未认证会员,请前往认证!");
        bindCardNoticeDialog.show();
    }

    /**
     * Kept as a field so that the confirm listener can dismiss it. Each doJumpRz call replaces it
     * with a new dialog.
     */
    BindCardNoticeDialog bindCardNoticeDialog;


    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        onRefresh();
        getMyTeamData();
    }

    /**
     * 获取数据
     */
    public void getHotData() {
        // searchType 1 feeds the vertical list. The page size of 15 must match the 15 used by
        // setHotList to decide whether more pages exist.
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("interact/groups"));
        params.addQueryStringParameter("searchType", "1");
        params.addQueryStringParameter("pageIndex", page + "");
        params.addQueryStringParameter("pageSize", "15");


        WebUtils.doGetNoCache(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                setHotList(jsonObject);
            }

            @Override
            public void onFailBack(JSONObject jsonObject) {
                //对于请求失败,退回加载更多的页码,隐藏刷新上啦控件
                if (page > 1) {
                    // Page 1 is never decremented, so page stays at 1 or above. After a rollback,
                    // the next onLoadMore asks for the same page again.
                    page--;
                }
                // Both completion calls are made because a failure can end either a refresh or a
                // load-more.
                xrv_teams.loadMoreComplete();
                xrv_teams.refreshComplete();
                super.onFailBack(jsonObject);
            }

            @Override
            public void onError() {
                //退回加载更多的页码,隐藏刷新上啦控件
                if (page > 1) {
                    page--;
                }
                xrv_teams.loadMoreComplete();
                xrv_teams.refreshComplete();
                super.onError();
            }
        });
    }

    /**
     * Always requests page 1 with size 15. The strip has no paging, so it shows at most what that
     * single page returns.
     */
    public void getMyTeamData() {
        // Every callback dismisses this indicator, and setMyTeam dismisses it once more on
        // success.
        showLoading("加载小组数据中...");
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("interact/groups"));
        params.addQueryStringParameter("searchType", "2");
        params.addQueryStringParameter("pageIndex", "1");
        params.addQueryStringParameter("pageSize", "15");

        WebUtils.doGetNoCache(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                dismissLoading();
                setMyTeam(jsonObject);
            }

            @Override
            public void onFailBack(JSONObject jsonObject) {
                dismissLoading();
                super.onFailBack(jsonObject);
            }

            @Override
            public void onError() {
                dismissLoading();
                super.onError();
            }
        });

    }

    /**
     * 解析小组列表数据
     *
     * @param jsonData
     */
    private void setHotList(JSONObject jsonData) {
        // A null response returns early and skips the loadMoreComplete and refreshComplete calls
        // at the end.
        if (jsonData == null) {
            return;
        }

        if (jsonData.optInt("code") == 200) {
            // On page 1 the list is replaced, so a refresh drops earlier pages. On later pages the
            // new items are appended.
            if (page == 1) {
                hotTeamModelList.clear();
            }

            List<TeamModel> teamModels = TeamModel.getTeamModels(jsonData.optJSONArray("data"));

            hotTeamModelList.addAll(teamModels);
            teamAdapter.setNewData(hotTeamModelList);
            // Load-more stays on only while every page so far was full, 15 items. For example, 30
            // items on page 2 keep it on, and 27, an empty list or an empty page 3 turn it off.
            xrv_teams.setLoadingMoreEnabled(hotTeamModelList.size() == page * 15);

        } else {
            // A code other than 200 shows the server message and leaves the list unchanged.
            showToast(jsonData.optString("message"), false);
        }

        //隐藏刷新上啦控件
        xrv_teams.loadMoreComplete();
        xrv_teams.refreshComplete();
    }


    /**
     * The searchType 2 response, always its first page, replaces myTeamModelList, and that list
     * feeds the horizontal rv_hot_team.
     */
    public void setMyTeam(JSONObject jsonData) {
        // Dismissing here also covers calls to this public method from outside getMyTeamData.
        dismissLoading();

        if (jsonData == null) {
            return;
        }

        if (jsonData.optInt("code") == 200) {
            // Cleared only after the code is confirmed as 200, so a failed response keeps the
            // previous strip.
            myTeamModelList.clear();
            List<TeamModel> teamModels = TeamModel.getTeamModels(jsonData.optJSONArray("data"));
            myTeamModelList.addAll(teamModels);
            myTeamAdapter.setNewData(myTeamModelList);
        } else {
            showToast(jsonData.optString("message"), false);
        }
    }

    @Event(value = {R.id.tv_my_all, R.id.tv_check_all})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.tv_my_all:
                mIntent = new Intent(mContext, TeamListActivity.class);
                mIntent.putExtra("searchType", "0");
                mIntent.putExtra("title", "全部小组");
                startActivity(mIntent);
                break;

            case R.id.tv_check_all:
                mIntent = new Intent(mContext, MyTeamListActivity.class);
                mIntent.putExtra("searchType", "2");
                mIntent.putExtra("title", "我的小组");
                startActivity(mIntent);
                break;
        }
    }


    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Resetting to 1 makes setHotList clear the list before adding the new first page.
        page = 1;
        getHotData();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // The page is incremented before the request is sent; a failed request rolls it back.
        page++;
        getHotData();
    }

    @Override
    public void onActionItemClick(ActionDialog dialog, ActionDialog.ActionItem item, int position) {
        // The dialog's data is cast to TeamModel, so the dialog must be opened with a TeamModel
        // attached.
        TeamModel teamModel = (TeamModel) dialog.getData();

        if (position == 0) {
            doTeamTop(teamModel.getId());
        } else {
            // joinType 0 means the user has not joined, so the item joins. Any other value quits,
            // and a successful quit reloads the strip.
            if (teamModel.getJoinType() == 0) {
                doJoinTeam(teamModel.getId());
            } else {
                // Only success is overridden here. Failures and errors fall to RequestCallBack's
                // own handling.
                CommonUtils.quitTeam(teamModel.getId(), App.getInstance().getUserInfo().getAuid(), new RequestCallBack() {
                    @Override
                    public void onSuccessBack(JSONObject jsonObject) {
                        getMyTeamData();
                        showToast(jsonObject.optString("message"), false);
                    }
                });
            }
        }
    }

    @Override
    public void onCancelItemClick(ActionDialog dialog) {

    }

    /**
     * 置顶小组
     *
     * @param teamId
     */
    public void doTeamTop(final String teamId) {
        // The same setTop endpoint toggles the pin. A success response means the group was pinned.
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("interact/setTop"));
        params.addBodyParameter("groupId", teamId);

        WebUtils.doPost(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                onRefresh();
                showToast("置顶成功", false);
            }

            @Override
            public void onFailBack(JSONObject jsonObject) {
                // Code 201 arrives through the fail callback and is treated as a successful unpin.
                // Both outcomes call onRefresh so the vertical list refetches from page 1. Any
                // other failure shows the server message.
                if (jsonObject.optInt("code") == 201) {
                    onRefresh();
                    showToast("取消置顶成功", false);
                } else {
                    showToast(jsonObject.optString("message"), false);
                }
            }
        });
    }
}
