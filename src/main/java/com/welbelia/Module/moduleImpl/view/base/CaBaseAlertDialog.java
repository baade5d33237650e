/*
 * Base AlertDialog that meets BaseView and PhoneCallView for views hosted in a dialog. Its loading
 * and message dialog methods are empty, so those calls do nothing. Info, warning and error
 * messages become short toasts, and resource strings and phone calls go through the dialog's
 * context. All three constructors are protected and pass straight to AlertDialog, so instances
 * come from subclasses.
 */
package com.welbelia.Module.moduleImpl.view.base;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.app.AlertDialog;

import com.welbelia.Module.moduleImpl.view.inter.PhoneCallView;
import com.welbelia.utils.mvp.BaseView;
import com.welbelia.utils.resource.PhoneHelper;
import com.welbelia.utils.resource.Toast;

/**
 * 客戶端的Base Dialog
 */
public class CaBaseAlertDialog extends AlertDialog
        implements BaseView, PhoneCallView {

    protected CaBaseAlertDialog(@NonNull Context context) {
        super(context);
    }

    protected CaBaseAlertDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected CaBaseAlertDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Empty, so a presenter gets no loading indicator from this view; dismissLoadingDialog, every
     * showDialog overload and hideDialog below are empty too.
     */
    @Override
    public void showLoadingDialog(boolean isCancelable) {

    }


    @Override
    public void dismissLoadingDialog() {

    }


    @Override
    public void showDialog(String message) {

    }

    @Override
    public void showDialog(String title, String message) {

    }


    @Override
    public void showDialog(AlertDialog.Builder alertDialogBuilder) {

    }


    @Override
    public void hideDialog() {

    }


    @Override
    public void showInfo(String message) {
        // Uses the dialog's own context, so toasts work while the dialog is attached to its
        // window.
        Toast.Short(getContext(), message);
    }

    @Override
    public void showWarning(String error) {
        Toast.Short(getContext(), error);
    }

    @Override
    public void showError(String error) {
        Toast.Short(getContext(), error);
    }

    @Override
    public String getResourceString(int stringId) {
        return getContext().getString(stringId);
    }

    @Override
    public String getResourceString(int stringId, Object... formatArgs) {
        return getContext().getString(stringId, formatArgs);
    }


    @Override
    public void callPhone(String telStr) {
        Context lCtx = getContext();
        PhoneHelper.callPhone(lCtx, telStr);
    }

    @Override
    public void callPhone(Uri uri) {
        // getQueryParameter returns null when the URI has no "number" parameter, and that null
        // goes on to PhoneHelper.
        String lNumber = uri.getQueryParameter("number");
        Context lCtx = getContext();
        PhoneHelper.callPhone(lCtx, lNumber);
    }

}
