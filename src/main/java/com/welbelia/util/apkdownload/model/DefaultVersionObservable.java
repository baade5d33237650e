/*
 * Chooses the request, parser and error-code handler for each app family and hands them to
 * ApkDownloadDataManager.GetUpdateInfoObservable. The HK method sends GetVersionCheckHK, parses
 * into HKVersionBean and passes the raw result through unchanged. The GoShop and MainLand
 * five-argument methods send GetAppVersionInfo when a Locale is given and GetVersionCheckV3 when
 * it is null, parse into VersionBean or MainLandVersionBean, and use
 * ServerResultErrorCodePreHandler. The shorter overloads only fill in defaults before calling a
 * five-argument method: app type 1, or 2 for the clerk variants, and a ServerOption built from
 * isRelease.
 */
package com.welbelia.util.apkdownload.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.util.apkdownload.model.bean.ApkUpdateInfo;
import com.welbelia.util.apkdownload.model.bean.HKVersionBean;
import com.welbelia.util.apkdownload.model.bean.MainLandVersionBean;
import com.welbelia.util.apkdownload.model.bean.VersionBean;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.resource.LanguageHelper;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;

import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

/**
 * Factory methods for update-info observables. All of them end in
 * ApkDownloadDataManager.GetUpdateInfoObservable, so timeout and validity rules come from
 * there.
 */
public class DefaultVersionObservable {

    @NonNull
    public static Observable<ApkUpdateInfo> getUpdateInfoObservable4HkMerchantBg(
            Context context,
            ServerOption serverOption,
            String estateCode) {
        ApkDownloadServerInterface.GetVersionCheckHK getUpdateInfoBgRequest = new ApkDownloadServerInterface.GetVersionCheckHK(estateCode);
        // A new Gson is made on each parse; Gson gives null for null input, which the null check
        // in ApkDownloadDataManager then rejects.
        Func1<String, ApkUpdateInfo> strResultParseFunc = new Func1<String, ApkUpdateInfo>() {
            @Override
            public ApkUpdateInfo call(String resultData) {
                return new Gson().fromJson(resultData, HKVersionBean.class);
            }
        };
        // Identity handler: the result string goes on unchanged, so the HK path does no error-code
        // pre-handling, unlike the GoShop and MainLand paths.
        Func1<String, Observable<String>> preHandleErrorcodeFunc = new Func1<String, Observable<String>>() {
            @Override
            public Observable<String> call(String s) {
                return Observable.just(s);
            }
        };
        return ApkDownloadDataManager.GetUpdateInfoObservable(
                context,
                serverOption,
                getUpdateInfoBgRequest,
                strResultParseFunc,
                preHandleErrorcodeFunc);
    }

    @NonNull
    public static Observable<ApkUpdateInfo> getUpdateInfoObservable4GoShopBg(
            Context context,
            ServerOption serverOption,
            String appMerchantId) {
        // The null literal can only match the overload ending in a Locale, because the other
        // four-argument overload ends in a boolean. The result is GetVersionCheckV3 with app type
        // 1.
        return getUpdateInfoObservable4GoShopBg(
                context,
                serverOption,
                appMerchantId,
                null);
    }

    @NonNull
    public static Observable<ApkUpdateInfo> getUpdateInfoObservable4GoShopBg(Context context,
                                                                             String appMerchantId,
                                                                             Locale languageMode,
                                                                             boolean isRelease) {
        // The ServerOption comes from ServerOptionConstants.GoShopBackground according to
        // isRelease, instead of from the caller.
        final ServerOption lServerOption = ServerOptionConstants.GoShopBackground.newServerOptionInstance(isRelease);
        // Non-clerk variants send app type 1; the clerk variants send 2.
        final int appType = 1;
        return getUpdateInfoObservable4GoShopBg(context, lServerOption, appMerchantId, languageMode, appType);
    }

    @NonNull
    public static Observable<ApkUpdateInfo> getUpdateInfoObservable4GoShopBg(Context context,
                                                                             ServerOption serverOption,
                                                                             String appMerchantId,
                                                                             Locale languageMode) {
        final int appType = 1;
        return getUpdateInfoObservable4GoShopBg(context, serverOption, appMerchantId, languageMode, appType);
    }
    /**
     * Same as the isRelease overload above, except that the app type is 2.
     */
    @NonNull
    public static Observable<ApkUpdateInfo> getUpdateInfoOfClerkObservable4GoShopBg(Context context,
                                                                             String appMerchantId,
                                                                             Locale languageMode,
                                                                             boolean isRelease) {
        final ServerOption lServerOption = ServerOptionConstants.GoShopBackground.newServerOptionInstance(isRelease);
        final int appType = 2;
        return getUpdateInfoObservable4GoShopBg(context, lServerOption, appMerchantId, languageMode, appType);
    }

