/*
 * Pull-to-refresh scroll view whose constructors pass straight to the library's, changing only
 * focus handling. When asked to focus a descendant, it reports success without handing focus to
 * any child.
 */
package com.welbelia.mainland.publibs.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class NonFocusingPtrScrollView extends PullToRefreshScrollView {
    public NonFocusingPtrScrollView(Context context) {
        super(context);
    }

    public NonFocusingPtrScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonFocusingPtrScrollView(Context context, Mode mode) {
        super(context, mode);
    }

    public NonFocusingPtrScrollView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    /**
     * Returning true tells the caller focus was taken, so no child is focused through this path.
     */
    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        return true;
    }
}
