/*
 * A web view built on CaBaseWebview that keeps both of its constructors and exposes a do-nothing
 * openLazy method to page JavaScript through the JavascriptInterface bridge.
 */
package com.welbelia.basic.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.welbelia.utils.view.CaBaseWebview;

public class CaHkWebview extends CaBaseWebview {

    public CaHkWebview(Context context) {
        super(context);
    }

    public CaHkWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 供 js 调用的 openLazy 回调, 空实现
     */
    @Deprecated
    @JavascriptInterface
    public void openLazy() {
    }

}
