package com.belnedex.mobile;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnedex.mobile.base.NewNewsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsPageTest extends AppTest {
    private static final String PAGE = "http://127.0.0.1:18080/page/602-1.html";

    private NewNewsActivity open() throws Exception {
        login("member");
        NewNewsActivity news = Robolectric.buildActivity(NewNewsActivity.class,
                NewNewsActivity.getJumpIntent(App.getInstance(), "602-1", "中国中铁要闻 1", PAGE)).setup().get();
        show(news);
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
        assertTrue(idleUntil(() -> expected.contentEquals(count.getText())));
        assertEquals(floating, ((TextView) popup().getContentView()).getText().toString());
    }

    @Test
    public void likeAndCollectCountUpAndTheir201UndoCountsDown() throws Exception {
        NewNewsActivity news = open();
        TextView zan = news.findViewById(R.id.tv_information_zan), star = news.findViewById(R.id.tv_information_star);
        tap(news, R.id.ll_zan, zan, "1", "+1");
        tap(news, R.id.ll_star, star, "1", "+1");
        assertEquals("member", backend.state().getJSONObject("likes").getJSONArray("0:602-1").get(0));
        tap(news, R.id.ll_zan, zan, "0", "-1");
        tap(news, R.id.ll_star, star, "0", "-1");
        assertEquals(0, backend.state().getJSONObject("collects").getJSONArray("0:602-1").length());
    }

    @Test
    public void sharesTheLinkGoesBackThroughHistoryAndShowsTheErrorPage() throws Exception {
        NewNewsActivity news = open();
        news.findViewById(R.id.iv_share).performClick();
        assertTrue(popup().isShowing());
        assertTrue(click(popup().getContentView(), "复制链接"));
        ClipboardManager clip = (ClipboardManager) news.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(PAGE, clip.getPrimaryClip().getItemAt(0).getText().toString());

        WebView web = news.findViewById(R.id.awv_news);
        ShadowWebView shadow = shadowOf(web);
        shadow.getWebViewClient().onReceivedError(web, -2, "net::ERR_FAILED", PAGE);
        assertEquals("file:///android_asset/error.html", shadow.getLastLoadedUrl());
        news.getAssets().open("error.html").close();

        shadow.pushEntryToHistory(PAGE);
        shadow.pushEntryToHistory("http://127.0.0.1:18080/page/more.html");
        news.onBackPressed();
        assertEquals(PAGE, web.getUrl());
        assertFalse(news.isFinishing());
        news.onBackPressed();
        assertTrue(news.isFinishing());
    }
}
