/*
 * Keeps two matrices in step: mPictureToView fits the bitmap in the view, and its inverse turns
 * each touch into picture pixels. Touches build Paths in picture space, which are pushed onto
 * mStrokes. undo moves the last path onto mUndone and next_do moves it back; any new stroke clears
 * mUndone. onDraw draws the paths through the fit matrix, and getBitmap draws them straight onto a
 * full-size copy. In both, the stroke width is chosen so marks look 3dp wide on screen.
 */
package com.welbelia.utils.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draw-on-picture view: the picture (setPicture) is shown fitted in the view and the finger draws
 * red strokes over it. Strokes are kept in the picture's own pixel coordinates, so
 * {@link #getBitmap()} returns the picture at full size with the marks on it. undo() takes the last
 * stroke away and next_do() puts it back. Drawing is off until setEditEnable(true).
 */
public class HandWrite extends View {

    private static final float STROKE_WIDTH_DP = 3f;

    private Bitmap mPicture;
    private final Matrix mPictureToView = new Matrix();
    private final Matrix mViewToPicture = new Matrix();
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final List<Path> mStrokes = new ArrayList<>();
    /**
     * Redo stack: the most recently undone stroke is restored first.
     */
    private final List<Path> mUndone = new ArrayList<>();
    private Path mCurrentStroke;
    private boolean mEditEnable = false;
    /**
     * Width in picture pixels, equal to the on-screen width divided by the fit scale.
     */
    private float mStrokeWidthInPicture;

    public HandWrite(Context context) {
        super(context);
        init();
    }

    public HandWrite(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HandWrite(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mStrokePaint.setColor(Color.RED);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        mStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        // Until a picture is fitted, picture and view pixels coincide, so the screen width is used
        // as is.
        mStrokeWidthInPicture = STROKE_WIDTH_DP * getResources().getDisplayMetrics().density;
    }

    /** Shows a new picture; earlier strokes are dropped. */
    public void setPicture(Bitmap picture) {
        mPicture = picture;
        mStrokes.clear();
        mUndone.clear();
        // A finger still down adds nothing more until the next ACTION_DOWN, because MOVE and UP
        // ignore a null stroke.
        mCurrentStroke = null;
        updateMatrix();
        invalidate();
    }

    public void setEditEnable(boolean editEnable) {
        mEditEnable = editEnable;
    }

    /** Removes the last stroke; it can be put back with {@link #next_do()}. */
    public void undo() {
        if (!mStrokes.isEmpty()) {
            // Taken from the end, so repeated undo removes strokes newest first.
            mUndone.add(mStrokes.remove(mStrokes.size() - 1));
            invalidate();
        }
    }

    /** Puts back the stroke taken away by the last {@link #undo()}. */
    public void next_do() {
        if (!mUndone.isEmpty()) {
            mStrokes.add(mUndone.remove(mUndone.size() - 1));
            invalidate();
        }
    }

    /**
     * The picture with the strokes drawn on it, at the picture's size. Without a picture: the
     * strokes on a white bitmap of the view's size.
     */
    public Bitmap getBitmap() {
        // At least 1px, because Bitmap.createBitmap rejects a zero width or height.
        int lWidth = mPicture != null ? mPicture.getWidth() : Math.max(1, getWidth());
        int lHeight = mPicture != null ? mPicture.getHeight() : Math.max(1, getHeight());
        Bitmap lResult = Bitmap.createBitmap(lWidth, lHeight, Bitmap.Config.ARGB_8888);
        Canvas lCanvas = new Canvas(lResult);
        if (mPicture != null) {
            lCanvas.drawBitmap(mPicture, 0, 0, mBitmapPaint);
        } else {
            lCanvas.drawColor(Color.WHITE);
        }
        // The canvas here is unscaled, so the picture-space width gives the same look as on
        // screen.
        mStrokePaint.setStrokeWidth(mStrokeWidthInPicture);
        for (Path lStroke : mStrokes) {
            lCanvas.drawPath(lStroke, mStrokePaint);
        }
        return lResult;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    /** Fits the picture in the view (centred, aspect kept); without a picture the two coincide. */
    private void updateMatrix() {
        mPictureToView.reset();
        if (mPicture != null && getWidth() > 0 && getHeight() > 0) {
            RectF lSrc = new RectF(0, 0, mPicture.getWidth(), mPicture.getHeight());
            RectF lDst = new RectF(0, 0, getWidth(), getHeight());
            mPictureToView.setRectToRect(lSrc, lDst, Matrix.ScaleToFit.CENTER);
            // mapRadius(1) gives the uniform fit scale. Example: a 4000px-wide picture in a 1000px
            // view gives 0.25, so 3dp at density 2 (6px) becomes 24 picture pixels.
            float lScale = mPictureToView.mapRadius(1f);
            mStrokeWidthInPicture = STROKE_WIDTH_DP * getResources().getDisplayMetrics().density / (lScale > 0 ? lScale : 1f);
        }
        // Rebuilt after every fit, so touch mapping always matches what is drawn.
        mPictureToView.invert(mViewToPicture);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Everything after this draws in picture coordinates and is scaled to the view by the fit
        // matrix.
        canvas.concat(mPictureToView);
        if (mPicture != null) {
            canvas.drawBitmap(mPicture, 0, 0, mBitmapPaint);
        }
        mStrokePaint.setStrokeWidth(mStrokeWidthInPicture);
        for (Path lStroke : mStrokes) {
            canvas.drawPath(lStroke, mStrokePaint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEditEnable) {
            // With editing off, default View handling applies, so clicks still work.
            return super.onTouchEvent(event);
        }
        float[] lPoint = {event.getX(), event.getY()};
        mViewToPicture.mapPoints(lPoint);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent or pager from taking over the drag while drawing;
                // released again on UP or CANCEL.
                getParent().requestDisallowInterceptTouchEvent(true);
                mCurrentStroke = new Path();
                mCurrentStroke.moveTo(lPoint[0], lPoint[1]);
                // Added to the list at once, so it is drawn while the finger moves. Starting a
                // stroke also discards the redo history.
                mStrokes.add(mCurrentStroke);
                mUndone.clear();
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mCurrentStroke != null) {
                    mCurrentStroke.lineTo(lPoint[0], lPoint[1]);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mCurrentStroke != null) {
                    mCurrentStroke.lineTo(lPoint[0], lPoint[1]);
                    mCurrentStroke = null;
                    invalidate();
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return true;
        }
    }
}
