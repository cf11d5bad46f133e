/*
 * Exercises the news page for item 602-1 as a logged-in member: like and collect toggles, sharing,
 * WebView error and back handling, and the JavaScript bridge. open logs in, builds the activity
 * from its jump intent and waits for the bottom bar, which every test needs before it taps
 * buttons. Popups are read from the application shadow's latest popup window, so each check sees
 * the popup raised by the step just before it. WebView callbacks are fed directly through
 * ShadowWebView, and bridge methods are called by reflection, as page scripts would call them.
 */
package com.belnedex.mobile;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnedex.mobile.base.NewNewsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsPageTest extends AppTest {
    private static final String PAGE = "http://127.0.0.1:18080/page/602-1.html";

    private NewNewsActivity open() throws Exception {
        login("member");
        NewNewsActivity news = Robolectric.buildActivity(NewNewsActivity.class,
                NewNewsActivity.getJumpIntent(App.getInstance(), "602-1", "中国中铁要闻 1", PAGE)).setup().get();
        show(news);
        // Waiting for the bottom bar to be shown keeps taps from landing before the page's buttons
        // are visible.
        assertTrue(idleUntil(() -> news.findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE));
        return news;
    }

    private static PopupWindow popup() {
        return shadowOf(App.getInstance()).getLatestPopupWindow();
    }

    /** Taps the button and waits for its count; the floating text shows the change. */
    private static void tap(NewNewsActivity news, int button, TextView count, String expected, String floating) {
        settle(); // xUtils ignores a second tap within 300 ms
        news.findViewById(button).performClick();
        // contentEquals is used because getText returns a CharSequence, which may not be a String.
        assertTrue(idleUntil(() -> expected.contentEquals(count.getText())));
        // The popup's content view is cast to TextView, so the floating label must be a single
        // text view.
        assertEquals(floating, ((TextView) popup().getContentView()).getText().toString());
    }

    @Test
    public void likeAndCollectCountUpAndTheir201UndoCountsDown() throws Exception {
        NewNewsActivity news = open();
        TextView zan = news.findViewById(R.id.tv_information_zan), star = news.findViewById(R.id.tv_information_star);
        tap(news, R.id.ll_zan, zan, "1", "+1");
        tap(news, R.id.ll_star, star, "1", "+1");
        // Backend likes are stored under the key "0:602-1" as a list of accounts, and member is
        // its first entry.
        assertEquals("member", backend.state().getJSONObject("likes").getJSONArray("0:602-1").get(0));
        // Tapping like again after it reached 1 undoes it, so the count falls back to 0 and the
        // floating text shows -1.
        tap(news, R.id.ll_zan, zan, "0", "-1");
        tap(news, R.id.ll_star, star, "0", "-1");
        // The collect list for the item remains but is emptied by the undo, so its length is 0.
        assertEquals(0, backend.state().getJSONObject("collects").getJSONArray("0:602-1").length());
    }

    @Test
    public void sharesTheLinkGoesBackThroughHistoryAndShowsTheErrorPage() throws Exception {
        NewNewsActivity news = open();
        news.findViewById(R.id.iv_share).performClick();
        assertTrue(popup().isShowing());
        assertTrue(click(popup().getContentView(), "复制链接"));
        ClipboardManager clip = (ClipboardManager) news.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy action puts the page address on the clipboard as the first clip item.
        assertEquals(PAGE, clip.getPrimaryClip().getItemAt(0).getText().toString());

        WebView web = news.findViewById(R.id.awv_news);
        ShadowWebView shadow = shadowOf(web);
        // Reporting a load error for the page makes the client load the bundled error asset in its
        // place.
        shadow.getWebViewClient().onReceivedError(web, -2, "net::ERR_FAILED", PAGE);
        assertEquals("file:///android_asset/error.html", shadow.getLastLoadedUrl());
        // Opening the asset proves error.html ships with the app; a missing file would throw here.
        news.getAssets().open("error.html").close();

        // Two history entries let the first back step go back inside the WebView rather than
        // finishing the activity.
        shadow.pushEntryToHistory(PAGE);
        shadow.pushEntryToHistory("http://127.0.0.1:18080/page/more.html");
        news.onBackPressed();
        assertEquals(PAGE, web.getUrl());
        assertFalse(news.isFinishing());
        // With one entry left, the second back press finishes the activity.
        news.onBackPressed();
        assertTrue(news.isFinishing());
    }

    @Test
    public void onlyTheAppsOwnPagesGetTheTokenAndTheLocation() throws Exception {
        NewNewsActivity news = open();
        WebView web = news.findViewById(R.id.awv_news);
        ShadowWebView shadow = shadowOf(web);
        // The object registered under "zgzt" is fetched so its methods can be called the way page
        // scripts call them.
        Object bridge = shadow.getJavascriptInterface("zgzt");
        String token = App.getInstance().getUserInfo().getToken(), other = "http://example.org/page/token/0";
        List<Boolean> granted = new ArrayList<>();
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> granted.add(allow);

        // A page start on the app's host makes the bridge hand out the current login token.
        shadow.getWebViewClient().onPageStarted(web, PAGE, null);
        assertEquals(token, ReflectionHelpers.callInstanceMethod(bridge, "getLoginToken"));
        shadow.getWebChromeClient().onGeolocationPermissionsShowPrompt("http://127.0.0.1:18080", callback);
        // A token path on the app's host is overridden and reloaded with the real token in place
        // of the trailing 0.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:18080/page/token/0"));
        assertEquals("http://127.0.0.1:18080/page/token/" + token, shadow.getLastLoadedUrl());

        // The same path on another host is not overridden, and once that host's page starts, the
        // bridge returns an empty token.
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web, other));
        shadow.getWebViewClient().onPageStarted(web, other, null);
        assertEquals("", ReflectionHelpers.callInstanceMethod(bridge, "getLoginToken"));
        shadow.getWebChromeClient().onGeolocationPermissionsShowPrompt("http://example.org", callback);
        // Location was allowed for the app's origin and refused for the other one, in that order.
        assertEquals(List.of(true, false), granted);
    }

    @Test
    public void theBridgeSetsTheTitleAndSharesOnTheUiThreadAndExposesTheMemberCalls() throws Exception {
        NewNewsActivity news = open();
        Object bridge = shadowOf((WebView) news.findViewById(R.id.awv_news)).getJavascriptInterface("zgzt");
        Throwable[] failure = new Throwable[1];
        // The bridge methods run on a separate thread, the way a WebView calls them, so the
        // activity has to move its view work onto the main thread.
        Thread javaBridge = new Thread(() -> {
            try {
                ReflectionHelpers.callInstanceMethod(bridge, "setTitle", ClassParameter.from(String.class, "桥接标题"));
                ReflectionHelpers.callInstanceMethod(bridge, "doShare", ClassParameter.from(String.class, "标题"),
                        ClassParameter.from(String.class, "内容"), ClassParameter.from(String.class, ""),
                        ClassParameter.from(String.class, PAGE));
            } catch (Throwable e) {
                // The throwable is kept because an exception on this thread would not fail the
                // test by itself.
                failure[0] = e;
            }
        });
        javaBridge.start();
        javaBridge.join();
        assertNull(failure[0]);
        // The share popup is checked only after idling, since work posted to the main thread runs
        // only when the looper is idled.
        assertTrue(idleUntil(() -> popup() != null && popup().isShowing()));
        assertEquals("桥接标题", ((TextView) news.findViewById(R.id.tv_title)).getText().toString());
        for (String call : new String[]{"isMember", "jumpRz"}) {
            // isMember and jumpRz are not called; the check is only that each takes no parameters
            // and carries @JavascriptInterface, without which a WebView hides the method from
            // scripts.
            assertNotNull(bridge.getClass().getMethod(call).getAnnotation(JavascriptInterface.class));
        }
    }
}
