/*
 * Stand-in for RecyclerViewUtils (com.github.captain_miao.recyclerviewutils, not served by any
 * registry): calls onLoadMore(page) once when a list scrolls to within visibleThreshold rows of
 * its end, and again only after the list has grown. Only the members the app uses.
 */
package com.github.captain_miao.recyclerviewutils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager mLayoutManager;
    private int mPreviousTotal;
    private boolean mLoading = true;
    private int mVisibleThreshold = 5;
    private int mCurrentPage = 1;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    /** Called with the next page number (2, 3, ...). */
    public abstract void onLoadMore(int currentPage);

    public void setVisibleThreshold(int visibleThreshold) {
        mVisibleThreshold = visibleThreshold;
    }

    /** Starts over, as for a list that was just reloaded from its first page. */
    public void restoreStatus() {
        mPreviousTotal = 0;
        mLoading = true;
        mCurrentPage = 1;
    }

    /** Starts over with a first page that put totalItemCount rows in the list. */
    public void initFirstPage(int totalItemCount) {
        mPreviousTotal = totalItemCount;
        mLoading = false;
        mCurrentPage = 1;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int lVisibleItemCount = recyclerView.getChildCount();
        int lTotalItemCount = mLayoutManager.getItemCount();
        int lFirstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
        if (mLoading && lTotalItemCount > mPreviousTotal) {
            mLoading = false;
            mPreviousTotal = lTotalItemCount;
        }
        if (!mLoading && lTotalItemCount - lVisibleItemCount <= lFirstVisibleItem + mVisibleThreshold) {
            mCurrentPage++;
            mLoading = true;
            onLoadMore(mCurrentPage);
        }
    }
}
