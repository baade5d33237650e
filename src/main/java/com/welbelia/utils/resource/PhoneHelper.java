/*
 * Starts a phone call or opens the dialer for a number. callPhone dials directly when CALL_PHONE
 * is granted and otherwise opens the dialer, while dialPhone always uses the dialer. Both build
 * the number's URI through toTelUri and launch through start.
 */
package com.welbelia.utils.resource;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

/**
 * 打電話工具。
 */
public class PhoneHelper {

    /**
     * 直接撥出號碼；沒有 CALL_PHONE 權限時改為打開撥號盤並填好號碼。號碼為空時不做任何事。
     */
    public static void callPhone(Context context, String phoneNumber) {
        if (context == null || TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        boolean lCanCall = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED;
        Intent lIntent = new Intent(lCanCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, toTelUri(phoneNumber));
        start(context, lIntent);
    }

    /**
     * 打開撥號盤並填好號碼，由用戶確認撥出。號碼為空時不做任何事。
     */
    public static void dialPhone(Context context, String phoneNumber) {
        if (context == null || TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        start(context, new Intent(Intent.ACTION_DIAL, toTelUri(phoneNumber)));
    }

    /**
     * Trims the number and drops one leading "tel:" (case-sensitive) so it is not doubled, e.g. "
     * tel:123 " becomes tel:123. Uri.encode escapes characters such as '#' that would otherwise
     * end the number as a fragment.
     */
    static Uri toTelUri(String phoneNumber) {
        String lNumber = phoneNumber.trim();
        if (lNumber.startsWith("tel:")) {
            lNumber = lNumber.substring(4);
        }
        return Uri.parse("tel:" + Uri.encode(lNumber));
    }

    private static void start(Context context, Intent intent) {
        // A non-Activity context can only start an activity in a new task, so the flag is added
        // there. If no app handles the intent, the call does nothing.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 裝置上沒有可處理撥號的應用，不做任何事。
        }
    }
}
