/*
 * Downloads the APK named by the cached update info on an I/O thread, streams progress to the view
 * on the main thread, and on success launches the system installer for the saved file.
 * startDownload builds the target file, runs the static download loop inside an Observable and
 * keeps the Subscription. That Subscription blocks a second concurrent download and lets
 * detachView stop the loop. Failures delete the partial file and show a message, while a forced
 * update keeps the download screen open and non-cancelable.
 */
package com.welbelia.util.apkdownload.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.welbelia.util.apkdownload.R;
import com.welbelia.util.apkdownload.model.ApkDownloadDataManager;
import com.welbelia.util.apkdownload.model.bean.ApkUpdateInfo;
import com.welbelia.util.apkdownload.view.ApkDownloadView;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 下载 CheckUpdatePresenter 缓存的版本信息里的 APK（getDownloadUrl），向界面报告进度，
 * 下载完成后打开安装界面。
 */
public class ApkDownloadPresenter extends MvpBasePresenter<ApkDownloadView> {

    public static final String APK_MIME_TYPE = "application/vnd.android.package-archive";
    /**
     * 与 manifest 中 FileProvider 的 authorities 后缀一致
     */
    public static final String FILE_PROVIDER_SUFFIX = ".fileprovider";
    private static final int UPDATE_LEVEL_FORCE = 3;
    private static final int CONNECT_TIMEOUT = 15 * 1000;
    private static final int BUFFER_SIZE = 8 * 1024;

    private Subscription mSubscription;
    private File mApkFile;

    public void startDownload(final Context context) {
        // A download still running makes repeated calls no-ops, so a double tap cannot start two
        // writers on the same file.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        ApkUpdateInfo lUpdateInfo = ApkDownloadDataManager.getCache().getUpdataInfo();
        final String lDownloadUrl = lUpdateInfo == null ? null : lUpdateInfo.getDownloadUrl();
        // No cached info or an empty URL reports failure and closes the view at once.
        if (TextUtils.isEmpty(lDownloadUrl)) {
            downloadFail(context);
            return;
        }
        final boolean isForceUpdate = lUpdateInfo.getUpdateLevel() != null
                && lUpdateInfo.getUpdateLevel() == UPDATE_LEVEL_FORCE;
        if (isForceUpdate && isViewAttached()) {
            getView().setApkDownloadUiNonCancelable();
        }

        final Context lAppContext = context.getApplicationContext();
        // Kept in a field before subscribing because the completion callback installs this file
        // and the error callback deletes it.
        mApkFile = new File(getDownloadDir(lAppContext), getApkFileName(lAppContext, lDownloadUrl));

        mSubscription = Observable.create(new Observable.OnSubscribe<long[]>() {
            @Override
            public void call(Subscriber<? super long[]> subscriber) {
                download(lDownloadUrl, mApkFile, subscriber);
            }
        })
                .subscribeOn(Schedulers.io())
                // 只需最新的进度，主线程来不及处理时丢弃旧的
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<long[]>() {
                    @Override
                    public void call(long[] progress) {
                        // progress[0]: 已下载字节数, progress[1]: 总字节数（未知时为 -1）
                        if (isViewAttached()) {
                            // The second value is -1 when the server sends no length; the bar's
                            // maximum then follows the bytes read so far, so 3,000,000 bytes of
                            // unknown length give both max and progress 3,000,000.
                            long lMax = progress[1] > 0 ? progress[1] : progress[0];
                            getView().setApkDownloadingProgressMax((int) lMax);
                            getView().setApkDownloadingProgress((int) progress[0]);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        mApkFile.delete();
                        downloadFail(context);
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        installApk(context, mApkFile);
                        // 强制更新时保留不可取消的下载界面
                        if (!isForceUpdate && isViewAttached()) {
                            getView().dismiss();
                        }
                    }
                });
    }

