/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions, not served by any registry): asks for
 * runtime permissions and emits true when all are granted. The request is made by a small headless
 * fragment added to the caller's FragmentActivity, which receives the system's answer. Only the
 * members the app uses.
 */
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class RxPermissions {

    private final Context mContext;

    private RxPermissions(Context context) {
        mContext = context;
    }

    public static RxPermissions getInstance(Context context) {
        // This makes a new object on every call, while the library keeps one shared instance.
        return new RxPermissions(context);
    }

    /**
     * Emits true once every permission is granted (at once when they already are), false when any
     * is refused or when there is no activity to ask from.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                // With no permissions given this emits true, while the library throws
                // IllegalArgumentException.
                List<String> lMissing = new ArrayList<>();
                for (String lPermission : permissions) {
                    if (ContextCompat.checkSelfPermission(mContext, lPermission) != PackageManager.PERMISSION_GRANTED) {
                        lMissing.add(lPermission);
                    }
                }
                if (lMissing.isEmpty()) {
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                    return;
                }
                FragmentActivity lActivity = findActivity(mContext);
                // With no FragmentActivity behind the context this emits false; the library asks
                // through its own activity, which it starts from any context.
                if (lActivity == null) {
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                    return;
                }
                RequestFragment lFragment = new RequestFragment();
                lFragment.mSubscriber = subscriber;
                Bundle lArgs = new Bundle();
                lArgs.putStringArray(RequestFragment.ARG_PERMISSIONS, lMissing.toArray(new String[0]));
                lFragment.setArguments(lArgs);
                lActivity.getSupportFragmentManager().beginTransaction()
                        .add(lFragment, "RxPermissions" + System.identityHashCode(lFragment))
                        .commitAllowingStateLoss();
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    private static FragmentActivity findActivity(Context context) {
        Context lContext = context;
        while (lContext instanceof ContextWrapper) {
            if (lContext instanceof FragmentActivity) {
                return (FragmentActivity) lContext;
            }
            lContext = ((ContextWrapper) lContext).getBaseContext();
        }
        return null;
    }

    /** Headless fragment making one permission request. */
    public static class RequestFragment extends Fragment {
        static final String ARG_PERMISSIONS = "ARG_PERMISSIONS";
        private static final int REQUEST_CODE = 0x3c;
        Subscriber<? super Boolean> mSubscriber;
        private boolean mRequested;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mSubscriber == null) {
                remove();
                return;
            }
            if (!mRequested) {
                mRequested = true;
                requestPermissions(getArguments().getStringArray(ARG_PERMISSIONS), REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE) {
                return;
            }
            boolean lGranted = grantResults.length > 0;
            for (int lResult : grantResults) {
                lGranted &= lResult == PackageManager.PERMISSION_GRANTED;
            }
            Subscriber<? super Boolean> lSubscriber = mSubscriber;
            mSubscriber = null;
            remove();
            if (lSubscriber != null && !lSubscriber.isUnsubscribed()) {
                lSubscriber.onNext(lGranted);
                lSubscriber.onCompleted();
            }
        }

        private void remove() {
            FragmentManager lManager = getFragmentManager();
            if (lManager != null) {
                lManager.beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
