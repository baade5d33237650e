/*
 * Builds RxJava observables that fetch a shop class's ad banner list and send visit-statistics
 * requests, each wrapped in a ModelSource that parses the server's JSON reply with Gson and checks
 * the result before it is emitted. Every request takes its context, server option, device ID,
 * language, estate and app codes from the MerchantMvpModule singleton. The ad list request also
 * hands ModelSource a getter and a setter over the static sCache, so an earlier list loaded for
 * the same shop class name can be returned from memory. getO2OAdsUrl builds the web address an ad
 * opens, and doVisitObservable4OpenAdsDetail is a shortcut into doVisitObservable for the
 * open-ad-detail visit.
 */
package com.welbelia.MerchantModule.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.welbelia.MerchantModule.MerchantMvpModule;
import com.welbelia.MerchantModule.Util.MerchantRequesterList;
import com.welbelia.MerchantModule.bean.AdsImageBean;
import com.welbelia.MerchantModule.model.bean.StatisticsResultBean;
import com.welbelia.Module.HkProject.serverRequestUtils.VisitStatisticsRequesterList;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Static helpers only; the class keeps no instance state, and sCache is the single shared value
 * between calls.
 */
public class MerchantDataManager {

    /**
     * Holds the last ads list stored through the memory setter below, together with the
     * shopClassEngName it was loaded for. The memory getter only answers for that same name.
     */
    public static class AdsImageCache {

        private ArrayList<AdsImageBean> mAdsImageBeanList;
        /**
         * There is no setter for this field; the memory setter in getAdsImageListObservable writes
         * it directly, next to the list, so the two always describe the same load.
         */
        private String mShopClassEngName;

        public ArrayList<AdsImageBean> getAdsImageBeanList() {
            return mAdsImageBeanList;
        }

        public void setAdsImageBeanList(ArrayList<AdsImageBean> adsImageBeanList) {
            mAdsImageBeanList = adsImageBeanList;
        }
    }

    /**
     * The memory functions read this static field each time they run rather than capturing the
     * instance, so replacing it also affects observables that were built earlier.
     */
    public static AdsImageCache sCache = new AdsImageCache();

    /**
     * Swaps in an empty cache instead of clearing the old one. The next memory lookup for a
     * non-null shop class name sees a null stored name, fails the name check and returns null.
     */
    public static void destroyAdsImageCache() {
        sCache = new AdsImageCache();
    }

    @NonNull
    public static Observable<ArrayList<AdsImageBean>> getAdsImageListObservable(String shopClassEngName) {
        MerchantMvpModule lModule = MerchantMvpModule.getInstance();
        Context context = lModule.getContext();
        ServerOption lServerOption = lModule.getMerchantServerOption();
        String lDeviceUniqueID = getDeviceUniqueID();
        long language = lModule.getLanguageType();
        String lEstateCode = lModule.getEstateCode();
        String lAppCode = lModule.getAppCode();
        HttpRequestable lRequestable = MerchantRequesterList.GetAdsListReturnData.getInstance(
                lEstateCode, lDeviceUniqueID, lAppCode, shopClassEngName, 2L, language);
        // A final copy lets the anonymous memory getter and setter below capture the name they
        // compare against and store.
        final String lShopClassEngName = shopClassEngName;
        Func1<String, ArrayList<AdsImageBean>> lStrResultParseFunc = new Func1<String, ArrayList<AdsImageBean>>() {
            @Override
            public ArrayList<AdsImageBean> call(String s) {
                return new Gson().fromJson(s, new TypeToken<ArrayList<AdsImageBean>>() {}.getType());
            }
        };
        ModelSource<ArrayList<AdsImageBean>, HttpRequestable> lModelSource =
                new ModelSource<>(context, lServerOption, lRequestable, lStrResultParseFunc);
        return lModelSource
                .setIsDataValidFun(new Func1<ArrayList<AdsImageBean>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<AdsImageBean> adsImageBeanList) {
                        // An empty list is treated exactly like a missing one, so the two cases
                        // can't be told apart from the validity result.
                        return adsImageBeanList != null && adsImageBeanList.size() > 0;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_MND)
                .setMemoryFun(new Func1<HttpRequestable, ArrayList<AdsImageBean>>() {
                    @Override
                    public ArrayList<AdsImageBean> call(HttpRequestable httpRequestable) {
                        // Returns the cached list only when it was loaded for the same shop class.
                        AdsImageCache lCache = sCache;
                        // TextUtils.equals treats two nulls as equal. A cache loaded for "FB"
                        // returns null for a request for "EO", but returns its list for a second
                        // "FB" request.
                        if (!TextUtils.equals(lCache.mShopClassEngName, lShopClassEngName)) {
                            return null;
                        }
                        return lCache.getAdsImageBeanList();
                    }
                }, new Action1<ArrayList<AdsImageBean>>() {
                    @Override
                    public void call(ArrayList<AdsImageBean> adsImageBeanList) {
                        // Reading sCache once means the name and the list are written to the same
                        // instance, even if destroyAdsImageCache replaces the field between the
                        // two writes.
                        AdsImageCache lCache = sCache;
                        lCache.mShopClassEngName = lShopClassEngName;
                        lCache.setAdsImageBeanList(adsImageBeanList);
                    }
                })
                .Observable();
    }

