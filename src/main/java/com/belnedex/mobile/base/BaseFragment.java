/*
 * Lazily built fragment base: on first creation of the view it sets the layout, injects views, and
 * sets the context, inflater and loading dialog, then fills the key lists and calls the subclass
 * init. Subclasses supply the layout through getContentViewId and their setup through init. It
 * offers the same helpers as the activity base for toasts, loading, list wrappers and the login
 * and vip-level checks. Unlike the activity base, it opens LoginActivity with a plain start rather
 * than for a result.
 */
package com.belnedex.mobile.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.shizhefei.fragment.LazyFragment;
import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.my.SfrzActivity;
import com.belnedex.mobile.activity.user.LoginActivity;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.base.adapter.wrapper.EmptyWrapper;
import com.belnedex.mobile.base.adapter.wrapper.HeaderAndFooterWrapper;
import com.belnedex.mobile.base.adapter.wrapper.LoadMoreWrapper;
import com.belnedex.mobile.model.UserInfo;
import com.belnedex.mobile.ui.BindCardNoticeDialog;
import com.belnedex.mobile.utils.CommonUtils;
import com.belnedex.mobile.view.SweetAlert.SweetAlertDialog;
import com.belnedex.mobile.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * Fragment懒加载
 */

public abstract class BaseFragment extends LazyFragment {

    // 上下文对象
    protected Context mContext;

    // 加载对话框
    protected SweetAlertDialog loadingDialog;

    /**
     * Reused by each click handler below; every handler overwrites it just before starting its
     * activity.
     */
    protected Intent mIntent;

    /**
     * Replaced on each doJumpRz call; the confirm listener dismisses whichever dialog the field
     * holds when it is clicked.
     */
    private BindCardNoticeDialog bindCardNoticeDialog;

    /**
     * Matches an unsigned decimal: "12" and "3.50" pass, while "-1", ".5", "1." and an empty
     * string fail.
     */
    protected String regexNumber = "^\\d+(\\.\\d+)?$";

    // 当前页码
    protected int page = 1;

    /**
     * Built from mContext in onCreateViewLazy; it stays null until then.
     */
    protected LayoutInflater inflater;

    /**
     * Filled by initKeyData and read only by checkLevel; guestKeyList holds a subset of these
     * keys.
     */
    private List<String> nonMemberKeyList = new ArrayList<>();

    private List<String> guestKeyList = new ArrayList<>();

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The layout must be set first, because inject binds the annotated fields found inside
        // getContentView().
        setContentView(getContentViewId());
        x.view().inject(this, getContentView());
        // Replaces the context saved in onAttach with the hosting activity.
        mContext = getActivity();
        inflater = LayoutInflater.from(mContext);
        loadingDialog = CommonUtils.getLoadingDialog(mContext,
                "正在加载..");

