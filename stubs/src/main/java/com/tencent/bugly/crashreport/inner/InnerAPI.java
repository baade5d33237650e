/*
 * Stand-in for Tencent Bugly's crash-report InnerAPI (the served Bugly AARs name it InnerApi and
 * have no such field): the application context that Bugly keeps once it is initialised. The app
 * sets it at its start (Application.onCreate) and pages start activities and toasts with it.
 */
package com.tencent.bugly.crashreport.inner;

import android.content.Context;

public class InnerAPI {

    /** The application context; set once at the app's start. */
    public static Context context;
}
