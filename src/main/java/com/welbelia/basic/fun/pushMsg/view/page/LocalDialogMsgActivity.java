/*
 * Shows a one-button dialog whose title and message come from the query of a local URI, and
 * finishes once it is confirmed or when it cannot be shown.
 */
package com.welbelia.basic.fun.pushMsg.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import com.welbelia.basic.pub.view.base.AppBaseActivity;

public class LocalDialogMsgActivity
        extends AppBaseActivity
{

    public static final String ARG_uri = "ARG_uri";
    public static void start(Context context, Uri uri)
    {
        Intent starter = new Intent(context, LocalDialogMsgActivity.class);
        if (!(context instanceof Activity))
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only a URI whose path is exactly /common/showLocalDialog starts the activity, and any
        // other path makes the call do nothing. Example:
        // /common/showLocalDialog?title=Hi&message=Done shows the title Hi and the message Done.
        if("/common/showLocalDialog".equals(uri.getPath())){
            starter.putExtra(ARG_uri, uri);
            context.startActivity(starter);
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getParcelableExtra(ARG_uri);
        try
        {
            String lTitle = uri.getQueryParameter("title");
            String lMessage = uri.getQueryParameter("message");
            // The dialog is not cancelable, so the confirm button is the only way to dismiss it
            // and finish the activity.
            showDialog(new AlertDialog.Builder(this)
                    .setTitle(lTitle)
                    .setMessage(lMessage)
                    .setCancelable(false)
                    .setPositiveButton(com.welbelia.pay.R.string.util_text_confirm, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            finish();
                        }
                    })
            );
        } catch (Exception e)
        {
            // Any failure while reading the URI or showing the dialog, such as a missing extra
            // leaving uri null, finishes the activity at once.
            finish();
        }
    }

}
