/*
 * Routes picture taps to marking and swaps marked results back into the grid. setImageMarkView
 * stores the page and subscribes to its result stream, dropping any earlier subscription first.
 * The broadcast receiver is registered only while the view is attached. Both paths end in
 * dealImageMarkResult, which replaces the old path with the new one only when the result says the
 * picture was marked.
 */
package com.welbelia.utils.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;

import com.welbelia.utils.imageMark.model.bean.ImageMarkResultObj;
import com.welbelia.utils.imageMark.view.base.ImageMarkActivity;
import com.welbelia.utils.imageMark.view.inter.ImageMarkView;
import com.welbelia.utils.widget.multiImageView.view.MultiImageLy;

import rx.Subscription;
import rx.functions.Action1;

/**
 * {@link MultiImageLy} whose pictures can be marked: a tap on a picture asks the
 * {@link ImageMarkView} (the page) to open the marking screen, and the marked picture then takes the
 * old one's place in the grid. Results arrive as ImageMarkActivity's result broadcast and through
 * the page's {@link ImageMarkView#createImageMarkResultObservable()}.
 */
public class MultiImageMarkView extends MultiImageLy {

    private ImageMarkView mImageMarkView;
    private Subscription mResultSubscription;

    private final BroadcastReceiver mResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Null or unmarked results are ignored in dealImageMarkResult.
            dealImageMarkResult(ImageMarkActivity.readResult(intent));
        }
    };

    public MultiImageMarkView(Context context) {
        super(context);
    }

    public MultiImageMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiImageMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageMarkView(ImageMarkView imageMarkView) {
        mImageMarkView = imageMarkView;
        // The old subscription is ended first, so switching pages leaves no old stream feeding
        // this view. Passing null just detaches it.
        unsubscribe();
        if (imageMarkView != null) {
            mResultSubscription = imageMarkView.createImageMarkResultObservable()
                    .subscribe(new Action1<ImageMarkResultObj>() {
                        @Override
                        public void call(ImageMarkResultObj result) {
                            dealImageMarkResult(result);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // With RxJava an error ends the stream, so no later results come this
                            // way until setImageMarkView is called again.
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    @Override
    protected void onImageClick(int position, String path) {
        if (mImageMarkView != null) {
            mImageMarkView.startImageMark(path);
        } else {
            // Without a page set, taps keep the grid's own click behaviour.
            super.onImageClick(position, path);
        }
    }

    private void dealImageMarkResult(ImageMarkResultObj result) {
        if (result != null && result.isMarked()) {
            replaceImagePath(result.getOldImagePath(), result.getNewImagePath());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on every attach and paired with the unregister call in onDetachedFromWindow.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mResultReceiver,
                new IntentFilter(ImageMarkActivity.ACTION_IMAGE_MARK_RESULT));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mResultReceiver);
        // Detaching also ends the page subscription. After reattaching, results arrive only by
        // broadcast until setImageMarkView is called again.
        unsubscribe();
    }

    private void unsubscribe() {
        if (mResultSubscription != null && !mResultSubscription.isUnsubscribed()) {
            mResultSubscription.unsubscribe();
        }
        // Always cleared, so repeated calls are harmless.
        mResultSubscription = null;
    }
}
