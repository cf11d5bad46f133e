/*
 * Checks the first-run guide as a Robolectric activity. Paging to the last slide and tapping its
 * button starts MainActivity and finishes the guide, and a second guide built afterwards in the
 * same test forwards to MainActivity by itself.
 */
package com.belnedex.mobile;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GuideTest extends AppTest {

    @Test
    public void lastPageOpensMainAndTheNextStartSkipsTheGuide() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertTrue(texts(guide).contains("资讯天地，实时掌握"));
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        pager.setCurrentItem(2);
        assertTrue(click(guide.getWindow().getDecorView(), "立即体验"));
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // This guide is built after the tap in the same test, so whatever the tap stored is still
        // there, and setup() alone must already redirect with no click.
        ActivityController<GuideActivity> again = Robolectric.buildActivity(GuideActivity.class).setup();
        Intent next = shadowOf(again.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(again.get().isFinishing());
    }
}
