/*
 * Wraps Android runtime permission checks and defines the request codes passed to a request and
 * matched in its result callback.
 */
package com.welbelia.mainland.publibs.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

public class Helper_Perm {
    public static boolean ifNotGranted(Context context,String lPermissionStr) {
        // This returns true when the permission is not currently held, meaning a request is still
        // needed.
        return ContextCompat.checkSelfPermission(context,
                lPermissionStr) != PackageManager.PERMISSION_GRANTED;
    }
    public static boolean ifGranted(@NonNull int[] grantResults) {
        // Only the first result is checked, so this suits requests for a single permission. An
        // empty array counts as not granted.
        return grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The codes 1 to 5 are distinct, so a result callback can tell apart which permission it
     * answers.
     */
    final public static int MY_PERMISSIONS_REQUEST_FINE_LOCATION = 1;
    final public static int MY_PERMISSIONS_REQUEST_COARSE_LOCATION = 2;
    final public static int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 3;
    final public static int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 4;
    final public static int MY_PERMISSIONS_REQUEST_CAMERA = 5;
}
