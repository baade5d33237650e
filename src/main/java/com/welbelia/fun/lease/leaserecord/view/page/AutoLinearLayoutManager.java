/*
 * Lays rows out vertically and unreversed, auto-measures to the full content height, and reports
 * no vertical scrolling, so the enclosing view does the scrolling.
 */
package com.welbelia.fun.lease.leaserecord.view.page;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical layout manager for a RecyclerView placed inside a scrolling page: it measures itself to
 * the height of all its rows (wrap content) and leaves scrolling to the page.
 */
public class AutoLinearLayoutManager extends LinearLayoutManager {

    public AutoLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
        // Without auto-measure, the list would not size itself to its rows under wrap_content.
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
