/*
 * Shows the topic feed of one group, identified by the groupId argument, in a paged XRecyclerView
 * with an optional header view, inline video rows and a bottom comment popup. getData requests 15
 * items per page, and analyze handles both the cached response and the network response. Items
 * added from the cache are remembered in showUpCacheModels so that the network data can take their
 * place. Posting a comment updates the in-memory topic and redraws the list without refetching.
 */
package com.belnedex.mobile.fragment.show;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import cn.jzvd.Jzvd;

import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.my.SfrzActivity;
import com.belnedex.mobile.activity.show.NewTopicDetailActivity;
import com.belnedex.mobile.adapter.show.TeamTopicListAdapter;
import com.belnedex.mobile.base.BaseFragment;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.callback.MyCallBack;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.delegate.show.TeamTopicModelFatherDelegate;
import com.belnedex.mobile.model.ShowCommentModel;
import com.belnedex.mobile.model.ShowUpModel;
import com.belnedex.mobile.ui.BindCardNoticeDialog;
import com.belnedex.mobile.utils.KeyboardUtils;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.easypopup.CmmtPopup;
import com.belnedex.mobile.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;

public class NewTeamTopicFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    BindCardNoticeDialog bindCardNoticeDialog;
    @ViewInject(R.id.xrv_show)
    private XRecyclerView xrv_show;
    /**
     * Stays "" when no arguments were set, and is then sent as an empty groupId query value.
     */
    private String groupId = "";
    private List<ShowUpModel> showUpModels = null;

    /**
     * Holds the items most recently added from a cached response, so that the following network
     * response can remove exactly those from showUpModels.
     */
    private List<ShowUpModel> showUpCacheModels = null;



    private TeamTopicListAdapter teamTopicListAdapter = null;
    private CmmtPopup mCmmtPopup;
    /**
     * Read once in init, so it must be set through setHeadView before init runs to appear in the
     * list.
     */
    private View headView = null;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_team_topic_list;
    }

    /**
     * The id travels through the fragment arguments and is read back in init.
     */
    public static NewTeamTopicFragment getInstance(String groupId) {
        NewTeamTopicFragment newTopicFragment = new NewTeamTopicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupId);
        newTopicFragment.setArguments(bundle);
        return newTopicFragment;
    }

    private void doJumpRz() {
        bindCardNoticeDialog = new BindCardNoticeDialog(getActivity(), R.style.MyDialog, 1);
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
     * Removes the first element that equals the given model. showUpCacheModels is left as it is.
     */
    public void removeXiu(ShowUpModel showUpModel) {
        showUpModels.remove(showUpModel);
        teamTopicListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void init() {
        // Without arguments, groupId keeps its "" default.
        if (getArguments() != null) {
            groupId = getArguments().getString("groupId");
        }

        // The popup must exist before the adapter's showComment callback can call showInputView.
        initCommentPopup();

        setXrecyclerAttribute(xrv_show);

        showUpModels = new ArrayList<>();
        // Both lists must exist before the adapter is built on showUpModels and before any load
        // callback runs.
        showUpCacheModels = new ArrayList<>(); xrv_show.setLoadingListener(this);

        teamTopicListAdapter = new TeamTopicListAdapter(getActivity(), showUpModels);
        teamTopicListAdapter.setShowCommentPopupWindow(new TeamTopicModelFatherDelegate.ShowCommentPopupWindow() {
            @Override
            public void showComment(ShowUpModel showUpModel) {
                showInputView(showUpModel);
            }
        });
        teamTopicListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Adapter positions are one higher than list indexes, so position 1 opens
                // showUpModels.get(0).
                ShowUpModel showUpModel = showUpModels.get(position - 1);

                mIntent = new Intent(mContext, NewTopicDetailActivity.class);
                mIntent.putExtra("showUpModel", showUpModel);
                startActivity(mIntent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // The header is added before setAdapter.
        if (getHeadView() != null) {
            xrv_show.addHeaderView(getHeadView());
        }

        xrv_show.setAdapter(teamTopicListAdapter);

        xrv_show.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                Jzvd videoPlayer = view.findViewById(R.id.videoplayer);
                // Acts only when the detached row holds a player whose data source contains the
                // URL of the currently playing Jzvd instance.
                if (videoPlayer != null && Jzvd.CURRENT_JZVD != null && videoPlayer.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    // fullscreen playback is kept running
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        // Scrolling the playing row out of view stops playback by releasing every
                        // player.
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });
    }

    /**
     * The model is stored in the popup so that the OK handler knows which topic the comment
     * belongs to.
     */
    public void showInputView(ShowUpModel showUpModel) {
        mCmmtPopup.setShowUpModel(showUpModel);
        mCmmtPopup.showSoftInput()
                .showAtLocation(xrv_show, Gravity.BOTTOM, 0, 0);
    }

    public void initCommentPopup() {
        mCmmtPopup = CmmtPopup.create(getActivity())
                .setOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCmmtPopup.isShowing()) {
                            KeyboardUtils.hideSoftInput(getActivity());
                            mCmmtPopup.hideSoftInput()
                                    .dismiss();
                        }
                    }
                }) .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only acts while the popup is showing and holds non-empty text. Empty
                        // input leaves the popup open.
                        if (mCmmtPopup.isShowing() && !TextUtils.isEmpty(mCmmtPopup.getCommentContent())) {
                            //帖子评论

                            doComment(mCmmtPopup.getShowUpModel());

                            // The popup closes right after the request starts. Its text stays
                            // until doComment succeeds, because the success callback reads it
                            // again.
                            KeyboardUtils.hideSoftInput(getActivity());
                            mCmmtPopup.hideSoftInput()
                                    .dismiss();
                        }
                    }
                })
                .apply();
    }

    public void doComment(final ShowUpModel showUpModel) {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("show/comment/write"));
        // The id is converted with + "" into a string body value.
        params.addBodyParameter("showId", showUpModel.getId() + "");
        params.addBodyParameter("content", mCmmtPopup.getCommentContent());

        WebUtils.doPost(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                showToast(jsonObject.optString("message"), false);
                ShowCommentModel showCommentModel = new ShowCommentModel();
                showCommentModel.setNick_name(App.getInstance().getUserInfo().getNickName());
                // Reads the popup text when the response arrives rather than when the request was
                // sent.
                showCommentModel.setContent(mCmmtPopup.getCommentContent());
                // Inserting at index 0 puts the new comment first. Only the nickname and content
                // are set on it.
                showUpModel.getShowCommentModelArrayList().add(0, showCommentModel);
                teamTopicListAdapter.notifyDataSetChanged();
                // Cleared only on success, so after a failed post the typed text is still in the
                // popup.
                mCmmtPopup.setCommentContent("");
            }
        });
    }


    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Triggers the list's refresh on every lazy resume.
        xrv_show.refresh();
    }

    /**
     * 获取数据
     */
    public void getData() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("interact/dynamices"));
        params.addQueryStringParameter("pageIndex", page + "");
        params.addQueryStringParameter("pageSize", "15");
        // groupId limits the feed to this group. The page size of 15 must match the 15 used in
        // analyze and in onError.
        params.addQueryStringParameter("groupId", groupId);

        // MyCallBack delivers a cached response through onCacheData and a network response through
        // onNetWorkData. Both go to analyze, which uses the flag to tell them apart.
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
                // 加载更多失败且该页未从缓存显示时退回页码，下次重新请求该页
                if (page > 1 && showUpModels.size() == (page - 1) * 15) {
                    // Example: on page 3 with 30 items, no cache of page 3 was shown, so page
                    // drops to 2. With 45 items, the cached page 3 is on screen and page stays at
                    // 3.
                    page--;
                }

                xrv_show.loadMoreComplete();
                xrv_show.refreshComplete();
            }
        });
    }

    public void analyze(JSONObject jsonObject, boolean isCache) {
        if (jsonObject == null) {
            return;
        }

        if (jsonObject.optInt("code") == 200) {
            if (page == 1) {
                // On page 1 the list restarts from empty, and this applies to the cached pass as
                // well as the network pass.
                showUpModels.clear();
            }

            // cached items are shown until the network data replaces them
            if (isCache) {
                // Replaces the remembered cache items with this response's items and appends them.
                showUpCacheModels.clear();
                showUpCacheModels.addAll(ShowUpModel.getTeamTopicList(jsonObject.optJSONArray("data"), isCache));
                showUpModels.addAll(showUpCacheModels);
            } else {
                // Removes the cached items of this page before the network items are appended.
                // Example: page 2 with 15 loaded, the cache adds 15 for 30, then the network pass
                // removes those 15 and adds 15, leaving 30.
                showUpModels.removeAll(showUpCacheModels);
                showUpCacheModels.clear();
                showUpModels.addAll(ShowUpModel.getTeamTopicList(jsonObject.optJSONArray("data"), isCache));
            }

            if (page == 1 && showUpModels.size() == 0) {
                // The empty view is only set when the first page has no items, never on a later
                // page.
                setEmptyView(xrv_show, teamTopicListAdapter);
            }

            // The count covers all loaded pages. For example, 15 on page 1 keeps load-more on, and
            // 14, 0 or an empty page 2 turn it off.
            xrv_show.setLoadingMoreEnabled(showUpModels.size() == page * 15);
            // Rebinds the adapter on every successful pass, whether cached or network.
            teamTopicListAdapter.setNewData(showUpModels);


        } else {
            showToast(jsonObject.optString("message"), false);
        }

        //隐藏刷新上啦控件
        xrv_show.loadMoreComplete();
        xrv_show.refreshComplete();
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Resetting to 1 makes analyze clear the list before adding the first page.
        page = 1;
        getData();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // The page is incremented before the request is sent; the onError in getData above rolls
        // it back (KspListFragment, which overrides getData, does not).
        page++;
        getData();
    }

    public View getHeadView() {
        return headView;
    }

    /**
     * Only takes effect when called before init, because init adds the header just once.
     */
    public void setHeadView(View headView) {
        this.headView = headView;
    }
}
