/*
 * Zooms by scaling and translating the whole view rather than the image matrix: a pinch changes
 * the scale, a drag moves the enlarged view within bounds, and a double tap toggles between 1x and
 * 2x. Both gesture detectors see every touch. Because onTouchEvent consumes everything, taps and
 * long presses are relayed to performClick and performLongClick. mScale is the one zoom state that
 * setZoom, the drag bounds and the parent-intercept check all read.
 */
package com.welbelia.mainland.publibs.widget.image_viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可雙指縮放、放大後可拖動、雙擊還原的ImageView。放大時不讓外層（ViewPager）攔截觸摸。
 */
public class ZoomImageView extends ImageView {

    public static final float MAX_SCALE = 4f;

    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private float mScale = 1f;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The frame-to-frame factor compounds onto the current scale: 1.5 then 1.2 gives
                // 1.8, and setZoom clamps the result.
                setZoom(mScale * detector.getScaleFactor());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At 1x the drag is declined, so nothing moves.
                if (mScale <= 1f) {
                    return false;
                }
                // 放大後拖動，不超出圖片邊緣
                float lMaxX = getWidth() * (mScale - 1f) / 2f;
                float lMaxY = getHeight() * (mScale - 1f) / 2f;
                // distanceX is the last position minus the current one, so subtracting it moves
                // the view with the finger. The bound keeps the scaled edge from passing the
                // original edge; e.g. width 1000 at 2x allows plus or minus 500.
                setTranslationX(clamp(getTranslationX() - distanceX, -lMaxX, lMaxX));
                setTranslationY(clamp(getTranslationY() - distanceY, -lMaxY, lMaxY));
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // From any zoom above 1, even 3.5, a double tap resets to 1; at 1 it goes to 2.
                setZoom(mScale > 1f ? 1f : 2f);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Taps must be relayed here because onTouchEvent never calls the superclass;
                // waiting for confirmation keeps a double tap from also clicking.
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    public float getZoom() {
        return mScale;
    }

    /**
     * 設置縮放倍數（1到MAX_SCALE），1時還原位置
     */
    public void setZoom(float scale) {
        // e.g. 0.5 becomes 1 and 6 becomes 4. After zooming out, the old translation may exceed
        // the new, smaller bound, so it is clamped again; at exactly 1 it resets to 0.
        mScale = clamp(scale, 1f, MAX_SCALE);
        setScaleX(mScale);
        setScaleY(mScale);
        if (mScale == 1f) {
            setTranslationX(0);
            setTranslationY(0);
        } else {
            float lMaxX = getWidth() * (mScale - 1f) / 2f;
            float lMaxY = getHeight() * (mScale - 1f) / 2f;
            setTranslationX(clamp(getTranslationX(), -lMaxX, lMaxX));
            setTranslationY(clamp(getTranslationY(), -lMaxY, lMaxY));
        }
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // While zoomed or during a multi-finger touch the parent may not intercept, so a pager
        // swipe cannot steal the drag or pinch; at 1x with one finger it may intercept again.
        boolean lZooming = mScale > 1f || event.getPointerCount() > 1;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(lZooming);
        }
        // Always true, so this view keeps receiving the rest of each gesture.
        return true;
    }
}
