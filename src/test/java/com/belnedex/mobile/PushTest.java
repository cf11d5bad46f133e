/*
 * Sends push intents as application broadcasts and checks how the push receivers store and bind
 * the registration id, update the user, open screens and force a logout. push fills both the
 * payload extra and the registration id extra with the same text, then settles before the test
 * reads any result. An opened notification starts MainActivity first; mainOpens builds it from
 * that intent and returns whatever MainActivity starts next, so routing is checked through both
 * steps. The backend's users array shows which account was bound to the registration id.
 */
package com.belnedex.mobile;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;

import com.belnedex.mobile.activity.my.MessageListActivity;
import com.belnedex.mobile.activity.user.LoginActivity;
import com.belnedex.mobile.base.NewNewsActivity;
import com.belnedex.mobile.model.MessageEvent;
import com.belnedex.mobile.model.UserInfo;
import com.belnedex.mobile.module_new.main.NewMainActivity;
import com.belnedex.mobile.receiver.JpushReceiver;
import com.belnedex.mobile.receiver.PushReceiver;
import com.belnedex.mobile.utils.CacheDiskStaticUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static cn.jpush.android.api.JPushInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void push(String action, String extra) {
        // One text fills both extras, so this single helper serves registration and message
        // actions alike.
        app.sendBroadcast(new Intent(action).putExtra(EXTRA_EXTRA, extra).putExtra(EXTRA_REGISTRATION_ID, extra));
        settle();
    }

    /** Starts MainActivity as the push receiver asked and answers what it opened. */
    private Intent mainOpens() {
        // The receiver's start is taken off the queue here, so the next read returns only what
        // MainActivity itself starts.
        Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        return shadowOf(app).getNextStartedActivity();
    }

    private String registerId(int user) {
        // optString does not throw while registerId is still unset, so the waits below keep
        // polling.
        return backend.state().optJSONArray("users").optJSONObject(user).optString("registerId");
    }

    @Test
    public void registrationIdIsStoredAndBoundForTheLoggedInUser() throws Exception {
        // The id arrives before anyone logs in, so it has to be stored first and bound later.
        push(ACTION_REGISTRATION_ID, "reg-1");
        assertEquals("reg-1", CacheDiskStaticUtils.getString(JpushReceiver.REGID));

        login("member");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(idleUntil(() -> App.getInstance().getUserInfo().isBindRegisterId()));
        // The backend's user at index 0 now holds the id bound for member.
        assertEquals("reg-1", registerId(0));

        App.getInstance().removeUser();
        login("user");
        Robolectric.buildActivity(NewMainActivity.class).setup();
        // After the account switch, NewMainActivity binds the same stored id to the user at index
        // 1.
        assertTrue(idleUntil(() -> "reg-1".equals(registerId(1))));
    }

    @Test
    public void pushesUpdateTheUserOpenTheNewsOrMessagesAndForceLogout() throws Exception {
        login("member");
        // Mode 4 carries new user details, and the changed nickname shows that they replaced the
        // stored profile.
        push(ACTION_MESSAGE_RECEIVED, new JSONObject().put("mode", "4").put("userInfo", new JSONObject()
                .put("account", "member").put("nickName", "新昵称").put("vipLevel", 1)).toString());
        assertEquals("新昵称", App.getInstance().getUserInfo().getNickName());

        String url = "http://127.0.0.1:18080/page/p.html";
        // Mode 5 on an opened notification routes through MainActivity to the news page, carrying
        // its title and address.
        push(ACTION_NOTIFICATION_OPENED, "{\"mode\":\"5\",\"title\":\"推送标题\",\"jump_url\":\"" + url + "\"}");
        Intent news = mainOpens();
        assertEquals(NewNewsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("推送标题", news.getStringExtra("title"));
        assertEquals(url, news.getStringExtra("url"));
        push(ACTION_NOTIFICATION_OPENED, "{\"mode\":\"0\"}");
        assertEquals(MessageListActivity.class.getName(), mainOpens().getComponent().getClassName());

        // Mode -2 clears the user and shows a prompt, which is found by its text because other
        // dialogs may still be showing.
        push(ACTION_MESSAGE_RECEIVED, "{\"mode\":\"-2\"}");
        assertNull(App.getInstance().getUserInfo());
        Dialog prompt = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()
                && texts(d.getWindow().getDecorView()).contains("您的帐号已在其他设备登录,已被强制登出,是否重新登录")).findFirst().get();
        assertTrue(click(prompt.getWindow().getDecorView(), "确定"));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void malformedOrModelessPayloadsChangeNothing() throws Exception {
        login("member");
        UserInfo user = App.getInstance().getUserInfo();
        // Both receiver classes are called directly, skipping the broadcast, with text that is not
        // JSON, an empty object, and mode 4 without user details.
        for (BroadcastReceiver receiver : new BroadcastReceiver[]{new JpushReceiver(), new PushReceiver()}) {
            for (String extra : new String[]{"不是JSON", "{}", "{\"mode\":\"4\"}"}) {
                receiver.onReceive(app, new Intent(ACTION_MESSAGE_RECEIVED).putExtra(EXTRA_EXTRA, extra));
            }
            receiver.onReceive(app, new Intent(ACTION_NOTIFICATION_OPENED).putExtra(EXTRA_EXTRA, "不是JSON"));
        }
        settle();
        // assertSame shows the user object was not even replaced.
        assertSame(user, App.getInstance().getUserInfo());
        assertNull(EventBus.getDefault().getStickyEvent(MessageEvent.class));
        assertNull(shadowOf(app).getNextStartedActivity());

        // An opened notification with no mode leaves MainActivity starting nothing.
        push(ACTION_NOTIFICATION_OPENED, "{}");
        assertNull(mainOpens());
    }
}
