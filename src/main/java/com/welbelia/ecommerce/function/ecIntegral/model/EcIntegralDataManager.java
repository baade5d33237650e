/*
 * Builds RxJava observables that fetch a user's points, the points exchange scales and the
 * vouchers on offer, and holds a static cache for the last two lists. Each method follows the same
 * steps. It reads the context and a server option from ECommerce, picks a request object, and
 * gives ModelSource a Gson parse function and a validity check. It then attaches the shared
 * error-code pre-handler, turns on logging, sets a mode and returns the observable. Nothing here
 * fills the cache; callers read and write it through its setters.
 */
package com.welbelia.ecommerce.function.ecIntegral.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.bean.PointsMallVoucherBean;
import com.welbelia.ecommerce.function.e_commerce.bean.UserIntergralBean;
import com.welbelia.ecommerce.function.e_commerce.points_mall.PointsMallServerInterface;
import com.welbelia.ecommerce.function.ecIntegral.model.bean.IntegralScaleBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

public class EcIntegralDataManager {
    /**
     * This is a public, mutable static shared by every caller. destroyCache swaps in a fresh
     * instance rather than clearing the lists, so code that kept the old cache object still sees
     * the old lists.
     */
    public static EcommerceIntegralCache sCache = new EcommerceIntegralCache();
    public static void destroyCache(){
        sCache = new EcommerceIntegralCache();
    }
    @NonNull
    public static Observable<UserIntergralBean> getUserIntegralObservable(UserInterface mUser) {

        // 实例化对数据获取逻辑封装的类。
        Context lContext = ECommerce.getContext();
        // Points and scales use the estate server option, while the voucher list below uses the
        // merchant server option.
        ServerOption lServerOption = ECommerce.getConfiguration().getEstateServerOption();
        HttpRequestable lRequestable = EcIntegralServerInterface.GetUserIntergral.getInstance(mUser);
        Func1<String, UserIntergralBean> lStrResultParseFunc = new Func1<String, UserIntergralBean>() {

            @Override
            public UserIntergralBean call(String s) {
                // A new Gson is made for each response. A null or empty string makes Gson return
                // null, which the validity check then rejects.
                return new Gson().fromJson(s, UserIntergralBean.class);
            }
        };
        ModelSource<UserIntergralBean, HttpRequestable> lModelSource = new ModelSource<>
                (lContext, lServerOption, lRequestable, lStrResultParseFunc);
        lModelSource
                .setIsDataValidFun(new Func1<UserIntergralBean, Boolean>() {
                    @Override
                    public Boolean call(UserIntergralBean integralBean) {
                        // Only null is rejected. A bean whose fields are all defaults still counts
                        // as valid, unlike the list methods below, which also reject empty lists.
                        return integralBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true);

        // 通过参数指定查询数据的具体方式
        lModelSource.setMode(ModelSource.MODE_N);
        // 记录rxjava中获取数据的执行数据流
        return lModelSource.Observable();
    }


    /**
     * Unlike the points call, this one sends the app estate id and the language id from the
     * configuration. GetUserIntegralScaleV2.getInstance adds the fixed client type 2.
     */
    @NonNull
    public static Observable<ArrayList<IntegralScaleBean>> getUserIntegralScaleObservable(UserInterface mUser) {

        // 实例化对数据获取逻辑封装的类。
        Context lContext = ECommerce.getContext();
        ServerOption lServerOption = ECommerce.getConfiguration().getEstateServerOption();
        ECommerce.EcConfiguration lEcConfiguration = ECommerce.getConfiguration();
        int languageId = lEcConfiguration.getLanguageId();
        String lAppEstateId = lEcConfiguration.getAppEstateId();
        HttpRequestable GetUserIntegralScale = EcIntegralServerInterface.GetUserIntegralScaleV2.getInstance(mUser, lAppEstateId, languageId);
        Func1<String, ArrayList<IntegralScaleBean>> lStrResultParseFunc = new Func1<String, ArrayList<IntegralScaleBean>>() {

            @Override
            public ArrayList<IntegralScaleBean> call(String s) {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // IntegralScaleBean items rather than untyped maps.
                return new Gson().fromJson(s, new TypeToken<ArrayList<IntegralScaleBean>>() {}.getType());
            }
        };
        ModelSource<ArrayList<IntegralScaleBean>, HttpRequestable> lModelSource = new ModelSource<>
                (lContext, lServerOption, GetUserIntegralScale, lStrResultParseFunc);
        lModelSource
                .setIsDataValidFun(new Func1<ArrayList<IntegralScaleBean>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<IntegralScaleBean> intergralScaleBeen) {
                        // An empty list is treated like null, so a user with no scales is reported
                        // as invalid data rather than given a valid empty result.
                        return intergralScaleBeen != null && intergralScaleBeen.size() > 0;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true);

        // 通过参数指定查询数据的具体方式
        lModelSource.setMode(ModelSource.MODE_NMD);
        // 记录rxjava中获取数据的执行数据流
        return lModelSource.Observable();
    }
    @NonNull
    public static Observable<ArrayList<PointsMallVoucherBean>> getVoucherListBuyObservable(String lUserToken) {

        // 实例化对数据获取逻辑封装的类。
        Context lContext = ECommerce.getContext();
        // The voucher list is the only request here that goes to the merchant server option. It
        // also reads the app merchant id and the estate id from the configuration.
        ServerOption lServerOption = ECommerce.getConfiguration().getMerchantServerOption();
        String lAppMerchantId =ECommerce.getConfiguration().getAppMerchantId();
        String AppEstateId = ECommerce.getConfiguration().getAppEstateId();
        // Every call sends the same constant values (1, the fixed time string and 10). Only the
        // token and the configuration ids vary between calls.
        HttpRequestable GetVoucherList = PointsMallServerInterface.GetVoucherListBuy.getInstance(1, "2015-08-01T00:00:00", lUserToken, lAppMerchantId,AppEstateId, 10);
        Func1<String, ArrayList<PointsMallVoucherBean>> lStrResultParseFunc = new Func1<String, ArrayList<PointsMallVoucherBean>>() {

            @Override
            public ArrayList<PointsMallVoucherBean> call(String s) {
                return new Gson().fromJson(s, new TypeToken<ArrayList<PointsMallVoucherBean>>(){}.getType());
            }
        };
        ModelSource<ArrayList<PointsMallVoucherBean>, HttpRequestable> lModelSource = new ModelSource<>
                (lContext, lServerOption, GetVoucherList, lStrResultParseFunc);
        lModelSource
                .setIsDataValidFun(new Func1<ArrayList<PointsMallVoucherBean>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<PointsMallVoucherBean> pointsMallVoucherBeen) {
                        return pointsMallVoucherBeen != null && pointsMallVoucherBeen.size() > 0;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true);

        // 通过参数指定查询数据的具体方式
        lModelSource.setMode(ModelSource.MODE_NMD);
        // 记录rxjava中获取数据的执行数据流
        return lModelSource.Observable();
    }
    /**
     * A plain holder whose lists start as null. The getters return the stored list itself, not a
     * copy, so changes one caller makes to it are seen by every other reader.
     */
    public static class EcommerceIntegralCache{
        private ArrayList<PointsMallVoucherBean> mVoucherBeanList;

        public ArrayList<PointsMallVoucherBean> getVoucherBeanList() {
            return mVoucherBeanList;
        }

        public void setVoucherBeanList(ArrayList<PointsMallVoucherBean> voucherBeanList) {
            mVoucherBeanList = voucherBeanList;
        }

        private ArrayList<IntegralScaleBean> mIntegralScaleBeanList;

        public ArrayList<IntegralScaleBean> getIntegralScaleBeanList() {
            return mIntegralScaleBeanList;
        }

        public void setIntegralScaleBeanList(ArrayList<IntegralScaleBean> integralScaleBeanList) {
            mIntegralScaleBeanList = integralScaleBeanList;
        }
    }
}
