/*
 * Builds RxJava Observables that load floor plans, shop classes and shop details from the
 * background server, using the context, server option and locale held by CbMerchantModule. Each
 * public method follows the same steps: make an HttpRequestable for the endpoint, give a Gson
 * parse function, wrap both in a ModelSource, set a non-null validity check, the shared error-code
 * pre-handler and logging, then return ModelSource's Observable. The floor-plan list and one of
 * the two shop-class methods also hand ModelSource a memory getter and setter. These read and
 * write the static sRcDataCache, so results are held in memory across calls and across RcDataModel
 * instances.
 */
package com.welbelia.fun.cbMerchant.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.fun.cbMerchant.CbMerchantModule;
import com.welbelia.fun.cbMerchant.model.bean.FloorPlanListBean;
import com.welbelia.fun.cbMerchant.model.bean.ShopClassListBean;
import com.welbelia.fun.cbMerchant.model.bean.ShopDetailBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Locale;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class RcDataModel {


    /**
     * One cache shared by every instance, because the field is static; each constructor or
     * destroyRcDataCache call swaps in a fresh empty cache, so anything stored earlier is no
     * longer reachable through it.
     */
    public static RcDataCache sRcDataCache;

    /**
     * The context, server option, language type and locale are read from the CbMerchantModule
     * singleton on each call rather than stored, so the module must be set up before any
     * Observable is built.
     */
    private Context getContext() {
        return CbMerchantModule.getInstance().getContext();
    }

    @NonNull
    private ServerOption getBgServerOption() {
        return CbMerchantModule.getInstance().getBgServerOption();
    }

    private long getLanguageType() {
        return CbMerchantModule.getInstance().getLanguageType();
    }

    /**
     * Returns the constant 2 and does not depend on module state.
     */
    private long getAndroidClient() {
        return 2L;
    }

    private Locale getLanguageMode() {
        return CbMerchantModule.getInstance().getLanguageMode();
    }

    /**
     * Creating a model empties the shared cache, so an instance made later also drops lists that
     * earlier instances had cached.
     */
    public RcDataModel() {
        sRcDataCache = new RcDataCache();
    }

    /**
     * Drops both cached lists by swapping in a new empty RcDataCache rather than clearing the old
     * one.
     */
    public void destroyRcDataCache() {
        sRcDataCache = new RcDataCache();
    }


    /**
     * 获取平面图列表
     */
    @NonNull
    public Observable<ArrayList<FloorPlanListBean>> getFloorPlanListObservable(RcServerInterface.GetFloorPlanListArg arg) {

        Context context = getContext();
        ServerOption lServerOption = getBgServerOption();
        HttpRequestable lRequestable = RcServerInterface.GetFloorPlanList.getInstance(arg);
        Func1<String, ArrayList<FloorPlanListBean>> lStrResultParseFunc = new Func1<String, ArrayList<FloorPlanListBean>>() {
            @Override
            public ArrayList<FloorPlanListBean> call(String s) {
                // The anonymous TypeToken subclass keeps the generic element type, which Gson
                // needs to build FloorPlanListBean objects rather than generic maps.
                return new Gson().fromJson(s, new TypeToken<ArrayList<FloorPlanListBean>>() {
                }.getType());
            }
        };
        ModelSource<ArrayList<FloorPlanListBean>, HttpRequestable> lModelSource = new ModelSource<>(context, lServerOption, lRequestable, lStrResultParseFunc);

        // The validity function rejects only a null result; an empty list still counts as valid
        // data.
        return lModelSource.setIsDataValidFun(new Func1<ArrayList<FloorPlanListBean>, Boolean>() {
            @Override
            public Boolean call(ArrayList<FloorPlanListBean> floorPlanListBeans) {
                return floorPlanListBeans != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).setLogMode(true, true).setMode(ModelSource.MODE_MND).setMemoryFun(new Func1<HttpRequestable, ArrayList<FloorPlanListBean>>() {
            @Override
            public ArrayList<FloorPlanListBean> call(HttpRequestable httpRequestable) {
                // The memory getter returns null until the setter below has stored a list, or
                // again after the cache is replaced.
                return sRcDataCache.getFloorPlanListBeen();
            }
        }, new Action1<ArrayList<FloorPlanListBean>>() {
            @Override
            public void call(ArrayList<FloorPlanListBean> shopClassListBeen) {
                // Stores the list that ModelSource passes in, replacing any earlier floor-plan
                // list in the shared cache.
                sRcDataCache.setFloorPlanListBeen(shopClassListBeen);
            }
        }).Observable();
    }


    /**
     * 获取分类列
     */
    @NonNull
    public Observable<ArrayList<ShopClassListBean>> getShopClassListObservable(RcServerInterface.SearchShopClassListArg searchShopClassListArg) {

        Context context = getContext();
        ServerOption lServerOption = getBgServerOption();
        // Uses the same SearchShopClassList request as searchShopClassListObservable; the two
        // methods differ only in mode and in whether results go through sRcDataCache.
        HttpRequestable lRequestable = RcServerInterface.SearchShopClassList.getInstance(searchShopClassListArg);
        Func1<String, ArrayList<ShopClassListBean>> lStrResultParseFunc = new Func1<String, ArrayList<ShopClassListBean>>() {
            @Override
            public ArrayList<ShopClassListBean> call(String s) {
                return new Gson().fromJson(s, new TypeToken<ArrayList<ShopClassListBean>>() {
                }.getType());
            }
        };
        ModelSource<ArrayList<ShopClassListBean>, HttpRequestable> lModelSource = new ModelSource<>(context, lServerOption, lRequestable, lStrResultParseFunc);

        return lModelSource.setIsDataValidFun(new Func1<ArrayList<ShopClassListBean>, Boolean>() {
            @Override
            public Boolean call(ArrayList<ShopClassListBean> shopClassListBeans) {
                return shopClassListBeans != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).setLogMode(true, true).setMode(ModelSource.MODE_MND).setMemoryFun(new Func1<HttpRequestable, ArrayList<ShopClassListBean>>() {
            @Override
            public ArrayList<ShopClassListBean> call(HttpRequestable httpRequestable) {
                // Ignores the request it is given, so the single cached shop-class list is
                // returned whatever search argument was used to fetch it.
                return sRcDataCache.getShopClassListBeen();
            }
        }, new Action1<ArrayList<ShopClassListBean>>() {
            @Override
            public void call(ArrayList<ShopClassListBean> shopClassListBeen) {
                sRcDataCache.setShopClassListBeen(shopClassListBeen);
            }
        }).Observable();
    }


    /**
     * Same request and parsing as getShopClassListObservable, but with MODE_N and no memory
     * functions, so its results are neither read from nor written to sRcDataCache.
     */
    @NonNull
    public Observable<ArrayList<ShopClassListBean>> searchShopClassListObservable(RcServerInterface.SearchShopClassListArg searchShopClassListArg) {

        Context context = getContext();
        ServerOption lServerOption = getBgServerOption();
        HttpRequestable lRequestable = RcServerInterface.SearchShopClassList.getInstance(searchShopClassListArg);
        Func1<String, ArrayList<ShopClassListBean>> lStrResultParseFunc = new Func1<String, ArrayList<ShopClassListBean>>() {
            @Override
            public ArrayList<ShopClassListBean> call(String s) {
                return new Gson().fromJson(s, new TypeToken<ArrayList<ShopClassListBean>>() {
                }.getType());
            }
        };
        ModelSource<ArrayList<ShopClassListBean>, HttpRequestable> lModelSource = new ModelSource<>(context, lServerOption, lRequestable, lStrResultParseFunc);

        return lModelSource.setIsDataValidFun(new Func1<ArrayList<ShopClassListBean>, Boolean>() {
            @Override
            public Boolean call(ArrayList<ShopClassListBean> shopClassListBeans) {
                return shopClassListBeans != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).setLogMode(true, true).setMode(ModelSource.MODE_N).Observable();
    }

    /**
     * 获取商户明细表
     */
    @NonNull
    public Observable<ShopDetailBean> getShopDetailObservable(long shopId) {

        Context context = getContext();
        ServerOption lServerOption = getBgServerOption();
        // The detail request is built from the shop id alone; no language or client value is added
        // here.
        RcServerInterface.GetShopDetailsArg lArg = new RcServerInterface.GetShopDetailsArg(shopId);
        HttpRequestable lRequestable = RcServerInterface.GetShopDetails.getInstance(lArg);
        Func1<String, ShopDetailBean> lStrResultParseFunc = new Func1<String, ShopDetailBean>() {
            @Override
            public ShopDetailBean call(String s) {
                // Here TypeToken wraps a plain class, so its result matches a Gson call that takes
                // ShopDetailBean.class directly.
                return new Gson().fromJson(s, new TypeToken<ShopDetailBean>() {
                }.getType());
            }
        };
        ModelSource<ShopDetailBean, HttpRequestable> lModelSource = new ModelSource<>(context, lServerOption, lRequestable, lStrResultParseFunc);

        return lModelSource.setIsDataValidFun(new Func1<ShopDetailBean, Boolean>() {
            @Override
            public Boolean call(ShopDetailBean shopDetailBean) {
                return shopDetailBean != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).setLogMode(true, true).setMode(ModelSource.MODE_N).Observable();
    }


    /**
     * Non-static inner class, so each cache instance keeps a reference to the RcDataModel that
     * created it.
     */
    public class RcDataCache {
        /**
         * Both fields start as null and hold whatever reference the setters last received; the
         * lists are not copied.
         */
        ArrayList<ShopClassListBean> mShopClassListBeen;
        ArrayList<FloorPlanListBean> mFloorPlanListBeen;


        public ArrayList<ShopClassListBean> getShopClassListBeen() {
            return mShopClassListBeen;
        }

        public void setShopClassListBeen(ArrayList<ShopClassListBean> shopClassListBeen) {
            mShopClassListBeen = shopClassListBeen;
        }

        public ArrayList<FloorPlanListBean> getFloorPlanListBeen() {
            return mFloorPlanListBeen;
        }

        public void setFloorPlanListBeen(ArrayList<FloorPlanListBean> floorPlanListBeen) {
            mFloorPlanListBeen = floorPlanListBeen;
        }
    }
}
