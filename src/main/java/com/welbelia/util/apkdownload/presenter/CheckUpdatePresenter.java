/*
 * Runs an update check: it subscribes to the record observable that the view supplies, caches each
 * emitted record, and compares its server version code with the installed package's versionCode. A
 * strictly newer code with an update level above 0 opens the view's new-version dialog, whose
 * download button opens the download view. Manual checks report "no new version" through the view
 * when nothing newer is found, while automatic checks stay silent. The view is re-checked at each
 * step because it may detach while the request runs.
 */
package com.welbelia.util.apkdownload.presenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.welbelia.util.apkdownload.R;
import com.welbelia.util.apkdownload.model.ApkDownloadDataManager;
import com.welbelia.util.apkdownload.model.bean.ApkUpdateInfo;
import com.welbelia.util.apkdownload.view.ApkDownloadListener;
import com.welbelia.util.apkdownload.view.CheckUpdateView;
import com.welbelia.util.apkdownload.view.NewVersionView;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.Locale;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class CheckUpdatePresenter extends MvpBasePresenter<CheckUpdateView> {
    /**
     * Replaced by each checkUpdate call and unsubscribed in detachView, so the callbacks stop once
     * the view is gone.
     */
    private Subscription mSubscription;

    /**
     * 自动检查软件更新，适合成员在主界面
     */
    public void autoCheckUpdate(Locale languageMode) {
        checkUpdate(languageMode,false);
    }

    /**
     * 每次启动软件检查一次更新
     */
    public void autoCheckUpdateOnceWhenOpen(Locale languageMode) {
        // The flag lives in the shared cache rather than in this presenter. It is cleared right
        // after the first check starts, so later calls do nothing until something sets it again.
        ApkDownloadDataManager.Cache lCache = ApkDownloadDataManager.getCache();
        if (lCache.isTagCheckOnceWhenOpen()) {
            checkUpdate(languageMode,false);
            lCache.setTagCheckOnceWhenOpen(false);

        }
    }

    /**
     * 手动检查软件更新，适合成员放置在软件设置中
     */
    public void manualCheckUpdate(Locale languageMode) {

        checkUpdate(languageMode,true);
    }

    private void checkUpdate(final Locale languageMode, final boolean isManualMode) {
        // With no view attached there is no observable to subscribe to.
        if (getView() == null) {//纠错代码
            return;
        }
        Observable<? extends ApkUpdateInfo> lUpdateInfoObservable4HkMerchantBg = getView()
                .getUpdateInfoObservable();

        mSubscription = lUpdateInfoObservable4HkMerchantBg
                .doOnNext(new Action1<ApkUpdateInfo>() {
                    @Override
                    public void call(ApkUpdateInfo updataInfo) {
                        // Caches each record before the subscriber runs, so getUpdateInfo sees it
                        // even when the subscriber returns early.
                        ApkDownloadDataManager.Cache lCache =
                                ApkDownloadDataManager.getCache();//缓存数据
                        lCache.setUpdataInfo(updataInfo);
                    }
                })
                .subscribe(new Action1<ApkUpdateInfo>() {
                    @Override
                    public void call(ApkUpdateInfo updataInfo) {
                        // The view may have been detached while the request was in flight.
                        if (getView() == null) {//纠错代码
                            return;
                        }
                        Integer lServerVersionCode = updataInfo.getServerVersionCode();
                        if (lServerVersionCode == null) {//纠错代码
                            return;
                        }

                        // Stays 0 if the package lookup fails, so any positive server code then
                        // counts as newer.
                        int lCurrentVersionCode = 0;
                        try {
                            Context context = getView().getContext();
                            String packageName = context.getPackageName();
                            PackageInfo pinfo = context.getPackageManager()
                                    .getPackageInfo(packageName,
                                            PackageManager.GET_CONFIGURATIONS);
                            String versionCodeStr = String.valueOf(pinfo.versionCode);
                            lCurrentVersionCode = Integer.parseInt(versionCodeStr);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The server code must be strictly greater. For example, server 12 with
                        // installed 12 ends here; only a manual check then shows a message.
                        if (!(lServerVersionCode > lCurrentVersionCode)) {
                            if (isManualMode) {
                                String lMessage = getView().getString(R.string.version_check_null);
                                getView().showInfo(lMessage);
                            }
                            return;
                        }


                        Integer lUpdateLevel = updataInfo.getUpdateLevel();
                        if (lUpdateLevel == null) {
                            return;
                        }


                        // A level of 0 or below means no update. For example, level 1 or 2 gives a
                        // cancelable view, and level 3 gives one that cannot be cancelled.
                        boolean isUpdate = updataInfo.getUpdateLevel() > 0;
                        if (isUpdate) {
                            NewVersionView lNewVersionView = getView().getNewVersionView();

                            String description =
                                    updataInfo.getDescription8LanguageMode(languageMode);
                            String title =
                                    updataInfo.getTitle8LanguageMode(languageMode);
                            lNewVersionView.setApkDownloadDescription(description);
                            lNewVersionView.setApkDownlownCancelable(lUpdateLevel != 3);
                            lNewVersionView.setUpdateTitle(title);

                            // The button callback only opens the download view through
                            // downLoadApk, which re-checks that the view is still attached.
                            lNewVersionView.setOnApkDownloadListener(new ApkDownloadListener() {
                                @Override
                                public void onDownLoadBtnClick() {
                                    downLoadApk();
                                }
                            });
                            lNewVersionView.show();

                        } else if (isManualMode) {
                            String lMessage = getView().getString(R.string.version_check_null);
                            getView().showInfo(lMessage);
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only printed, so a failed manual check shows the user no
                        // message.
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // The null check covers a detach that happens before any check has subscribed.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    private void downLoadApk() {
        if (getView() == null) {//纠错代码
            return;
        }
        getView().getApkDowloadView().show();
    }

    /**
     * Returns the last record cached by doOnNext. The cache is obtained statically, so it is not
     * tied to this presenter instance.
     */
    public ApkUpdateInfo getUpdateInfo() {
        ApkDownloadDataManager.Cache lCache = ApkDownloadDataManager.getCache();
        return lCache.getUpdataInfo();
    }


}
