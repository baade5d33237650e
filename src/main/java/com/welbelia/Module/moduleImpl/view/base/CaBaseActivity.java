/*
 * Base activity that gives its subclasses shared handling of the BaseView and PhoneCallView calls.
 * These are a reusable loading dialog, a single message dialog slot, short toasts for info,
 * warnings and errors, resource string lookup, and phone calls through PhoneHelper. Both dialog
 * fields persist between calls, so repeated shows reuse the same instance. Before super.onCreate
 * runs, it logs the call stack that led to this activity, keeping only app frames.
 */
package com.welbelia.Module.moduleImpl.view.base;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.welbelia.Module.moduleImpl.view.inter.PhoneCallView;
import com.welbelia.utils.R;
import com.welbelia.utils.mvp.BaseView;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.PhoneHelper;
import com.welbelia.utils.resource.PrintStreamOrWriter;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.resource.WrappedPrintStream;
import com.welbelia.utils.serverrequest.TranProgressDialog;

/**
 * 客戶端的Base Activity
 */
public class CaBaseActivity extends AppCompatActivity
        implements BaseView, PhoneCallView {

    /**
     * The %s placeholder receives the activity's simple class name in printPathsLog.
     */
    private static final String LOG_PageJump = "頁面跳轉 當前跳轉到Activity頁面：%s，路徑如下 \n--->";
    private static final String TAG_PageJump = "Path.PageJump";

    /**
     * Shared by showDialog4CommonMessage and showDialog4Common. After a builder-made dialog is
     * stored here, later title-and-message calls reuse that dialog and only reset its title and
     * message.
     */
    private AlertDialog mCommonMessageDialog;
    private TranProgressDialog mTranProgressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // 用LogCat印出頁面跳轉路徑資訊
        printPathsLog();

        super.onCreate(savedInstanceState);
    }

    @Override
    public void showLoadingDialog(boolean isCancelable) {

        // Created on the first call only, so the cancelable flag from that first call stays in
        // force and later flags are ignored.
        if (mTranProgressDialog == null) {
            mTranProgressDialog = TranProgressDialog.show(this);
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

    /**
     * Common
     */
    @Override
    public void showDialog(String title, String message) {
        showDialog4CommonMessage(title, message);
    }

    /**
     * Common
     * 顯示帶確認鍵的訊息Dialog, 已建立時重用
     */
    private void showDialog4CommonMessage(String title, String message) {

        if (mCommonMessageDialog == null) {
            mCommonMessageDialog = new AlertDialog.Builder(this)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(R.string.util_text_confirm, null).create();
        } else {
            mCommonMessageDialog.setTitle(title);
            mCommonMessageDialog.setMessage(message);
        }

        // If the dialog is already visible, the new text appears in place and nothing is shown or
        // logged again.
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

        // Each call stores a new dialog in the shared field, so hideDialog reaches only the dialog
        // stored most recently.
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
     * Resolves the string resource, then shows it through the same short toast as
     * showInfo(String).
     */
    public void showInfo(@StringRes int messageId) {
        showInfo(getString(messageId));
    }

    @Override
    public void showInfo(String message) {
        Toast.Short(this, message);
    }

    @Override
    public void showWarning(String warningMessage) {
        Toast.Short(this, warningMessage);
    }

    @Override
    public void showError(String error) {
        Toast.Short(this, error);
    }

    @Override
    public String getResourceString(int stringId) {
        return getString(stringId);
    }

    @Override
    public String getResourceString(int stringId, Object... formatArgs) {
        return getString(stringId, formatArgs);
    }

    public void showUserOffLineView(String logoutTime) {

    }


    @Override
    public void callPhone(String telStr) {
        PhoneHelper.callPhone(this, telStr);
    }

    @Override
    public void callPhone(Uri uri) {
        // Uri.getQueryParameter returns null when there is no "number" parameter and throws for a
        // non-hierarchical URI such as a tel: URI, so the number must come as a query parameter.
        String lNumber = uri.getQueryParameter("number");
        PhoneHelper.callPhone(this, lNumber);
    }

    /**
     * 取得目前的Context
     */
    @Override
    public Context getContext() {
        return this;
    }

    /**
     * 用LogCat印出頁面跳轉路徑資訊
     */
    private void printPathsLog() {
        L.e(TAG_PageJump, LOG_PageJump, this.getClass().getSimpleName());

        // Index 0 is the innermost frame, and higher indexes lead toward the thread's entry point.
        StackTraceElement[] lStackTraceElements = Thread.currentThread().getStackTrace();
        final String lClassName = getClass().getSimpleName();
        PrintStreamOrWriter s = new WrappedPrintStream(System.out);
        synchronized (s.lock()) {
            // Walks from the outermost frame inward, so the printed path runs from the entry point
            // down to the subclass that created this activity.
            for (int i = lStackTraceElements.length - 1; i >= 0; i--) {

                StackTraceElement lStackTraceElement = lStackTraceElements[i];
                // Stops at the first frame of this base class, so its own onCreate and
                // printPathsLog are not printed; returning here also skips the closing marker
                // logged after the loop.
                if (CaBaseActivity.class.getName().equals(lStackTraceElement.getClassName()))
                    return;

                final String lClassName2 = lStackTraceElement.getClassName();
                // Drops ".debug" from the package name, so a package such as "x.debug" matches
                // classes under "x".
                String lPackageNameRoot = getContext().getPackageName().replace(".debug", "");

                // Only frames from com.welbelia or the app's own package are printed. Framework
                // frames are skipped.
                if (lClassName2.startsWith("com.welbelia") || lClassName2.startsWith(lPackageNameRoot)) {
                    s.println("\t" + TAG_PageJump + "  at " + lStackTraceElement);
                }
            }
        }

        L.e(TAG_PageJump, "<---");
    }
}
