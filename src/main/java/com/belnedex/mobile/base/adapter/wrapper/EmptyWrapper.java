/*
 * Puts a single placeholder row in front of an inner adapter while it holds no items. The row is
 * inflated from a layout set with setEmptyView and can take a click listener. isEmpty drives
 * getItemCount, getItemViewType and binding, and all other calls pass through to WrapperAdapter.
 */
package com.belnedex.mobile.base.adapter.wrapper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.belnedex.mobile.base.adapter.base.ViewHolder;

/**
 * While the inner adapter is empty, shows one row: the empty (or error) view.
 */
public class EmptyWrapper extends WrapperAdapter {
    /**
     * Kept far above the small delegate indices the inner MultiItemTypeAdapter uses, so the two
     * kinds of type never collide.
     */
    private static final int ITEM_TYPE_EMPTY = Integer.MAX_VALUE - 1;
    private int mEmptyLayoutId;
    private View.OnClickListener mOnClickListener;

    public EmptyWrapper(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    private boolean isEmpty() {
        // Layout id 0 means no empty view has been set. Until setEmptyView is called, an empty
        // inner adapter simply shows nothing.
        return mEmptyLayoutId != 0 && mInnerAdapter.getItemCount() == 0;
    }

    @Override
    public int getItemViewType(int position) {
        return isEmpty() ? ITEM_TYPE_EMPTY : super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != ITEM_TYPE_EMPTY) {
            return super.onCreateViewHolder(parent, viewType);
        }
        ViewHolder holder = ViewHolder.createViewHolder(parent.getContext(), parent, mEmptyLayoutId);
        // The listener is read only when the placeholder holder is created. Set it before the
        // empty view first appears.
        if (mOnClickListener != null) {
            holder.getConvertView().setOnClickListener(mOnClickListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder has no data, so it is not bound. Calling the inner adapter at position 0
        // of an empty list would fail.
        if (!isEmpty()) {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // Example: inner count 0 with a layout set gives 1 row; inner count 5 gives 5.
        return isEmpty() ? 1 : super.getItemCount();
    }

    public void setEmptyView(int layoutId) {
        mEmptyLayoutId = layoutId;
    }

    /**
     * Click on the empty/error view (the error view's retry).
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }
}
