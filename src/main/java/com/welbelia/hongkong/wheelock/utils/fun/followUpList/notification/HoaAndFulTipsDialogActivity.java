/*
 * Shows one tip dialog that cannot be cancelled, with its text taken from the launching intent,
 * and finishes the activity when the dialog's button is pressed. start packs a class id, a message
 * id and the alert text into the intent. onCreate reads them, shows the dialog and hands the
 * message id to startMsg. onNewIntent hands any newer message id to startMsg as well, without
 * touching the dialog. The dialog is built once and kept in mHoaTipDialog, so its text and
 * listener come from the first call that builds it.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.notification;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaAndFulTipDialogView;

public class HoaAndFulTipsDialogActivity extends CaBaseActivity implements HoaAndFulTipDialogView{


    public static void start(Context context,int classId, String msgId, String alertStr) {
        Intent starter = new Intent(context, HoaAndFulTipsDialogActivity.class);
        // Starting an activity from a context that is not an Activity, such as a service or the
        // application, requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.putExtra(ARG_CLASS_ID, classId);
        starter.putExtra(ARG_MSG_ID, msgId);
        starter.putExtra(ARG_ALERT_STR,alertStr);
        context.startActivity(starter);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the message id is read here, so a new alert text in a later intent does not change
        // the dialog that is already shown.
        String lMsgId = intent.getStringExtra(ARG_MSG_ID);
        startMsg(lMsgId);

    }

    private void startMsg(String msgId) {

    }

    public static final String ARG_CLASS_ID = "classId";
    public static final String ARG_MSG_ID = "msgId";
    public static final String ARG_ALERT_STR = "alertStr";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String lMsgId = intent.getStringExtra(ARG_MSG_ID);
        // Falls back to 5 when the intent carries no class id extra.
        final int lClassId = intent.getIntExtra(ARG_CLASS_ID,5);
        final String mAlert = intent.getStringExtra(ARG_ALERT_STR);


        // Pressing the button finishes the activity, so the activity stays open only as long as
        // the dialog does.
        showHoaAndFulTipDialog(mAlert,new HoaAndFulTipDialogView.HoaAndFulTipDialogListener() {
            public void onConfirmBanClick() {
                finish();
            }

        });

        startMsg(lMsgId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private android.app.AlertDialog mHoaTipDialog;
    @Override
    public void showHoaAndFulTipDialog(String hoaTip, final HoaAndFulTipDialogListener hoaAndFulTipDialogListener) {
        // Later calls reuse the cached dialog and ignore their hoaTip and listener arguments.
        if(mHoaTipDialog==null){
            View lContentView = LayoutInflater.from(this).inflate(R.layout.hoa_dialog_tip, null, false);
            TextView lTextView = (TextView) lContentView.findViewById(R.id.tv_hoa_dialog_tip);
            Button lButton = (Button) lContentView.findViewById(R.id.btn_hoa_dialog_tip);
            lTextView.setText(hoaTip);
            lButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs, so it is closed before the
                    // listener calls finish().
                    mHoaTipDialog.dismiss();
                    if(hoaAndFulTipDialogListener!=null)hoaAndFulTipDialogListener.onConfirmBanClick();
                }
            });
            // Because the dialog is not cancelable, back presses and outside touches leave it
            // open, and its button is the only way to close it.
            mHoaTipDialog = new android.app.AlertDialog.Builder(getContext())
                    .setCancelable(false)
                    .setView(lContentView)
                    .create();
        }

        mHoaTipDialog.show();
    }

}
