/*
 * Hosts TSingHuaCollegeFragment in StartApp.Host and taps its entry button, checking the toast
 * shown when WeChat is absent and that taps closer together than 800 ms show no further toast.
 */
package com.belnedex.mobile;

import android.os.Looper;
import android.view.View;

import com.belnedex.mobile.module_new.learning_park.TSingHuaCollegeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TSingHuaCollegeTest extends AppTest {

    private View entry() {
        StartApp.Host.fragment = new TSingHuaCollegeFragment();
        return Robolectric.buildActivity(StartApp.Host.class).setup().get().findViewById(R.id.btn_entry);
    }

    @Test
    public void entryWithoutWeChatSaysSo() {
        entry().performClick();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondTapWithinItsTimeIsIgnored() {
        View entry = entry();
        entry.performClick();
        entry.performClick();
        // At 799 ms after the first tap the next tap still shows no toast; one more millisecond,
        // 800 in all, lets the following tap show the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(799));
        entry.performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        entry.performClick();
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
