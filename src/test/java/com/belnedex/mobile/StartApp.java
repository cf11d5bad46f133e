/*
 * Runs the app from system properties: it opens a screen, replays a script of steps against it,
 * and prints the resulting screen after each step. The class keeps its own back stack of
 * activities: launch pauses and stops the top one and builds the new one with its controller.
 * follow then launches any further intents the app queued and unwinds finished activities,
 * restarting the one below. The stack, the controller map and the opened set are shared by these
 * methods, and every step ends with settle and then follow, so queued starts are handled before
 * printing. Click and type steps search dialogs and popups as well as the activity window.
 */
package com.belnedex.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.belnedex.mobile.base.BaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not part of the test run): starts the launcher, or the activity or
 * fragment named by -Dstart="Class key=value ...", under Robolectric with the backend stand-in on
 * loopback, runs the -Dsteps="click:文字;row:2;type:et_account=member;grant;open:ActFragment type:int=1;back;wait" one by one, and prints
 * what the screen shows after each, on a screen tall enough for whole lists.
 */
@Config(qualifiers = "h1600dp")
public class StartApp extends AppTest {

    /**
     * The top of the deque is the shown activity; peek returns null once every activity has
     * finished.
     */
    private final Deque<Activity> stack = new ArrayDeque<>();
    /**
     * Holds the last toast text already printed, so print reports each toast only once.
     */
    private String lastToast;
    /**
     * Each activity's controller drives its later lifecycle steps; entries are never removed, so
     * windows() also skips decor views of activities already destroyed.
     */
    private final java.util.Map<Activity, ActivityController<? extends Activity>> controllers = new java.util.HashMap<>();
    /** The screens that open: started: no screen below asked for them, so none gets their result. */
    private final java.util.Set<Activity> opened = new java.util.HashSet<>();

