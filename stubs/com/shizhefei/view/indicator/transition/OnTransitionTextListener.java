// Stand-in for the unserved shizhefei indicator library: only what this app calls.
package com.shizhefei.view.indicator.transition;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Colours the text of the selected tab and of the others. */
public class OnTransitionTextListener {
    private int selectColor;
    private int normalColor;

    public OnTransitionTextListener setColor(int selectColor, int normalColor) {
        this.selectColor = selectColor;
        this.normalColor = normalColor;
        return this;
    }

    /** Colours the tab's text (the tab itself, or the first TextView inside it). */
    public void apply(View tab, boolean selected) {
        TextView text = findText(tab);
        if (text != null) text.setTextColor(selected ? selectColor : normalColor);
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView text = findText(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }
}
