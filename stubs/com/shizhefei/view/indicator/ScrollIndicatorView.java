// Stand-in for the unserved shizhefei indicator library: only what this app calls.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.List;

/** A scrolling row of tabs as wide as their content; the selected one is scrolled into view. */
public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {
    private final FixedIndicatorView strip;

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new FixedIndicatorView(context, null);
        strip.wrap = true;
        addView(strip);
    }

    /** true: tabs narrower than the view share the spare width. */
    public void setSplitAuto(boolean splitAuto) {
        setFillViewport(splitAuto);
        strip.weight = splitAuto ? 1 : 0;
        for (int i = 0; i < strip.getChildCount(); i++) {
            ((FixedIndicatorView.LayoutParams) strip.getChildAt(i).getLayoutParams()).weight = strip.weight;
        }
        strip.requestLayout();
    }

    @Override
    public void setOnTransitionListener(OnTransitionTextListener listener) { strip.setOnTransitionListener(listener); }

    @Override
    public void setOnIndicatorItemClickListener(OnIndicatorItemClickListener listener) { strip.setOnIndicatorItemClickListener(listener); }

    @Override
    public void setTabs(List<View> tabs, OnIndicatorItemClickListener onSelect) { strip.setTabs(tabs, onSelect); }

    @Override
    public void setCurrentItem(int position) {
        strip.setCurrentItem(position);
        View tab = strip.getChildAt(position);
        if (tab != null) post(() -> smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0));
    }
}
