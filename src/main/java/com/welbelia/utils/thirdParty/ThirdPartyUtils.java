/*
 * Checks through the package manager whether an app with a given package name is installed.
 */
package com.welbelia.utils.thirdParty;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks for other apps on the phone.
 */
public class ThirdPartyUtils {

    public static final String PACKAGE_GOOGLE_MAPS = "com.google.android.apps.maps";

    public static boolean isGoogleMapsInstalled(Context context) {
        return isAppInstalled(context, PACKAGE_GOOGLE_MAPS);
    }

    static boolean isAppInstalled(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        try {
            // The lookup throws NameNotFoundException when the package is not found, and that maps
            // to false.
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
