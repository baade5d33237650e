/*
 * Keeps the listener itself instead of handing it to View, so the base class's touch handling
 * keeps running and the listener is called from onTouchEvent afterwards.
 */
package com.welbelia.fun.cbNews.impl.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The zoomable image of a news detail page: utils' TouchImageView (pinch or double tap to zoom,
 * drag to pan). A touch listener set on it sees every event as well, after the zoom handling, so a
 * page can toggle its bars on a tap without turning the zoom off.
 */
public class TouchImageView extends com.welbelia.utils.view.TouchImageView {

    private OnTouchListener mOnTouchListener;

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        // Stored here rather than on the View; setting null stops the extra calls.
        mOnTouchListener = onTouchListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean lHandled = super.onTouchEvent(event);
        if (mOnTouchListener != null) {
            // The listener is called even when the zoom consumed the event, and the event counts
            // as handled if either side returns true: zoom false and listener true gives true.
            lHandled = mOnTouchListener.onTouch(this, event) || lHandled;
        }
        return lHandled;
    }
}
