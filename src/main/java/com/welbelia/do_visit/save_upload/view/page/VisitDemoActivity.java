/*
 * Activity implementing VisitRecordView, where the dialog and message methods do nothing, resource
 * lookups return null and getContext returns the activity itself. Its one working piece is an
 * ads-action stream whose subscriber is kept so that initListener can push values into it.
 */
package com.welbelia.do_visit.save_upload.view.page;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.welbelia.do_visit.save_upload.view.VisitRecordView;

import rx.Observable;
import rx.Subscriber;

/**
 * 測試用
 */

public class VisitDemoActivity extends AppCompatActivity implements VisitRecordView {
    /**
     * Set when getAdsActionObservable is subscribed. Each new subscription replaces it, so only
     * the latest subscriber gets values.
     */
    private Subscriber<? super String> mSubscriber;

    @Override
    public void showLoadingDialog(boolean canTouchOutside) {

    }

    @Override
    public void dismissLoadingDialog() {

    }

    @Override
    public void showDialog(String title) {

    }

    @Override
    public void showDialog(String title, String content) {

    }

    @Override
    public void showDialog(AlertDialog.Builder dialogBuilder) {

    }

    @Override
    public void hideDialog() {

    }

    @Override
    public void showInfo(String msg) {

    }

    @Override
    public void showWarning(String msg) {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public String getResourceString(int resourceId) {
        return null;
    }

    @Override
    public String getResourceString(int resourceId, Object... formatArgs) {
        return null;
    }

    @Override
    public Context getContext() {
        return this;
    }



    @Override
    public Observable<String> getAdsActionObservable() {
        // Emits nothing and never completes on its own; values arrive only through mSubscriber.
        Observable<String> mStringObservable = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                mSubscriber = subscriber;
            }
        });

        return mStringObservable;
    }


    private void initListener() {
        String fdsa = "";


        // Before any subscription, or after unsubscribing, the value is dropped.
        if (mSubscriber != null) {
            if (!mSubscriber.isUnsubscribed()) {
                mSubscriber.onNext(fdsa);
            }
        }
    }

}
