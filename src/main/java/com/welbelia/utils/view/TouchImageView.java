/*
 * Shows a picture through three matrices. A base matrix fits it centred in the view, and a zoom
 * matrix holds the user's scale and pan on top of that. Their product is the matrix actually set
 * on the view. Pinch, double tap and one-finger drag all edit the zoom matrix and then call
 * applyMatrix, which rebuilds the product and shifts the zoom matrix so no gap opens at the edges.
 * A new drawable or view size refits the base, and a new drawable also clears the zoom.
 */
package com.welbelia.utils.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.support.v7.widget.AppCompatImageView;

/**
 * ImageView that can be zoomed by pinching or double tapping (up to {@link #MAX_SCALE} times the
 * fitted size) and panned while zoomed. At the fitted size the picture is centred; single taps
 * still reach the click listener.
 */
public class TouchImageView extends AppCompatImageView {

    public static final float MAX_SCALE = 4f;
    public static final float DOUBLE_TAP_SCALE = 2.5f;

    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mZoomMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * Scratch array for getValues, reused so reading the zoom allocates nothing.
     */
    private final float[] mValues = new float[9];
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    private float mLastX;
    private float mLastY;
    private boolean mDragging;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The super version is called because this class's override does nothing. MATRIX makes
        // setImageMatrix alone decide placement.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only once the detector knows no second tap follows, then goes to the click
                // listener.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // 1.01 tolerates float drift. When zoomed in, a double tap returns to the fitted
                // size; otherwise it zooms 2.5 times about the tapped point.
                if (getCurrentZoom() > 1.01f) {
                    resetZoom();
                } else {
                    zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // The picture is always placed through the matrix; the fitting is done here.
    }

    /** Zoom relative to the fitted size (1 = fitted). */
    public float getCurrentZoom() {
        mZoomMatrix.getValues(mValues);
        // The zoom matrix is only ever reset, scaled equally on both axes or translated, so its X
        // scale is the whole zoom factor.
        return mValues[Matrix.MSCALE_X];
    }

    public void resetZoom() {
        mZoomMatrix.reset();
        applyMatrix();
    }

    /** Whether the zoomed picture can still pan by dx (dx &gt; 0: toward its right edge). */
    public boolean canScrollHorizontallyBy(int dx) {
        RectF lRect = getDisplayRect();
        // At the fitted size the picture never claims the drag, so the pager turns pages.
        if (lRect == null || getCurrentZoom() <= 1.01f) {
            return false;
        }
        if (dx > 0) {
            // Half a pixel of slack, so rounding does not keep claiming a scroll once the edge is
            // reached.
            return lRect.right > getWidth() + 0.5f;
        } else if (dx < 0) {
            return lRect.left < -0.5f;
        }
        return false;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Only the sign of direction matters here: positive pans toward the right edge.
        return canScrollHorizontallyBy(direction);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (mZoomMatrix == null) {
            // Called from the ImageView constructor (android:src), before the fields exist.
            return;
        }
        mZoomMatrix.reset();
        updateBaseMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Same guard as in setImageDrawable, for calls made during construction.
        if (mZoomMatrix != null) {
            mZoomMatrix.reset();
            updateBaseMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    /** Fits the picture centred in the view. */
    private void updateBaseMatrix() {
        Drawable lDrawable = getDrawable();
        mBaseMatrix.reset();
        // With a zero view size, or a drawable without an intrinsic size, the base stays the
        // identity matrix.
        if (lDrawable != null && getWidth() > 0 && getHeight() > 0
                && lDrawable.getIntrinsicWidth() > 0 && lDrawable.getIntrinsicHeight() > 0) {
            RectF lSrc = new RectF(0, 0, lDrawable.getIntrinsicWidth(), lDrawable.getIntrinsicHeight());
            RectF lDst = new RectF(0, 0, getWidth(), getHeight());
            mBaseMatrix.setRectToRect(lSrc, lDst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float lZoom = getCurrentZoom();
        // Example: zoom 3 with a pinch factor of 2 targets 6, which is clamped to 4. The applied
        // factor is 4/3, so the zoom ends at exactly 4. Zooming out stops at 1.
        float lTarget = Math.max(1f, Math.min(MAX_SCALE, lZoom * factor));
        float lFactor = lTarget / lZoom;
        // Scaling about the focus point keeps the spot under the fingers fixed on screen.
        mZoomMatrix.postScale(lFactor, lFactor, focusX, focusY);
        applyMatrix();
    }

    private RectF getDisplayRect() {
        Drawable lDrawable = getDrawable();
        if (lDrawable == null) {
            return null;
        }
        RectF lRect = new RectF(0, 0, lDrawable.getIntrinsicWidth(), lDrawable.getIntrinsicHeight());
        // Uses mDrawMatrix as it stands, so it reflects the latest applyMatrix call.
        mDrawMatrix.mapRect(lRect);
        return lRect;
    }

    /** Keeps the picture on screen: centred on an axis where it is smaller than the view. */
    private void applyMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mZoomMatrix);
        RectF lRect = getDisplayRect();
        if (lRect != null) {
            float lDx = 0;
            float lDy = 0;
            // Example: view 1000 wide and picture 600 wide drawn at left 100. lDx = 200 - 100 =
            // 100, so the left edge moves to 200.
            if (lRect.width() <= getWidth()) {
                lDx = (getWidth() - lRect.width()) / 2f - lRect.left;
            } else if (lRect.left > 0) {
                lDx = -lRect.left;
            } else if (lRect.right < getWidth()) {
                lDx = getWidth() - lRect.right;
            }
            if (lRect.height() <= getHeight()) {
                lDy = (getHeight() - lRect.height()) / 2f - lRect.top;
            } else if (lRect.top > 0) {
                lDy = -lRect.top;
            } else if (lRect.bottom < getHeight()) {
                lDy = getHeight() - lRect.bottom;
            }
            if (lDx != 0 || lDy != 0) {
                // Applied to both matrices. The zoom matrix keeps the correction for the next
                // gesture, and the draw matrix uses it in this frame without being rebuilt.
                mZoomMatrix.postTranslate(lDx, lDy);
                mDrawMatrix.postTranslate(lDx, lDy);
            }
        }
        setImageMatrix(mDrawMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                mDragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only with one finger, never during a pinch, and only when zoomed.
                if (mDragging && !mScaleDetector.isInProgress() && event.getPointerCount() == 1
                        && getCurrentZoom() > 1.01f) {
                    mZoomMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    applyMatrix();
                }
                // The last point is updated on every move, even when not panning, so a later pan
                // starts without a jump.
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // After any finger lifts, panning stays off until the next ACTION_DOWN, so the
                // remaining finger cannot move the picture from a stale point.
                mDragging = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
            default:
                break;
        }
        // Every event is consumed, so both detectors see the full gesture from down to up.
        return true;
    }
}
