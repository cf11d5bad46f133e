// Stand-in for the unserved crossoverone statuslib: only what this app calls.
package crossoverone.statuslib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusUtil {
    public static void setUseStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT < 21) return;
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /** translucent: content under a transparent status bar; darkText: dark status bar text. */
    public static void setSystemStatus(Activity activity, boolean translucent, boolean darkText) {
        if (Build.VERSION.SDK_INT < 21) return;
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (translucent) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if (darkText && Build.VERSION.SDK_INT >= 23) flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }
}
