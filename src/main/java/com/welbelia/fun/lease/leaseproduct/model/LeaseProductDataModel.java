/*
 * Supplies the lease-product details to the generic BaseBuzObjDataManager. It provides the request
 * factories for detail, list, multi-page list, upload, delete and edit. It parses server JSON into
 * LeaseProductBean and ResultBean with Gson. Context, server option and locale all come from the
 * LeaseProductModule singleton. A single paged cache with a page size of 10 is handed to the base
 * class through getBuzObjMultiPageCache, which first stores the query argument that the cache's
 * first-page requester will use. Two further methods build ModelSource observables directly,
 * outside the base class flow.
 */
package com.welbelia.fun.lease.leaseproduct.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.lease.leaseproduct.LeaseProductModule;
import com.welbelia.fun.lease.leaseproduct.model.LeaseProductServerInterface.DeleteLeaseProduct;
import com.welbelia.fun.lease.leaseproduct.model.LeaseProductServerInterface.DeleteLeaseProductArg;
import com.welbelia.fun.lease.leaseproduct.model.LeaseProductServerInterface.EditLeaseProduct;
import com.welbelia.fun.lease.leaseproduct.model.LeaseProductServerInterface.EditLeaseProductArg;
import com.welbelia.fun.lease.leaseproduct.model.LeaseProductServerInterface.GetLeaseProductDetail;
import com.welbelia.fun.lease.leaseproduct.model.LeaseProductServerInterface.GetLeaseProductDetail4EditingArg;
import com.welbelia.fun.lease.leaseproduct.model.LeaseProductServerInterface.GetLeaseProductDetailArg;
import com.welbelia.fun.lease.leaseproduct.model.LeaseProductServerInterface.GetLeaseProductList;
import com.welbelia.fun.lease.leaseproduct.model.LeaseProductServerInterface.GetLeaseProductListArg;
import com.welbelia.fun.lease.leaseproduct.model.LeaseProductServerInterface.GetLeaseProductMultiListArg;
import com.welbelia.fun.lease.leaseproduct.model.LeaseProductServerInterface.GetMultiLeaseProductList;
import com.welbelia.fun.lease.leaseproduct.model.LeaseProductServerInterface.UploadLeaseProduct;
import com.welbelia.fun.lease.leaseproduct.model.LeaseProductServerInterface.UploadLeaseProductArg;
import com.welbelia.fun.lease.leaseproduct.model.bean.LeaseProductBean;
import com.welbelia.fun.lease.leaseproduct.model.bean.ResultBean;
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

