/*
 * Form for submitting an appeal whose type comes from getInstance. The submit button checks the
 * text, posts content and type to srv/appeal, and on a code-200 reply shows the server's message
 * and closes the screen. Other replies and network failures get RequestCallBack's default toasts.
 */
package com.belnedex.mobile.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseFragment;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.utils.WebUtils;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 诉求表达表单，type为诉求类型
 */
public class SqbdFragment extends BaseFragment {

    @ViewInject(R.id.et_content)
    private EditText et_content;

    public static SqbdFragment getInstance(int type) {
        SqbdFragment sqbdFragment = new SqbdFragment();
        Bundle bundle = new Bundle();
        // Read only at submit time. A missing argument would read as 0.
        bundle.putInt("type", type);
        sqbdFragment.setArguments(bundle);
        return sqbdFragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_sqbd;
    }

    @Override
    protected void init() {
    }

    @Event(R.id.tv_submit)
    private void onSubmitClick(View view) {
        // Trimmed, so input made only of whitespace counts as empty and no request is sent.
        String content = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入诉求内容", false);
            return;
        }
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("srv/appeal"));
        params.addBodyParameter("content", content);
        // Sent as a decimal string, because body parameters are strings.
        params.addBodyParameter("type", getArguments().getInt("type") + "");
        WebUtils.doPost(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject jsonObject) {
                // Runs only for code 200. The screen stays open on failure, so the text can be
                // sent again.
                showToast(jsonObject.optString("message"), false);
                getActivity().finish();
            }
        });
    }
}
