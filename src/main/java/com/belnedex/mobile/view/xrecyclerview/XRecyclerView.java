/*
 * Extends RecyclerView with a pull-to-refresh header and a load-more footer, both plain TextViews
 * that stay at height 0 until needed. WrapAdapter places them and any added header views around
 * the caller's adapter. Touch moves resize the refresh header, and a release past its threshold
 * calls onRefresh; scrolling near the end shows the footer and calls onLoadMore. isRefreshing and
 * isLoadingData block repeats until the caller reports back with refreshComplete or
 * loadMoreComplete.
 */
package com.belnedex.mobile.view.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnedex.mobile.base.adapter.wrapper.WrapperAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * RecyclerView with pull-to-refresh: its refresh header is always position 0, then the added
 * header views, then the adapter's rows, then the load-more footer.
 */
public class XRecyclerView extends RecyclerView {
    /**
     * View types kept far above usual adapter types; added headers use TYPE_HEADER plus their
     * index, so the wrapped adapter's own types must stay clear of this range.
     */
    private static final int TYPE_REFRESH_HEADER = 100000;
    private static final int TYPE_FOOTER = 100001;
    private static final int TYPE_HEADER = 100002;

    private final List<View> mHeaderViews = new ArrayList<>();
    private final RefreshHeader mRefreshHeader;
    private final TextView mFootView;
    private LoadingListener mLoadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isRefreshing;
    private boolean isLoadingData;
    /**
     * -1 marks that no move has been tracked since the last release.
     */
    private float mLastY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeader = new RefreshHeader(context);
        mFootView = new TextView(context);
        initRow(mFootView);
        mFootView.setText("正在加载...");
    }

    // a full-width centred row, hidden (height 0) until shown
    private static void initRow(TextView tv) {
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (12 * tv.getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        // LayoutParams here is RecyclerView's; the zero height is what hides the row, and
        // setHeight relies on these params existing.
        tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    private static void setHeight(View view, int height) {
        view.getLayoutParams().height = height;
        view.requestLayout();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(new WrapAdapter(adapter));
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        if (getAdapter() != null) {
            // getAdapter returns the wrapper, whose positions shift with each added header.
            getAdapter().notifyDataSetChanged();
        }
    }

    // the refresh header not counted
    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    public RefreshHeader getDefaultRefreshHeaderView() {
        return mRefreshHeader;
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            setHeight(mFootView, 0);
        }
    }

    /**
     * 刷新: shows the refresh header (when pull refresh is on) and calls onRefresh.
     */
    public void refresh() {
        if (mLoadingListener != null) {
            // Set even when pull refresh is off, which also blocks load-more until
            // refreshComplete.
            isRefreshing = true;
            if (pullRefreshEnabled) {
                mRefreshHeader.setState("正在刷新...", LayoutParams.WRAP_CONTENT);
            }
            mLoadingListener.onRefresh();
        }
    }

    public void refreshComplete() {
        isRefreshing = false;
        // Stamped here, so the time appears on the header from the next state change on.
        mRefreshHeader.lastRefresh = new Date();
        mRefreshHeader.setState("下拉刷新", 0);
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        setHeight(mFootView, 0);
    }

    public void destroy() {
        mLoadingListener = null;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Only scrolling toward the end counts; dy is negative when scrolling back up.
        if (dy > 0) {
            checkLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    /**
     * A scroll (not a layout) showing the last row loads more, once until loadMoreComplete.
     */
    private void checkLoadMore() {
        if (mLoadingListener == null || !loadingMoreEnabled || isLoadingData || isRefreshing
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int count = getAdapter().getItemCount();
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        // count includes the refresh header, the header views and the footer. With 2 header views
        // and 10 rows it is 14, so at least one row is needed, and position 12 (the last row) or
        // 13 (the footer) must be visible.
        if (count > mHeaderViews.size() + 2 && last >= count - 2) {
            isLoadingData = true;
            // The footer is shown before onLoadMore so it stays visible while the caller loads.
            setHeight(mFootView, LayoutParams.WRAP_CONTENT);
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        int action = ev.getActionMasked();
        int pulled = mRefreshHeader.getLayoutParams().height;
        if (action == MotionEvent.ACTION_MOVE) {
            // Halved for resistance: a 100px finger move grows the header by 50px.
            float dy = (ev.getRawY() - mLastY) / 2;
            mLastY = ev.getRawY();
            // The refresh header is attached only while the list is at its top.
            if (pullRefreshEnabled && !isRefreshing && mLoadingListener != null
                    && mRefreshHeader.getParent() != null && (dy > 0 || pulled > 0)) {
                // Because an already open header also qualifies, an upward move shrinks it back,
                // clamped at 0; returning true keeps the list from scrolling meanwhile.
                pulled = Math.max(0, pulled + (int) dy);
                mRefreshHeader.setState(pulled >= mRefreshHeader.threshold ? "释放立即刷新" : "下拉刷新", pulled);
                return true;
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mLastY = -1;
            // On release, an open header either refreshes or collapses; a header that is already
            // refreshing is left as it is.
            if (!isRefreshing && pulled > 0) {
                if (pulled >= mRefreshHeader.threshold) {
                    refresh();
                } else {
                    mRefreshHeader.setState("下拉刷新", 0);
                }
            }
        }
        return super.onTouchEvent(ev);
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * 下拉刷新头部: its state text, and the last refresh time when that is set visible.
     */
    public static class RefreshHeader extends TextView {
        private boolean timeVisible;
        private Date lastRefresh;
        /**
         * 60dp; at density 2 that is 120px of header, about 240px of finger travel.
         */
        private final int threshold;

        RefreshHeader(Context context) {
            super(context);
            initRow(this);
            threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        }

        public void setRefreshTimeVisible(boolean visible) {
            timeVisible = visible;
        }

        /**
         * Height 0 hides the header; WRAP_CONTENT shows it fully during a refresh.
         */
        void setState(String text, int height) {
            setText(timeVisible && lastRefresh != null ? text + "\n上次更新: "
                    + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(lastRefresh) : text);
            XRecyclerView.setHeight(this, height);
        }
    }

    private class WrapAdapter extends WrapperAdapter {

        WrapAdapter(Adapter adapter) {
            super(adapter);
        }

        /**
         * The refresh header plus the added header views.
         */
        private int headers() {
            return 1 + mHeaderViews.size();
        }

        @Override
        public int getItemCount() {
            // Plus one for the footer: no header views and 5 rows give 7 items.
            return headers() + super.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < headers()) {
                // Position 1 maps to TYPE_HEADER and position 2 to TYPE_HEADER + 1, matching the
                // order of mHeaderViews.
                return TYPE_HEADER + position - 1;
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            // Shifted so the wrapped adapter sees its own positions starting from 0.
            return super.getItemViewType(position - headers());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == TYPE_REFRESH_HEADER) {
                // These are single shared view instances, so every holder of one of these types
                // wraps the same view.
                view = mRefreshHeader;
            } else if (viewType == TYPE_FOOTER) {
                view = mFootView;
            } else if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaderViews.size()) {
                view = mHeaderViews.get(viewType - TYPE_HEADER);
            } else {
                return super.onCreateViewHolder(parent, viewType);
            }
            return new ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The headers and the footer have nothing to bind.
            if (position >= headers() && position < getItemCount() - 1) {
                super.onBindViewHolder(holder, position - headers());
            }
        }
    }
}
