/*
 * Adds three settings actions to the user-info presenter it extends: reading the version text,
 * building the intent that opens the app's store page, and clearing the cache. clearCache runs
 * FileUtil.clearAllCache on an io thread, then dismisses the loading dialog and tells the listener
 * on the main thread. Its subscription is kept in one field, so a second tap is ignored while a
 * clear runs, and detachView can cancel it. The version and intent helpers hold no state and can
 * be called in any order.
 */
package com.welbelia.hkUtils.setting.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.welbelia.hkUtils.pc_hk.presenter.UpdateUserInfoPresenter;
import com.welbelia.hkUtils.setting.view.inter.SettingBaseView;
import com.welbelia.utils.helper.FileUtil;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Settings page: version text, the store page to rate the app, clearing the cache, and (from
 * {@link UpdateUserInfoPresenter}) getting the user info again after the language changed.
 */
public class SettingPresenter extends UpdateUserInfoPresenter<SettingBaseView> {

    /**
     * This is non-null and still subscribed only while a clear is running. RxJava unsubscribes it
     * itself once the result or the error has been delivered, so a later clearCache can start
     * again.
     */
    private Subscription mClearCacheSubscription;

    /**
     * @param isTestVersion   true shows testVersionNum, the build's own version text
     * @param testVersionNum  version text of a test build, e.g. "2.0.0_180726"
     * @return the installed versionName, or testVersionNum for a test build or when the package
     * info cannot be read
     */
    public String getVersionNum(Context context, boolean isTestVersion, String testVersionNum) {
        // A test build returns before the package manager is asked.
        if (isTestVersion) {
            return testVersionNum;
        }
        try {
            // Flags 0 ask only for the basic package info, which already includes versionName.
            PackageInfo lPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName is null when the manifest sets none, and that case falls back to
            // testVersionNum. For example, an installed versionName of 2.0.0 returns 2.0.0, while
            // a missing one returns testVersionNum.
            if (lPackageInfo.versionName != null) {
                return lPackageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The exception is only printed, and the method then falls through to the fallback
            // below.
            e.printStackTrace();
        }
        return testVersionNum;
    }

    /**
     * The store page of this app, where the user can rate it.
     */
    public Intent getAppStortIntent(Context context) {
        // The URI is built from the running package's name, so it always points at the installed
        // package's own store listing.
        Uri lUri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent lIntent = new Intent(Intent.ACTION_VIEW, lUri);
        // NEW_TASK lets the intent be started from a non-activity context such as the application
        // context.
        lIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return lIntent;
    }

    /**
     * Deletes the cached files and the image caches off the main thread, then tells the listener
     * on the main thread.
     */
    public void clearCache(final Context context, final HandleStateListener listener) {
        // If a clear is already running, this call returns at once: no second dialog is shown and
        // this listener is never called.
        if (mClearCacheSubscription != null && !mClearCacheSubscription.isUnsubscribed()) {
            return;
        }
        showLoadingDialog();
        mClearCacheSubscription = Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // An exception thrown here reaches the error action below instead of escaping on
                // the io thread.
                FileUtil.clearAllCache(context);
                return true;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // On both paths the dialog is dismissed before the listener hears of the
                        // outcome.
                        dismissLoadingDialog();
                        listener.HandleSucc();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        throwable.printStackTrace();
                        listener.HandleFail();
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        // The parent detaches first. A running clear is then unsubscribed, so neither the dialog
        // nor the listener is touched after the view is gone.
        super.detachView(retainInstance);
        if (mClearCacheSubscription != null && !mClearCacheSubscription.isUnsubscribed()) {
            mClearCacheSubscription.unsubscribe();
        }
    }

    /**
     * For each clear that actually starts, exactly one of these is called, on the main thread and
     * after the dialog is dismissed.
     */
    public interface HandleStateListener {
        void HandleSucc();

        void HandleFail();
    }
}
