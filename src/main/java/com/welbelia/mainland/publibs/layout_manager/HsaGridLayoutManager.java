/*
 * A GridLayoutManager with the same three overrides as HsaLinearLayoutManager: auto-measure is
 * always on, a layout pass's IndexOutOfBoundsException is printed and dropped, and predictive item
 * animations are off. The overrides share no state.
 */
package com.welbelia.mainland.publibs.layout_manager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 可放在ScrollView等滾動容器中的GridLayoutManager，行為同 HsaLinearLayoutManager。
 */
public class HsaGridLayoutManager extends GridLayoutManager {

    public HsaGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false skips the pre-layout pass RecyclerView uses for predictive animations.
        return false;
    }
}
