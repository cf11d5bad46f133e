/*
 * Suggestion form: one click handler serves the back and submit buttons. On submit it trims the
 * text, refuses empty input with a toast, and posts the content to srv/suggest. A loading dialog
 * stays up until the request finishes, and the screen closes after a successful submit.
 */
package com.belnedex.mobile.activity;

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
 * 建言献策
 */
@ContentView(R.layout.activity_jyxc)
public class JyxcActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.et_content)
    private EditText et_content;

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText("建言献策");
    }

    /**
     * The back button returns early, so everything below runs only for the submit button.
     */
    @Event({R.id.tv_back, R.id.btn_submit})
    private void click(View view) {
        if (view.getId() == R.id.tv_back) {
            finish();
            return;
        }
        String content = et_content.getText().toString().trim();
        // The text is trimmed first, so whitespace-only input is also refused.
        if (TextUtils.isEmpty(content)) {
            showToast("请输入内容", false);
            return;
        }
        showLoading("提交中...");
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("srv/suggest"));
        params.addBodyParameter("content", content);
        WebUtils.doPost(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                showToast("提交成功", false);
                finish();
            }

            // The loading dialog shown before the post is dismissed here, in the finish callback,
            // and not in the success callback.
            @Override
            public void onFinished() {
                dismissLoading();
            }
        });
    }
}
