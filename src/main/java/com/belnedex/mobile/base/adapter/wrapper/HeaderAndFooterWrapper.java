package com.belnedex.mobile.base.adapter.wrapper;

import android.support.v7.widget.RecyclerView;

/**
 * Pass-through: no caller adds headers or footers here (XRecyclerView.addHeaderView does).
 */
public class HeaderAndFooterWrapper extends WrapperAdapter {

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        super(adapter);
    }
}
