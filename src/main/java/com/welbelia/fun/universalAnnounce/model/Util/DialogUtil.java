/*
 * Shows a confirmation dialog with the given number and, on confirm, places a phone call to it
 * directly through an ACTION_CALL intent; cancel only dismisses the dialog.
 */
package com.welbelia.fun.universalAnnounce.model.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.welbelia.fun.universalAnnounce.R;

public class DialogUtil {
    public static void showDialDialog(final Context context, final String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.util_toast_telphone) + "   " + msg + "?")
                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {
                        // The number is appended unencoded to the tel: scheme, so msg must already
                        // be a dialable string; ACTION_CALL starts the call without opening the
                        // dialer, which Android allows only with the call-phone permission.
                        Uri uri = Uri.parse("tel:" + msg);
                        Intent intent = new Intent(Intent.ACTION_CALL, uri);
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.util_text_cancel, null)
                .create().show();
    }
}