        // Here the key lists are filled before init, so checkLevel already works inside init.
        initKeyData();
        init();
    }

    protected abstract void init();

    protected abstract int getContentViewId();

    /**
     * 显示吐司
     *
     * @param message     提示的字符串
     * @param isLongToast 是否显示时间长
     */
    protected void showToast(String message, boolean isLongToast) {
        // Uses the application instance rather than mContext, so the toast does not need an
        // attached fragment.
        Toast.makeText(App.getInstance(), message, isLongToast ? Toast
                .LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示吐司
     *
     * @param message     提示的字符串
     * @param isLongToast 是否显示时间长
     */
    protected void showToast(int message, boolean isLongToast) {
        Toast.makeText(App.getInstance(), message, isLongToast ? Toast
                .LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示加载等待浮动层
     */
    protected void showLoading(String content) {
        // The title changes only when the dialog is not already showing; a call made while it is
        // up keeps the earlier text.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.setTitleText(content);
            loadingDialog.show();
        }
    }

    /**
     * 显示加载等待浮动层
     */
    protected void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 取消加载等待浮动层
     */
    protected void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Called when the error layout from setErrorView is clicked; it does nothing unless a subclass
     * overrides it.
     */
    protected void onNetErrorRefresh() {

    }

    /**
     * 设置空界面
     *
     * @param recyclerView
     * @param adapter
     */
    protected void setEmptyView(XRecyclerView recyclerView, MultiItemTypeAdapter adapter) {
        if (recyclerView != null) {
            // HeaderAndFooterWrapper wraps the adapter, LoadMoreWrapper wraps that, and the outer
            // EmptyWrapper goes to the list; a new chain is built on each call.
            EmptyWrapper mEmptyWrapper = new EmptyWrapper(new LoadMoreWrapper(new
                    HeaderAndFooterWrapper(adapter)));
            mEmptyWrapper.setEmptyView(R.layout.layout_empty_view);
            recyclerView.setAdapter(mEmptyWrapper);
        }

    }

    /**
     * 设置空界面
     *
     * @param recyclerView
     * @param adapter
     * @param layoutId     加载的布局Id
     */
    protected void setEmptyView(XRecyclerView recyclerView, MultiItemTypeAdapter adapter, int
            layoutId) {
        if (recyclerView != null) {
            EmptyWrapper mEmptyWrapper = new EmptyWrapper(new LoadMoreWrapper(new
                    HeaderAndFooterWrapper(adapter)));
            mEmptyWrapper.setEmptyView(layoutId);
            recyclerView.setAdapter(mEmptyWrapper);
        }

    }

    /**
     * 设置错误界面
     *
     * @param recyclerView
     * @param adapter
     */
    protected void setErrorView(XRecyclerView recyclerView, MultiItemTypeAdapter adapter) {
        if (recyclerView != null) {
            EmptyWrapper mEmptyWrapper = new EmptyWrapper(new LoadMoreWrapper(new
                    HeaderAndFooterWrapper(adapter)));
            mEmptyWrapper.setEmptyView(R.layout.layout_error_view);
            // A click on the error layout calls onNetErrorRefresh, so the subclass can reload.
            mEmptyWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onNetErrorRefresh();
                }
            });
            recyclerView.setAdapter(mEmptyWrapper);
        }

    }

    /**
     * 查看是否登录
     */
    public boolean checkLogin() {
        // Returns at once while the dialog is still open. Choosing login uses startActivity, so no
        // LOGIN_REQUEST result comes back to this fragment.
        UserInfo userInfo = App.getInstance().getUserInfo();
        if (userInfo == null) {
            SweetAlertDialog sweetAlertDialog =
                    CommonUtils.getConfirmDialog(mContext, "提示",
                            getString(R.string.my_not_login_hint), "登录",
                            "取消", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            mIntent = new Intent(mContext, LoginActivity.class);
                            startActivity(mIntent);
                            sweetAlertDialog.dismiss();
                        }
                    });
            sweetAlertDialog.show();
        }
        return userInfo != null;
    }

    /**
     * 设置RecyclerView
     *
     * @param recyclerView
     */
    protected void setXrecyclerAttribute(XRecyclerView recyclerView) {
        if (recyclerView != null) {
            // A LinearLayoutManager with default arguments gives a vertical list.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        }

    }

    /**
     * 销毁RecyclerView
     *
     * @param recyclerView
     */
    protected void destoryXrecycler(XRecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.destroy();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set on attach so mContext exists before the lazy view is made; onCreateViewLazy later
        // replaces it with getActivity().
        this.mContext = context;
    }

    /**
     * 初始化Key数据列表
     */
    private void initKeyData() {
        // Keys are matched with List.contains, so a caller's key must equal an entry exactly.
        nonMemberKeyList.add("网上商城");
        nonMemberKeyList.add("巾帼建功");
        nonMemberKeyList.add("巾帼绽放");
        nonMemberKeyList.add("厂务公开");
        nonMemberKeyList.add("职工书屋");
        nonMemberKeyList.add("健康医疗");
        nonMemberKeyList.add("政策资讯");
        nonMemberKeyList.add("资讯天地");
        nonMemberKeyList.add("我的收藏");
        nonMemberKeyList.add("联系我们");
        nonMemberKeyList.add("点赞");
        nonMemberKeyList.add("收藏");
        nonMemberKeyList.add("分享");

        guestKeyList.add("巾帼建功");
        guestKeyList.add("巾帼绽放");
        guestKeyList.add("厂务公开");
        guestKeyList.add("健康医疗");
        guestKeyList.add("资讯天地");
        guestKeyList.add("联系我们");
    }

    /**
     * 查看当前登录的是否是会员
     */
    protected boolean checkLevel(String key) {
        UserInfo userInfo = App.getInstance().getUserInfo();
        // A user with vip level 1 passes for any key. Other logged-in users pass only for
        // nonMemberKeyList keys and are otherwise sent to verification.
        if (userInfo != null) {
            //非正式会员
            if (userInfo.getVipLevel() != 1) {
                if (!nonMemberKeyList.contains(key)) {
                    //请先去注册成为会员
                    doJumpRz();
                    return false;
                }
            }
        } else {
            // Without login, only guestKeyList keys pass; any other key shows the login prompt and
            // returns false.
            if (guestKeyList.contains(key)) {
                return true;
            } else {
                //请先登录
                SweetAlertDialog sweetAlertDialog =
                        CommonUtils.getConfirmDialog(mContext, "提示",
                                getString(R.string.my_not_login_hint), "登录",
                                "取消", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                mIntent = new Intent(mContext, LoginActivity.class);
                                startActivity(mIntent);
                                sweetAlertDialog.dismiss();
                            }
                        });
                sweetAlertDialog.show();
                return false;
            }
        }
        // Reached when the vip level is 1, or when a user at another level passes a listed key; a
        // null key matches no entry and is blocked.
        return true;
    }

    /**
     * 请求实名认证
     */
    private void doJumpRz() {
        // A new notice dialog on each call; confirming opens SfrzActivity and dismisses it.
        // Because this method is private, subclasses reach it only through checkLevel.
        bindCardNoticeDialog = new BindCardNoticeDialog(mContext, R.style.MyDialog, 1);
        bindCardNoticeDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIntent = new Intent(mContext, SfrzActivity.class);
                startActivity(mIntent);
                bindCardNoticeDialog.dismiss();
            }
        });
        bindCardNoticeDialog.setTitle("您尚未认证会员,请前往认证!");
        bindCardNoticeDialog.show();
    }
}
