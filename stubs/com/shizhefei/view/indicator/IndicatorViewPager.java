// Stand-in for the unserved shizhefei indicator library: only what this app calls.
package com.shizhefei.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Binds a tab strip to a ViewPager: a tab tap turns the page, a page change selects its tab. */
public class IndicatorViewPager {
    private final Indicator indicator;
    private final ViewPager viewPager;
    private OnIndicatorPageChangeListener pageChangeListener;
    private int current;

    public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
        this.indicator = indicator;
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int pre = current;
                current = position;
                indicator.setCurrentItem(position);
                if (pageChangeListener != null) pageChangeListener.onIndicatorPageChange(pre, position);
            }
        });
    }

    public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
        List<View> tabs = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) tabs.add(adapter.getViewForTab(i, null, (ViewGroup) indicator));
        indicator.setTabs(tabs, (v, position) -> {
            viewPager.setCurrentItem(position, false);
            return true;
        });
        viewPager.setAdapter(adapter);
        current = viewPager.getCurrentItem();
        indicator.setCurrentItem(current);
    }

    public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) { pageChangeListener = listener; }

    public interface OnIndicatorPageChangeListener {
        void onIndicatorPageChange(int preItem, int currentItem);
    }

    /** The pages are fragments, each with a tab view. */
    public abstract static class IndicatorFragmentPagerAdapter extends FragmentPagerAdapter {
        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) { super(fragmentManager); }

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);

        @Override
        public Fragment getItem(int position) { return getFragmentForPage(position); }
    }
}