public class LeaseProductDataModel
    extends
    BaseBuzObjDataManager<LeaseProductBean, ResultBean, UploadLeaseProductArg, DeleteLeaseProductArg, GetLeaseProductDetailArg, GetLeaseProductDetail4EditingArg, GetLeaseProductListArg, GetLeaseProductMultiListArg, EditLeaseProductArg> {

    private static final String TAG = LeaseProductDataModel.class.getSimpleName();

    /**
     * Page size 10. Both destroy methods replace this instance rather than emptying it, so any
     * reference taken earlier through getLeaseProductMultiPageCache keeps pointing at the old
     * cache.
     */
    public LeaseProductMultiPageBuzObjCache mLeaseProductMultiPageCache = new LeaseProductMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        // The base caches are cleared first, then the paged cache is swapped for a fresh one.
        mLeaseProductMultiPageCache = new LeaseProductMultiPageBuzObjCache(10);
    }


    @NonNull
    @Override
    protected Context getContext() {
        return LeaseProductModule.getInstance().getContext();
    }

    @NonNull
    @Override
    protected ServerOption getServerOption() {
        return LeaseProductModule.getInstance().getBgServerOption();
    }

    @NonNull
    @Override
    protected Locale getLanguageMode() {
        return LeaseProductModule.getInstance().getLanguageMode();
    }

    /**
     * Resets only the paged cache and leaves the base class caches as they are.
     */
    public void destroyBuzObjMultiCache() {
        mLeaseProductMultiPageCache = new LeaseProductMultiPageBuzObjCache(10);
    }

    public LeaseProductMultiPageBuzObjCache getLeaseProductMultiPageCache() {
        return mLeaseProductMultiPageCache;
    }

    /**
     * The request is built from the argument and the locale only; the page number is not passed to
     * GetMultiLeaseProductList.
     */
    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page,
                                                                    GetLeaseProductMultiListArg getBuzObjMultiListArg) {
        return GetMultiLeaseProductList.getInstance(getBuzObjMultiListArg, languageMode);
    }


    /**
     * There is one shared cache for every argument. Each call only overwrites the stored argument,
     * so the next first-page request uses the most recent one.
     */
    @Override
    protected MultiPageBuzObjDataSet<LeaseProductBean> getBuzObjMultiPageCache(
        GetLeaseProductMultiListArg getBuzObjMultiListArg) {
        mLeaseProductMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mLeaseProductMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode,
                                                             GetLeaseProductListArg getLeaseProductListArg) {
        // The locale comes first here, while the multi-list factory takes the argument first.
        return GetLeaseProductList.newInstance(languageMode, getLeaseProductListArg);
    }

    /**
     * An inner class rather than a static one, so that it can call the outer getLanguageMode and
     * createGetBuzObjMultiListRequestable.
     */
    public class LeaseProductMultiPageBuzObjCache extends MultiPageBuzObjDataSet<LeaseProductBean> {

        /**
         * Stays null until setGetBuzObjMultiListArg is called, and createFirstPageRequester passes
         * along whatever value is stored at that moment.
         */
        private GetLeaseProductMultiListArg mGetBuzObjMultiListArg;

        public LeaseProductMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
        }

        public void setGetBuzObjMultiListArg(GetLeaseProductMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            Locale lLanguageMode = getLanguageMode();
            // Always requests page 1 with the current module locale, so a change of language is
            // picked up the next time the cache starts over.
            return createGetBuzObjMultiListRequestable(lLanguageMode, 1, mGetBuzObjMultiListArg);
        }


    }


    /**
     * The anonymous TypeToken subclass keeps the generic element type. Without it, Gson would fill
     * the list with maps instead of LeaseProductBean objects.
     */
    @NonNull
    @Override
    protected List<LeaseProductBean> parseBuzObjListFromResult(String result) {
        return new Gson()
            .fromJson(result, new TypeToken<ArrayList<LeaseProductBean>>() {
            }.getType());
    }

    /**
     * Makes no request and ignores the argument: editing a new item starts from an empty bean.
     */
    @Override
    protected LeaseProductBean createDefaultBuzObjObservable(
        GetLeaseProductDetail4EditingArg getBuzObjDetail4EditingArg) {
        return new LeaseProductBean();
    }

    /**
     * Gson maps fields by name, so the bean's capitalised fields become JSON keys such as
     * LeaseProductId.
     */
    @Override
    protected String serializationBuzObj(LeaseProductBean buzObj) {
        return new Gson().toJson(buzObj);
    }

    @Override
    protected LeaseProductBean parseSingleBuzObjFromResult(String result) {
        return new Gson().fromJson(result, LeaseProductBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode,
                                                               GetLeaseProductDetailArg getBuzObjDetailArg) {
        return GetLeaseProductDetail.newInstance(languageMode, getBuzObjDetailArg);
    }

    @NonNull
    @Override
    protected ResultBean parseResultTypeFromResult(String result) {
        return new Gson().fromJson(result, ResultBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode,
                                                            UploadLeaseProductArg arg) {
        // Uploads always go through the addition factory, whatever the bean's id.
        return UploadLeaseProduct.newAdditionInstance(languageMode, arg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode,
                                                            DeleteLeaseProductArg deleteLeaseProductArg) {
        return DeleteLeaseProduct.newInstance(languageMode, deleteLeaseProductArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode,
                                                            EditLeaseProductArg modifyLeaseProductArg) {
        // The locale is not used; the edit request is built from the argument alone.
        return new EditLeaseProduct(modifyLeaseProductArg);
    }

    @NonNull
    public Observable<LeaseProductBean> getOtherLeaseProductObservable(String lLeaseProductId) {
        Context lContext = getContext();
        ServerOption lServerOption = getServerOption();
        HttpRequestable lRequestable = null;
        // The server answer is read as a JSON array and only its first entry is kept. An empty
        // array makes get(0) throw IndexOutOfBoundsException inside the parse step.
        Func1<String, LeaseProductBean> lStrResultParseFunc = new Func1<String, LeaseProductBean>() {
            @Override
            public LeaseProductBean call(String s) {
                // the server answers with a list; only its first entry is used
                LeaseProductBean lLeaseProductBean = new Gson()
                    .<ArrayList<LeaseProductBean>>fromJson(s, new TypeToken<ArrayList<LeaseProductBean>>() {
                    }.getType()).get(0);
                return lLeaseProductBean;
            }
        };
        ModelSource<LeaseProductBean, HttpRequestable> lModelSource =
            new ModelSource<LeaseProductBean, HttpRequestable>(lContext, lServerOption,
                lRequestable, lStrResultParseFunc);
        // Data counts as valid only when the parsed bean is non-null, and error codes go through
        // the shared pre-handler before parsing.
        return lModelSource
            .setIsDataValidFun(new Func1<LeaseProductBean, Boolean>() {
                @Override
                public Boolean call(LeaseProductBean leaseproductBean) {
                    return leaseproductBean != null;
                }
            }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
            .setLogMode(true, true).setMode(ModelSource.MODE_MND).Observable();
    }


    /**
     * Builds the same EditLeaseProduct request as createModifyBuzObjRequestable but parses the
     * reply straight into a ResultBean. It uses ModelSource.MODE_N, where the fetch of a single
     * product above uses MODE_MND.
     */
    @NonNull
    public Observable<ResultBean> EditLeaseProductObservable(EditLeaseProductArg EditLeaseProductArg) {
        Context lContext = getContext();
        ServerOption lServerOption = getServerOption();
        HttpRequestable lRequestable = new EditLeaseProduct(EditLeaseProductArg);
        Func1<String, ResultBean> lStrResultParseFunc = new Func1<String, ResultBean>() {
            @Override
            public ResultBean call(String s) {
                return new Gson()
                    .fromJson(s, ResultBean.class);
            }
        };
        ModelSource<ResultBean, HttpRequestable> lModelSource =
            new ModelSource<ResultBean, HttpRequestable>(lContext, lServerOption,
                lRequestable, lStrResultParseFunc);
        return lModelSource
            .setIsDataValidFun(new Func1<ResultBean, Boolean>() {
                @Override
                public Boolean call(ResultBean leaseproductBean) {
                    return leaseproductBean != null;
                }
            }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
            .setLogMode(true, true).setMode(ModelSource.MODE_N).Observable();
    }
}
