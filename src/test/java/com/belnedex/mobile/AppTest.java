package com.belnedex.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.common.task.PriorityExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import com.belnedex.mobile.model.UserInfo;
import com.belnedex.mobile.view.xrecyclerview.XRecyclerView;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import android.support.v4.app.Fragment;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test against a fresh backend stand-in on loopback; helpers to read and tap the screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // Activities of earlier tests stay registered on the static bus: each test gets a new one.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // xUtils ignores an @Event tap within 300 ms of the last one, whatever test made it.
        ReflectionHelpers.setStaticField(Class.forName("org.xutils.view.EventListenerManager$DynamicHandler"),
                "lastClickTime", 0L);
        bindBackend();
        backend.start();
    }

    /** Another run on this machine (the start command, a second mvn test) may hold the port: wait for it. */
    private void bindBackend() throws Exception {
        long end = System.currentTimeMillis() + 120000;
        backend = null;
        while (backend == null) {
            try {
                backend = new BackendServer(18080, "stubs/backend/seed.json");
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(20);
            }
        }
    }

    /** A brief network loss: the server is gone while the step runs, then back with the same data. */
    protected void networkLoss(Runnable step) throws Exception {
        JSONObject state = backend.state();
        backend.stop();
        step.run();
        bindBackend();
        ReflectionHelpers.setField(backend, "state", state);
        backend.start();
    }

    /** A load-more lost to a brief network loss, then the user scrolls back up and to the end again. */
    protected void loadMoreAfterALoss(XRecyclerView list) throws Exception {
        networkLoss(() -> {
            InformationListTest.scrollToEnd(list);
            assertTrue(idleUntil(() -> !(boolean) ReflectionHelpers.getField(list, "isLoadingData")));
        });
        InformationListTest.layout(list, 600).scrollBy(0, -100000);
        InformationListTest.scrollToEnd(list);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Logs a seed account in, with the token the backend's user/login hands out. */
    public static void login(String account) throws Exception {
        String json = new String(new URL("http://127.0.0.1:18080/api/user/login?password=123456&account=" + account)
                .openStream().readAllBytes(), StandardCharsets.UTF_8);
        App.getInstance().setUserInfo(UserInfo.getUserInfo(new JSONObject(json).getJSONObject("data")));
    }

    /** Shows the fragment in the start command's bare container. */
    public static Activity host(Fragment fragment) {
        StartApp.Host.fragment = fragment;
        Activity host = Robolectric.buildActivity(StartApp.Host.class).setup().get();
        show(host);
        return host;
    }

    /** Lets the main looper run until the condition holds (network answers come back on it). */
    public static boolean idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Lets the main looper run for 600 ms (past xUtils' tap guard), then on until every request the app
     * has made through xUtils has come back and been handled, 30 s at most.
     */
    public static void settle() {
        long start = System.currentTimeMillis();
        while (System.currentTimeMillis() < start + 30000) {
            boolean pending = requestsPending();
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() >= start + 600 && !pending && !requestsPending()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Whether one of xUtils' executors (network, cache, plain tasks) still runs or holds a task. */
    private static boolean requestsPending() {
        for (String[] field : new String[][]{{"org.xutils.http.HttpTask", "HTTP_EXECUTOR"},
                {"org.xutils.http.HttpTask", "CACHE_EXECUTOR"}, {"org.xutils.common.task.TaskProxy", "sDefaultExecutor"}}) {
            PriorityExecutor executor = ReflectionHelpers.getStaticField(
                    ReflectionHelpers.loadClass(AppTest.class.getClassLoader(), field[0]), field[1]);
            if (executor.getThreadPoolExecutor().getActiveCount() > 0 || !executor.getThreadPoolExecutor().getQueue().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** Makes the window visible so views draw (Robolectric leaves it GONE at SDK 35). */
    public static void show(Activity activity) {
        Object root = ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView(), "getViewRootImpl");
        if (root != null) {
            ReflectionHelpers.callInstanceMethod(root, "handleAppVisibility",
                    ReflectionHelpers.ClassParameter.from(boolean.class, true));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every shown TextView's text under the view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The shown views whose text is exactly the given one. */
    public static List<TextView> findTexts(View view, String text) {
        List<TextView> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(findTexts(group.getChildAt(i), text));
            }
        }
        return out;
    }

    /** Taps the first view showing the text that is clickable itself or through a parent (a list row). */
    public static boolean click(View root, String text) {
        for (View view : findTexts(root, text)) {
            while (!view.isClickable() && view != root && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            if (view.isClickable()) {
                view.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return true;
            }
        }
        return false;
    }

    /** Taps a RecyclerView row by its adapter position. */
    public static void clickRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        holder.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
