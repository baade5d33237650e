/*
 * Implements the BaseView feedback calls for fragments without a presenter. One loading dialog and
 * one message dialog are created lazily and reused, Toasts carry info, warnings and errors, and
 * string lookup copes with detachment. A local broadcast receiver is built from the actions a
 * subclass adds, lives only between onStart and onStop, and routes each intent to
 * setReceiverAction.
 */
package com.welbelia.Module.moduleImpl.view.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.welbelia.Module.moduleImpl.view.inter.PhoneCallView;
import com.welbelia.utils.R;
import com.welbelia.utils.mvp.BaseView;
import com.welbelia.utils.resource.PhoneHelper;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.resource.WrappedPrintStream;
import com.welbelia.utils.serverrequest.TranProgressDialog;

/**
 * 不帶Presenter的Fragment基類：提供 BaseView 的對話框、Toast、字符串方法和 PhoneCallView 撥號。
 * 子類在onAttach中把宿主Activity的FragmentManager設給 {@link #mFragmentManager}，
 * 並可覆寫 {@link #onBackPressed()} 攔截返回鍵。
 */
public abstract class CaBaseViewFragment extends Fragment implements BaseView, PhoneCallView {

    /**
     * 宿主Activity的FragmentManager，由子類在onAttach中設置，用於頁面切換和回退
     */
    protected FragmentManager mFragmentManager;

    /**
     * Created by the first showLoadingDialog and reused afterwards; it is never set back to null.
     */
    private TranProgressDialog mTranProgressDialog;
    /**
     * showDialog(title, message) reuses this dialog, while showDialog(Builder) replaces it with a
     * new one.
     */
    private AlertDialog mCommonMessageDialog;

    /**
     * 宿主Activity把返回鍵事件先交給當前Fragment
     *
     * @return true: 事件已處理，不再傳遞; false: 由Activity繼續處理
     */
    public boolean onBackPressed() {
        return false;
    }

    private BroadcastReceiver mLocalReceiver;

    /**
     * 在onStart註冊本地廣播接收器（動作由子類在 {@link #setFilterAction} 中加入），onStop時註銷；
     * 收到的廣播交給 {@link #setReceiverAction}。
     */
    @Override
    public void onStart() {
        super.onStart();
        IntentFilter lFilter = new IntentFilter();
        setFilterAction(lFilter);
        // With no actions, no receiver is created and onStop finds nothing to unregister.
        if (lFilter.countActions() > 0) {
            mLocalReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    setReceiverAction(intent.getAction(), intent);
                }
            };
            // Registered in onStart and removed in onStop, so broadcasts sent while the fragment
            // is stopped never reach it.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mLocalReceiver, lFilter);
        }
    }

    @Override
    public void onStop() {
        if (mLocalReceiver != null) {
            // Unregistered before super.onStop while getActivity() is still available; clearing
            // the field stops a later onStop from unregistering twice.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mLocalReceiver);
            mLocalReceiver = null;
        }
        super.onStop();
    }

    /** 子類在此加入要接收的本地廣播動作 */
    protected void setFilterAction(IntentFilter filter) {
    }

    /** 子類在此處理收到的本地廣播 */
    protected void setReceiverAction(String action, Intent intent) {
    }

    @Override
    public void showLoadingDialog(boolean isCancelable) {
        // 第一次調用時創建，之後重用；isCancelable只在創建時生效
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
        // 標題和內容都為空時不顯示；已有的對話框重用並替換文字
        if (!(TextUtils.isEmpty(title) && TextUtils.isEmpty(message))) {
            if (mCommonMessageDialog == null) {
                // The button has no listener, so tapping it only closes the dialog.
                mCommonMessageDialog = new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message)
                        .setPositiveButton(R.string.util_text_confirm, null).create();
            } else {
                mCommonMessageDialog.setTitle(title);
                mCommonMessageDialog.setMessage(message);
            }
            // A dialog already on screen just takes the new text, so repeated messages update one
            // dialog rather than opening another.
            if (!mCommonMessageDialog.isShowing()) {
                mCommonMessageDialog.show();
                WrappedPrintStream.logcatStackTrace("Path.showDialog", "調起Dialog", "showDialog4CommonMessage");
            }
        }
    }

    @Override
    public void showDialog(AlertDialog.Builder alertDialogBuilder) {
        // 由builder建立的對話框取代重用的對話框
        mCommonMessageDialog = alertDialogBuilder.create();
        // The previous dialog is replaced without being dismissed here, so a later hideDialog
        // reaches only this new one.
        mCommonMessageDialog.show();
        WrappedPrintStream.logcatStackTrace("Path.showDialog", "調起Dialog", "showDialog4Common");
    }

    @Override
    public void hideDialog() {
        // Only dismisses; the dialog object is kept for the next showDialog to reuse.
        if (mCommonMessageDialog != null && mCommonMessageDialog.isShowing()) {
            mCommonMessageDialog.dismiss();
        }
    }

    public void showInfo(@StringRes int messageId) {
        // Resolved through getResourceString, so when the fragment is detached the text is empty
        // and showInfo(String) shows nothing.
        showInfo(getResourceString(messageId));
    }

    @Override
    public void showInfo(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.Short(getActivity(), message);
        }
    }

    @Override
    public void showWarning(String warningMessage) {
        // Unlike showInfo, this and showError skip the empty check and pass the text straight to
        // Toast.Short.
        Toast.Short(getActivity(), warningMessage);
    }

    @Override
    public void showError(String error) {
        Toast.Short(getActivity(), error);
    }

    @Override
    public String getResourceString(@StringRes int stringId) {
        // 未附着到Activity時getString不可用，返回空字符串
        return isAdded() ? getString(stringId) : "";
    }

    @Override
    public String getResourceString(int stringId, Object... formatArgs) {
        // This form has no isAdded check, so it must only run while the fragment is attached.
        return getString(stringId, formatArgs);
    }

    @Override
    public void callPhone(String telStr) {
        PhoneHelper.callPhone(getActivity(), telStr);
    }

    @Override
    public void callPhone(Uri uri) {
        // 只撥打uri中"number"參數的號碼
        String lNumber = uri.getQueryParameter("number");
        // getQueryParameter works only on hierarchical URIs and throws for an opaque one such as
        // tel:123. A missing number parameter gives null, which is passed on unchanged.
        PhoneHelper.callPhone(getActivity(), lNumber);
    }
}
