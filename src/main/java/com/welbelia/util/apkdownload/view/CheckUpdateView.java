/*
 * Host contract for an update check. It supplies the version-info stream, the new-version prompt
 * and the download-progress screen, string lookup and a message sink, so a presenter can drive the
 * whole flow through this one interface.
 */
package com.welbelia.util.apkdownload.view;

import android.content.Context;
import android.support.annotation.StringRes;

import com.welbelia.util.apkdownload.model.bean.ApkUpdateInfo;
import com.hannesdorfmann.mosby.mvp.MvpView;

import rx.Observable;

/**
 * 检查更新的宿主界面：提供版本信息的来源，以及“新版本”和“下载中”两个界面
 */
public interface CheckUpdateView extends MvpView {

    /**
     * 版本信息来源，如 DefaultVersionObservable 的各个方法
     */
    Observable<? extends ApkUpdateInfo> getUpdateInfoObservable();

    Context getContext();

    NewVersionView getNewVersionView();

    ApkDownloadView getApkDowloadView();

    String getString(@StringRes int resId);

    void showInfo(String message);
}
