package com.welbelia.utils.qrscanner;

import android.app.Activity;
import android.content.Intent;

import rx.Observable;
import rx.functions.Func1;
import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

/**
 * Opens the QR code scanner screen ({@link QrScannerActivity}) and emits the text of the code that
 * was read. When the user leaves without a code, the Observable completes without an item.
 */
public class QrScanner {

    /**
     * @param activity     the screen that starts the scanner (a FragmentActivity)
     * @param showAlbumBtn whether the scanner also offers to read a code from a picture in the
     *                     gallery
     */
    public static Observable<String> start(Activity activity, boolean showAlbumBtn) {
        Intent lIntent = QrScannerActivity.newIntent(activity, showAlbumBtn);
        return RxActivityResult.on(activity).startIntent(lIntent)
                .filter(new Func1<Result<Activity>, Boolean>() {
                    @Override
                    public Boolean call(Result<Activity> result) {
                        return result.resultCode() == Activity.RESULT_OK && result.data() != null
                                && result.data().getStringExtra(QrScannerActivity.EXTRA_RESULT) != null;
                    }
                })
                .map(new Func1<Result<Activity>, String>() {
                    @Override
                    public String call(Result<Activity> result) {
                        return result.data().getStringExtra(QrScannerActivity.EXTRA_RESULT);
                    }
                });
    }
}