    /**
     * 下载到的文件；未开始下载时为 null
     */
    public File getApkFile() {
        return mApkFile;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // The download loop sees the unsubscribe between reads, then stops and deletes the partial
        // file.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    private static void download(String downloadUrl, File apkFile,
                                 Subscriber<? super long[]> subscriber) {
        HttpURLConnection lConnection = null;
        boolean isComplete = false;
        try {
            lConnection = (HttpURLConnection) new URL(downloadUrl).openConnection();
            lConnection.setConnectTimeout(CONNECT_TIMEOUT);
            lConnection.setReadTimeout(CONNECT_TIMEOUT);
            // Any response other than 200 becomes an IOException, so an error page is never saved
            // as the APK.
            int lResponseCode = lConnection.getResponseCode();
            if (lResponseCode != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + lResponseCode + " " + downloadUrl);
            }
            long lContentLength = lConnection.getContentLength();
            subscriber.onNext(new long[]{0, lContentLength});

            InputStream lInput = lConnection.getInputStream();
            OutputStream lOutput = new FileOutputStream(apkFile);
            try {
                byte[] lBuffer = new byte[BUFFER_SIZE];
                long lTotal = 0;
                int lLastPercent = 0;
                int lRead;
                while ((lRead = lInput.read(lBuffer)) != -1) {
                    // Stopping on unsubscribe skips onCompleted and leaves isComplete false, so
                    // the finally block deletes the partial file.
                    if (subscriber.isUnsubscribed()) {
                        return;
                    }
                    lOutput.write(lBuffer, 0, lRead);
                    lTotal += lRead;
                    // 每增加 1% 才报告一次，避免主线程被进度消息淹没
                    int lPercent = lContentLength > 0 ? (int) (lTotal * 100 / lContentLength) : 0;
                    if (lPercent != lLastPercent) {
                        lLastPercent = lPercent;
                        subscriber.onNext(new long[]{lTotal, lContentLength});
                    }
                }
                lOutput.flush();
                // A stream that ends short of the announced length fails, and since isComplete
                // stays false the truncated file is removed.
                if (lContentLength > 0 && lTotal != lContentLength) {
                    throw new IOException("incomplete download: " + lTotal + "/" + lContentLength);
                }
                // The last event always shows a full bar: with an unknown length, the total read
                // doubles as the maximum.
                subscriber.onNext(new long[]{lTotal, lContentLength > 0 ? lContentLength : lTotal});
                isComplete = true;
            } finally {
                lOutput.close();
                lInput.close();
            }
            // Completion is signalled only after both streams are closed, so the installer never
            // opens a file still being written.
            subscriber.onCompleted();
        } catch (IOException e) {
            subscriber.onError(e);
        } finally {
            if (lConnection != null) {
                lConnection.disconnect();
            }
            if (!isComplete) {
                apkFile.delete();
            }
        }
    }

    private void downloadFail(Context context) {
        if (isViewAttached()) {
            getView().showInfo(context.getString(R.string.apk_download_fail));
            getView().dismiss();
        }
    }

    private static File getDownloadDir(Context context) {
        File lDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when external storage is unavailable, and a folder in
        // the app's cache directory is used instead.
        if (lDir == null) {
            lDir = new File(context.getCacheDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        if (!lDir.exists()) {
            lDir.mkdirs();
        }
        return lDir;
    }

    private static String getApkFileName(Context context, String downloadUrl) {
        String lName = Uri.parse(downloadUrl).getLastPathSegment();
        // The last path segment names the file when it ends with .apk, so a URL ending in
        // /app-release.apk gives app-release.apk, while one ending in /download falls back to the
        // package name plus .apk.
        if (lName == null || !lName.endsWith(".apk")) {
            lName = context.getPackageName() + ".apk";
        }
        return lName;
    }

    private static void installApk(Context context, File apkFile) {
        Uri lUri = null;
        // From Android N, a file URI handed to another app is rejected for apps targeting it, so a
        // FileProvider content URI is built with the package name plus FILE_PROVIDER_SUFFIX as
        // authority. If that fails, or on older versions, a plain file URI is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                lUri = FileProvider.getUriForFile(context,
                        context.getPackageName() + FILE_PROVIDER_SUFFIX, apkFile);
            } catch (RuntimeException e) {
                // 没有声明 FileProvider 时退回文件地址
                e.printStackTrace();
            }
        }
        if (lUri == null) {
            lUri = Uri.fromFile(apkFile);
        }
        Intent lIntent = new Intent(Intent.ACTION_VIEW);
        lIntent.setDataAndType(lUri, APK_MIME_TYPE);
        // NEW_TASK lets the installer start from a non-activity context, and the read grant lets
        // it open the content URI.
        lIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(lIntent);
    }
}