    private static String getDeviceUniqueID() {
        MerchantMvpModule lModule = MerchantMvpModule.getInstance();
        Context context = lModule.getContext();
        return SysRes.getDeviceUniqueID(context);
    }

    /**
     * Appends the estate, device ID, push registration ID, language, IP address and a fixed
     * ClientType of 2 as query parameters to the ad's point value. The point value is used as is,
     * so any separator the query needs must already be at its end. new URL throws
     * MalformedURLException when the combined string has no known protocol.
     */
    public static URL getO2OAdsUrl(AdsImageBean adsImageBean) throws MalformedURLException {
        MerchantMvpModule lModule = MerchantMvpModule.getInstance();
        String lEstateCode = lModule.getEstateCode();
        String lDeviceUniqueID = getDeviceUniqueID();
        long language = lModule.getLanguageType();
        String lRegistrationID = lModule.getJpushRegistrationID();
        // the ad's point value holds the base url; the query parameters are appended to it
        String headUrl = adsImageBean.getPointValue();
        String endUrl =
                "Estate="+lEstateCode+"&DeviceIdentification="+lDeviceUniqueID+"&RegistrationID="+lRegistrationID
                        +"&Language="+language+"&Ip="+SysRes.getIPAddress(true)
                        +"&ClientType=2";
        String lWebsite = headUrl + endUrl;
        return new URL(lWebsite);
    }

    @NonNull
    public static Observable<StatisticsResultBean> doVisitObservable4OpenAdsDetail(long bannerId) {
        MerchantMvpModule lModule = MerchantMvpModule.getInstance();
        String lAppCode = lModule.getAppCode();
        String lDeviceUniqueID = getDeviceUniqueID();
        long lIntegral = 0;
        return doVisitObservable(VisitStatisticsRequesterList.DoVisit.newOpenAdsDetailPageInstance(lAppCode,
                lDeviceUniqueID, bannerId, lIntegral));
    }

    /**
     * Sends the given visit request over the network only (MODE_N) and emits the first element of
     * the returned JSON array. No memory functions are set, so nothing is cached. An empty array
     * makes get(0) throw before the null check can run.
     */
    public static Observable<StatisticsResultBean> doVisitObservable(VisitStatisticsRequesterList.DoVisit doVisit) {
        MerchantMvpModule lModule = MerchantMvpModule.getInstance();
        Context context = lModule.getContext();
        ServerOption lServerOption = lModule.getMerchantServerOption();
        Func1<String, StatisticsResultBean> lStrResultParseFunc = new Func1<String, StatisticsResultBean>() {
            @Override
            public StatisticsResultBean call(String s) {
                return ((ArrayList<StatisticsResultBean>) new Gson()
                        .fromJson(s, new TypeToken<ArrayList<StatisticsResultBean>>() {}.getType())).get(0);
            }
        };
        ModelSource<StatisticsResultBean, HttpRequestable> lModelSource =
                new ModelSource<>(context, lServerOption, doVisit, lStrResultParseFunc);
        return lModelSource
                .setIsDataValidFun(new Func1<StatisticsResultBean, Boolean>() {
                    @Override
                    public Boolean call(StatisticsResultBean statisticsResultBean) {
                        return statisticsResultBean != null;
                    }
                })
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable();
    }
}
