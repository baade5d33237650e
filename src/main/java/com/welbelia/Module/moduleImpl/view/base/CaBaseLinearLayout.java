/*
 * Abstract LinearLayout base that gives custom views the BaseView and PhoneCallView behavior of
 * the activity base. It offers a loading dialog created on first use, a single reusable message
 * dialog slot, short toasts, resource strings through getResources() and phone calls through
 * PhoneHelper. Dialogs are built from the view's getContext(), so the view must live in a context
 * that can show dialogs. Both dialog fields persist for the view's lifetime, and repeated calls
 * reuse them.
 */
package com.welbelia.Module.moduleImpl.view.base;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.welbelia.Module.moduleImpl.view.inter.PhoneCallView;
import com.welbelia.utils.R;
import com.welbelia.utils.mvp.BaseView;
import com.welbelia.utils.resource.PhoneHelper;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.resource.WrappedPrintStream;
import com.welbelia.utils.serverrequest.TranProgressDialog;

/**
 * 實作CaBase的view層
 */
public abstract class CaBaseLinearLayout extends LinearLayout
        implements BaseView, PhoneCallView {

    /**
     * Shared by the title-and-message path and the builder path, and hideDialog acts only on
     * whichever dialog was stored last.
     */
    private AlertDialog mCommonMessageDialog;
    private TranProgressDialog mTranProgressDialog;

    public CaBaseLinearLayout(Context context) {
        super(context);
    }

    public CaBaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CaBaseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * LinearLayout has this four-argument constructor only from API 21, so this one carries the
     * same requirement.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CaBaseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void showLoadingDialog(boolean isCancelable) {

        Context lContext = getContext();

        // Only the first call creates the dialog, so its cancelable flag is the one that stays;
        // later calls just show it again.
        if (mTranProgressDialog == null) {
            mTranProgressDialog = TranProgressDialog.show(lContext);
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
        // Shows the message with a null title.
        showDialog(null, message);
    }


    @Override
    public void showDialog(String title, String message) {
        showDialog4CommonMessage(title, message);
    }

    /**
     * Common
     * 顯示帶確認鍵的訊息Dialog, 已建立時重用
     */
    private void showDialog4CommonMessage(String title, String message) {

        Context lContext = getContext();

        if (mCommonMessageDialog == null) {
            mCommonMessageDialog = new AlertDialog.Builder(lContext)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(R.string.util_text_confirm, null).create();
        } else {
            mCommonMessageDialog.setTitle(title);
            mCommonMessageDialog.setMessage(message);
        }

        // If the dialog is already visible, the new title and message appear in place and nothing
        // is shown or logged again.
        if (!mCommonMessageDialog.isShowing()) {
            mCommonMessageDialog.show();

            // 印出呼叫Stack路徑
            WrappedPrintStream.logcatStackTrace("Path.showDialog", "調起Dialog", "showDialog4CommonMessage");
        }
    }


    @Override
    public void showDialog(AlertDialog.Builder alertDialogBuilder) {
        showDialog4Common(alertDialogBuilder);
    }

    /**
     * Common
     * 製作公用Dialog時用
     */
    private void showDialog4Common(AlertDialog.Builder alertDialogBuilder) {

        // Replaces the stored dialog, so earlier builder or message dialogs are no longer
        // reachable through hideDialog.
        mCommonMessageDialog = alertDialogBuilder.create();
        mCommonMessageDialog.show();

        // 印出呼叫Stack路徑
        WrappedPrintStream.logcatStackTrace("Path.showDialog", "調起Dialog", "showDialog4Common");
    }


    @Override
    public void hideDialog() {
        if (mCommonMessageDialog != null && mCommonMessageDialog.isShowing()) {
            mCommonMessageDialog.dismiss();
        }
    }

    /**
     * Resolves the id through getResourceString, which reads the view's resources, then toasts it.
     */
    public void showInfo(@StringRes int messageId) {
        showInfo(getResourceString(messageId));
    }

    @Override
    public void showInfo(String message) {
        Toast.Short(getContext(), message);
    }

    @Override
    public void showWarning(String warningMessage) {
        Toast.Short(getContext(), warningMessage);
    }

    @Override
    public void showError(String error) {
        Toast.Short(getContext(), error);
    }

    @Override
    public String getResourceString(int stringId) {
        return getResources().getString(stringId);
    }

    @Override
    public String getResourceString(int stringId, Object... formatArgs) {
        return getResources().getString(stringId, formatArgs);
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
