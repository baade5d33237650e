/*
 * A button that draws its own centred white text and has two states. Until setAfterClick passes
 * true, it draws the styled hexagonText with its baseline at three quarters of the height. After
 * that, each draw swaps in the given background and draws the after-click text. When fan is "fan",
 * that text is one line with its baseline at mid-height in a larger size; otherwise it uses the
 * same three-quarter baseline. setAfterClick stores the state and calls invalidate, so the change
 * shows on the next draw.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.welbelia.hongkong.wheelock.utils.R;

public class PostContentButton extends Button {
    private Paint paint;
    private String text;
    /**
     * Selects which text onDraw draws; it changes only through setAfterClick.
     */
    private boolean isAfterClick = false;
    private String afterClickText;
    private Drawable drawable;
    private float textCenterX;
    private float textBaselineY;
    private Paint.FontMetrics fm;
    private int viewWidth;
    private int viewHeight;
    /**
     * Compared with "fan" to pick the single-line, larger-text layout after a click.
     */
    private String fan;

    public PostContentButton(Context context) {
        super(context);

    }

    @SuppressLint("Recycle")
    public PostContentButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The label is read from the hexagon styleable before init builds the paint.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.hexagon);
        text = ta.getString(R.styleable.hexagon_hexagonText);

        init();
    }


    public PostContentButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Sizes are refreshed on each draw, so text positions follow the current layout.
        viewWidth = getWidth();
        viewHeight = getHeight();
        if (!isAfterClick) {
            if (text != null)
                setText(canvas, text, paint);
        } else
            drawAfterClick(canvas);


    }

    private void drawAfterClick(Canvas canvas) {
        setBackgroundDrawable(drawable);
        // The larger text size is written into the shared paint, so it stays in effect for later
        // draws too.
        if (fan.equals("fan")) {
            float textsize = getResources().getDimension(R.dimen.post_button_click_textsize);
            paint.setTextSize(textsize);
            setTextSingle(canvas);
        } else
            setText(canvas, afterClickText, paint);

    }

    private void setTextComplex(Canvas canvas) {
        fm = paint.getFontMetrics();
        String[] textArray = afterClickText.split(" ");
        // Splits the after-click text at spaces and draws one word per line, centring line i on
        // (2i+3)/8 of the height. For a height of 80, the first two words centre at 30 and 50.
        // Adding half the text height and subtracting descent turns each centre into a baseline.
        textCenterX = (viewWidth) / 2;
        for (int i = 0; i < textArray.length; i++) {
            textBaselineY = (2 * i + 3) * viewHeight / 8 + ((fm.descent - fm.ascent) / 2) - fm.descent;
            String string = textArray[i];
            canvas.drawText(string, textCenterX, textBaselineY, paint);
        }
    }

    private void setTextSingle(Canvas canvas) {
        fm = paint.getFontMetrics();
        textCenterX = (viewWidth) / 2;
        // The baseline, not the text's centre, sits at half the height, so the text appears
        // slightly above the middle.
        textBaselineY = (viewHeight) / 2;
        canvas.drawText(afterClickText, textCenterX, textBaselineY, paint);
    }

    private void init() {

        paint = new Paint();
        float textsize = getResources().getDimension(R.dimen.hexagon_button_textsize);

        paint.setTextSize(textsize);
        paint.setAntiAlias(true);

        // Centre alignment makes drawText's x the middle of the text, which is why every draw
        // passes half the width.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.WHITE);
    }

    private void setText(Canvas canvas, String text, Paint paint) {
        textCenterX = (viewWidth) / 2;
        // Baseline at three quarters of the height; for a 120-pixel view, y is 90.
        textBaselineY = (3 * viewHeight) / 4;

        canvas.drawText(text, textCenterX, textBaselineY, paint);
    }

    /**
     * drawable is a resource id resolved here; with isClick false, the original text is still
     * drawn, but the other values are stored anyway.
     */
    public void setAfterClick(boolean isClick, String text, int drawable, String fan) {
        this.isAfterClick = isClick;
        this.afterClickText = text;
        this.drawable = this.getContext().getResources().getDrawable(drawable);
        this.fan = fan;
        invalidate();
    }

    public boolean getIfClick() {
        return isAfterClick;
    }
}
