/*
 * Gives settings screens built on PreferenceFragment the shared view and phone-call callbacks,
 * using the host activity as context: a loading dialog created on first use, a reusable one-button
 * message dialog, toasts, string lookups and dialing through PhoneHelper. It has no presenter type
 * parameter, so only the view side is provided. The two dialog fields are the only state, and the
 * show and hide methods share them.
 */
package com.welbelia.Module.moduleImpl.view.base;

import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceFragment;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.welbelia.Module.moduleImpl.view.inter.PhoneCallView;
import com.welbelia.utils.R;
import com.welbelia.utils.mvp.BaseView;
import com.welbelia.utils.resource.PhoneHelper;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.resource.WrappedPrintStream;
import com.welbelia.utils.serverrequest.TranProgressDialog;

public abstract class CaBasePreferenceFragment extends PreferenceFragment implements BaseView, PhoneCallView {

    /**
     * Created on the first showLoadingDialog call and reused afterwards.
     */
    private TranProgressDialog mTranProgressDialog;
    /**
     * One message dialog shared by both show paths; only the builder path replaces it.
     */
    private AlertDialog mCommonMessageDialog;


    /**
     * The cancelable flag is set only when the dialog is first created.
     */
    @Override
    public void showLoadingDialog(boolean isCancelable) {
        if (mTranProgressDialog == null) {
            mTranProgressDialog = TranProgressDialog.show(getActivity());
            mTranProgressDialog.setCancelable(isCancelable);
        } else {
            mTranProgressDialog.show();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (mTranProgressDialog != null) {
            mTranProgressDialog.dismiss();
        }
    }

    @Override
    public void showDialog(String message) {
        showDialog(null, message);
    }

    @Override
    public void showDialog(String title, String message) {
        showDialog4CommonMessage(title, message);
    }

    private void showDialog4CommonMessage(String title, String message) {
        // Shows nothing when both texts are empty or null. Otherwise the held dialog is reused, so
        // a second message while it is open replaces the text rather than opening another dialog.
        if (!(TextUtils.isEmpty(title) && TextUtils.isEmpty(message))) {
            if (mCommonMessageDialog == null) {
                mCommonMessageDialog = new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message)
                        .setPositiveButton(R.string.util_text_confirm, null).create();
            } else {
                mCommonMessageDialog.setTitle(title);
                mCommonMessageDialog.setMessage(message);
            }
            // show and the trace run only if the dialog is not already visible.
            if (!mCommonMessageDialog.isShowing()) {
                mCommonMessageDialog.show();
                WrappedPrintStream.logcatStackTrace("Path.showDialog", "調起Dialog", "showDialog4CommonMessage");
            }
        }
    }

    @Override
    public void showDialog(AlertDialog.Builder alertDialogBuilder) {
        showDialog4Common(alertDialogBuilder);
    }

    /**
     * Replaces the held dialog, so later text updates and hideDialog act on this one.
     */
    private void showDialog4Common(AlertDialog.Builder builder) {
        mCommonMessageDialog = builder.create();
        mCommonMessageDialog.show();
        WrappedPrintStream.logcatStackTrace("Path.showDialog", "調起Dialog", "showDialog4Common");
    }

    @Override
    public void hideDialog() {
        if (mCommonMessageDialog != null && mCommonMessageDialog.isShowing()) {
            mCommonMessageDialog.dismiss();
        }
    }

    /**
     * When the fragment is detached, getResourceString gives "" and showInfo(String) drops it, so
     * nothing is shown.
     */
    public void showInfo(@StringRes int messageId) {
        showInfo(getResourceString(messageId));
    }

    @Override
    public void showInfo(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.Short(getActivity(), message);
        }
    }

    /**
     * Warnings and errors skip the empty check that showInfo applies.
     */
    @Override
    public void showWarning(String warningMessage) {
        Toast.Short(getActivity(), warningMessage);
    }

    @Override
    public void showError(String error) {
        Toast.Short(getActivity(), error);
    }

    @Override
    public String getResourceString(@StringRes int stringId) {
        // Fragment.getString throws IllegalStateException when the fragment is not attached, so ""
        // is returned instead.
        return isAdded() ? getString(stringId) : "";
    }

    @Override
    public String getResourceString(int stringId, Object... formatArgs) {
        // This overload calls getString without the isAdded check, so it needs the fragment to be
        // attached.
        return getString(stringId, formatArgs);
    }

    @Override
    public void callPhone(final String telStr) {
        Context lCtx = getActivity();
        PhoneHelper.callPhone(lCtx, telStr);
    }

    @Override
    public void callPhone(final Uri uri) {
        // Reads the number from the "number" query parameter, so ?number=12345 passes 12345 to
        // PhoneHelper with the host activity as context.
        final String lNumber = uri.getQueryParameter("number");
        Context lCtx = getActivity();
        PhoneHelper.callPhone(lCtx, lNumber);
    }

}
