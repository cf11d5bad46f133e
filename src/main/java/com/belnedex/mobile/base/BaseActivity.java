/*
 * Shared base for screens: onCreate injects views, sets up the loading dialog, a GoodView and
 * mContext, calls the subclass init, then fills the key lists and styles the status bar. It offers
 * loading-dialog and toast helpers, and it wraps list adapters in header/footer, load-more and
 * empty or error layers. It also posts zan and collect requests that update a counter TextView
 * when the reply arrives. Access checks come in two levels: checkLogin only needs a stored
 * UserInfo, while checkLevel also compares the vip level against the key lists. While started, the
 * activity listens on EventBus for a sticky MessageEvent, which clears the user and prompts a new
 * login.
 */
package com.belnedex.mobile.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cxz.swipelibrary.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;
import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.my.SfrzActivity;
import com.belnedex.mobile.activity.user.LoginActivity;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.base.adapter.wrapper.EmptyWrapper;
import com.belnedex.mobile.base.adapter.wrapper.HeaderAndFooterWrapper;
import com.belnedex.mobile.base.adapter.wrapper.LoadMoreWrapper;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.model.MessageEvent;
import com.belnedex.mobile.model.UserInfo;
import com.belnedex.mobile.ui.BindCardNoticeDialog;
import com.belnedex.mobile.utils.CommonUtils;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.SweetAlert.SweetAlertDialog;
import com.belnedex.mobile.view.good.GoodView;
import com.belnedex.mobile.view.xrecyclerview.XRecyclerView;

import crossoverone.statuslib.StatusUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Activity基类
 */

public abstract class BaseActivity extends SwipeBackActivity {

    /**
     * Built once in onCreate with a default title; showLoading and dismissLoading check isShowing,
     * so repeated calls neither stack dialogs nor act on one already hidden.
     */
    protected SweetAlertDialog loadingDialog;

    /**
     * Shared by every click handler below; each one overwrites it just before starting its
     * activity, so it only ever holds the latest intent.
     */
    protected Intent mIntent;

    protected Context mContext; // 上下文对象

    // 当前页数
    protected int page = 1;

    // 登录请求码
    public static final int LOGIN_REQUEST = 1001;

    /**
     * Replaced by a new dialog on each doJumpRz call; the confirm listener reads this field at
     * click time, so it dismisses the most recent dialog.
     */
    private BindCardNoticeDialog bindCardNoticeDialog;

    /**
     * Created in onCreate and reused by zan to float the +1 or -1 text over the counter view.
     */
    private GoodView goodView = null;

    /**
     * Request codes kept apart from LOGIN_REQUEST (1001) so onActivityResult can tell the replies
     * apart.
     */
    public static final int RECORD_VIDEO_REQUEST = 1109;

    public static final int SELECT_VIDEO_REQUEST = 1110;

    /**
     * Filled by initKeyData and read only by checkLevel.
     */
    private List<String> nonMemberKeyList = new ArrayList<>();

    private List<String> guestKeyList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // goodView, the injected views, mContext and loadingDialog are all set before init, so
        // subclass init code can show loading or start a zan request.
        goodView = new GoodView(this);
        // xUtils view injection binds the annotated fields of this activity; it must run before
        // any subclass code reads them.
        x.view().inject(this);
        mContext = this;

