package com.belnedex.mobile.base.adapter.wrapper;

import android.support.v7.widget.RecyclerView;

/**
 * Pass-through: loading more is done by XRecyclerView's footer.
 */
public class LoadMoreWrapper extends WrapperAdapter {

    public LoadMoreWrapper(RecyclerView.Adapter adapter) {
        super(adapter);
    }
}
