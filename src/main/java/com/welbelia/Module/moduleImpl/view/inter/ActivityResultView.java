/*
 * Launches activities for a result and exposes later results as an rx Observable of
 * ActivityResultObj. The requestCode given to startActivityForResult comes back as mRequestCode,
 * so a subscriber can filter by it. mData may be null, as in onActivityResult.
 */
package com.welbelia.Module.moduleImpl.view.inter;

import android.content.Intent;

import rx.Observable;

/**
 * 以startActivityForResult打開頁面，並以Observable收取onActivityResult的結果。
 */
public interface ActivityResultView {

    void startActivityForResult(Intent intent, int requestCode);

    /**
     * 發出之後收到的onActivityResult結果
     */
    Observable<ActivityResultObj> createActivityResultObservable();

    /**
     * 一次onActivityResult的參數
     */
    class ActivityResultObj {
        public final int mRequestCode;
        public final int mResultCode;
        public final Intent mData;

        public ActivityResultObj(int requestCode, int resultCode, Intent data) {
            mRequestCode = requestCode;
            mResultCode = resultCode;
            mData = data;
        }
    }
}
