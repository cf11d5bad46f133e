/*
 * Feeds an IndicatorViewPager with text tabs and fragment pages, taken by index from two lists
 * that the caller passes and the adapter keeps by reference.
 */
package com.belnedex.mobile.adapter;

import android.content.Context;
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
 * Text tabs over a list of fragments, one title per page.
 */
public class MyIndicatorAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private Context context;
    private List<String> titles;
    private List<Fragment> fragments;

    public MyIndicatorAdapter(FragmentManager fragmentManager, Context context, List<String> titles, List<Fragment> fragments) {
        super(fragmentManager);
        this.context = context;
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // The page count comes from fragments, so titles must have at least as many entries, or
        // getViewForTab fails on a missing index.
        return fragments.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            // Recycled tab views are reused; a new one is inflated from tab_top, whose root must
            // be a TextView for the cast below.
            convertView = LayoutInflater.from(context).inflate(R.layout.tab_top, container, false);
        }
        ((TextView) convertView).setText(titles.get(position));
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return fragments.get(position);
    }
}
