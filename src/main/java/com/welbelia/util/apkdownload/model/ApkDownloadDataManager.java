/*
 * Builds RxJava Observables that fetch app update info through ModelSource, and holds a static
 * Cache for update state. GetUpdateInfoObservable takes the request, parser and error-code handler
 * from the caller, which is how DefaultVersionObservable uses it. GetAppVersionCheckObservable
 * fixes the request to GetVersionCheckHK, parses into HKVersionBean itself and sets no error-code
 * handler. Both builders apply the same timeout, null check, log flags and mode.
 */
package com.welbelia.util.apkdownload.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.util.apkdownload.model.bean.ApkUpdateInfo;
import com.welbelia.util.apkdownload.model.bean.HKVersionBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;

import rx.Observable;
import rx.functions.Func1;

public class ApkDownloadDataManager {

    /**
     * Shared by both builders, so changing it changes the timeout of every update check built
     * here.
     */
    public static final int NET_WORK_TIMEOUT = 2 * 1000;

    /**
     * One instance is created when the class loads, and every getCache caller gets that same
     * object; Cache has no synchronization.
     */
    private static Cache sCache = new Cache();

    public static Cache getCache() {
        return sCache;
    }

    @NonNull
    public static Observable<ApkUpdateInfo> GetUpdateInfoObservable(Context context,
                                                                             ServerOption serverOption,
                                                                             HttpRequestable getVersionCheckV3,
                                                                             Func1<String, ApkUpdateInfo> strResultParseFunc,
                                                                             Func1<String, Observable<String>> preHandleErrorcodeFunc) {
        // The validity function rejects only null, so a parser that returns null is treated as
        // invalid data by ModelSource.
        return new ModelSource<>(context, serverOption,
                getVersionCheckV3,
                strResultParseFunc)
                .setIfThrowOutNetworkException(false)
                .setTimeout(NET_WORK_TIMEOUT)
                .setIsDataValidFun(new Func1<ApkUpdateInfo, Boolean>() {
                    @Override
                    public Boolean call(ApkUpdateInfo apkUpdateInfo) {
                        return apkUpdateInfo != null;
                    }
                })
                .setPreHandleErrorcodeFunc(preHandleErrorcodeFunc)
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable();
    }


    @NonNull
    public static Observable<ApkUpdateInfo> GetAppVersionCheckObservable(Context context,
                                                                         ServerOption serverOption,
                                                                         String estateCode) {
        // The request carries only the estate code; the response is parsed with Gson into
        // HKVersionBean.
        ApkDownloadServerInterface.GetVersionCheckHK lRequestable = new ApkDownloadServerInterface.GetVersionCheckHK(estateCode);
        // Same settings as GetUpdateInfoObservable except that no pre-handle error-code function
        // is set.
        return new ModelSource<>(context, serverOption,
                lRequestable,
                new Func1<String, ApkUpdateInfo>() {
                    @Override
                    public ApkUpdateInfo call(String resultData) {
                        return new Gson().fromJson(resultData, HKVersionBean.class);
                    }
                })
                .setIfThrowOutNetworkException(false)
                .setTimeout(NET_WORK_TIMEOUT)
                .setIsDataValidFun(new Func1<ApkUpdateInfo, Boolean>() {
                    @Override
                    public Boolean call(ApkUpdateInfo apkUpdateInfo) {
                        return apkUpdateInfo != null;
                    }
                })
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable();
    }

    /**
     * Mutable holder for update state: the stored ApkUpdateInfo is null until setUpdataInfo is
     * called, and the check-once flag starts true until it is set otherwise.
     */
    public static class Cache {
        private ApkUpdateInfo sAppIndexInfoBean = null;
        private ApkUpdateInfo mApkUpdateInfo = null;
        private ApkUpdateInfo mUpdataInfo;

        private boolean mTagCheckOnceWhenOpen = true;

        public Cache() {
        }

        public void setUpdataInfo(ApkUpdateInfo updataInfo) {
            mUpdataInfo = updataInfo;
        }

        public ApkUpdateInfo getUpdataInfo() {
            return mUpdataInfo;
        }

        public void setTagCheckOnceWhenOpen(boolean tagCheckOnceWhenOpen) {
            mTagCheckOnceWhenOpen = tagCheckOnceWhenOpen;
        }

        public boolean isTagCheckOnceWhenOpen() {
            return mTagCheckOnceWhenOpen;
        }
    }


}
