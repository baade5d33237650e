/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library, not served by any
 * registry): pull-to-refresh around a list or grid, passing adapter, item clicks and a
 * last-item-visible callback through. Only the members the app uses.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T>
        implements AbsListView.OnScrollListener {

    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    private boolean mLastItemVisible;

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
        getRefreshableView().setOnScrollListener(this);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshableView().setOnScrollListener(this);
    }

    public PullToRefreshAdapterViewBase(Context context, Mode mode) {
        super(context, mode);
        getRefreshableView().setOnScrollListener(this);
    }

    public PullToRefreshAdapterViewBase(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
        getRefreshableView().setOnScrollListener(this);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && mLastItemVisible && mOnLastItemVisibleListener != null) {
            mOnLastItemVisibleListener.onLastItemVisible();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mLastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
    }

    /**
     * Needs position 0 and the first row at or below the top padding; the library also accepts
     * position 1 and compares with the list's own top.
     */
    @Override
    protected boolean isReadyForPullStart() {
        T lView = getRefreshableView();
        if (lView.getAdapter() == null || lView.getAdapter().isEmpty() || lView.getChildCount() == 0) {
            return true;
        }
        View lFirst = lView.getChildAt(0);
        return lView.getFirstVisiblePosition() == 0 && lFirst.getTop() >= lView.getPaddingTop();
    }

    /**
     * Needs the adapter's last position visible, its row above the bottom padding; the library
     * allows one position short and compares with the list's bottom.
     */
    @Override
    protected boolean isReadyForPullEnd() {
        T lView = getRefreshableView();
        if (lView.getAdapter() == null || lView.getAdapter().isEmpty() || lView.getChildCount() == 0) {
            return true;
        }
        int lLastIndex = lView.getAdapter().getCount() - 1;
        View lLast = lView.getChildAt(lView.getChildCount() - 1);
        return lView.getLastVisiblePosition() >= lLastIndex
                && lLast.getBottom() <= lView.getHeight() - lView.getPaddingBottom();
    }
}
