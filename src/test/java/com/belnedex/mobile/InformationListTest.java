/*
 * Exercises ListActivity and its XRecyclerView against the loopback backend. It covers first-page
 * and load-more counts, row taps that open a news page or a sub-list, a login gate on one
 * category, cached rows replaced by fresh ones, a load-more retried after a network loss, and the
 * empty and failed states. The static helpers build activities from string extras, lay the list
 * out at a fixed size so rows bind, and count data rows, while idleUntil lets network answers land
 * on the main looper before each check.
 */
package com.belnedex.mobile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.belnedex.mobile.activity.ListActivity;
import com.belnedex.mobile.activity.jgh.NzxtActivity;
import com.belnedex.mobile.base.NewNewsActivity;
import com.belnedex.mobile.view.xrecyclerview.XRecyclerView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

public class InformationListTest extends AppTest {

    /**
     * Extras come in key, value pairs: index i is a key and i + 1 its value, so an odd count
     * throws ArrayIndexOutOfBoundsException on the last key.
     */
    static <T extends Activity> T start(Class<T> cls, String... extras) {
        Intent intent = new Intent(App.getInstance(), cls);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static ListActivity list(String categoryId, String matrixId) {
        return start(ListActivity.class, "categoryId", categoryId, "matrixId", matrixId, "title", "列表");
    }

    /** Data rows: the refresh header and the load-more footer left out. */
    static int count(XRecyclerView list) {
        // This takes the adapter to wrap the data with exactly one header and one footer, so 15
        // news rows report 17 items.
        return list.getAdapter().getItemCount() - 2;
    }

    static XRecyclerView layout(XRecyclerView list, int height) {
        // Measures and lays out at 1080 wide by the given height so the RecyclerView creates and
        // binds holders; without a layout pass there are no rows to scroll or find.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
        return list;
    }

    /** The user scrolls the list to its end. */
    static void scrollToEnd(XRecyclerView list) {
        // A 600-pixel viewport is shorter than the data, and scrolling far past the end reaches
        // the footer, which is what makes the list ask for the next page.
        layout(list, 600).scrollBy(0, 100000);
    }

    static TextView title(XRecyclerView list, int position) {
        // Lays out again at 4000 pixels tall so the row at that position is bound; positions are
        // adapter positions, so 1 is the first data row after the header.
        return layout(list, 4000).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_information_title);
    }

