/*
 * Mutual-aid application form: name, phone and reason are trimmed and checked in that order, and
 * the first empty field stops the submit with a toast. Valid input is posted to
 * srv/applyStraitened while a loading dialog shows. On success the screen closes. The title comes
 * from the caller's "title" extra.
 */
package com.belnedex.mobile.activity.bfhz;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.utils.WebUtils;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 帮扶互助申请
 */
@ContentView(R.layout.activity_new_knbf)
public class NewKnbfActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.et_name)
    private EditText et_name;
    @ViewInject(R.id.et_phone)
    private EditText et_phone;
    @ViewInject(R.id.et_reason)
    private EditText et_reason;

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText(getIntent().getStringExtra("title"));
    }

    /**
     * The back button returns early. Every other path is the submit button.
     */
    @Event({R.id.tv_back, R.id.btn_submit})
    private void click(View view) {
        if (view.getId() == R.id.tv_back) {
            finish();
            return;
        }
        String name = et_name.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        String reason = et_reason.getText().toString().trim();
        // Only the first missing field is reported. For example, with both name and reason empty,
        // the user sees only the name prompt.
        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名", false);
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入联系电话", false);
            return;
        }
        if (TextUtils.isEmpty(reason)) {
            showToast("请输入申请理由", false);
            return;
        }
        showLoading("提交中...");
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("srv/applyStraitened"));
        params.addBodyParameter("name", name);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("reason", reason);
        WebUtils.doPost(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                showToast("提交成功", false);
                finish();
            }

            // The loading dialog is dismissed in the finish callback, not the success one.
            @Override
            public void onFinished() {
                dismissLoading();
            }
        });
    }
}
