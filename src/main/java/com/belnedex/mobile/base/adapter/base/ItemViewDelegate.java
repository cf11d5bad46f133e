package com.belnedex.mobile.base.adapter.base;

/**
 * One row kind of a MultiItemTypeAdapter: its layout, which items it shows, how it binds them.
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
