/*
 * Loads the item's picture at a size the drawing view can hold. On submit, it saves the drawn
 * bitmap over the same path on an IO thread and reports back on the main thread. One subscription
 * is kept: it blocks a second submit while a save runs and is cancelled when the view detaches.
 * The path is fixed at construction and used for both reading and writing.
 */
package com.welbelia.fun.feedback.presenter.editor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welbelia.fun.feedback.view.inter.editor.PictureEditorView;
import com.welbelia.fun.malfunction.R;
import com.welbelia.utils.mvp.BasePresenter;

import java.io.FileOutputStream;
import java.io.IOException;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Drawing on the picture of an enquiry item. The item keeps the local path of its picture, so the
 * drawn picture is written back over that file: the item list and the item editor load it again
 * from the path (they do not cache it) and the upload sends the drawn picture.
 */
public class PictureEditorPresenter extends BasePresenter<PictureEditorView> {

    /** The longest side of the picture being edited, so large photos fit the drawing view */
    private static final int MAX_EDITING_SIDE = 1280;

    /**
     * May be null; both loading and saving check for that.
     */
    private final String mImagePath;
    /**
     * The running or last save; null before the first submit.
     */
    private Subscription mSubscription;

    public PictureEditorPresenter(String imagePath) {
        mImagePath = imagePath;
    }

    public void updateUI() {
        // Without an attached view there is nothing to update, so the call is dropped.
        if (isViewAttached()) {
            getView().showPictureEditorUi();
        }
    }

    /**
     * The picture at the item's path, scaled down by powers of two until it fits
     * MAX_EDITING_SIDE; null when there is no such picture.
     */
    public Bitmap getEditingPieceBitmap() {
        // No path means no picture, so the editor gets null.
        if (mImagePath == null) {
            return null;
        }
        BitmapFactory.Options lBounds = new BitmapFactory.Options();
        // The first pass reads only the size and allocates no pixels.
        lBounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mImagePath, lBounds);
        int lSampleSize = 1;
        // Halve until both sides fit. A 4000 x 3000 photo gives 4000 > 1280 at 1 and 2000 > 1280
        // at 2, then 1000 and 750 at 4, so it loads at 1000 x 750. A missing or unreadable file
        // leaves the sizes at -1, so the loop does not run and the second decode returns null.
        while (lBounds.outWidth / lSampleSize > MAX_EDITING_SIDE || lBounds.outHeight / lSampleSize > MAX_EDITING_SIDE) {
            lSampleSize *= 2;
        }
        BitmapFactory.Options lOptions = new BitmapFactory.Options();
        // The sample size is always a power of two, the step the decoder applies for inSampleSize.
        lOptions.inSampleSize = lSampleSize;
        return BitmapFactory.decodeFile(mImagePath, lOptions);
    }

    /**
     * Writes the drawn picture over the item's picture file (off the main thread), then closes the
     * page. A failure keeps the page open and tells the user.
     */
    public void submitPicture(Observable<Bitmap> bitmapObservable) {
        // While a save is still running, a second submit does nothing, so two saves never write
        // the file at once.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        mSubscription = bitmapObservable
                .observeOn(Schedulers.io())
                .map(new Func1<Bitmap, String>() {
                    @Override
                    public String call(Bitmap bitmap) {
                        // Runs on the IO scheduler because of the observeOn above. Any exception
                        // thrown by savePicture ends the stream in the error callback.
                        savePicture(bitmap, mImagePath);
                        // The path only carries the result to the main thread; the success
                        // callback does not use it.
                        return mImagePath;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String imagePath) {
                        // The view may be gone by the time the save finishes; then nothing is
                        // shown.
                        if (isViewAttached()) {
                            dismissLoadingDialog();
                            getView().closePage();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        if (isViewAttached()) {
                            dismissLoadingDialog();
                            // The page stays open so the user can try again. The subscription has
                            // ended with the error, so a new submit is accepted.
                            showInfo(R.string.malfunction_save_picture_failed);
                        }
                    }
                });
    }

    private static void savePicture(Bitmap bitmap, String imagePath) {
        // Thrown rather than returned, so the error path of submitPicture handles it like any
        // other failure.
        if (bitmap == null || imagePath == null) {
            throw new IllegalStateException("No picture to save at " + imagePath);
        }
        FileOutputStream lOut = null;
        try {
            // Opening the stream empties the existing file at once, before any byte of the new
            // picture is written.
            lOut = new FileOutputStream(imagePath);
            // Always JPEG at quality 90, whatever the format of the file at the path. compress
            // returns false when it cannot write.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, lOut)) {
                throw new IllegalStateException("The picture could not be written to " + imagePath);
            }
        } catch (IOException e) {
            // Wraps the checked exception so it can leave the Func1 used in map.
            throw new IllegalStateException(e);
        } finally {
            if (lOut != null) {
                try {
                    // Closing in finally releases the file handle on every path; a failure to
                    // close is ignored.
                    lOut.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Unsubscribing stops the callbacks from reaching a view that is gone. If the bitmap has
        // not been emitted yet, no save happens.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