        loadingDialog =
                CommonUtils.getLoadingDialog(BaseActivity.this, "正在加载..");
        // The key lists are filled only after init returns, so a checkLevel call made directly
        // inside init finds both lists empty.
        init(savedInstanceState);
        initKeyData();
        setStatusColor();
        setSystemInvadeBlack();
    }

    /**
     * Protected so a subclass can pick another status bar color; it runs once from onCreate, after
     * init.
     */
    protected void setStatusColor() {
        StatusUtil.setUseStatusBarColor(this,
                Color.parseColor("#f53b00"));
    }

    /**
     * 设置系统状态栏文字颜色
     */
    protected void setSystemInvadeBlack() {
        //第一个参数为 true 改变为沉浸式,第二个参数为 true 表示黑色字体
        StatusUtil.setSystemStatus(this, false, true);
    }

    protected abstract void init(Bundle savedInstanceState);

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics agent records how long this page is in
        // front.
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 查看是否登录
     */
    public boolean checkLogin() {
        // A null UserInfo counts as logged out: the dialog is shown and false is returned at once,
        // without waiting for the user's choice. Choosing login starts LoginActivity for a result
        // with LOGIN_REQUEST, so a subclass can react in onActivityResult.
        UserInfo userInfo = App.getInstance().getUserInfo();
        if (userInfo == null) {
            SweetAlertDialog sweetAlertDialog =
                    CommonUtils.getConfirmDialog(BaseActivity.this, "提示",
                            getString(R.string.my_not_login_hint), "登录",
                            "取消", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            mIntent = new Intent(mContext, LoginActivity.class);
                            startActivityForResult(mIntent, LOGIN_REQUEST);
                            sweetAlertDialog.dismiss();
                        }
                    });
            sweetAlertDialog.show();
        }
        return userInfo != null;
    }

    /**
     * 显示加载等待浮动层
     */
    public void showLoading(String content) {
        // The title changes only when the dialog is not already up; a second call while it is
        // showing keeps the first text.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.setTitleText(content);
            loadingDialog.show();
        }
    }

    /**
     * 显示加载等待浮动层
     */
    protected void showLoading() {
        // Keeps whatever title the dialog last had: the default from onCreate or the text from the
        // last showLoading(String).
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 显示吐司
     *
     * @param message     提示的字符串
     * @param isLongToast 是否显示时间长
     */
    public void showToast(String message, boolean isLongToast) {
        Toast.makeText(this, message, isLongToast ? Toast.LENGTH_LONG :
                Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示吐司
     *
     * @param message     提示的字符串
     * @param isLongToast 是否显示时间长
     */
    public void showToast(int message, boolean isLongToast) {
        // Here message is a string resource id, not text.
        Toast.makeText(this, message, isLongToast ? Toast.LENGTH_LONG :
                Toast.LENGTH_SHORT).show();
    }

    /**
     * 取消加载等待浮动层
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void selectPicture() {

    }

    /**
     * Called when the layout set by setErrorView is clicked; it does nothing unless a subclass
     * overrides it.
     */
    public void onNetErrorRefresh() {

    }

    public void removeItem() {

    }

    public void removePictureItem(String path) {

    }

    public void removePdfItem() {

    }

    public void initRecordAudio() {

    }

    public void playAudio() {

    }

    public void initPlayer(ProgressBar progressBar, TextView tvTime, TextView
            tvDuration) {

    }

    /**
     * 设置空界面
     *
     * @param recyclerView
     * @param adapter
     */
    protected void setEmptyView(XRecyclerView recyclerView, MultiItemTypeAdapter adapter) {
        if (recyclerView != null) {
            // Wrappers nest from the inside out: HeaderAndFooterWrapper around the adapter, then
            // LoadMoreWrapper, then EmptyWrapper, which the list receives. A fresh chain is built
            // on every call, and a null recyclerView makes the call do nothing.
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
            // A click on the error layout calls onNetErrorRefresh, so the subclass can repeat its
            // request.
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
     * 设置RecyclerView
     *
     * @param recyclerView
     */
    protected void setXrecyclerAttribute(XRecyclerView recyclerView) {
        if (recyclerView != null) {
            // A LinearLayoutManager with default arguments lays the rows out vertically.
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

    /**
     * 点赞或者收藏
     *
     * @param targetid  目标id
     * @param operation 点赞为1，其他为收藏
     */
    public void zan(final String targetid, final String which, final String
            operation, final TextView tv_zan) {
        // Nothing is sent when logged out; checkLogin shows the login prompt instead. An operation
        // of "1" selects the thumbs-up loading text, and any other value selects the collect text.
        if (checkLogin()) {
            if ("1".equals(operation)) {
                showLoading("点赞中...");
            } else {
                showLoading("收藏中...");
            }
            // Posts targetId, which and operation to the collectOrThumbsUp endpoint; the reply
            // decides how tv_zan changes.
            RequestParams params = new RequestParams(WebUtils.getRequestUrl("collectOrThumbsUp"));
            params.addBodyParameter("targetId", targetid);
            params.addBodyParameter("which", which);
            params.addBodyParameter("operation", operation);
            WebUtils.doPost(params, new RequestCallBack() {
                @Override
                public void onSuccessBack(JSONObject baseResult) {
                    if ("1".equals(operation)) {
                        goodView.setTextInfo("+1", Color.RED, 20);
                        goodView.show(tv_zan);
                        // tv_zan must hold a plain integer, because Integer.valueOf throws on any
                        // other text. For example, "12" becomes "13" and the filled icon is set:
                        // show_zaned when which is "2", news_zaned otherwise.
                        int number = Integer.valueOf(tv_zan.getText().toString());
                        tv_zan.setText(number + 1 + "");
                        if ("2".equals(which)) {
                            tv_zan.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap
                                    .show_zaned, 0, 0, 0);
                        } else {
                            tv_zan.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap
                                    .news_zaned, 0, 0, 0);
                        }
                    } else {
                        goodView.setTextInfo("+1", Color.RED, 20);
                        goodView.show(tv_zan);
                        // Same +1 step as the thumbs-up branch, but the icon is always stared,
                        // whatever which holds.
                        int number = Integer.valueOf(tv_zan.getText().toString());
                        tv_zan.setText(number + 1 + "");
                        tv_zan.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.stared,
                                0, 0, 0);
                    }

                    // optString yields an empty string when the reply has no message, so the toast
                    // may be blank; the loading dialog closes after the counter is updated.
                    showToast(baseResult.optString("message"), false);
                    dismissLoading();
                }

                @Override
                public void onError() {
                    super.onError();
                    // A request error only closes the dialog and leaves the counter unchanged.
                    dismissLoading();
                }

                @Override
                public void onFailBack(JSONObject baseResult) {
                    super.onFailBack(baseResult);
                    dismissLoading();
                    // Only code 201 changes the view: the counter drops by one and the unfilled
                    // icon returns. For "12" with operation "1" and which "2", the text becomes
                    // "11" with show_zan. Any other failure code only closes the dialog.
                    int code = baseResult.optInt("code");
                    if (code == 201) {
                        if ("1".equals(operation)) {
                            goodView.setTextInfo("-1", Color.parseColor("#999999"), 20);
                            goodView.show(tv_zan);
                            int number = Integer.valueOf(tv_zan.getText().toString());
                            tv_zan.setText(number - 1 + "");
                            if ("2".equals(which)) {
                                tv_zan.setCompoundDrawablesRelativeWithIntrinsicBounds(R
                                        .mipmap.show_zan, 0, 0, 0);
                            } else {
                                tv_zan.setCompoundDrawablesRelativeWithIntrinsicBounds(R
                                        .mipmap.news_zan, 0, 0, 0);
                            }
                        } else {
                            goodView.setTextInfo("-1", Color.parseColor("#999999"), 20);
                            goodView.show(tv_zan);
                            int number = Integer.valueOf(tv_zan.getText().toString());
                            tv_zan.setText(number - 1 + "");
                            tv_zan.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap
                                    .unstar, 0, 0, 0);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration happens on every start, and a sticky MessageEvent posted earlier is
        // delivered as soon as this activity registers.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only started activities receive events; a sticky event posted while none is started
        // waits for the next onStart.
        EventBus.getDefault().unregister(this);
    }

    // 使用EventBus接受通知并强制登录
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // The stored user is cleared before the dialog shows, so checkLogin returns false from
        // here on, whether or not the user picks login.
        App.getInstance().removeUser();
        SweetAlertDialog sweetAlertDialog =
                CommonUtils.getConfirmDialog(mContext, "提示", messageEvent.getMsg(), "确定",
                        "取消", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        mIntent = new Intent(mContext, LoginActivity.class);
                        startActivityForResult(mIntent, LOGIN_REQUEST);
                    }
                });
        sweetAlertDialog.show();
        // Removing the sticky copy keeps the next activity that registers from showing the same
        // prompt again.
        MessageEvent stickEvent =
                EventBus.getDefault().getStickyEvent(MessageEvent.class);
        if (stickEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickEvent);
        }
    }

    @Override
    public Resources getResources() {//还原字体的大小
        // Each call resets the configuration to defaults, which sets the font scale back to 1.0,
        // so text ignores the system font size setting. This work repeats on every call to this
        // method.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * 请求实名认证
     */
    protected void doJumpRz() {
        // A new notice dialog is built on each call; confirming opens SfrzActivity with a plain
        // start and expects no result.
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


    /**
     * 初始化Key数据列表
     */
    private void initKeyData() {
        // nonMemberKeyList holds the keys open to logged-in users whose vip level is not 1.
        // guestKeyList is a subset of it, open without login.
        nonMemberKeyList.add("网上商城");
        // Keys are matched with List.contains, so a caller's key must equal an entry exactly, with
        // no trimming or case folding.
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
        // Vip level 1 passes any key. Any other level passes only listed keys: for example, "网上商城"
        // passes, while an unlisted key calls doJumpRz and returns false.
        UserInfo userInfo = App.getInstance().getUserInfo();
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
            // A logged-out user passes only for guestKeyList keys; any other key shows the login
            // prompt and returns false.
            if (guestKeyList.contains(key)) {
                return true;
            } else {
                //请先登录
                SweetAlertDialog sweetAlertDialog =
                        CommonUtils.getConfirmDialog(BaseActivity.this, "提示",
                                getString(R.string.my_not_login_hint), "登录",
                                "取消", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                mIntent = new Intent(mContext, LoginActivity.class);
                                startActivityForResult(mIntent, LOGIN_REQUEST);
                                sweetAlertDialog.dismiss();
                            }
                        });
                sweetAlertDialog.show();
                return false;
            }
        }
        // Reached for vip level 1 with any key, and for other levels with a key in
        // nonMemberKeyList; a null key is never listed, so it is blocked.
        return true;
    }
}
