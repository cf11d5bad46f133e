// Stand-in for the unserved shizhefei indicator library: only what this app calls.
package com.shizhefei.view.indicator;

import android.view.View;

import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.List;

/** A tab strip. The item-click listener sees a tapped tab first; true keeps the page. */
public interface Indicator {
    void setOnTransitionListener(OnTransitionTextListener listener);

    void setOnIndicatorItemClickListener(OnIndicatorItemClickListener listener);

    /** Shows these tabs; a tap the item-click listener lets through goes to onSelect. */
    void setTabs(List<View> tabs, OnIndicatorItemClickListener onSelect);

    void setCurrentItem(int position);

    interface OnIndicatorItemClickListener {
        boolean onItemClick(View clickItemView, int position);
    }
}
