/*
 * Logs a user in from the account and password fields. After local checks for empty input it posts
 * both to user/login, stores the returned user in App and finishes with RESULT_OK so the starting
 * screen can react.
 */
package com.belnedex.mobile.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.model.UserInfo;
import com.belnedex.mobile.utils.WebUtils;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 登录，成功后返回RESULT_OK
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    @ViewInject(R.id.et_account)
    private EditText et_account;
    @ViewInject(R.id.et_password)
    private EditText et_password;

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Event({R.id.tv_back, R.id.tv_login})
    private void onMyClick(View view) {
        if (view.getId() == R.id.tv_back) {
            finish();
            return;
        }
        // Only the account is trimmed; the password is sent exactly as typed, spaces included.
        String account = et_account.getText().toString().trim();
        String password = et_password.getText().toString();
        // Checks stop at the first empty field, account before password, and send nothing.
        if (TextUtils.isEmpty(account)) {
            showToast("请输入账号", false);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码", false);
            return;
        }
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("user/login"));
        params.addBodyParameter("account", account);
        params.addBodyParameter("password", password);
        WebUtils.doPost(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                // The user info stored in App is what other screens read later, for example the
                // token NewNewsActivity puts into page URLs.
                App.getInstance().setUserInfo(UserInfo.getUserInfo(jsonObject.optJSONObject("data")));
                showToast("登录成功", false);
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
