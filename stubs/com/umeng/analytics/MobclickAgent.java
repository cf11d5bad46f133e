// Stand-in for the umeng analytics service (its served classes fail the Java 17 verifier off a
// device): the three calls this app makes, counted on nothing and sent nowhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
