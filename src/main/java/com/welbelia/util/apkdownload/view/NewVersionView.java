/*
 * Prompt shown when a newer version exists: the caller fills in the title and description, sets
 * whether it can be closed and the update-button listener, then shows it.
 */
package com.welbelia.util.apkdownload.view;

/**
 * 发现新版本的提示界面
 */
public interface NewVersionView {

    void setApkDownloadDescription(String description);

    /**
     * false 时用户不能关闭提示（强制更新）
     */
    void setApkDownlownCancelable(boolean cancelable);

    void setUpdateTitle(String updateTitle);

    void setOnApkDownloadListener(ApkDownloadListener apkDownloadListener);

    void show();
}
