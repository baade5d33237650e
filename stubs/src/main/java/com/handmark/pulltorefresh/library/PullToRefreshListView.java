/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library, not served by any
 * registry): pull-to-refresh around a ListView. The list carries a header frame at position 0, where
 * the real list keeps its loading header, so item-click positions are one more than the adapter's
 * (callers read {@code position - 1}).
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshListView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lListView = new ListView(context);
        lListView.setId(android.R.id.list);
        // Not selectable, so clicks on it reach no listener.
        lListView.addHeaderView(new FrameLayout(context), null, false);
        return lListView;
    }
}
