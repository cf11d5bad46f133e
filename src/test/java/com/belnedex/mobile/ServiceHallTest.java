/*
 * Opens the service hall on NewMainActivity for a given account and checks where its entries lead,
 * that the forms refuse empty content, and how the help entry routes by the audit status kept in
 * the backend state. open sets main and hall, which the helpers share. tap clicks an entry and
 * polls until a started intent appears. start checks that the intent names the expected class
 * before building and showing the screen. submit sends a form empty and then with text, and
 * reports whether the form finished. The audit status is changed inside synchronized (backend)
 * blocks, so those edits happen under the backend's lock.
 */
package com.belnedex.mobile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.belnedex.mobile.activity.JyxcActivity;
import com.belnedex.mobile.activity.bfhz.NewKnbfActivity;
import com.belnedex.mobile.activity.bfhz.NewKnbfResultActivity;
import com.belnedex.mobile.activity.index.CkyActivity;
import com.belnedex.mobile.activity.index.XjlSubActivity;
import com.belnedex.mobile.module_new.main.NewMainActivity;
import com.belnedex.mobile.module_new.service_hall.AppealExpressionActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServiceHallTest extends AppTest {

    private Activity main;
    private View hall;

    private void open(String account) throws Exception {
        login(account);
        main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        hall = main.getWindow().getDecorView();
        assertTrue(idleUntil(() -> latestDialog() != null)); // the version offer, before any dialog of ours
    }

    /** Taps the entry; the screen it starts. */
    private Intent tap(String entry) {
        click(hall, entry);
        Intent[] next = new Intent[1];
        // The entry name is the assertion message, so a failed wait names the entry; the intent
        // goes through an array because a lambda cannot assign a local variable.
        assertTrue(entry, idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        return next[0];
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // Checking the class first makes a wrong route fail with both names instead of building
        // the wrong screen.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        show(activity);
        return activity;
    }

    /** Submits the form empty (refused with the toast), then with the text; true when it finished. */
    private static boolean submit(Activity form, String refusal, String text) {
        View root = form.getWindow().getDecorView();
        settle(); // xUtils drops a tap within 300 ms of the last one
        click(root, "提交");
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_content)).setText(text);
        settle();
        click(root, "提交");
        // A finished form shows that the submission was accepted.
        return idleUntil(form::isFinishing);
    }

    @Test
    public void entriesOpenTheirScreensAndANonMemberIsSentToVerification() throws Exception {
        open("user");
        click(hall, "建言献策");
        // A user who is not a verified member gets the verification dialog instead of the
        // suggestion form.
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("您尚未认证会员,请前往认证!"));
        assertEquals("70403", tap("群英谱").getStringExtra("categoryId"));
        assertEquals(CkyActivity.class.getName(), tap("创客园").getComponent().getClassName());
        XjlSubActivity tags = start(XjlSubActivity.class, tap("政策资讯"));
        // Tags load after the screen shows, so the first tag's item is awaited before all the tag
        // names are checked.
        assertTrue(idleUntil(() -> texts(tags).contains("权益保障类 1")));
        assertTrue(texts(tags).containsAll(Arrays.asList("政策资讯", "权益保障类", "生产宣传类", "工会组织建设", "财务经审类", "女职工")));
    }

    @Test
    public void aMemberSuggestsAndAppealsWithEmptyContentRefusedAndOpensTheCongress() throws Exception {
        open("member");
        assertTrue(submit(start(JyxcActivity.class, tap("建言献策")), "请输入内容", "多开夜班车"));
        assertEquals("职代会", tap("职代会").getStringExtra("title"));
        assertTrue(submit(start(AppealExpressionActivity.class, tap("诉求表达")), "请输入诉求内容", "食堂饭菜太咸"));
        JSONObject state = backend.state();
        assertEquals("多开夜班车", state.getJSONArray("suggests").getJSONObject(0).getString("content"));
        assertEquals("食堂饭菜太咸", state.getJSONArray("appeals").getJSONObject(0).getString("content"));
    }

    @Test
    public void helpAsksForPermissionsThenRoutesByTheAuditStatus() throws Exception {
        open("member");
        click(hall, "帮扶互助");
        // The first tap asks for permissions, and the last request is read so the denial can be
        // replayed with its own request code.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        shadowOf(main).getNextStartedActivity(); // the system's permission prompt
        // Each -1 denies one of the three requested permissions, which produces the refusal toast.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1, -1, -1});
        assertTrue(idleUntil(() -> "权限被拒绝".equals(ShadowToast.getTextOfLatestToast())));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // none: the form, whose application is then pending
        NewKnbfActivity form = start(NewKnbfActivity.class, tap("帮扶互助"));
        for (int id : new int[]{R.id.et_name, R.id.et_phone, R.id.et_reason}) {
            ((EditText) form.findViewById(id)).setText("张三");
        }
        click(form.getWindow().getDecorView(), "提交");
        assertTrue(idleUntil(form::isFinishing));
        JSONObject mine = backend.state().getJSONObject("straitened").getJSONObject("member");
        // The expected audit line joins the fixed label, two spaces and the time the backend
        // recorded for the submission.
        String audit = "提交申请  " + mine.getJSONArray("auidtList").getJSONObject(0).getString("auditTime") + "\n已提交，等待审核";
        String[] labels = {"审核中", "审核通过", "审核未通过"};
        // Statuses 0 to 2 each open the result screen with that status as an extra, showing its
        // label and the same audit line.
        for (int status = 0; status < 3; status++) {
            synchronized (backend) {
                mine.put("auditStatus", status);
            }
            Intent result = tap("帮扶互助");
            assertEquals(status, result.getIntExtra("status", -1));
            assertTrue(texts(start(NewKnbfResultActivity.class, result)).containsAll(Arrays.asList(labels[status], audit)));
        }
        synchronized (backend) {
            // Status 3 with an empty audit list has no screen, so the tap ends in a toast instead.
            mine.put("auditStatus", 3).put("auidtList", new JSONArray());
        }
        click(hall, "帮扶互助");
        assertTrue(idleUntil(() -> "未知状态".equals(ShadowToast.getTextOfLatestToast())));
    }
}
