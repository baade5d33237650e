/*
 * Callback a new-version prompt invokes when the user taps its update button.
 */
package com.welbelia.util.apkdownload.view;

/**
 * 新版本对话框中“更新”按钮的回调
 */
public interface ApkDownloadListener {
    void onDownLoadBtnClick();
}
