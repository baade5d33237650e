/*
 * Checks a permission by asking the PackageManager about this app's own package. It returns true
 * only for PERMISSION_GRANTED, so a denied or unknown permission gives false.
 */
package com.welbelia.MerchantModule.Util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtil {
    public static boolean isHaveSomePermission(Context context, String permissionString) {
        PackageManager pm = context.getPackageManager();
        return PackageManager.PERMISSION_GRANTED == pm.checkPermission(
                permissionString, context.getPackageName());
    }
}
