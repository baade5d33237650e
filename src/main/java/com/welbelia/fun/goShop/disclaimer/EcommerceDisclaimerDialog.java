/*
 * Builds the disclaimer dialog once in the constructor and routes its three taps to the listener.
 * The owner then sets the text and shows the dialog.
 */
package com.welbelia.fun.goShop.disclaimer;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welbelia.fun.goShop.R;

/**
 * The shop's disclaimer before entering one of its parts: the part's text, a link to the full
 * disclaimer, "do not remind me again", and agree / disagree. The answer goes to the ViewLister.
 */
public class EcommerceDisclaimerDialog {

    private final AlertDialog mDialog;
    private final TextView mContentTv;

    public EcommerceDisclaimerDialog(Activity activity, final EcommerceDisclaimerView.ViewLister viewLister) {
        View lView = View.inflate(activity, R.layout.ec_dialog_disclaimer, null);
        mContentTv = (TextView) lView.findViewById(R.id.contentTv_ec_dialog_disclaimer);
        TextView lFullDisclaimerTv = (TextView) lView.findViewById(R.id.fullDisclaimerTv_ec_dialog_disclaimer);
        final CheckBox lNoMoreRemindCb = (CheckBox) lView.findViewById(R.id.noMoreRemindCb_ec_dialog_disclaimer);
        Button lAgreeBtn = (Button) lView.findViewById(R.id.agreeBtn_ec_dialog_disclaimer);
        Button lDisagreeBtn = (Button) lView.findViewById(R.id.disagreeBtn_ec_dialog_disclaimer);

        // Cancelable, so pressing back closes the dialog without calling onAgree or onDisagree.
        mDialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.ec_disclaimer_title)
                .setView(lView)
                .setCancelable(true)
                .create();

        lAgreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the listener runs, so anything the listener opens is
                // not covered by it.
                mDialog.dismiss();
                // The box is read at the moment of agreeing; disagreeing ignores it.
                viewLister.onAgree(lNoMoreRemindCb.isChecked());
            }
        });
        lDisagreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                viewLister.onDisagree();
            }
        });
        lFullDisclaimerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tap does not dismiss the dialog, so it is still open when the listener
                // runs.
                viewLister.onShowFullDisclaimer();
            }
        });
    }

    /**
     * Replaces the default text of the layout with the text of the part being entered.
     */
    public EcommerceDisclaimerDialog setContentTv(String content) {
        mContentTv.setText(content);
        // Returns the dialog so that setContentTv(text).show() can be chained.
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
