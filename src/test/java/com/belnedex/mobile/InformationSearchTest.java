/*
 * Checks the information tab of NewMainActivity and SearchResultActivity against the seeded
 * backend. Channel taps load each channel's news, a banner tap opens its article, and search hits
 * of each kind open a news page, a list or the more-results tab. Views are tapped by their visible
 * text, and each started intent is reduced to a short string so one assertEquals covers it.
 */
package com.belnedex.mobile;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.belnedex.mobile.activity.search.SearchResultActivity;
import com.belnedex.mobile.module_new.main.NewMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InformationSearchTest extends AppTest {

    /** Taps the view showing the text; the news page or list it starts, as "class title url/categoryId". */
    private static String open(View root, String text) {
        assertTrue(text, click(root, text));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Strips the url up to its last slash, so only a file name such as 602-1.html is compared;
        // a list has no url and shows its categoryId instead.
        return next.getComponent().getShortClassName() + " " + next.getStringExtra("title") + " "
                + (next.hasExtra("url") ? next.getStringExtra("url").replaceAll(".*/", "") : next.getStringExtra("categoryId"));
    }

    @Test
    public void bannerTapOpensItsPageAndEachChannelListsItsNews() {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        show(main);
        View root = main.getWindow().getDecorView();
        click(root, "资讯天地");
        for (String channel : new String[]{"中国中铁要闻", "中铁工会要闻", "基层工会动态"}) {
            click(root, channel);
            // Each channel's first item and the banner caption with its 1/3 counter must both be
            // shown, and the assertion message names the channel that failed.
            assertTrue(channel, idleUntil(() -> texts(root).containsAll(Arrays.asList(channel + " 1", "1/3  中国中铁要闻 1"))));
        }
        ViewGroup pages = (ViewGroup) ((ViewGroup) main.findViewById(R.id.information_world_banner)).getChildAt(0);
        pages.getChildAt(1).performClick(); // the second banner (pages 0 and 1 are made, in order)
        Intent news = shadowOf(main).getNextStartedActivity();
        assertEquals(".base.NewNewsActivity 601-1 中铁工会要闻 1", news.getComponent().getShortClassName() + " "
                + news.getStringExtra("id") + " " + news.getStringExtra("title"));
    }

    @Test
    public void resultsOfEachKindOpenTheirPageOrTab() {
        SearchResultActivity search = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent().putExtra("keyword", "要闻")).setup().get();
        show(search);
        View root = search.getWindow().getDecorView();
        assertTrue(idleUntil(() -> texts(root).containsAll(Arrays.asList("中国中铁要闻 3", "查看更多"))));
        assertEquals(".base.NewNewsActivity 中国中铁要闻 1 602-1.html", open(root, "中国中铁要闻 1"));
        click(root, "查看更多");
        ViewPager tabs = search.findViewById(R.id.vp_search);
        // Tapping the more link switches the pager to tab 1; tabs 2 and 3 are then selected by
        // hand, and each waits for its own results to load.
        assertEquals(1, tabs.getCurrentItem());
        tabs.setCurrentItem(2);
        assertTrue(idleUntil(() -> texts(root).contains("中铁工会要闻")));
        assertEquals(".activity.ListActivity 中铁工会要闻 601", open(root, "中铁工会要闻"));
        tabs.setCurrentItem(3);
        assertTrue(idleUntil(() -> texts(root).contains("要闻宣讲活动")));
        assertEquals(".base.NewNewsActivity 要闻宣讲活动 act4.html", open(root, "要闻宣讲活动"));
    }
}
