/*
 * Shows a confirm dialog asking whether to recover the password through the registered email. Only
 * on confirm does it ask the view to open the email recovery screen; cancel has a null listener
 * and just closes the dialog.
 */
package com.welbelia.hkUtils.pc_hk.presenter;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.welbelia.hkUtils.pc_hk.view.inter.ForgetPasswordView;
import com.welbelia.pc_hk.R;
import com.welbelia.utils.mvp.BasePresenter;

public class ForgetPasswordPresenter extends BasePresenter<ForgetPasswordView> {

	public void findPassword8Email() {
		DialogInterface.OnClickListener lConfirmListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				getView().showFindPassword8EmailUiAction();
			}
		};
		AlertDialog.Builder lDialogBuilder = new AlertDialog.Builder(getContext())
				.setTitle(R.string.login_lost_via_email_registered)
				.setPositiveButton(R.string.util_text_confirm, lConfirmListener)
				.setNegativeButton(R.string.util_text_cancel, null);
		showDialog(lDialogBuilder);
	}
}
