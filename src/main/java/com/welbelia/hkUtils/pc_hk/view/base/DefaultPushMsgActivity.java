/*
 * Shows a pushed message in a confirm dialog and closes the activity once the dialog is confirmed
 * or cancelled. Callers launch it through start, which packs a class id, message id and alert text
 * into the intent. onCreate reads the alert text from that intent and hands it to showPushMsgUi.
 * The dialog is built once per activity instance, and later calls only swap its message and show
 * it again.
 */
package com.welbelia.hkUtils.pc_hk.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import com.welbelia.hkUtils.pc_hk.view.inter.PushMsgView;
import com.welbelia.hkUtils.view.base.HkBaseActivity;
import com.welbelia.pc_hk.R;

public class DefaultPushMsgActivity extends HkBaseActivity implements PushMsgView{

    public static final String ARG_CLASS_ID = "classId";
    public static final String ARG_MSG_ID = "msgId";
    public static final String ARG_ALERT_STR = "alertStr";
    private AlertDialog mPushMsgDialog;
    /**
     * Short form passes class id 0 and an empty message id; only the alert text affects what the
     * dialog shows.
     */
    public static void start(Context context, String alertStr) {
        start(context, 0, "", alertStr);
    }

    public static void start(Context context, int classId, String msgId, String alertStr) {
        Intent starter = new Intent(context, DefaultPushMsgActivity.class);
        // A context that is not an Activity (a service or the application) has no task to start
        // into, so Android requires FLAG_ACTIVITY_NEW_TASK there or startActivity throws.
        if(!(context instanceof Activity)){
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.putExtra(ARG_CLASS_ID, classId);
        starter.putExtra(ARG_MSG_ID,msgId);
        starter.putExtra(ARG_ALERT_STR,alertStr);
        context.startActivity(starter);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String msgId = intent.getStringExtra(ARG_MSG_ID);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dealMsg();
    }

    private void dealMsg() {
        String mAlert= getIntent().getStringExtra(ARG_ALERT_STR);
        showPushMsgUi(mAlert);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showPushMsgUi(String lMsgContent) {
        // Built lazily on first use and kept in the field, so a second call reuses the same dialog
        // instead of stacking a new one.
        if (mPushMsgDialog == null) {
            mPushMsgDialog = new AlertDialog.Builder(this).setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    req2ComfirmPushMsg();
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                // Cancelling by the back key or by touching outside also finishes the activity, so
                // it closes together with the dialog.
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            }).create();
        }
        mPushMsgDialog.setMessage(lMsgContent);
        mPushMsgDialog.show();
    }

    /**
     * Confirming only finishes the activity; no request is sent from this method.
     */
    private void req2ComfirmPushMsg() {
        finish();
    }

    @Override
    public void showEmptyPushMsgUi() {
        finish();
    }
}
