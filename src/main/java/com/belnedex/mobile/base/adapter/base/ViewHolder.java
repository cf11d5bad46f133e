/*
 * Holds one inflated row and caches its child views by id, so repeated binds skip findViewById.
 * The setters look a view up through that cache and apply one change.
 */
package com.belnedex.mobile.base.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewHolder extends RecyclerView.ViewHolder {
    /**
     * Per-holder cache keyed by view id. It stays valid because a holder's view tree never
     * changes.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final Context mContext;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
    }

    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Inflates with the parent for layout params but does not attach; RecyclerView attaches
        // the row itself.
        return new ViewHolder(context, LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // A null result is cached too, so a missing id is looked up again on every call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked. A wrong target type fails with ClassCastException at the caller's
        // assignment.
        return (T) view;
    }

    public View getConvertView() {
        return itemView;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public void setVisible(int viewId, boolean visible) {
        // GONE, not INVISIBLE: a hidden view takes up no space.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }

    public void setTag(int viewId, Object tag) {
        getView(viewId).setTag(tag);
    }
}
