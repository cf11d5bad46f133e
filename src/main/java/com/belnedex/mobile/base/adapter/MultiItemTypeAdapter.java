/*
 * Shows a list with several row layouts. Each row is handled by an ItemViewDelegate chosen from an
 * ordered list, and that delegate supplies the layout, decides which items it takes and binds
 * them. getItemViewType picks the delegate, onCreateViewHolder inflates its layout and hooks click
 * handling, and onBindViewHolder looks the delegate up again to bind. Delegates must be added
 * before the adapter first shows rows, because view types are positions in that list.
 */
package com.belnedex.mobile.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.belnedex.mobile.base.adapter.base.ItemViewDelegate;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 多布局Adapter: a row's view type is the index of the first delegate that takes its item.
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    /**
     * Order matters: the first delegate that accepts an item wins, and its index in this list is
     * the view type.
     */
    private final List<ItemViewDelegate<T>> mDelegates = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    public void addItemViewDelegate(ItemViewDelegate<T> delegate) {
        mDelegates.add(delegate);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with delegates [noCover, withCover] and an item that has a cover, index 0
        // rejects it and index 1 accepts it, so the type is 1.
        for (int i = 0; i < mDelegates.size(); i++) {
            if (mDelegates.get(i).isForViewType(mDatas.get(position), position)) {
                return i;
            }
        }
        // Every item must be accepted by some delegate, or layout fails here.
        throw new IllegalArgumentException("no delegate for " + position);
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final ViewHolder holder = ViewHolder.createViewHolder(mContext, parent,
                mDelegates.get(viewType).getItemViewLayoutId());
        // The listeners are attached once, when the holder is created. They read the position at
        // click time, so a recycled holder reports the row it shows now and a listener set later
        // is still seen.
        holder.getConvertView().setOnClickListener(v -> {
            int position = clickPosition(parent, holder);
            // A NO_POSITION holder, or a header row that goes negative after the subtraction,
            // yields a negative value and is not reported.
            if (mOnItemClickListener != null && position >= 0) {
                mOnItemClickListener.onItemClick(v, holder, position);
            }
        });
        holder.getConvertView().setOnLongClickListener(v -> {
            int position = clickPosition(parent, holder);
            return mOnItemClickListener != null && position >= 0
                    && mOnItemClickListener.onItemLongClick(v, holder, position);
        });
        return holder;
    }

    /**
     * The adapter position. In an XRecyclerView the refresh header stays position 0 (callers read
     * position - 1) and added header views are left out, so position - 1 is the data index.
     */
    private int clickPosition(ViewGroup parent, RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION && parent instanceof XRecyclerView) {
            // Example: adapter position 4 in an XRecyclerView with 1 added header gives 3.
            position -= ((XRecyclerView) parent).getHeaderViewsCount();
        }
        return position;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Recomputes the view type so the same delegate that created the holder binds it.
        mDelegates.get(getItemViewType(position)).convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so getItemViewType and onBindViewHolder are never reached
        // with it.
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setNewData(List<T> datas) {
        // Swaps the list reference itself and redraws every row. Later changes to the old list are
        // no longer shown.
        mDatas = datas;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
