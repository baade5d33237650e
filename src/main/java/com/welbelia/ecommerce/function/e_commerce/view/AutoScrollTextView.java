/*
 * Paints its own text at an x position that moves left by a fixed step each frame while scrolling
 * is on, and asks for the next frame from inside onDraw. One of the init methods must run before
 * startScroll: until mPaint is set, the view draws as a normal TextView and ignores the scroll
 * state. init takes a snapshot of the text, its width and the view width, so later changes to the
 * text or the size are not picked up until init runs again.
 */
package com.welbelia.ecommerce.function.e_commerce.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * A one-line notice that runs from right to left and starts again once it has left the view
 * (shop rules, the weighing notice). init() measures the text against the view (or, before layout,
 * the screen) width; startScroll() starts the run and stopScroll() holds it.
 */
public class AutoScrollTextView extends TextView {

    /** Pixels the text moves each frame. */
    private static final float STEP_PER_FRAME = 1.5f;

    /**
     * mStep is the distance moved so far. The text's left edge is drawn at mViewWidth - mStep, so
     * each run starts at the right edge.
     */
    private float mTextLength = 0f;
    private float mViewWidth = 0f;
    private float mStep = 0f;
    private float mTextY = 0f;
    private boolean mIsStarting = false;
    private Paint mPaint;
    private String mText = "";

    public AutoScrollTextView(Context context) {
        super(context);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init(WindowManager windowManager) {
        mPaint = getPaint();
        mPaint.setColor(getCurrentTextColor());
        measureText(windowManager);
    }

    /**
     * Same as init(WindowManager), drawing the text in the given colour resource.
     */
    public void init(WindowManager windowManager, int textColorResId) {
        mPaint = getPaint();
        mPaint.setColor(ContextCompat.getColor(getContext(), textColorResId));
        measureText(windowManager);
    }

    private void measureText(WindowManager windowManager) {
        // A null text becomes an empty string, so measureText never receives null.
        mText = getText() == null ? "" : getText().toString();
        mTextLength = mPaint.measureText(mText);
        mViewWidth = getWidth();
        // Before layout, getWidth() is 0, so the display width is used instead. With no
        // WindowManager the width stays 0, and the text starts at the left edge.
        if (mViewWidth == 0 && windowManager != null) {
            Display lDisplay = windowManager.getDefaultDisplay();
            mViewWidth = lDisplay.getWidth();
        }
        // Resetting here makes every init start the text again from the right edge.
        mStep = 0f;
        // The baseline sits one text size below the top padding.
        mTextY = getTextSize() + getPaddingTop();
    }

    public void startScroll() {
        mIsStarting = true;
        invalidate();
    }

    public void stopScroll() {
        mIsStarting = false;
        invalidate();
    }

    public boolean isScrolling() {
        return mIsStarting;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPaint == null) {
            // Not initialised: draw as a plain TextView.
            super.onDraw(canvas);
            return;
        }
        canvas.drawText(mText, mViewWidth - mStep, mTextY, mPaint);
        if (!mIsStarting) {
            return;
        }
        // Example: with a 300 px view and 150 px of text, mStep reaches 451.5 after 301 frames,
        // which is past 450, so it goes back to 0.
        mStep += STEP_PER_FRAME;
        // Once the text has fully left on the left side, it comes in again from the right.
        if (mStep > mViewWidth + mTextLength) {
            mStep = 0f;
        }
        // Calling invalidate from inside onDraw keeps the frames coming. stopScroll ends this by
        // making onDraw return before this line.
        invalidate();
    }
}
