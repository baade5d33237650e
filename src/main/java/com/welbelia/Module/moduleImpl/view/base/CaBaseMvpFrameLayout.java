/*
 * Gives MVP FrameLayout views the shared view callbacks, all working from the view's own context:
 * a loading dialog created on first use, a reusable one-button message dialog, toasts, string
 * lookups and phone calls. The two dialog fields are the only state. showDialog with a title and
 * message reuses whatever dialog the field holds, including one built from a caller's builder,
 * while showDialog with a builder replaces it. A phone call first asks RxPermissions for
 * CALL_PHONE and then checks the grant again before starting the dial intent.
 */
package com.welbelia.Module.moduleImpl.view.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;

import com.welbelia.Module.moduleImpl.view.inter.PhoneCallView;
import com.welbelia.utils.R;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;
import com.welbelia.utils.mvp.layout.MvpFrameLayout;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.resource.WrappedPrintStream;
import com.welbelia.utils.serverrequest.TranProgressDialog;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

public abstract class CaBaseMvpFrameLayout<V extends BaseView, P extends BasePresenter<V>> extends MvpFrameLayout<V, P>
        implements BaseView, PhoneCallView{

    /**
     * Created on the first showLoadingDialog call and reused on every later call.
     */
    private TranProgressDialog mTranProgressDialog;
    /**
     * Shared by both showDialog paths: the title-and-message path updates it in place, and the
     * builder path replaces it.
     */
    private AlertDialog mCommonMessageDialog;

    /**
     * Every constructor only forwards to the matching MvpFrameLayout constructor; layout inflation
     * uses the (Context, AttributeSet) form.
     */
    public CaBaseMvpFrameLayout(Context context) {
        super(context);
    }

    public CaBaseMvpFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CaBaseMvpFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CaBaseMvpFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The cancelable flag is set only at creation; later calls reshow the same instance, which
     * keeps the flag it was given first.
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
     * There is no empty check here, so a null or empty title and message still reach the dialog.
     */
    private void showDialog4CommonMessage(String title, String message) {
        if (mCommonMessageDialog == null) {
            mCommonMessageDialog = new AlertDialog.Builder(getContext()).setTitle(title).setMessage(message)
                    .setPositiveButton(R.string.util_text_confirm, null).create();
        } else {
            // Reusing the held dialog means a second call while it is open swaps the text on
            // screen rather than stacking another dialog. If the field came from
            // showDialog4Common, that dialog keeps its own buttons and only its texts change.
            mCommonMessageDialog.setTitle(title);
            mCommonMessageDialog.setMessage(message);
        }
        // show is skipped while the dialog is already visible, so the trace is recorded only when
        // the dialog actually opens.
        if(!mCommonMessageDialog.isShowing()) {
            mCommonMessageDialog.show();
            WrappedPrintStream.logcatStackTrace("Path.showDialog", "調起Dialog", "showDialog4CommonMessage");
        }
    }

    @Override
    public void showDialog(AlertDialog.Builder alertDialogBuilder) {
        showDialog4Common(alertDialogBuilder);
    }

    /**
     * Replaces the shared field, so hideDialog and any later text update both act on this
     * builder's dialog.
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

    /**
     * The string comes from getResources, which throws Resources.NotFoundException for an unknown
     * id.
     */
    public void showInfo(@StringRes int messageId) {
        showInfo(getResourceString(messageId));
    }

    @Override
    public void showInfo(String message) {
        // Passes the message on as it is, empty or not.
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
        // A view always holds a context, so no attachment check is needed, unlike the fragment
        // versions.
        return getResources().getString(stringId);
    }

    @Override
    public String getResourceString(int stringId, Object... formatArgs) {
        return getResources().getString(stringId, formatArgs);
    }

    @Override
    public void callPhone(final String telStr) {
        // The dial can only happen after RxPermissions emits true for CALL_PHONE.
        RxPermissions.getInstance(getContext())
                .request(Manifest.permission.CALL_PHONE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if(aBoolean){
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telStr));
                            // Reads the current grant again just before startActivity, because
                            // starting ACTION_CALL without CALL_PHONE throws SecurityException.
                            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)
                                    == PackageManager.PERMISSION_GRANTED) {
                                getContext().startActivity(intent);
                            }
                        }
                    }
                });
    }

    @Override
    public void callPhone(final Uri uri) {
        // The number comes from the URI's "number" query parameter; for example ?number=12345
        // dials tel:12345. getQueryParameter needs a hierarchical URI.
        final String lNumber = uri.getQueryParameter("number");
        RxPermissions.getInstance(getContext())
                .request(Manifest.permission.CALL_PHONE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if(aBoolean){
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + lNumber));
                            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)
                                    == PackageManager.PERMISSION_GRANTED) {
                                getContext().startActivity(intent);
                            }
                        }
                    }
                });
    }

}
