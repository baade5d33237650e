/*
 * Three independent overrides of LinearLayoutManager behaviour with no shared state. Each method
 * returns a fixed answer or wraps the parent's layout call.
 */
package com.welbelia.mainland.publibs.layout_manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 可放在ScrollView等滾動容器中的LinearLayoutManager：高度按全部子項自動測量；
 * 數據在佈局過程中被外部改動時，不因 Inconsistency 的越界異常而崩潰，待下一次佈局再顯示。
 */
public class HsaLinearLayoutManager extends LinearLayoutManager {

    public HsaLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only IndexOutOfBoundsException is caught. Any other exception from the parent's layout
        // still propagates.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
