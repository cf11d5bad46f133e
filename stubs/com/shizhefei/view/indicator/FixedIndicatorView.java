// Stand-in for the unserved shizhefei indicator library: only what this app calls.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.List;

/** A row of tabs sharing the width. */
public class FixedIndicatorView extends LinearLayout implements Indicator {
    private OnTransitionTextListener transition;
    private OnIndicatorItemClickListener itemClick;
    // Set by ScrollIndicatorView: tabs as wide as their content, plus this weight of spare room.
    boolean wrap;
    float weight;

    public FixedIndicatorView(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    public void setOnTransitionListener(OnTransitionTextListener listener) { transition = listener; }

    @Override
    public void setOnIndicatorItemClickListener(OnIndicatorItemClickListener listener) { itemClick = listener; }

    @Override
    public void setTabs(List<View> tabs, OnIndicatorItemClickListener onSelect) {
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            tabs.get(i).setOnClickListener(v -> {
                if (itemClick == null || !itemClick.onItemClick(v, position)) onSelect.onItemClick(v, position);
            });
            addView(tabs.get(i), new LayoutParams(wrap ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.MATCH_PARENT, wrap ? weight : 1));
        }
    }

    @Override
    public void setCurrentItem(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
            if (transition != null) transition.apply(getChildAt(i), i == position);
        }
    }
}
