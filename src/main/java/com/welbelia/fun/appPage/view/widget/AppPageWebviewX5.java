/*
 * Same bridge as the plain web view widget, built on the X5 base view: page JavaScript calls
 * startAppPage and the call is handed on to a listener set from Java.
 */
package com.welbelia.fun.appPage.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.welbelia.utils.view.CaBaseWebviewX5;

public class AppPageWebviewX5 extends CaBaseWebviewX5 {

    /**
     * Checked only inside the posted runnable, so a listener set or cleared between the JavaScript
     * call and the UI-thread run decides the outcome; if it is null then, nothing happens.
     */
    private AppPageWebviewListener mAppPageWebviewListener;

    public AppPageWebviewX5(Context context) {
        super(context);
    }

    public AppPageWebviewX5(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppPageWebviewX5(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Called by JavaScript off the UI thread; posting the runnable moves the listener call onto
     * the UI thread, where view and activity work is allowed.
     */
    @JavascriptInterface
    public void startAppPage(final String uriString) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mAppPageWebviewListener != null)
                    mAppPageWebviewListener.startAppPage(uriString);
            }
        };

        post(runnable);
    }

    public void setAppPageWebviewListener(AppPageWebviewListener appPageWebviewListener) {
        mAppPageWebviewListener = appPageWebviewListener;
    }

    /**
     * A separate interface from the one in the plain web view widget, so one class must implement
     * both to listen to either widget.
     */
    public interface AppPageWebviewListener {
        void startAppPage(String uriString);
    }
}
