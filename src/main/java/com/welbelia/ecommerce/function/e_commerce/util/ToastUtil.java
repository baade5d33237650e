/*
 * Keeps the last toast in a static field so that the next call can cancel it before showing its
 * own. A null context makes the call do nothing.
 */
package com.welbelia.ecommerce.function.e_commerce.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows one short toast at a time: a new message replaces the one still on screen instead of
 * queueing behind it.
 */
public class ToastUtil {

    private static Toast sToast;

    private ToastUtil() {
    }

    public static void showToast(Context context, String message) {
        if (context == null) {
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        // Built on the application context, so the toast kept in the static field holds no
        // activity alive.
        sToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
