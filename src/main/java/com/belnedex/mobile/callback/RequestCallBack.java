/*
 * Base xUtils string callback for server calls that parse the body as JSON and route it on the
 * code field. Subclasses implement onSuccessBack and may override onFailBack or onError, which
 * show toasts by default.
 */
package com.belnedex.mobile.callback;

import android.text.TextUtils;
import android.widget.Toast;

import com.belnedex.mobile.App;
import com.belnedex.mobile.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 接口回调：code 200 走onSuccessBack，其它走onFailBack，网络错误走onError
 */
public abstract class RequestCallBack implements Callback.CommonCallback<String> {

    public abstract void onSuccessBack(JSONObject jsonObject);

    public void onFailBack(JSONObject jsonObject) {
        // The server's message text. Nothing is shown when it is missing or empty.
        String message = jsonObject.optString("message");
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(App.getInstance(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void onError() {
        // Uses App.getInstance() as the Context, so it works after the calling screen is gone.
        Toast.makeText(App.getInstance(), R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String result) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
        } catch (JSONException e) {
            // A body that is not JSON is reported the same way as a network failure.
            onError();
            return;
        }
        // optInt gives 0 when code is missing or not a number, so such replies go to onFailBack.
        if (jsonObject.optInt("code") == 200) {
            onSuccessBack(jsonObject);
        } else {
            onFailBack(jsonObject);
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // Transport failures from xUtils all end in the same toast. The Throwable is not
        // inspected.
        onError();
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
