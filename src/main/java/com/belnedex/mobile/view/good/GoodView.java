/*
 * Shows a text in a transparent, untouchable popup above an anchor, animates it upward and out,
 * and dismisses the popup when the animation ends.
 */
package com.belnedex.mobile.view.good;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 点赞动画: a text such as "+1" over the anchor that floats up, fades out and is dismissed.
 */
public class GoodView extends PopupWindow {
    private final TextView mText;
    private final int mDistance;

    public GoodView(Context context) {
        super(context);
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        mDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        setContentView(mText);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Taps pass through to the views underneath.
        setTouchable(false);
        // Lets the window sit partly off-screen near the top edge.
        setClippingEnabled(false);
    }

    public void setTextInfo(String text, int color, int textSize) {
        mText.setText(text);
        mText.setTextColor(color);
        mText.setTextSize(textSize);
    }

    public void show(View anchor) {
        // Resets any earlier run, so repeated taps restart the effect from the anchor.
        dismiss();
        mText.animate().cancel();
        mText.setTranslationY(0);
        mText.setAlpha(1);
        mText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = mText.getMeasuredWidth();
        setWidth(width);
        // The window is as tall as the text plus the rise, so the text stays inside it.
        setHeight(mText.getMeasuredHeight() + mDistance);
        int[] location = new int[2];
        // With an anchor at x 100 and 80 wide, and text 40 wide, the window starts at x 120,
        // centred over the anchor.
        anchor.getLocationOnScreen(location);
        // The text starts over the anchor, at the window's bottom, and rises by mDistance.
        showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + (anchor.getWidth() - width) / 2,
                location[1] - mDistance);
        mText.animate().translationY(-mDistance).alpha(0).setDuration(800).withEndAction(this::dismiss).start();
    }
}
