/*
 * Shows a non-cancelable alert whose title and message come from the query of a local link, and
 * closes itself when the dialog is confirmed. start only launches it for the path
 * "/common/showLocalDialog", passing the whole Uri as an extra that onCreate reads back.
 */
package com.welbelia.fun.appPage.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.fun.appPage.R;

public class LocalDialogMsgActivity extends CaBaseActivity {
    public static final String ARG_uri = "ARG_uri";

    public static void start(Context context, Uri uri) {
        Intent starter = new Intent(context, LocalDialogMsgActivity.class);
        // Android requires a new-task flag when an activity is started from a non-Activity context
        // such as the application context.
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        String path = uri.getPath();
        // Any other path is ignored and no activity starts.
        if ("/common/showLocalDialog".equals(path)) {
            starter.putExtra(ARG_uri,uri);
            context.startActivity(starter);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getParcelableExtra(ARG_uri);
        // Any failure reading the extra or its parameters, including a missing Uri, ends the
        // activity without showing anything.
        try {
            String lTitle = uri.getQueryParameter("title");
            String lMessage = uri.getQueryParameter("message");
            // Because the dialog is not cancelable, back presses and outside taps do not dismiss
            // it. The confirm button is the only way out, and it finishes the activity.
            showDialog(
                    new AlertDialog.Builder(this)
                            .setTitle(lTitle)
                            .setMessage(lMessage)
                            .setCancelable(false)
                            .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
            );
        }catch (Exception e){
            finish();
        }



    }
}
