/*
 * Feeds the main screen's bottom indicator: each position pairs a title and an icon into one tab
 * view and hands back the fragment for that page. The page count comes from the fragments list,
 * while titles and the fixed four-entry icon array are indexed by the same position, so both must
 * be at least as long as fragments.
 */
package com.belnedex.mobile.module_new.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.belnedex.mobile.R;

import java.util.List;

/**
 * NewMainActivity's bottom tabs: 首页, 资讯天地, 服务大厅, 我的, each a title over its icon.
 */
public class MainTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private int[] tabIcons = {
            R.drawable.tab_main_index_selector,
            R.drawable.tab_main_special_selector,
            R.drawable.tab_main_service_selector,
            R.drawable.tab_main_my_selector};
    private List<String> titles;
    private List<Fragment> fragments;

    public MainTabAdapter(FragmentManager fragmentManager, List<String> titles, List<Fragment> fragments) {
        super(fragmentManager);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.tab_main, container, false);
        }
        // The inflated root of tab_main is cast directly, so that layout's root must be a
        // TextView; the icon goes in the top drawable slot, above the title.
        TextView textView = (TextView) convertView;
        textView.setText(titles.get(position));
        textView.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[position], 0, 0);
        return textView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return fragments.get(position);
    }
}
