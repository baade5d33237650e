/*
 * Gives MVP LinearLayout views the shared view callbacks, all working from the view's context: a
 * loading dialog created on first use, a reusable one-button message dialog, toasts, string
 * lookups and phone calls. The two dialog fields are the only state. The title-and-message path
 * updates the held dialog in place, the builder path replaces it, and hideDialog acts on whichever
 * one is held. Dialing is handed to PhoneHelper along with the view's context.
 */
package com.welbelia.Module.moduleImpl.view.base;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;

import com.welbelia.Module.moduleImpl.view.inter.PhoneCallView;
import com.welbelia.utils.R;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;
import com.welbelia.utils.mvp.layout.MvpLinearLayout;
import com.welbelia.utils.resource.PhoneHelper;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.resource.WrappedPrintStream;
import com.welbelia.utils.serverrequest.TranProgressDialog;

public abstract class CaBaseMvpLinearLayout<V extends BaseView, P extends BasePresenter<V>> extends MvpLinearLayout<V, P>
        implements BaseView, PhoneCallView {

    /**
     * Created on the first showLoadingDialog call and reused afterwards.
     */
    private TranProgressDialog mTranProgressDialog;
    /**
     * Shared by both showDialog paths and by hideDialog; only the builder path replaces it.
     */
    private AlertDialog mCommonMessageDialog;

    /**
     * Every constructor only forwards to the matching MvpLinearLayout constructor.
     */
    public CaBaseMvpLinearLayout(Context context) {
        super(context);
    }

    public CaBaseMvpLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CaBaseMvpLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CaBaseMvpLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * isCancelable takes effect only when the dialog is first created; later calls reshow the
     * existing instance unchanged.
     */
    @Override
    public void showLoadingDialog(boolean isCancelable) {
        if (mTranProgressDialog == null) {
            mTranProgressDialog = TranProgressDialog.show(getContext());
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
        showDialog(null, message);
    }

    @Override
    public void showDialog(String title, String message) {
        showDialog4CommonMessage(title, message);
    }

    /**
     * There is no empty check, so null or empty texts still produce a dialog.
     */
    private void showDialog4CommonMessage(String title, String message) {
        if (mCommonMessageDialog == null) {
            mCommonMessageDialog = new AlertDialog.Builder(getContext()).setTitle(title).setMessage(message)
                    .setPositiveButton(R.string.util_text_confirm, null).create();
        } else {
            // Reusing the held dialog means a second message while it is open replaces the text
            // instead of opening another dialog; a dialog stored by the builder path keeps its
            // buttons.
            mCommonMessageDialog.setTitle(title);
            mCommonMessageDialog.setMessage(message);
        }
        // show and the trace run only when the dialog is not already visible.
        if (!mCommonMessageDialog.isShowing()) {
            mCommonMessageDialog.show();
            WrappedPrintStream.logcatStackTrace("Path.showDialog", "調起Dialog", "showDialog4CommonMessage");
        }
    }

    @Override
    public void showDialog(AlertDialog.Builder alertDialogBuilder) {
        showDialog4Common(alertDialogBuilder);
    }

    /**
     * Stores the new dialog so that hideDialog and later text updates target it.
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
        showInfo(getResourceString(messageId));
    }

    @Override
    public void showInfo(String message) {
        // Any message, including an empty one, goes to Toast.Short.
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
        // A view always has a context, so no attachment check is needed; an unknown id throws
        // Resources.NotFoundException.
        return getResources().getString(stringId);
    }

    @Override
    public String getResourceString(int stringId, Object... formatArgs) {
        return getResources().getString(stringId, formatArgs);
    }

    /**
     * Dialing, with any permission handling, is left to PhoneHelper.
     */
    @Override
    public void callPhone(final String telStr) {
        Context lCtx = getContext();
        PhoneHelper.callPhone(lCtx, telStr);
    }

    @Override
    public void callPhone(final Uri uri) {
        // Takes the number from the "number" query parameter, so ?number=12345 passes 12345 to
        // PhoneHelper; getQueryParameter needs a hierarchical URI.
        final String lNumber = uri.getQueryParameter("number");
        Context lCtx = getContext();
        PhoneHelper.callPhone(lCtx, lNumber);
    }

}