    @NonNull
    public static Observable<ApkUpdateInfo> getUpdateInfoObservable4GoShopBg(
            Context context,
            ServerOption serverOption,
            String appMerchantId,
            Locale languageMode,
            int appType) {
        HttpRequestable getUpdateInfoBgRequest;
        // The locale decides the request. For example, getUpdateInfoObservable4GoShopBg(context,
        // option, id) reaches here with a null locale and sends GetVersionCheckV3(id, 1) with no
        // Language argument.
        if (languageMode != null) {
            // language codes: simplified Chinese, Chinese, English, Thai (sent as the Chinese code)
            int Language = LanguageHelper.chooseContentAccordingToLanguageMode(
                    languageMode,
                    3,
                    2,
                    1,
                    2);
            // The chosen language code is sent as the Language argument; only this request type
            // carries one.
            getUpdateInfoBgRequest = new ApkDownloadServerInterface.GetAppVersionInfo(
                    appMerchantId,
                    appType,
                    Language);
        } else {
            getUpdateInfoBgRequest = new ApkDownloadServerInterface.GetVersionCheckV3(
                    appMerchantId,
                    appType);
        }

        Func1<String, ApkUpdateInfo> strResultParseFunc = new Func1<String, ApkUpdateInfo>() {
            @Override
            public ApkUpdateInfo call(String resultData) {
                return new Gson().fromJson(resultData, VersionBean.class);
            }
        };
        // GoShop and MainLand share this error-code handler, which differs from the pass-through
        // function used on the HK path.
        Func1<String, Observable<String>> preHandleErrorcodeFunc = ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc();
        return ApkDownloadDataManager.GetUpdateInfoObservable(
                context,
                serverOption,
                getUpdateInfoBgRequest,
                strResultParseFunc,
                preHandleErrorcodeFunc);
    }

    @NonNull
    public static Observable<ApkUpdateInfo> getUpdateInfoObservable4MainLandGoShopBg(Context context, ServerOption serverOption, String estateCode) {
        // Calls the GoShop method with a null locale, not a MainLand five-argument method. As a
        // result the request is GetVersionCheckV3 with app type 1, the result is parsed as
        // VersionBean, and estateCode is sent as the AppMerchantId argument.
        return getUpdateInfoObservable4GoShopBg(
                context,
                serverOption,
                estateCode,
                null);
    }

    @NonNull
    public static Observable<ApkUpdateInfo> getUpdateInfoObservable4MainLandGoShopBg(Context context,
                                                                             String appMerchantId,
                                                                             Locale languageMode,
                                                                             boolean isRelease) {
        // Same ServerOption construction as the GoShop isRelease overloads; app type 1.
        final ServerOption lServerOption = ServerOptionConstants.GoShopBackground.newServerOptionInstance(isRelease);
        final int appType = 1;

        return getUpdateInfoObservable4MainLandGoShopBg(context, lServerOption, appMerchantId, languageMode, appType);
    }

    @NonNull
    public static Observable<ApkUpdateInfo> getUpdateInfoObservable4MainLandGoShopBg(Context context,
                                                                             ServerOption serverOption,
                                                                             String appMerchantId,
                                                                             Locale languageMode) {
        final int appType = 1;
        return getUpdateInfoObservable4MainLandGoShopBg(context, serverOption, appMerchantId, languageMode, appType);
    }

    @NonNull
    public static Observable<ApkUpdateInfo> getUpdateInfoOfClerkObservable4MainLandGoShopBg(Context context,
                                                                             String appMerchantId,
                                                                             Locale languageMode,
                                                                             boolean isRelease) {
        final ServerOption lServerOption = ServerOptionConstants.GoShopBackground.newServerOptionInstance(isRelease);
        // Clerk variant for MainLand: app type 2.
        final int appType = 2;

        return getUpdateInfoObservable4MainLandGoShopBg(context, lServerOption, appMerchantId, languageMode, appType);
    }

    @NonNull
    public static Observable<ApkUpdateInfo> getUpdateInfoObservable4MainLandGoShopBg(
            Context context,
            ServerOption serverOption,
            String appMerchantId,
            Locale languageMode,
            int appType) {
        HttpRequestable getUpdateInfoBgRequest;
        // Same request choice as the GoShop method: a locale selects GetAppVersionInfo with a
        // language code, and null selects GetVersionCheckV3.
        if (languageMode != null) {
            // SysRes is given three codes, 3, 2 and 1, and no fourth value, unlike the four passed
            // to LanguageHelper on the GoShop path.
            int Language = SysRes.chooseContentAccordingToLanguageMode(
                    languageMode,
                    3,
                    2,
                    1);
            getUpdateInfoBgRequest = new ApkDownloadServerInterface.GetAppVersionInfo(
                    appMerchantId,
                    appType,
                    Language);
        } else {
            getUpdateInfoBgRequest = new ApkDownloadServerInterface.GetVersionCheckV3(
                    appMerchantId,
                    appType);
        }
        Func1<String, ApkUpdateInfo> strResultParseFunc = new Func1<String, ApkUpdateInfo>() {
            @Override
            public MainLandVersionBean call(String resultData) {
                return new Gson().fromJson(resultData, MainLandVersionBean.class);
            }
        };
        Func1<String, Observable<String>> preHandleErrorcodeFunc = ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc();
        // The request, parser and handler chosen above meet the same timeout and null check as
        // every other path in this class.
        return ApkDownloadDataManager.GetUpdateInfoObservable(
                context,
                serverOption,
                getUpdateInfoBgRequest,
                strResultParseFunc,
                preHandleErrorcodeFunc);
    }


}
