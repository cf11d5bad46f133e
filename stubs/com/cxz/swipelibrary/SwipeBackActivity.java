// Stand-in for the unserved com.cxz swipelibrary: only what this app calls (no gesture engine).
package com.cxz.swipelibrary;

import android.support.v7.app.AppCompatActivity;

public class SwipeBackActivity extends AppCompatActivity {
    private final SwipeBackLayout swipeBackLayout = new SwipeBackLayout();

    public SwipeBackLayout getSwipeBackLayout() { return swipeBackLayout; }

    public static class SwipeBackLayout {
        private boolean enableGesture = true;

        public void setEnableGesture(boolean enable) { enableGesture = enable; }
    }
}
