/*
 * Shows a dialog asking whether to phone the number in msg and, on confirm, starts a call intent
 * for that number.
 */
package com.welbelia.AnnounceModule.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.welbelia.AnnounceModule.R;

public class DialogUtil {

	public static void showDialDialog(final Context context, final String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The prompt joins the localized text, three spaces, the number and a question mark, so
		// msg "12345" ends the message as "   12345?".
		builder.setMessage(context.getString(R.string.util_toast_telphone)
				+ "   " + msg + "?")
				.setPositiveButton(R.string.util_text_confirm,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// ACTION_CALL places the call directly instead of opening the
								// dialer, which requires the CALL_PHONE permission.
								Uri uri = Uri.parse("tel:" + msg);
								Intent intent = new Intent(Intent.ACTION_CALL,
										uri);
								context.startActivity(intent);
							}
						}).setNegativeButton(R.string.util_text_cancel, null)
				.create().show();
	}
}