    @Test
    public void start() throws Exception {
        String spec = System.getProperty("start", "").trim();
        // With no start property, GuideActivity is opened.
        open(spec.isEmpty() ? "GuideActivity" : spec);
        print("start " + spec);
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            // Empty pieces, such as the one after a trailing semicolon, are skipped.
            if (!step.trim().isEmpty()) {
                run(step.trim());
                print(step.trim());
            }
        }
    }

    /** Starts "Class key=value key:int=1 ..." over what is shown: an activity, or a fragment in a bare host. */
    private void open(String spec) throws Exception {
        // The first word names the class and each later word is key=value; for example, type:int=1
        // puts the int 1 under type, and a word without = gets an empty string.
        String[] args = spec.split("\\s+");
        Intent intent = new Intent();
        for (int i = 1; i < args.length; i++) {
            String[] kv = args[i].split("=", 2);
            String value = kv.length > 1 ? kv[1] : "";
            if (kv[0].endsWith(":int")) {
                // Cutting the four characters of ":int" leaves the extra name.
                intent.putExtra(kv[0].substring(0, kv[0].length() - 4), Integer.parseInt(value));
            } else {
                intent.putExtra(kv[0], value);
            }
        }
        Class<?> cls = find(args[0]);
        // A fragment cannot be launched on its own, so it is built with its no-argument
        // constructor, given the extras as arguments, and hosted by Host, which reads it from a
        // static field.
        if (Fragment.class.isAssignableFrom(cls)) {
            Host.fragment = (Fragment) cls.getDeclaredConstructor().newInstance();
            Bundle bundle = intent.getExtras();
            // getExtras is null when no key was given, so an empty Bundle is passed instead.
            Host.fragment.setArguments(bundle == null ? new Bundle() : bundle);
            cls = Host.class;
        }
        launch(intent.setClassName(RuntimeEnvironment.getApplication(), cls.getName()), true);
    }

    private void run(String step) throws Exception {
        if (step.startsWith("open:")) {
            // open steps return early without the settle and follow below, because launch already
            // runs both.
            open(step.substring(5));
            return;
        }
        Activity top = stack.peek();
        if (top == null) {
            // With no activity left, every other step does nothing.
            return;
        }
        View root = top.getWindow().getDecorView();
        List<View> windows = windows();
        if (step.startsWith("click:")) {
            String text = step.substring(6);
            boolean done = false;
            // Windows are searched from the last one added, so the topmost dialog gets the click,
            // and the search stops at the first hit.
            for (int i = windows.size() - 1; i >= 0 && !done; i--) {
                done = click(windows.get(i), text);
            }
            if (!done) {
                // A missing text is reported but does not stop the script.
                System.out.println("!! no view shows " + text);
            }
        } else if (step.startsWith("row:")) {
            // row:N taps position N of the first visible list in the activity's own window, never
            // one inside a dialog.
            clickRow(firstList(root), Integer.parseInt(step.substring(4)));
        } else if (step.startsWith("type:")) {
            String[] kv = step.substring(5).split("=", 2);
            // The id is looked up by resource name, so type:et_account=x fills the view whose id
            // is et_account.
            int id = top.getResources().getIdentifier(kv[0], "id", top.getPackageName());
            for (int i = windows.size() - 1; i >= 0; i--) {
                // The topmost window holding that id gets the text, so a dialog's field wins over
                // one underneath it.
                if (windows.get(i).findViewById(id) != null) {
                    ((EditText) windows.get(i).findViewById(id)).setText(kv[1]);
                    break;
                }
            }
        } else if (step.equals("grant")) {
            org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            // A new int array is all zeros, which equals PERMISSION_GRANTED for each permission.
            top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
        } else if (step.equals("back")) {
            // Back is sent as a key down and key up pair, the full press the system would
            // dispatch.
            top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        }
        // Starts and finishes caused by the step are applied here, before the screen is printed.
        settle();
        follow();
    }

    /** Starts the activities the app asked for, and hands results back to their callers. */
    private void follow() {
        // Ten rounds cap the loop, so an app that keeps starting or finishing screens cannot hang
        // the run.
        for (int i = 0; i < 10; i++) {
            Activity top = stack.peek();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // An intent without a component, such as the system's permission prompt, is consumed
            // but never launched, since no class can be built from it.
            if (next != null && next.getComponent() != null) {
                launch(next, false);
                continue;
            }
            if (top != null && top.isFinishing()) {
                stack.pop();
                controllers.get(top).pause().stop().destroy();
                Activity below = stack.peek();
                if (below != null) {
                    // An activity opened by command had no caller, so no result is delivered;
                    // otherwise the one below gets the finished activity's result code and data.
                    if (!opened.remove(top)) {
                        // The request intent is rebuilt from the finished activity's class,
                        // because the starting intent is not kept here.
                        shadowOf(below).receiveResult(new Intent(top, top.getClass()),
                                shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
                    }
                    // The activity below comes back through restart and resume, which matches the
                    // stop it got when the other screen launched.
                    controllers.get(below).restart().resume();
                    settle();
                    continue;
                }
            }
            // Nothing was started and the top is still live, so the loop ends.
            return;
        }
    }

    private void launch(Intent intent, boolean byCommand) {
        Activity top = stack.peek();
        if (top != null) {
            // A finishing top is destroyed and dropped, while a live one only pauses and stops, so
            // it can be resumed when the new screen finishes.
            if (top.isFinishing()) {
                stack.pop();
                controllers.get(top).pause().stop().destroy();
            } else {
                controllers.get(top).pause().stop();
            }
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            Activity activity = controller.get();
            show(activity);
            stack.push(activity);
            if (byCommand) {
                opened.add(activity);
            }
            controllers.put(activity, controller);
            // Settling and following here also handles screens the new activity starts during its
            // own setup.
            settle();
            follow();
        } catch (ClassNotFoundException e) {
            // A started intent naming an unknown class becomes an unchecked failure that ends the
            // run.
            throw new IllegalStateException(e);
        }
    }

    /** The top activity's window, then the dialogs and popups shown over it (they are windows too). */
    private List<View> windows() {
        List<View> out = new java.util.ArrayList<>();
        // The top activity's decor view always comes first, which print relies on when it skips
        // index 0.
        out.add(stack.peek().getWindow().getDecorView());
        // The window manager's private list of root views includes dialog and popup windows, not
        // just activity windows.
        List<View> all = ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(getClass().getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance"), "mViews");
        for (View window : all) {
            boolean activityWindow = false;
            for (Activity activity : controllers.keySet()) {
                // Decor views of every launched activity are excluded, including those lower in
                // the stack.
                activityWindow |= activity.getWindow().getDecorView() == window;
            }
            if (window.isShown() && !out.contains(window) && !activityWindow) {
                out.add(window);
            }
        }
        return out;
    }

    private static RecyclerView firstList(View view) {
        // Only a list that is shown and has some visible area counts, and the depth-first walk
        // returns the first such list in layout order.
        if (view instanceof RecyclerView && view.isShown() && view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = firstList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void print(String after) {
        Activity top = stack.peek();
        System.out.println("==== after " + after);
        if (top == null) {
            System.out.println("(the app has finished)");
            return;
        }
        System.out.println("screen: " + top.getClass().getSimpleName() + (top.isFinishing() ? " (finishing)" : ""));
        printTree(top.getWindow().getDecorView(), "");
        List<View> windows = windows();
        // Index 0 is the activity window, already printed as a tree; every later window prints its
        // texts on one line.
        for (View window : windows.subList(1, windows.size())) {
            System.out.println("window: " + String.join(" | ", texts(window)));
        }
        String toast = ShadowToast.getTextOfLatestToast();
        // A toast prints only when its text differs from the last one seen, so a new toast with
        // the same text is not printed either.
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("toast: " + toast);
        }
        lastToast = toast;
    }

    private static void printTree(View view, String indent) {
        // A visible list prints its adapter's row count, then the texts of each laid-out row
        // labelled by its adapter position.
        if (view instanceof RecyclerView && view.isShown()
                && view.getGlobalVisibleRect(new android.graphics.Rect())) {
            RecyclerView list = (RecyclerView) view;
            System.out.println(indent + "list (" + (list.getAdapter() == null ? 0 : list.getAdapter().getItemCount()) + " rows):");
            for (int i = 0; i < list.getChildCount(); i++) {
                // Children with zero height show nothing, so they are skipped.
                if (list.getChildAt(i).getHeight() > 0)
                System.out.println(indent + "  row " + list.getChildAdapterPosition(list.getChildAt(i)) + ": "
                        + String.join(" | ", texts(list.getChildAt(i))));
            }
        } else if (view instanceof ViewGroup && view.isShown()) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTree(((ViewGroup) view).getChildAt(i), indent);
            }
        } else if (view instanceof android.widget.TextView && view.isShown()
                && view.getGlobalVisibleRect(new android.graphics.Rect())) {
            CharSequence text = ((android.widget.TextView) view).getText();
            CharSequence hint = ((android.widget.TextView) view).getHint();
            // An empty field prints its hint in brackets instead, for example an empty field
            // hinted Account prints [Account]; a view with neither prints nothing.
            if (text.length() > 0 || hint != null) {
                System.out.println(indent + (text.length() > 0 ? text : "[" + hint + "]"));
            }
        }
    }

    private static Class<?> find(String name) throws ClassNotFoundException {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // A fully qualified name is tried first, then each package in this order, so a simple
            // name found in two packages, such as MatrixActivity, resolves to the first one
            // listed.
            for (String pkg : new String[]{"", "activity.", "activity.user.", "activity.my.", "activity.show.",
                    "activity.search.", "activity.index.", "activity.bfhz.", "activity.jgh.", "fragment.",
                    "fragment.show.", "fragment.my.", "fragment.index.", "fragment.exy.", "module_new.main.",
                    "module_new.my.", "module_new.look.", "module_new.service_hall.", "module_new.learning_park."}) {
                try {
                    return Class.forName("com.belnedex.mobile." + pkg + name);
                } catch (ClassNotFoundException ignored) {
                    // next package
                }
            }
            // When no package matches, the first exception is rethrown, carrying the name as
            // given.
            throw e;
        }
    }

    /** The host's bare container for a fragment that nothing in this version opens. */
    public static class Host extends BaseActivity {
        /**
         * open sets this before Host launches and init reads it, so only one hosted fragment can
         * be pending at a time.
         */
        static Fragment fragment;

        @Override
        protected void init(Bundle savedInstanceState) {
            FrameLayout container = new FrameLayout(this);
            // The container needs a generated id so the fragment transaction can place the
            // fragment in it.
            container.setId(View.generateViewId());
            setContentView(container);
            // commitNow adds the fragment at once, so its views exist when setup returns.
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
        }
    }
}
