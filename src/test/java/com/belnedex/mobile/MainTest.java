/*
 * Runs MainActivity and NewMainActivity against the seeded backend and checks what each user level
 * may reach: logged-out, plain-user and member accounts from login() meet different dialogs, pages
 * or tabs. Most tests start from main(), which sets the backend's versionCode to 0 before the
 * activity is built so no update dialog covers the screen. The update test and the permission test
 * build the activity directly and wait for that dialog instead. Started activities are read back
 * from Robolectric's shadows and rebuilt by hand from the captured intent, and settle() runs
 * between two taps on the same view.
 */
package com.belnedex.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnedex.mobile.activity.my.MessageListActivity;
import com.belnedex.mobile.activity.my.SfrzActivity;
import com.belnedex.mobile.activity.user.LoginActivity;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.base.NewNewsActivity;
import com.belnedex.mobile.fragment.index.MainFragment;
import com.belnedex.mobile.module_new.main.NewMainActivity;
import com.belnedex.mobile.ui.BindCardNoticeDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

import cn.jpush.android.api.JPushInterface;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity and NewMainActivity: tabs, the gates, login, verification, the version offer, the scan. */
public class MainTest extends AppTest {

    /** MainActivity without the version offer over it. */
    private MainActivity main() throws Exception {
        // The backend state must change before setup, because the update dialog comes from a
        // request made while the activity starts, as the version test shows.
        backend.state().getJSONObject("version").put("versionCode", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        show(main);
        return main;
    }

    private static Intent next(Activity activity, Class<?> cls) {
        // Consumes the next started intent and fails unless it targets cls; the intent is returned
        // so its extras can be checked or it can build the next activity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    private static View dialog() {
        return latestDialog().getWindow().getDecorView();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void mainTabsSpecialGateAndBackTwice() throws Exception {
        MainActivity main = main();
        View tabs = main.findViewById(R.id.tabmain_indicator);
        ViewPager pager = main.findViewById(R.id.tabmain_viewPager);
        assertEquals(Arrays.asList("首页", "专享", "矩阵", "我的"), texts(tabs));
        click(tabs, "矩阵");
        // Tapping the third tab label selects pager item 3, not 2, and the wait also covers the
        // matrix list loading from the network.
        assertTrue(idleUntil(() -> pager.getCurrentItem() == 3 && texts(main).contains("中铁一局")));
        click(tabs, "我的");
        assertTrue(texts(pager).contains("登录"));
        click(tabs, "首页");
        click(tabs, "专享");
        // When logged out, the special tab opens the login prompt instead of a page.
        assertTrue(texts(dialog()).contains("您还未登录，请先登录"));
        login("member");
        click(tabs, "专享");
        // For a member the tab opens the owner url in a news page and leaves the pager on item 0.
        assertEquals(App.getInstance().getUserInfo().getOwnerUrl(), next(main, NewNewsActivity.class).getStringExtra("url"));
        assertEquals(0, pager.getCurrentItem());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows a toast; the second one, sent right after, finishes the
        // activity.
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void newMainTabsAndUnreadBadge() throws Exception {
        // badgeNumber is reset to -1 so the later waits for 3 and then 0 can only pass on values
        // set during this test.
        ReflectionHelpers.setStaticField(JPushInterface.class, "badgeNumber", -1);
        login("user");
        ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class,
                new Intent().putExtra("model", "0")).setup();
        NewMainActivity m = controller.get();
        show(m);
        View tabs = m.findViewById(R.id.tab_indicator);
        assertEquals(Arrays.asList("首页", "资讯天地", "服务大厅", "我的"), texts(tabs));
        click(tabs, "我的");
        assertTrue(texts(m.findViewById(R.id.s_viewpager)).contains("普通用户"));
        // The unread count arrives over the network, so the badge is polled until it reads 3.
        assertTrue(idleUntil(() -> (int) ReflectionHelpers.getStaticField(JPushInterface.class, "badgeNumber") == 3));

        MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class,
                next(m, MessageListActivity.class)).setup().get();
        show(messages);
        assertTrue(idleUntil(() -> texts(messages).contains("活动通知")));
        // Only after the message list has loaded and the main screen has been paused and resumed
        // does the badge drop to 0.
        controller.pause().resume();
        assertTrue(idleUntil(() -> (int) ReflectionHelpers.getStaticField(JPushInterface.class, "badgeNumber") == 0));
    }

    @Test
    public void loginFromThePromptReturnsOk() throws Exception {
        MainActivity main = main();
        // checkLogin returns false when no user is set and opens the prompt whose login button is
        // tapped next.
        assertFalse(main.checkLogin());
        click(dialog(), "登录");
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The login screen is started for a result with LOGIN_REQUEST, and RESULT_OK comes back
        // once the correct password is accepted.
        assertEquals(BaseActivity.LOGIN_REQUEST, request.requestCode);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request.intent).setup().get();
        View submit = login.findViewById(R.id.tv_login);
        submit.performClick();
        assertEquals("请输入账号", toast());
        ((TextView) login.findViewById(R.id.et_account)).setText("user");
        settle(); // xUtils drops a second tap within 300 ms
        submit.performClick();
        assertEquals("请输入密码", toast());
        ((TextView) login.findViewById(R.id.et_password)).setText("1");
        settle();
        submit.performClick();
        // A wrong password goes to the server, so its error toast is awaited rather than read at
        // once.
        assertTrue(idleUntil(() -> "账号或密码错误".equals(toast())));
        ((TextView) login.findViewById(R.id.et_password)).setText("123456");
        settle();
        submit.performClick();
        assertTrue(idleUntil(login::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(main.checkLogin());
    }

    @Test
    public void verificationMakesTheUserAMember() throws Exception {
        login("user");
        MainActivity main = main();
        View tabs = main.findViewById(R.id.tabmain_indicator);
        click(tabs, "专享");
        // A plain user gets the verification dialog, and its confirm button leads to SfrzActivity.
        click(dialog(), "确定");
        SfrzActivity sfrz = Robolectric.buildActivity(SfrzActivity.class, next(main, SfrzActivity.class)).setup().get();
        sfrz.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入姓名", toast());
        ((TextView) sfrz.findViewById(R.id.et_name)).setText("张三");
        ((TextView) sfrz.findViewById(R.id.et_id_card)).setText("110101199001011234");
        settle();
        sfrz.findViewById(R.id.tv_submit).performClick();
        assertTrue(idleUntil(sfrz::isFinishing));
        // Index 1 of the seed users is the account logged in as user, and both the server record
        // and the local UserInfo must now hold vipLevel 1.
        assertEquals(1, backend.state().getJSONArray("users").getJSONObject(1).getInt("vipLevel"));
        assertEquals(1, App.getInstance().getUserInfo().getVipLevel());
        click(tabs, "专享");
        next(main, NewNewsActivity.class);
    }

    @Test
    public void newerVersionOfferedDownloadedAndInstalled() {
        // Storage permissions are granted up front so the download can write the package file.
        shadowOf(App.getInstance()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(idleUntil(() -> latestDialog() != null));
        assertEquals(Arrays.asList("发现新版本 1.1.0", "1. 修复已知问题", "以后再说", "立即更新"), texts(dialog()));
        click(dialog(), "立即更新");
        Intent[] install = new Intent[1];
        assertTrue(idleUntil(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The install intent points to a file that exists on disk, which shows the download
        // finished.
        assertTrue(new File(install[0].getData().getPath()).exists());
    }

    @Test
    public void scanAsksForTheCameraFirst() throws Exception {
        MainActivity main = main();
        View scan = main.findViewById(R.id.tv_scan);
        scan.performClick();
        // Without the camera grant the first tap only requests it, and Robolectric records that
        // request as a started permission activity.
        assertEquals(CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        shadowOf(main).grantPermissions(CAMERA);
        settle(); // xUtils drops a second tap within 300 ms
        scan.performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(main).getNextStartedActivity().getAction());
    }

    private static MainFragment mainFragment(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) {
                return (MainFragment) f;
            }
        }
        return null;
    }

    /** checkLevel's answer for a key in both lists, in nonMemberKeyList only and in neither, with the dialog it opened. */
    private static String gates(Object screen) {
        StringBuilder out = new StringBuilder();
        for (String key : new String[]{"资讯天地", "网上商城", "专享"}) {
            // Comparing the latest dialog before and after the call tells whether the call opened
            // one; the new dialog's simple class name is appended after a colon.
            Dialog before = latestDialog();
            out.append((boolean) ReflectionHelpers.callInstanceMethod(screen, "checkLevel",
                    ReflectionHelpers.ClassParameter.from(String.class, key)));
            out.append(latestDialog() == before ? " " : ":" + latestDialog().getClass().getSimpleName() + " ");
        }
        // The result looks like "true false:SweetAlertDialog false:SweetAlertDialog", one token
        // per key, with the trailing space trimmed.
        return out.toString().trim();
    }

    @Test
    public void checkLevelByUserAgainstBothKeyLists() throws Exception {
        MainActivity main = main();
        MainFragment fragment = mainFragment(main);
        // Each row is a login (null for none) and the expected gates. Logins accumulate, so the
        // order runs from none to user to member, and MainActivity and MainFragment must give the
        // same answer in each case.
        for (String[] c : new String[][]{{null, "true false:SweetAlertDialog false:SweetAlertDialog"},
                {"user", "true true false:BindCardNoticeDialog"}, {"member", "true true true"}}) {
            if (c[0] != null) {
                login(c[0]);
            }
            assertEquals(c[1], gates(main));
            assertEquals(c[1], gates(fragment));
        }
    }

    private static View bindCard(Activity activity, int type, String title) {
        // The type picks the look: types 1, 3 and 4 differ in buttons and default title, and type
        // 2 in its icon. A null title keeps the default text for that type.
        BindCardNoticeDialog d = new BindCardNoticeDialog(activity, R.style.MyDialog, type);
        d.setTitle(title);
        d.show();
        return d.getWindow().getDecorView();
    }

    @Test
    public void bindCardDialogTypes() throws Exception {
        MainActivity main = main();
        String title = "您尚未认证会员,请前往认证!";
        assertEquals(Arrays.asList(title, "取消", "确定"), texts(bindCard(main, 1, null)));
        ImageView icon = bindCard(main, 2, null).findViewById(R.id.iv_dialog_icon);
        assertEquals(R.mipmap.dismis_team_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(Arrays.asList(title, "确定"), texts(bindCard(main, 3, null)));
        assertEquals(Arrays.asList("请先进行身份认证", "取消", "确定"), texts(bindCard(main, 4, null)));
        assertEquals(Arrays.asList("请认证", "取消", "确定"), texts(bindCard(main, 4, "请认证")));
    }

    @Test
    public void permissionDispatchersGrantDenyAndNeverAskAgain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(idleUntil(() -> latestDialog() != null)); // the offer sets the download's address
        MainFragment fragment = mainFragment(main);
        ShadowPackageManager pm = shadowOf(main.getPackageManager());
        String[] cam = {CAMERA}, files = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
        // -1 and 0 are PackageManager's PERMISSION_DENIED and PERMISSION_GRANTED.
        int[] denied = {-1, -1}, granted = {0, 0};

        // Request code 1 is the fragment's camera request. With a rationale a denial shows one
        // toast, without one (never ask again) it shows another, and a grant opens the camera.
        pm.setShouldShowRequestPermissionRationale(CAMERA, true);
        fragment.onRequestPermissionsResult(1, cam, denied);
        assertEquals("没有相机权限，无法扫一扫", toast());
        pm.setShouldShowRequestPermissionRationale(CAMERA, false);
        fragment.onRequestPermissionsResult(1, cam, denied);
        assertEquals("没有相机权限，请在设置中开启", toast());
        fragment.onRequestPermissionsResult(1, cam, granted);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(main).getNextStartedActivity().getAction());

        // Request code 0 is the activity's storage request. Whether or not a rationale would be
        // shown, a denial only shows a toast and the activity stays open.
        for (boolean rationale : new boolean[]{true, false}) {
            ShadowToast.reset();
            pm.setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, rationale);
            main.onRequestPermissionsResult(0, files, denied);
            assertEquals("没有文件读写权限", toast());
            assertFalse(main.isFinishing());
        }
        main.onRequestPermissionsResult(0, files, granted);
        // A storage grant leads, after network work, to a started activity.
        assertTrue(idleUntil(() -> shadowOf(main).getNextStartedActivity() != null));
    }
}
