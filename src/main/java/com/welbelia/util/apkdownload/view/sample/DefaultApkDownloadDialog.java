/*
 * Shows a horizontal progress dialog that runs an apk download through an ApkDownloadPresenter.
 * The presenter is attached and the download started in onStart, and detached in onStop. The
 * ApkDownloadView methods map the download onto the dialog: content length becomes the bar
 * maximum, bytes so far become progress, messages become short toasts, and a request to lock the
 * UI makes the dialog non-cancelable.
 */
package com.welbelia.util.apkdownload.view.sample;

import android.content.Context;
import android.content.DialogInterface;

import com.welbelia.util.apkdownload.R;
import com.welbelia.util.apkdownload.presenter.ApkDownloadPresenter;
import com.welbelia.util.apkdownload.view.ApkDownloadView;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.update.CommonProgressDialog;

/**
 * apk 下载进度对话框
 */

public class DefaultApkDownloadDialog extends CommonProgressDialog implements ApkDownloadView
{
    /**
     * Created once in the constructor, so showing the same dialog again reuses this presenter.
     */
    private final ApkDownloadPresenter mApkDownloadPresenter;

    public DefaultApkDownloadDialog(Context context) {
        super(context);
        setMessage(context.getResources().getString(R.string.downloading));
        // 1: horizontal progress bar
        setProgressStyle(1);
        // A touch outside the dialog does not close it, so the download UI stays up.
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        mApkDownloadPresenter = new ApkDownloadPresenter();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The view is attached before the download starts, so view callbacks from the download
        // have a target.
        mApkDownloadPresenter.attachView(this);
        mApkDownloadPresenter.startDownload(getContext());
    }

    @Override
    protected void onStop() {
        super.onStop();
        mApkDownloadPresenter.detachView(false);
    }

    @Override
    public void setApkDownloadingProgressMax(int contentLength)
    {
        // Sets the bar maximum in the same units later passed to setProgress.
        setMax(contentLength);
    }

    @Override
    public void setApkDownloadingProgress(int total)
    {
        setProgress(total);
    }

    @Override
    public void showInfo(String message) {
        Toast.Short(getContext(), message);
    }

    @Override
    public void setApkDownloadUiNonCancelable()
    {
        setCancelable(false);
    }
}
