/*
 * Defines a base AlertDialog that also implements BaseView, so a presenter can use a dialog as its
 * view. The loading and nested-dialog hooks do nothing. Info, warning and error text goes to
 * Toast.Short, and resource strings are resolved through the dialog's own context.
 */
package com.welbelia.hongkong.wheelock.capri.fun.followUpList.view.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.app.AlertDialog;

import com.welbelia.utils.mvp.BaseView;
import com.welbelia.utils.resource.Toast;

public class CaBaseAlertDialog extends AlertDialog implements BaseView {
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
     * All six dialog hooks have empty bodies, so a presenter that calls them on this view changes
     * nothing on screen.
     */
    @Override
    public void showLoadingDialog(boolean isCancelable){}
    @Override
    public void dismissLoadingDialog(){}
    @Override
    public void showDialog(String message){}
    @Override
    public void showDialog(String title, String message){}
    @Override
    public void showDialog(AlertDialog.Builder alertDialogBuilder){}
    @Override
    public void hideDialog(){}

    /**
     * Info, warning and error all take the same path: the text is handed to Toast.Short with the
     * dialog's context and no difference between the three.
     */
    @Override
    public void showInfo(String message){
        Toast.Short(getContext(),message);
    }
    @Override
    public void showWarning(String error){
        Toast.Short(getContext(),error);
    }
    @Override
    public void showError(String error){
        Toast.Short(getContext(),error);
    }

    @Override
    public String getResourceString(int string) {
        return getContext().getString(string);
    }

    /**
     * Context.getString substitutes formatArgs into the resource string, in the same way as
     * String.format.
     */
    @Override
    public String getResourceString(int string, Object... formatArgs) {
        return getContext().getString(string,formatArgs);
    }
}
