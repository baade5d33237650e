/*
 * WebView subclass that hands both constructors to CaBaseWebview and exposes openLazy to page
 * JavaScript; the method is empty and deprecated, so script calls to it do nothing.
 */
package com.welbelia.hkUtils.view.widget;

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

    @Deprecated
    @JavascriptInterface
    public void openLazy(){
    }
}
