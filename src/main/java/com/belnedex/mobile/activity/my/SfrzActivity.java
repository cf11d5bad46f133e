/*
 * Real-name verification form: name and ID number are trimmed and checked in that order, then
 * posted to user/verify. On success the user object returned in "data" replaces the stored user
 * through App.setUserInfo, which also saves it to preferences. The server's message is then shown
 * as a toast and the screen closes.
 */
package com.belnedex.mobile.activity.my;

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
 * 会员实名认证
 */
@ContentView(R.layout.activity_sfrz)
public class SfrzActivity extends BaseActivity {

    @ViewInject(R.id.et_name)
    private EditText et_name;
    @ViewInject(R.id.et_id_card)
    private EditText et_id_card;

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    /**
     * The back button returns early. Every other path is the submit button.
     */
    @Event({R.id.tv_back, R.id.tv_submit})
    private void onMyClick(View view) {
        if (view.getId() == R.id.tv_back) {
            finish();
            return;
        }
        String name = et_name.getText().toString().trim();
        String idCard = et_id_card.getText().toString().trim();
        // Only the first empty field is reported.
        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名", false);
            return;
        }
        if (TextUtils.isEmpty(idCard)) {
            showToast("请输入身份证号", false);
            return;
        }
        // Unlike the other forms, no loading dialog is shown while this request runs.
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("user/verify"));
        params.addBodyParameter("name", name);
        params.addBodyParameter("idCard", idCard);
        WebUtils.doPost(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                App.getInstance().setUserInfo(UserInfo.getUserInfo(jsonObject.optJSONObject("data")));
                showToast(jsonObject.optString("message"), false);
                finish();
            }
        });
    }
}
