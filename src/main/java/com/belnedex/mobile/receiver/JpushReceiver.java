/*
 * Routes JPush broadcasts by action. A registration id is stored in the app cache under REGID. A
 * custom message's extra JSON may post a sticky logout event or replace the current user info. An
 * opened notification's extra JSON is copied into an intent that brings up MainActivity.
 */
package com.belnedex.mobile.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belnedex.mobile.App;
import com.belnedex.mobile.MainActivity;
import com.belnedex.mobile.model.MessageEvent;
import com.belnedex.mobile.model.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * Receives JPush broadcasts: registration id, custom messages and notification clicks.
 */

public class JpushReceiver extends BroadcastReceiver {
    /**
     * Cache key for the registration id written in onReceive.
     */
    public static final String REGID = "regId";
    @Override
    public void onReceive(Context context, Intent intent) {
        // Each action is compared with the constant as receiver, so a null action matches no
        // branch and the broadcast is ignored.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regid = intent.getStringExtra(JPushInterface.EXTRA_REGISTRATION_ID);
            App.getInstance().getmCache().put(REGID,regid);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            String data = intent.getExtras().getString(JPushInterface.EXTRA_EXTRA);
            dealData(data);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            String data = intent.getExtras().getString(JPushInterface.EXTRA_EXTRA);
            skip(context,data);
        }
    }

    /**
     * Handles a custom push message.
     * @param data
     */
    private void dealData(String data) {
        try {
            JSONObject jsobject = new JSONObject(data);
            // A missing or unknown mode matches neither branch, so the message is ignored.
            String model = jsobject.optString("mode");
            if("-2".equals(model)){   //logged in on another device, forced logout
                String result= jsobject.optString("content");
                if(TextUtils.isEmpty(result)){
                    // Fallback text, used when the payload has no content or an empty one.
                    result="\u60a8\u7684\u5e10\u53f7\u5df2\u5728\u5176\u4ed6\u8bbe\u5907\u767b\u5f55,\u5df2\u88ab\u5f3a\u5236\u767b\u51fa,\u662f\u5426\u91cd\u65b0\u767b\u5f55";
                }
                // Posted sticky so that a subscriber registered after this broadcast still
                // receives code 10001 with the text.
                EventBus.getDefault().postSticky(new MessageEvent(10001,result));
            }else if("4".equals(model)){    //update user info
                String json = jsobject.optString("userInfo");
                // The userInfo value is itself a JSON string and is parsed a second time; if it is
                // missing or malformed, the JSONException skips the user update.
                JSONObject info = new JSONObject(json);
                UserInfo userInfo = UserInfo.getUserInfo(info);
                App.getInstance().setUserInfo(userInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the main screen for a clicked notification.
     * @param cxt
     * @param data
     */
    private void skip(Context cxt, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String model = jsonObject.optString("mode");
            String jump_url =jsonObject.optString("jump_url");
            String title =jsonObject.optString("title");
            Intent mIntent = new Intent(cxt, MainActivity.class);
            // NEW_TASK is required when starting from a receiver context; CLEAR_TOP with
            // SINGLE_TOP reuses an existing MainActivity instead of stacking another.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mIntent.putExtra("title", title);
            mIntent.putExtra("jumpUrl", jump_url);
            mIntent.putExtra("model", model);
            cxt.startActivity(mIntent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
