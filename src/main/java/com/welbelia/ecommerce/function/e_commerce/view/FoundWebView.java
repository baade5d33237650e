/*
 * A WebView with one extra check: whether its vertical scroll offset is zero or less, that is,
 * whether the loaded content is shown from its top.
 */
package com.welbelia.ecommerce.function.e_commerce.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of the product page's graphic details (HTML given by the server). It tells whether
 * it stands at its top, so the page above it can be snapped back to.
 */
public class FoundWebView extends WebView {

    public FoundWebView(Context context) {
        super(context);
    }

    public FoundWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FoundWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isAtTop() {
        // Uses <= so that a negative offset from overscroll also counts as the top.
        return getScrollY() <= 0;
    }
}
