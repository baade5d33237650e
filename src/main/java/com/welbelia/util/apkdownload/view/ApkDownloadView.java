/*
 * Contract for the screen that shows APK download progress: the byte total is set as the maximum
 * first, and then the downloaded byte count is pushed as it grows.
 */
package com.welbelia.util.apkdownload.view;

import android.content.Context;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * apk 下载进度界面
 */
public interface ApkDownloadView extends MvpView {

    /**
     * @param contentLength 下载文件的总字节数
     */
    void setApkDownloadingProgressMax(int contentLength);

    /**
     * @param total 已下载的字节数
     */
    void setApkDownloadingProgress(int total);

    void showInfo(String message);

    /**
     * 强制更新时下载界面不可取消
     */
    void setApkDownloadUiNonCancelable();

    Context getContext();

    void show();

    void dismiss();
}
