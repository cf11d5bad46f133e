/*
 * Handles JPush callbacks for the app. The registration ID is cached on disk. A tapped
 * notification opens MainActivity with values taken from its JSON extras. A custom (pass-through)
 * message is parsed by its "mode" field to either post a sticky forced-logout event or replace the
 * current user. Parse failures on both paths are printed and swallowed, so a malformed payload has
 * no further effect.
 */
package com.belnedex.mobile.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.belnedex.mobile.App;
import com.belnedex.mobile.MainActivity;
import com.belnedex.mobile.model.MessageEvent;
import com.belnedex.mobile.model.UserInfo;
import com.belnedex.mobile.utils.CacheDiskStaticUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends JPushMessageReceiver {


    /**
     * Disk-cache key under which onRegister stores the JPush registration ID; anything reading the
     * ID back has to use the same key.
     */
    public static final String REGID = "regId";

    /**
     * 保存 registrationId，推送消息需要该ID
     */
    @Override
    public void onRegister(Context context, String registrationId) {
        super.onRegister(context, registrationId);
        CacheDiskStaticUtils.put(REGID, registrationId);

    }

    /**
     * 推送消息
     */
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
    }

    /**
     * 点击消息
     * <p>
     * 在这里进行消息跳转到实现页面
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);
        // Tap handling depends only on the notification's extras string; the notification's
        // visible title and body are not used.
        skip(context, notificationMessage.notificationExtras);
    }

    /**
     * set tag set alias 返回消息
     */
    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        super.onCommandResult(context, cmdMessage);

    }

    /**
     * 透传消息
     */
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        dealData(customMessage.extra);
    }


    /**
     * 透传处理数据
     */
    private void dealData(String message) {
        try {
            final JSONObject messsageObject = new JSONObject(message);
            // optString yields an empty string when "mode" is absent, so a missing or unknown mode
            // matches neither branch and nothing happens.
            final String model = messsageObject.optString("mode");
            if ("-2".equals(model)) {
                String content = messsageObject.optString("content");
                if (TextUtils.isEmpty(content)) {
                    // Fallback text used when mode -2 arrives without content; it tells the user
                    // the account was signed in on another device and logged out.
                    content = "您的帐号已在其他设备登录,已被强制登出,是否重新登录";
                }
                // Posted sticky so a subscriber that registers after the message arrives still
                // receives the 10001 event.
                EventBus.getDefault().postSticky(new MessageEvent(10001, content));
            } else if ("4".equals(model)) {
                String userInfo = messsageObject.optString("userInfo");

                // userInfo is itself a JSON string nested in the payload; if it is missing,
                // optString gives "" and this constructor throws JSONException, which the catch
                // below absorbs.
                JSONObject userObject = new JSONObject(userInfo);
                UserInfo newUserInfo = UserInfo.getUserInfo(userObject);


                App.getInstance().setUserInfo(newUserInfo);


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 跳转页面
     */
    private void skip(Context context, String extra) {
        try {
            JSONObject object = new JSONObject(extra);
            String model = object.optString("mode");
            String url = object.optString("jump_url");
            String title = object.optString("title");
            Intent intent = new Intent(context, MainActivity.class);
            // NEW_TASK is required to start an activity from a receiver context; CLEAR_TOP with
            // SINGLE_TOP delivers the intent to an existing MainActivity through onNewIntent
            // instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("title", title);
            intent.putExtra("jumpUrl", url);
            intent.putExtra("model", model);
            context.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
