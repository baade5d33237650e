/*
 * Order data model built on BaseBuzObjDataManager: the base class drives requests and caching, and
 * this class supplies the order requests, the Gson parsing and the module's context, server option
 * and language. Paged order lists go through one NaOrderDataCache. That cache rebinds to each list
 * argument and asks the outer model for its first-page requester. Status changes bypass the base
 * class and run through a ModelSource of their own.
 */
package com.welbelia.fun.l_register_activity.register.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.l_register_activity.ActivityRegisterModule;
import com.welbelia.fun.l_register_activity.register.model.bean.NaOrderListBean;
import com.welbelia.fun.l_register_activity.sample.model.SampleServerInterface;
import com.welbelia.fun.l_register_activity.sample.model.bean.ResultTypeBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

/**
 * The user's activity orders: pages through GetOrdersList, fetches one with GetOrdersDetails and
 * cancels one with OrdersStatusChange. Like NaDataModel, it mirrors the base manager and leaves
 * the upload, delete, modify and plain-list requests to the sample template's factories.
 */
public class NaActivityOrderDataModel extends BaseBuzObjDataManager<NaOrderListBean, ResultTypeBean,
        SampleServerInterface.UploadSampleArg, SampleServerInterface.DeleteSampleArg, NaServerInterface.GetOrdersDetailsArg,
        SampleServerInterface.GetSampleDetail4EditingArg, SampleServerInterface.GetSampleListArg, NaServerInterface.GetOrdersListArg,
        SampleServerInterface.ModifySampleArg> {

    /**
     * Pages hold 10 rows each; destroyAllCache and destroyBuzObjMultiCache rebuild the cache with
     * the same size.
     */
    public NaOrderDataCache mNaOrderMultiPageCache = new NaOrderDataCache(10);

    /**
     * Clears the base caches, then replaces the order cache, a field declared here that the base
     * class cannot reach.
     */
    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        mNaOrderMultiPageCache = new NaOrderDataCache(10);
    }

    /**
     * Replaces only the order cache and leaves the base class's caches as they are.
     */
    public void destroyBuzObjMultiCache() {
        mNaOrderMultiPageCache = new NaOrderDataCache(10);
    }

    public NaOrderDataCache getNaOrderMultiPageCache() {
        return mNaOrderMultiPageCache;
    }

    /**
     * Multi-page cache of the orders. It keeps the last list argument so it can build its own
     * first-page request.
     */
    public class NaOrderDataCache extends MultiPageBuzObjDataSet<NaOrderListBean> {
        /**
         * Set through getBuzObjMultiPageCache; until the first bind it is null, and a first-page
         * request would then be built with a null argument.
         */
        private NaServerInterface.GetOrdersListArg mGetBuzObjMultiListArg;

        public NaOrderDataCache(int linesOfEachPage) {
            super(linesOfEachPage);
        }

        public void setGetBuzObjMultiListArg(NaServerInterface.GetOrdersListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        /**
         * Page 1 is fixed here; the cache is an inner class so it can reach the outer model's
         * request factory and language.
         */
        @Override
        protected MutiPageRequester createFirstPageRequester() {
            return NaActivityOrderDataModel.this.createGetBuzObjMultiListRequestable(
                    NaActivityOrderDataModel.this.getLanguageMode(), 1, mGetBuzObjMultiListArg);
        }
    }

    /**
     * Context, server option and language all come from the ActivityRegisterModule singleton, so
     * they follow whatever that module holds at call time.
     */
    @NonNull
    @Override
    protected Context getContext() {
        return ActivityRegisterModule.getInstance().getContext();
    }

    @NonNull
    @Override
    protected ServerOption getServerOption() {
        return ActivityRegisterModule.getInstance().getBgServerOption();
    }

    @NonNull
    @Override
    protected Locale getLanguageMode() {
        return ActivityRegisterModule.getInstance().getLanguageMode();
    }

    /**
     * The request is built from the order argument alone.
     */
    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page, NaServerInterface.GetOrdersListArg getOrdersListArg) {
        return NaServerInterface.GetOrdersList.getInstance(getOrdersListArg);
    }

    /**
     * One shared cache for every argument; each call rebinds it to the given one.
     */
    @Override
    protected MultiPageBuzObjDataSet<NaOrderListBean> getBuzObjMultiPageCache(NaServerInterface.GetOrdersListArg getBuzObjMultiListArg) {
        // Example: listing with argument A and then with B leaves both calls on the same cache,
        // whose later first-page requests use B.
        mNaOrderMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mNaOrderMultiPageCache;
    }

    /**
     * Plain, unpaged lists use the sample template's request, not an order request.
     */
    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, SampleServerInterface.GetSampleListArg getSampleListArg) {
        return SampleServerInterface.GetSampleList.newInstance(languageMode, getSampleListArg);
    }

    @NonNull
    @Override
    protected List<NaOrderListBean> parseBuzObjListFromResult(String result) {
        // The anonymous TypeToken subclass keeps the element type NaOrderListBean, which a plain
        // class literal would lose to erasure.
        return new Gson().fromJson(result, new TypeToken<ArrayList<NaOrderListBean>>() {
        }.getType());
    }

    /**
     * The default object is an empty order; the editing argument is not read.
     */
    @Override
    protected NaOrderListBean createDefaultBuzObjObservable(SampleServerInterface.GetSampleDetail4EditingArg getBuzObjDetail4EditingArg) {
        return new NaOrderListBean();
    }

    /**
     * Serialization and the parse methods use a fresh Gson with default settings each time, so
     * Java field names map to JSON keys exactly as written.
     */
    @Override
    protected String serializationBuzObj(NaOrderListBean buzObj) {
        return new Gson().toJson(buzObj);
    }

    @Override
    protected NaOrderListBean parseSingleBuzObjFromResult(String result) {
        return new Gson().fromJson(result, NaOrderListBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, NaServerInterface.GetOrdersDetailsArg getOrdersDetailsArg) {
        // Detail requests are also built from the argument alone.
        return NaServerInterface.GetOrdersDetails.getInstance(getOrdersDetailsArg);
    }

    @NonNull
    @Override
    protected ResultTypeBean parseResultTypeFromResult(String httpReturnStr) {
        return new Gson().fromJson(httpReturnStr, ResultTypeBean.class);
    }

    /**
     * Upload, delete and modify use the sample template's requests and argument types, as the
     * class's type parameters declare.
     */
    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, SampleServerInterface.UploadSampleArg arg) {
        return SampleServerInterface.UploadSample.newAdditionInstance(languageMode, arg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, SampleServerInterface.DeleteSampleArg deleteSampleArg) {
        return SampleServerInterface.DeleteSample.newInstance(languageMode, deleteSampleArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, SampleServerInterface.ModifySampleArg modifySampleArg) {
        return SampleServerInterface.UploadSample.newModificationInstance(null, languageMode, modifySampleArg);
    }

    /**
     * Changes an order's status (the user cancels it). The answer is the order's new status as
     * text: "2" when it is cancelled.
     */
    @NonNull
    public Observable<String> orderStatusChangeObservable(NaServerInterface.OrdersStatusChangeArg arg) {
        HttpRequestable lRequestable = NaServerInterface.OrdersStatusChange.getInstance(arg);
        // The identity parse function passes the raw answer text through unchanged, so the caller
        // gets the status string exactly as the server sent it.
        Func1<String, String> lStrResultParseFunc = new Func1<String, String>() {
            @Override
            public String call(String s) {
                return s;
            }
        };
        // ModelSource performs the request with the module's context and server option, and error
        // codes first go to the shared pre-handler function set below.
        return new ModelSource<String, HttpRequestable>(getContext(), getServerOption(), lRequestable, lStrResultParseFunc)
                .setIsDataValidFun(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String orderStatus) {
                        // Any non-null answer counts as valid; the status value itself is not
                        // checked here.
                        return orderStatus != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable();
    }
}
