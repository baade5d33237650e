/*
 * Asks the user to confirm a phone number in a dialog, and on confirm places the call straight
 * away.
 */
package com.welbelia.MerchantModule.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.welbelia.MerchantModule.R;

public class DialogUtil {
    public static void showDialDialog(final Context context, final String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The prompt is the string resource, three spaces, the number and a question mark. The
        // same number goes unchanged into the tel: URI below.
        builder.setMessage(context.getString(R.string.util_toast_telphone) + "   " + msg + "?")
                .setPositiveButton(R.string.util_text_confirm, new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri uri = Uri.parse("tel:" + msg);
                        // ACTION_CALL dials without further user input and needs the CALL_PHONE
                        // permission, or startActivity throws SecurityException.
                        Intent intent = new Intent(Intent.ACTION_CALL, uri);
                        context.startActivity(intent);
                    }
                }).setNegativeButton(R.string.util_text_cancel, null).create().show();
    }
}
