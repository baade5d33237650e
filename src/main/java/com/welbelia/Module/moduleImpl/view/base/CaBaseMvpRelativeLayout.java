/*
 * Gives MVP RelativeLayout views the shared view callbacks, all working from the view's context: a
 * loading dialog created on first use, a reusable one-button message dialog, toasts, string
 * lookups and phone calls. The two dialog fields are the only state. showDialog with texts edits
 * the held dialog, showDialog with a builder replaces it, and the hide methods act on whatever
 * instance is held. Dialing goes through PhoneHelper.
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
import com.welbelia.utils.mvp.layout.MvpRelativeLayout;
import com.welbelia.utils.resource.PhoneHelper;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.resource.WrappedPrintStream;
import com.welbelia.utils.serverrequest.TranProgressDialog;

public abstract class CaBaseMvpRelativeLayout<V extends BaseView, P extends BasePresenter<V>> extends MvpRelativeLayout<V, P>
        implements BaseView, PhoneCallView {

    /**
     * Created on the first showLoadingDialog call and reused on every later call.
     */
    private TranProgressDialog mTranProgressDialog;
    /**
     * Read by hideDialog and both showDialog paths; only the builder path swaps the instance.
     */
    private AlertDialog mCommonMessageDialog;

    /**
     * Every constructor only forwards to the matching MvpRelativeLayout constructor.
     */
    public CaBaseMvpRelativeLayout(Context context) {
        super(context);
    }

    public CaBaseMvpRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CaBaseMvpRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CaBaseMvpRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * The cancelable flag applies only at creation; for example show(false) after an earlier
     * show(true) reopens a dialog that is still cancelable.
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
     * Nothing is filtered here, so empty or null title and message still open a dialog.
     */
    private void showDialog4CommonMessage(String title, String message) {
        if (mCommonMessageDialog == null) {
            mCommonMessageDialog = new AlertDialog.Builder(getContext()).setTitle(title).setMessage(message)
                    .setPositiveButton(R.string.util_text_confirm, null).create();
        } else {
            // Updating the held dialog means a repeat message while it is open changes the text on
            // screen instead of adding a second dialog.
            mCommonMessageDialog.setTitle(title);
            mCommonMessageDialog.setMessage(message);
        }
        // Avoids a second show on a visible dialog, so the trace fires only on an actual open.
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
     * Stores the caller's dialog, so later text updates reuse it along with its buttons.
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

    public void showInfo(@StringRes int messageId) {
        showInfo(getResourceString(messageId));
    }

    @Override
    public void showInfo(String message) {
        // The message is passed on even when empty.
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
        // The view's own resources are always reachable, so no attachment check is needed; an
        // unknown id throws Resources.NotFoundException.
        return getResources().getString(stringId);
    }

    @Override
    public String getResourceString(int stringId, Object... formatArgs) {
        return getResources().getString(stringId, formatArgs);
    }

    @Override
    public void callPhone(final String telStr) {
        // PhoneHelper receives the view's context and handles the rest of the call.
        Context lCtx = getContext();
        PhoneHelper.callPhone(lCtx, telStr);
    }

    @Override
    public void callPhone(final Uri uri) {
        // Takes the number from the "number" query parameter, so ?number=12345 passes 12345 to
        // PhoneHelper.
        final String lNumber = uri.getQueryParameter("number");
        Context lCtx = getContext();
        PhoneHelper.callPhone(lCtx, lNumber);
    }

}
