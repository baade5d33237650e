/*
 * Converts between dp and pixels using the screen density. It also gives four buttons the same
 * left-aligned layout with a gap between icon and text.
 */
package com.welbelia.mainland.publibs.helper;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;

public class Helper_DensityUtil {
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. At density 1.5, 11dp gives
        // 16.5, plus 0.5 is 17.0, so 17px.
        return (int) (dpValue * scale + 0.5f);
    }
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // This uses the same rounding in reverse. At density 1.5, 17px gives about 11.33, plus 0.5
        // truncates to 11dp.
        return (int) (pxValue / scale + 0.5f);
    }
    /**
     * Each of the four buttons gets the same settings: text centred vertically, 110dp of left
     * padding, 40dp of right padding, and 50dp between its compound drawable and its text. All
     * four must be non-null.
     */
    public static void setBtLy(Context context, Button bt1, Button bt2, Button bt3, Button bt4){
        bt1.setGravity(Gravity.CENTER_VERTICAL);
        bt2.setGravity(Gravity.CENTER_VERTICAL);
        bt3.setGravity(Gravity.CENTER_VERTICAL);
        bt4.setGravity(Gravity.CENTER_VERTICAL);
        bt1.setPadding(dip2px(context, 110), 0, dip2px(context, 40), 0);
        bt2.setPadding(dip2px(context, 110), 0, dip2px(context, 40), 0);
        bt3.setPadding(dip2px(context, 110), 0, dip2px(context, 40), 0);
        bt4.setPadding(dip2px(context, 110), 0, dip2px(context, 40), 0);
        bt1.setCompoundDrawablePadding(dip2px(context, 50));
        bt2.setCompoundDrawablePadding(dip2px(context, 50));
        bt3.setCompoundDrawablePadding(dip2px(context, 50));
        bt4.setCompoundDrawablePadding(dip2px(context, 50));
    }
}
