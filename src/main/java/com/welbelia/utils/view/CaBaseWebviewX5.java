/*
 * Adds no behaviour of its own: each constructor hands its arguments straight to CaBaseWebview, so
 * everything this view does comes from that parent class.
 */
package com.welbelia.utils.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The web view for pages meant for the Tencent X5 engine. That engine is not part of this build, so
 * this is {@link CaBaseWebview} on the system WebView, with the same listener
 * ({@code CaBaseWebviewX5.CaBaseWebviewListener}), JavaScript bridge, file chooser, tel: handling
 * and progress bar.
 */
public class CaBaseWebviewX5 extends CaBaseWebview {

    public CaBaseWebviewX5(Context context) {
        super(context);
    }

    public CaBaseWebviewX5(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CaBaseWebviewX5(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
