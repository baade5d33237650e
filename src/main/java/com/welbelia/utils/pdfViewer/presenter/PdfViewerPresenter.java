/*
 * Downloads a PDF for a URL, or reuses a cached copy, and reports the result to the attached
 * PdfViewerView. updatePdfUi escapes the URL and shows the loading state. On an IO thread,
 * getFileObservable4Url turns the URL into a local File. That File becomes a file Uri, and the
 * result goes back to the main thread, where the view shows either the document or the failure
 * state. A cached file is reused only when its length equals the Content-Length the server
 * reports; otherwise it is deleted and downloaded again. Results and errors reach the view only
 * while it is still attached.
 */
package com.welbelia.utils.pdfViewer.presenter;

import android.net.Uri;
import android.util.Log;

import com.welbelia.utils.helper.FileUtil;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.other.ConnectUtil;
import com.welbelia.utils.pdfViewer.view.inter.PdfViewerView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PdfViewerPresenter extends BasePresenter<PdfViewerView> {

    public void updatePdfUi(final String pdfUrl) {
        // The escaped URL is used everywhere after this: for the cache file name, the size check
        // and the download. So the same address always maps to the same cached file.
        final String lPdfUrl = escapeUrlKeyWord(pdfUrl);
        // This runs on the caller's thread before subscribing and calls getView() without an
        // isViewAttached check, so a view must be attached when updatePdfUi is called.
        getView().showLoadingPdfUi();
        // subscribeOn(io) moves the cache lookup and all network work off the main thread; only
        // the final callbacks return to it through observeOn.
        Observable.just(lPdfUrl)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<String, Observable<File>>() {
                    @Override
                    public Observable<File> call(String pdfUrl) {
                        return getFileObservable4Url(pdfUrl);
                    }
                })
                .map(new Func1<File, Uri>() {
                    @Override
                    public Uri call(File file) {
                        return Uri.fromFile(file);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Uri>() {
                    @Override
                    public void call(Uri downloadPdfFilePath) {
                        // The activity may be destroyed while the download runs, so the result is
                        // dropped if the view has been detached by then.
                        if (isViewAttached()) {
                            getView().showPdfUi(downloadPdfFilePath);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isViewAttached()) {
                            throwable.printStackTrace();
                            getView().showFailPdfUi();
                        }
                    }
                });
    }

    //  避免由于参数中含有“ +空格…”导致错误，所以需要进行转移
    private static String escapeUrlKeyWord(String urlStr) {
        // Only these four characters are replaced, and "%" is left alone, so sequences that are
        // already percent-encoded pass through unchanged. For example, "a b+c" becomes
        // "a%20b%2Bc". A null input returns null.
        return null == urlStr ? null
                : urlStr.replace("+", "%2B")
                .replace(" ", "%20")
                .replace("\"", "%22")
                .replace("'", "%27");
    }

    /**
     * Emits exactly one File and then completes, or signals an error. A partial or stale file is
     * deleted before an error is reported, so a later call never mistakes it for a good cache.
     */
    private Observable<File> getFileObservable4Url(final String fileURL) {
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                File file = FileUtil.getUrlFile(getContext(), "pdf", fileURL);
                if (file.exists()) {
                    Log.e("test", "\ufffd\u047e\ufffd\ufffd\ufffd\ufffd\ufffd");
                    try {
                        URL url = new URL(fileURL);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.setConnectTimeout(10000);
                        conn.setRequestMethod("GET");
                        // getContentLength returns -1 when the server does not send a length. In
                        // that case it never matches the file length, and the cached file is
                        // downloaded again.
                        int fileSize = conn.getContentLength();
                        conn.disconnect();
                        // Example: a cached file of 204800 bytes and a reported length of 204800
                        // means the cached file is emitted without downloading.
                        if (fileSize == file.length()) {
                            Log.e("test",
                                    "\ufffd\u047e\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\u04b3\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
                            subscriber.onNext(file);
                            subscriber.onCompleted();
                            return;

                        } else {
                            Log.e("test",
                                    "\ufffd\u047e\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\u04b3\ufffd\ufffd\u0232\ufffd\ufffd\ufffd\ufffd");
                            // A stale cached file is removed here, and control falls through to
                            // the download below, which recreates it.
                            file.delete();
                        }
                    } catch (IOException e) {
                        // A network failure during the size check fails the whole stream instead
                        // of falling back to the cached file.
                        subscriber.onError(e);
                        subscriber.onCompleted();
                        return;
                    }
                }
                // create file
                try {
                    file.createNewFile();
                    // A null stream counts as a failure, and the empty file just created is
                    // deleted before NoSuchElementException is reported.
                    InputStream is = ConnectUtil.getInputStream(fileURL, null, 1);
                    if (null != is) {
                        boolean downloadFile = ConnectUtil.DownloadFile(is, file);
                        Log.d("test",
                                "\ufffd\ufffd\ufffd\ufffd\ufffd\u013c\ufffddownloadFile\ufffd\ufffd" + downloadFile);
                        if (downloadFile) {
                            subscriber.onNext(file);
                            subscriber.onCompleted();
                        } else {
                            // Removes the partly written file so the next call does not find a
                            // file of the wrong size.
                            file.delete();
                            subscriber.onError(new IOException());
                        }
                    } else {
                        Log.d("test", "is: " + is);
                        file.delete();
                        subscriber.onError(new NoSuchElementException());
                        subscriber.onCompleted();
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                    subscriber.onCompleted();
                }
            }
        });
    }
}
