/*
 * Wraps another adapter and shows its rows unchanged. It forwards view types, holder creation,
 * binding and counts to the inner adapter. While attached, an observer on the inner adapter turns
 * each change into a full refresh of this wrapper, so subclasses that add or hide rows stay
 * consistent.
 */
package com.belnedex.mobile.base.adapter.wrapper;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Shows the inner adapter's rows unchanged and passes on its data changes while attached.
 */
public class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Raw type, so any adapter can be wrapped. Its holders and types pass through without
     * checking.
     */
    protected final RecyclerView.Adapter mInnerAdapter;

    /**
     * Each range event becomes notifyDataSetChanged, because a subclass may shift positions. A
     * full refresh avoids translating ranges, at the cost of item animations.
     */
    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int start, int count) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            notifyDataSetChanged();
        }
    };

    public WrapperAdapter(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The observer is registered only while attached and removed on detach, so a detached
        // wrapper holds no callback on the inner adapter.
        mInnerAdapter.registerAdapterDataObserver(mObserver);
        mInnerAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        mInnerAdapter.unregisterAdapterDataObserver(mObserver);
        mInnerAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        return mInnerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mInnerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mInnerAdapter.getItemCount();
    }
}
