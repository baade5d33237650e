/*
 * Gives MVP fragments the shared view callbacks: a loading dialog created on first use, one-button
 * message dialogs, toasts for info, warnings and errors, string lookups that return "" while the
 * fragment is detached, and phone calls that fire only after the CALL_PHONE permission is granted.
 * The two dialog fields are the only state. hideDialog and dismissLoadingDialog act only on
 * whatever instance those fields hold at the time, so each show must come before its matching
 * hide.
 */
package com.welbelia.Module.moduleImpl.view.base;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.welbelia.Module.moduleImpl.view.inter.PhoneCallView;
import com.welbelia.utils.R;
import com.welbelia.utils.mvp.BaseMvpFragment;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.resource.WrappedPrintStream;
import com.welbelia.utils.serverrequest.TranProgressDialog;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

public abstract class CaBaseMvpFragment<V extends BaseView, P extends BasePresenter<V>> extends BaseMvpFragment<V, P>
        implements BaseView, PhoneCallView{

    /**
     * Created on the first showLoadingDialog call and kept afterwards, so every later call reuses
     * this one instance.
     */
    private TranProgressDialog mTranProgressDialog;
    /**
     * Holds only the most recently created message dialog, because each show call replaces the
     * reference.
     */
    private AlertDialog mCommonMessageDialog;

    /**
     * The cancelable flag is applied only when the dialog is first created; for example show(true)
     * followed later by show(false) reopens the same dialog, still cancelable.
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
        // Does nothing if no loading dialog has been created yet.
        if (mTranProgressDialog != null) {
            mTranProgressDialog.dismiss();
        }
    }

    @Override
    public void showDialog(String message) {
        // Passes a null title, so only the message text is set.
        showDialog(null, message);
    }

    @Override
    public void showDialog(String title, String message) {
        showDialog4CommonMessage(title, message);
    }

    private void showDialog4CommonMessage(String title, String message){
        // The dialog is skipped only when both texts are empty or null; a null title with the
        // message "Saved" still shows. Each call builds a new dialog, so one already on screen
        // stays open while the field moves to the new one, and hideDialog then reaches only the
        // newest.
        if(!(TextUtils.isEmpty(title) && TextUtils.isEmpty(message))) {
            // The confirm button has no listener, so pressing it only closes the dialog.
            mCommonMessageDialog = new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message)
                    .setPositiveButton(R.string.util_text_confirm, null).create();
            mCommonMessageDialog.show();
            // The third argument names this helper so the trace shows which path opened the
            // dialog.
            WrappedPrintStream.logcatStackTrace("Path.showDialog", "調起Dialog", "showDialog4CommonMessage");
        }
    }

    @Override
    public void showDialog(AlertDialog.Builder alertDialogBuilder) {
        showDialog4Common(alertDialogBuilder);
    }

    /**
     * Shows whatever the caller configured and stores it, so hideDialog dismisses this dialog.
     */
    private void showDialog4Common(AlertDialog.Builder builder){
        mCommonMessageDialog = builder.create();
        mCommonMessageDialog.show();
        WrappedPrintStream.logcatStackTrace("Path.showDialog", "調起Dialog", "showDialog4Common");
    }

    @Override
    public void hideDialog() {
        if(mCommonMessageDialog != null && mCommonMessageDialog.isShowing()){
            mCommonMessageDialog.dismiss();
        }
    }

    public void showInfo(@StringRes int messageId) {
        // When the fragment is detached, getResourceString yields "", and showInfo(String) drops
        // it, so no toast appears.
        showInfo(getResourceString(messageId));
    }

    @Override
    public void showInfo(String message) {
        if(!TextUtils.isEmpty(message)) {
            Toast.Short(getActivity(), message);
        }
    }

    /**
     * Unlike showInfo, warnings and errors go to Toast.Short with no empty check.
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
        // Fragment.getString needs an attached host and throws IllegalStateException otherwise, so
        // a detached fragment returns "" instead.
        return isAdded() ? getString(stringId) : "";
    }

    @Override
    public String getResourceString(int stringId, Object... formatArgs) {
        return isAdded() ? getString(stringId, formatArgs) : "";
    }


    @Override
    public void callPhone(final String telStr) {
        // The call intent starts only after RxPermissions emits true for CALL_PHONE; a denial
        // emits false and nothing happens.
        RxPermissions.getInstance(getActivity())
                .request(Manifest.permission.CALL_PHONE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if(aBoolean){
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telStr));
                            startActivity(intent);
                        }
                    }
                });
    }

    @Override
    public void callPhone(final Uri uri) {
        // The number is taken from the URI's "number" query parameter, so a hierarchical URI
        // ending in ?number=12345 dials tel:12345; getQueryParameter needs a hierarchical URI.
        final String lNumber = uri.getQueryParameter("number");
        RxPermissions.getInstance(getActivity())
                .request(Manifest.permission.CALL_PHONE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if(aBoolean){
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + lNumber));
                            startActivity(intent);
                        }
                    }
                });
    }


}
