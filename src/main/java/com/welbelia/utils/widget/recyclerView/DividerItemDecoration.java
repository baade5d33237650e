/*
 * Passes the context and the orientation straight to the support library's DividerItemDecoration
 * and adds no behaviour of its own.
 */
package com.welbelia.utils.widget.recyclerView;

import android.content.Context;

/**
 * Divider between RecyclerView rows (orientation 1 = vertical list, 0 = horizontal), drawn with the
 * theme's android:listDivider.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