    @Test
    public void pagesThenClicksOpenTheNewsPageAndASubList() {
        ListActivity news = list("602", "");
        XRecyclerView xrv = news.findViewById(R.id.xrv_list);
        // The first page of this category holds 15 rows, and the end scroll adds 2 more, giving
        // 17.
        assertTrue(idleUntil(() -> count(xrv) == 15));
        scrollToEnd(xrv);
        assertTrue(idleUntil(() -> count(xrv) == 17));
        clickRow(xrv, 1);
        Intent page = shadowOf(news).getNextStartedActivity();
        assertEquals(NewNewsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/page/602-1.html", page.getStringExtra("url"));

        ListActivity catalogs = list("604", "");
        XRecyclerView rows = catalogs.findViewById(R.id.xrv_list);
        assertTrue(idleUntil(() -> count(rows) == 5));
        clickRow(rows, 1);
        Intent sub = shadowOf(catalogs).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), sub.getComponent().getClassName());
        assertEquals("70401", sub.getStringExtra("categoryId"));
        assertEquals("权益保障类", sub.getStringExtra("title"));
    }

    @Test
    public void girlsSchoolIsGatedAndItsReadCoursesTurnGrey() throws Exception {
        ListActivity women = list("70406", "");
        XRecyclerView xrv = women.findViewById(R.id.xrv_list);
        assertTrue(idleUntil(() -> count(xrv) == 4));
        clickRow(xrv, 1);
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("您还未登录，请先登录"));
        assertNull(shadowOf(women).getNextStartedActivity());

        login("member");
        clickRow(xrv, 1);
        Intent girls = shadowOf(women).getNextStartedActivity();
        assertEquals(NzxtActivity.class.getName(), girls.getComponent().getClassName());
        NzxtActivity school = Robolectric.buildActivity(NzxtActivity.class, girls).setup().get();
        XRecyclerView courses = school.findViewById(R.id.xrv_course);
        assertTrue(idleUntil(() -> count(courses) == 3));
        clickRow(courses, 1);
        Intent course = shadowOf(school).getNextStartedActivity();
        assertEquals("http://127.0.0.1:18080/page/course5.html", course.getStringExtra("url"));
        assertEquals("1", course.getStringExtra("type"));
        // The opened course at position 1 is redrawn grey, while the untouched one at position 2
        // keeps the dark colour.
        assertEquals(Color.parseColor("#999999"), title(courses, 1).getCurrentTextColor());
        assertEquals(Color.parseColor("#333333"), title(courses, 2).getCurrentTextColor());
    }

    @Test
    public void cachedRowsShowFirstAndAreReplacedNotDoubled() throws Exception {
        XRecyclerView first = list("602", "").findViewById(R.id.xrv_list);
        assertTrue(idleUntil(() -> count(first) == 15));
        scrollToEnd(first);
        assertTrue(idleUntil(() -> count(first) == 17));
        JSONArray infos = backend.state().getJSONArray("infos");
        for (int i = 0; i < infos.length(); i++) {
            if (infos.getJSONObject(i).getString("id").equals("602-1")) {
                infos.getJSONObject(i).put("title", "新标题");
            }
        }

        XRecyclerView again;
        // The backend object serves as a monitor: while this thread holds its lock the server
        // cannot answer, so only rows cached from the first list can be on screen.
        synchronized (backend) { // holds the network's answer back
            again = list("602", "").findViewById(R.id.xrv_list);
            assertEquals(15, count(again));
            assertEquals("中国中铁要闻 1", title(again, 1).getText().toString());
            // Cached rows alone leave load-more switched on.
            assertTrue(getField(again, "loadingMoreEnabled"));
        }
        assertTrue(idleUntil(() -> "新标题".equals(title(again, 1).getText().toString())));
        assertEquals(15, count(again));
        synchronized (backend) {
            scrollToEnd(again);
            // Inside the lock the two extra rows can only come from the cache, so they appear at
            // once.
            assertEquals(17, count(again));
        }
        assertTrue(idleUntil(() -> !(boolean) getField(again, "isLoadingData")));
        assertEquals(17, count(again));
        // After the network answer arrives, the count stays 17 because rows are replaced, not
        // appended, and loading more ends up switched off.
        assertFalse(getField(again, "loadingMoreEnabled"));
    }

    @Test
    public void aLoadMoreLostToTheNetworkAsksForTheSamePageAgain() throws Exception {
        XRecyclerView xrv = list("602", "").findViewById(R.id.xrv_list);
        assertTrue(idleUntil(() -> count(xrv) == 15));
        loadMoreAfterALoss(xrv);
        // The page lost during the outage is requested again, so the count reaches 17 rather than
        // staying at 15 or skipping a page.
        assertTrue(idleUntil(() -> count(xrv) == 17));
    }

    @Test
    public void emptyPageShowsTheEmptyViewAndAFailedRequestItsToast() {
        ListActivity empty = list("", "3");
        XRecyclerView xrv = empty.findViewById(R.id.xrv_list);
        assertTrue(idleUntil(() -> texts(layout(xrv, 4000)).contains("暂无数据")));

        // With the server stopped the refresh fails, and besides the toast the list must leave its
        // refreshing state and reset the header text.
        backend.stop();
        xrv.refresh();
        assertTrue(idleUntil(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(getField(xrv, "isRefreshing"));
        assertTrue(xrv.getDefaultRefreshHeaderView().getText().toString().startsWith("下拉刷新"));
    }
}
