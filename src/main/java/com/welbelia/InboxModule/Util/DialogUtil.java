/*
 * Shows a confirmation dialog asking whether to call the number in msg. Confirming starts
 * ACTION_CALL on "tel:" plus msg, which on Android dials at once and requires the CALL_PHONE
 * permission. For example, msg "12345" shows the call prompt followed by "   12345?" and dials
 * tel:12345.
 */
package com.welbelia.InboxModule.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.welbelia.InboxModule.R;

public class DialogUtil {

    public static void showDialDialog(final Context context, final String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.util_toast_telphone) + "   " + msg + "?")
                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri uri = Uri.parse("tel:" + msg);
                        Intent intent = new Intent(Intent.ACTION_CALL, uri);
                        context.startActivity(intent);
                    }
                }).setNegativeButton(R.string.util_text_cancel, null)
                .create()
                .show();
    }
}
