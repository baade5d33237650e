/*
 * Shows a dialog saying a permission is missing and offers to open this app's system settings
 * page. It is either fire-and-forget through a static method or an rx Observable that reports the
 * user's choice. The static mAlertDialogBuilder is non-null from building a dialog until
 * dismissDialog runs from a button or cancel handler, and showMissingPermissionDialog checks it to
 * avoid stacking dialogs. getInstance keeps one shared instance whose context is swapped on each
 * call. Static helpers also open the app details screen directly and show a warning toast.
 */
package com.welbelia.utils.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.welbelia.utils.R;
import com.welbelia.utils.resource.SysRes;

import rx.Observable;
import rx.Subscriber;

public class PermissionHelper {

    /**
     * Prefix for the URI naming this package on the settings screen.
     */
    public static final String PACKAGE_URL_SCHEME = "package:";
    /**
     * The static dialog method shows nothing while this is set; the observable method overwrites
     * it without checking.
     */
    private static AlertDialog.Builder mAlertDialogBuilder;
    /**
     * Holds the latest subscriber to mBooleanObservable; each button or cancel handler emits to
     * it.
     */
    private Subscriber<? super Boolean> mSubscriber;
    /**
     * Non-null while an observable-backed dialog is open.
     */
    private Observable<Boolean> mBooleanObservable;
    private Context          mContext;
    static PermissionHelper sPermissionHelper;

    public PermissionHelper(Context context) {
        mContext = context;
    }

    /**
     * Keeps one instance; each call points it at the ctx passed in, so dialogs use the caller's
     * live window.
     */
    public static PermissionHelper getInstance(Context ctx) {
        if (sPermissionHelper == null) {
            sPermissionHelper = new PermissionHelper(ctx);
        }
        sPermissionHelper.mContext = ctx;
        return sPermissionHelper;
    }

    /**
     * Forwards an Activity to the Context overload.
     */
    public static void startInstalledAppDetailsActivity(final Activity context) {
        startInstalledAppDetailsActivity((Context) context);
    }

    /**
     * 自动跳转到应用的系统设置界面
     */
    public static void startInstalledAppDetailsActivity(final Context context) {
        if (context == null) {
            return;
        }

        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it. NO_HISTORY and
        // EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack and the recents
        // list.
        final Intent i = new Intent();
        i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.setData(Uri.parse(PACKAGE_URL_SCHEME + context.getPackageName()));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(i);
    }

    /**
     * 系统权限缺失提示Toast
     */
    public static void showWarnToast(Context context, int permissionId) {
        // permissionId is a string resource id, resolved here before SysRes shows the text.
        SysRes.showWarnToast(context, context.getString(permissionId));
    }

    /**
     * 显示丢失权限弹窗
     */
    public static void showMissingPermissionDialog(final Context activity) {

        // The builder is static and cleared when the dialog is answered or cancelled. Until then,
        // further calls show nothing.
        if (mAlertDialogBuilder == null) {
            // The passed context builds the dialog and is captured by the positive button, so it
            // must still have a live window when the user answers.
            mAlertDialogBuilder = new AlertDialog.Builder(activity);
            mAlertDialogBuilder.setTitle(activity.getString(R.string.permission_help_title));
            mAlertDialogBuilder.setMessage(activity.getString(R.string.permission_help_message_string));

            // 拒绝
            mAlertDialogBuilder.setNegativeButton(activity.getString(R.string.permission_help_exit_btn),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dismissDialog();
                        }
                    });

            // 启动
            mAlertDialogBuilder.setPositiveButton(activity.getString(R.string.permission_help_set_btn),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startAppSettings(activity);
                            dismissDialog();
                        }
                    });

            mAlertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dismissDialog();
                }
            });

            mAlertDialogBuilder.show();
        }
    }
    public  Observable<Boolean> showMissingPermissionDialogObservable() {
        // While a dialog is open, later calls return the cached observable without showing a new dialog.
        if (mBooleanObservable != null) {
            return mBooleanObservable;
        } else {
            // The dialog is shown right away, but mSubscriber is set only when someone subscribes,
            // and a later subscription replaces it.
            mBooleanObservable = Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    mSubscriber = subscriber;
                }
            });
            // Built from mContext, the context most recently given to getInstance or the
            // constructor.
            mAlertDialogBuilder = new AlertDialog.Builder(mContext);
            mAlertDialogBuilder.setTitle(mContext.getString(R.string.permission_help_title));
            mAlertDialogBuilder.setMessage(mContext.getString(R.string.permission_help_message_string));
            // 拒绝
            mAlertDialogBuilder.setNegativeButton(mContext.getString(R.string.permission_help_exit_btn),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dismissDialog();
                            mBooleanObservable = null;
                            // Emits false for exit or cancel and true after opening settings, exactly one
                            // value, then completes.
                            mSubscriber.onNext(false);
                            mSubscriber.onCompleted();
                        }
                    });

            // 启动
            mAlertDialogBuilder.setPositiveButton(mContext.getString(R.string.permission_help_set_btn),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Settings are opened before true is emitted, so true means the
                            // settings screen was launched, not that the permission was granted.
                            startAppSettings(mContext);
                            dismissDialog();
                            mBooleanObservable = null;
                            mSubscriber.onNext(true);
                            mSubscriber.onCompleted();
                        }
                    });

            mAlertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dismissDialog();
                    // Clearing the cached observable before emitting lets a subscriber that reacts
                    // by asking again get a fresh dialog.
                    mBooleanObservable = null;
                    mSubscriber.onNext(false);
                    mSubscriber.onCompleted();
                }
            });

            mAlertDialogBuilder.show();
            return mBooleanObservable;
        }
    }



    /**
     * Only drops the static reference that marks a dialog as open; the dialog itself closes on a
     * button click or cancel.
     */
    private static void dismissDialog() {
        if (mAlertDialogBuilder != null) {
            mAlertDialogBuilder = null;
        }
    }
    /**
     * Unlike startInstalledAppDetailsActivity, adds no intent flags.
     */
    private static void startAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

}
