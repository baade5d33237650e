/*
 * Button that reacts only to touches inside the diamond joining the midpoints of its four sides,
 * ignoring the corners.
 */
package com.welbelia.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * 屏蔽button四角的响应，设置点击区域为一个菱形
 */
public class RectangleTouchBtn extends Button {
    public RectangleTouchBtn(Context context) {
        super(context);
    }

    public RectangleTouchBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RectangleTouchBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        /*
         * 获取Button的半宽与半高
		 */
        int lWidth = getWidth() / 2;
        int lHeight = getHeight() / 2;

		/*
         * Math.abs()取绝对值判断点击点与Button中心的距离
		 * 如果落在菱形区域之外，不执行onTouchEvent()
		 * 
		 */
        float lX = Math.abs(event.getX() - lWidth);
        float lY = Math.abs(event.getY() - lHeight);
        // Rearranged form of lX/w + lY/h ≤ 1: on a 200 by 100 button, a touch at (0, 0) gives
        // 50*100 + 100*50 = 10000 > 5000, so it is rejected and left unconsumed.
        if (lWidth * lHeight < lHeight * lX + lWidth * lY)
            return false;
        else
            return super.onTouchEvent(event);
    }
}
