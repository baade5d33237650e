/*
 * Shows an alert dialog built from the pay_dialog_balance_no_enough layout, with its cancel and
 * confirm buttons styled by SkinManager. Cancel only dismisses the dialog. Confirm runs whatever
 * listener the caller passes to setOnConfirmBtnClickListener, which returns the dialog so calls
 * can chain, e.g. new BalanceNoEnoughDialog(ctx).setOnConfirmBtnClickListener(l).show().
 */
package com.welbelia.ecommerce.function.e_commerce.pay.view.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.welbelia.ecommerce.R;
import com.zhy.changeskin.SkinManager;

public class BalanceNoEnoughDialog extends AlertDialog {

    private final View mCancelBtn;
    private final View mConfirmBtn;

    public BalanceNoEnoughDialog(Context context) {
        super(context);
        View lDialogView = LayoutInflater.from(context).inflate(R.layout.pay_dialog_balance_no_enough, null, false);

        mCancelBtn = lDialogView.findViewById(R.id.cancel_btn_pay_dialog_balance_no_enough);
        mConfirmBtn = lDialogView.findViewById(R.id.confirm_btn_pay_dialog_balance_no_enough);

        SkinManager.getInstance().applySkin(mCancelBtn);
        SkinManager.getInstance().applySkin(mConfirmBtn);

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setView(lDialogView);
        // Back presses and outside taps are ignored, so the dialog closes only through cancel or
        // through code in the confirm listener, which does not dismiss on its own.
        setCancelable(false);
    }

    public BalanceNoEnoughDialog setOnConfirmBtnClickListener(View.OnClickListener onConfirmBtnClickListener) {
        mConfirmBtn.setOnClickListener(onConfirmBtnClickListener);
        return this;
    }
}
