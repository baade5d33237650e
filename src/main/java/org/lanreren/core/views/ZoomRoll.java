/*
 * Turns horizontal drags into ZoomModel changes and draws its ridges from that model. It registers
 * as the model's listener and redraws on every change, so the ridges follow zoom set from
 * anywhere.
 */
package org.lanreren.core.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import org.lanreren.core.models.ZoomModel;

/**
 * A horizontal roll: dragging it right zooms in, left zooms out. Its ridges move with the zoom.
 */
public class ZoomRoll extends View implements ZoomModel.ZoomListener {

    /** Zoom change for a drag of one roll width */
    private static final float ZOOM_PER_WIDTH = 2.0f;

    private final ZoomModel mZoomModel;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private float mLastX;

    public ZoomRoll(Context context, ZoomModel zoomModel) {
        super(context);
        mZoomModel = zoomModel;
        mDensity = context.getResources().getDisplayMetrics().density;
        mZoomModel.addListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 200 x 48 dp unless the parent's spec forces or caps the size.
        int lWidth = resolveSize((int) (200 * mDensity), widthMeasureSpec);
        int lHeight = resolveSize((int) (48 * mDensity), heightMeasureSpec);
        setMeasuredDimension(lWidth, lHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int lWidth = getWidth();
        int lHeight = getHeight();
        mPaint.setColor(Color.DKGRAY);
        canvas.drawRect(0, 0, lWidth, lHeight, mPaint);
        mPaint.setColor(Color.LTGRAY);
        mPaint.setStrokeWidth(2 * mDensity);
        float lSpacing = 12 * mDensity;
        // The zoom mapped to pixels, wrapped into one ridge spacing; e.g. density 1, width 400 and
        // zoom 1.6 give 320 % 12 = 8, so ridges fall at 8, 20, 32.
        float lOffset = (mZoomModel.getZoom() * lWidth / ZOOM_PER_WIDTH) % lSpacing;
        for (float x = lOffset; x < lWidth; x += lSpacing) {
            canvas.drawLine(x, lHeight * 0.2f, x, lHeight * 0.8f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Uses the step since the previous event, so each move adds only its own part;
                // e.g. 100 px on a 400 px roll adds 0.5.
                float lDx = event.getX() - mLastX;
                mLastX = event.getX();
                // A roll that is not laid out yet has width 0; skipping it avoids dividing by
                // zero.
                if (getWidth() > 0) {
                    mZoomModel.setZoom(mZoomModel.getZoom() + lDx / getWidth() * ZOOM_PER_WIDTH);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the gesture with a committed notification, even when the zoom did not
                // change.
                mZoomModel.commit();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void zoomChanged(float newZoom, boolean committed) {
        invalidate();
    }
}
