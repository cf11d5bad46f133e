/*
 * Shows the profile tab in one of two states chosen from App's current user: avatar and nickname
 * when a user is present, a login prompt otherwise. The state is recomputed in onResumeLazy rather
 * than once in init, and tapping the prompt opens LoginActivity.
 */
package com.belnedex.mobile.fragment.index;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.user.LoginActivity;
import com.belnedex.mobile.base.BaseFragment;
import com.belnedex.mobile.model.UserInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的：已登录显示头像昵称，未登录显示登录按钮
 */
public class MyFragment extends BaseFragment {

    @ViewInject(R.id.sdv_avatar)
    private SimpleDraweeView sdv_avatar;
    @ViewInject(R.id.tv_nickname)
    private TextView tv_nickname;
    @ViewInject(R.id.tv_login)
    private TextView tv_login;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void init() {
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // The user is read again on every call, so after returning from LoginActivity the views
        // switch without recreating the fragment; a null user is the sole test for being logged
        // out.
        UserInfo userInfo = App.getInstance().getUserInfo();
        boolean login = userInfo != null;
        sdv_avatar.setVisibility(login ? View.VISIBLE : View.GONE);
        tv_nickname.setVisibility(login ? View.VISIBLE : View.GONE);
        tv_login.setVisibility(login ? View.GONE : View.VISIBLE);
        if (login) {
            sdv_avatar.setImageURI(userInfo.getAvatar());
            tv_nickname.setText(userInfo.getNickName());
        }
    }

    @Event(R.id.tv_login)
    private void onLoginClick(View view) {
        mIntent = new Intent(mContext, LoginActivity.class);
        startActivity(mIntent);
    }
}
