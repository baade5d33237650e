/*
 * Adapts the shared business-object data manager to shop list records. Context, server option and
 * locale all come from the CbMerchantModule singleton. Each create method builds the HTTP
 * requestable for list, detail, upload, delete or edit, and the parse methods turn JSON replies
 * into ShopListBean or ResultBean with a fresh Gson. Paged results live in the inner
 * RcMultiPageBuzObjCache, which keeps the last list argument so it can rebuild the first-page
 * request; getBuzObjMultiPageCache stores that argument before handing the cache out. A static
 * helper separately builds an observable that yields one shop record.
 */
package com.welbelia.fun.cbMerchant.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.cbMerchant.CbMerchantModule;
import com.welbelia.fun.cbMerchant.model.bean.ResultBean;
import com.welbelia.fun.cbMerchant.model.bean.ShopListBean;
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

public class RcShopSearchDataModel extends BaseBuzObjDataManager<ShopListBean, ResultBean,
        CbMerchantServerInterface.UploadCbMerchantArg, CbMerchantServerInterface.DeleteCbMerchantArg, RcServerInterface.GetShopDetailsArg,
        CbMerchantServerInterface.GetCbMerchantDetail4EditingArg, CbMerchantServerInterface.GetCbMerchantListArg,RcServerInterface.GetShopListArg,
        CbMerchantServerInterface.EditCbMerchantArg> {

    private static final String TAG = RcShopSearchDataModel.class.getSimpleName();

    /**
     * Paged cache of shop rows, 10 per page. Both reset methods replace this object instead of
     * clearing it, so a reference taken earlier through getRcMultiPageCache keeps pointing at the
     * old, still-filled cache.
     */
    public RcMultiPageBuzObjCache mRcMultiPageCache = new RcMultiPageBuzObjCache(10);

    public RcShopSearchDataModel() {
        super();
    }

    /**
     * Runs the base class reset first, then also replaces the paged cache with a new empty one of
     * page size 10.
     */
    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        mRcMultiPageCache = new RcMultiPageBuzObjCache(10);
    }

    /**
     * This getter and the two after it read the module singleton on every call instead of keeping
     * their own copy.
     */
    @Override
    @NonNull
    protected Context getContext() {
        return CbMerchantModule.getInstance().getContext();
    }

    @Override
    @NonNull
    protected ServerOption getServerOption() {
        return CbMerchantModule.getInstance().getBgServerOption();
    }

    @Override
    @NonNull
    protected Locale getLanguageMode() {
        return CbMerchantModule.getInstance().getLanguageMode();
    }

    /**
     * Resets only the paged cache and leaves the base class caches untouched, so a list can be
     * reloaded from page one on its own.
     */
    public void destroyBuzObjMultiCache() {
        mRcMultiPageCache = new RcMultiPageBuzObjCache(10);
    }

    public RcMultiPageBuzObjCache getRcMultiPageCache() {
        return mRcMultiPageCache;
    }

    /**
     * Inner, non-static class, so it can call the outer getLanguageMode and
     * createGetBuzObjMultiListRequestable.
     */
    public class RcMultiPageBuzObjCache extends MultiPageBuzObjDataSet<ShopListBean> {

        /**
         * Argument of the latest list query. It stays null until getBuzObjMultiPageCache sets it,
         * so a first-page request built before then passes a null argument.
         */
        private RcServerInterface.GetShopListArg mGetBuzObjMultiListArg;

        public RcMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
        }

        public void setGetBuzObjMultiListArg(RcServerInterface.GetShopListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            Locale lLanguageMode = getLanguageMode();
            return createGetBuzObjMultiListRequestable(lLanguageMode, 1, mGetBuzObjMultiListArg);
        }
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode,int page, RcServerInterface.GetShopListArg getCbMerchantMultiListArg) {
        return RcServerInterface.GetShopList.getInstance(getCbMerchantMultiListArg, languageMode);
    }

    /**
     * Stores the query on the cache before returning it, so the next first-page request uses this
     * argument. The same cache instance is returned whatever the argument.
     */
    @Override
    protected MultiPageBuzObjDataSet<ShopListBean> getBuzObjMultiPageCache(RcServerInterface.GetShopListArg getBuzObjMultiListArg) {
        mRcMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mRcMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, CbMerchantServerInterface.GetCbMerchantListArg getCbMerchantListArg) {
        return CbMerchantServerInterface.GetCbMerchantList.newInstance(languageMode, getCbMerchantListArg);
    }

    /**
     * Parses a JSON array of shop objects into a list. The TypeToken keeps the element type, so
     * Gson builds ShopListBean items rather than generic maps.
     */
    @Override
    @NonNull
    protected List<ShopListBean> parseBuzObjListFromResult(String result) {
        return new Gson().fromJson(result, new TypeToken<ArrayList<ShopListBean>>(){}.getType());
    }

    /**
     * Ignores the editing argument and returns a blank bean, so getShopId is 0 and getIdStr
     * returns "0".
     */
    @Override
    protected ShopListBean createDefaultBuzObjObservable(CbMerchantServerInterface.GetCbMerchantDetail4EditingArg getBuzObjDetail4EditingArg) {
        return new ShopListBean();
    }

    @Override
    protected String serializationBuzObj(ShopListBean buzObj) {
        return new Gson().toJson(buzObj);
    }

    @Override
    protected ShopListBean parseSingleBuzObjFromResult(String result) {
        return new Gson().fromJson(result, ShopListBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, RcServerInterface.GetShopDetailsArg getBuzObjDetailArg) {
        return RcServerInterface.GetShopDetails.getInstance(getBuzObjDetailArg);
    }

    @Override
    @NonNull
    protected ResultBean parseResultTypeFromResult(String result) {
        return new Gson().fromJson(result, ResultBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, CbMerchantServerInterface.UploadCbMerchantArg arg) {
        return CbMerchantServerInterface.UploadCbMerchant.newAdditionInstance(languageMode, arg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, CbMerchantServerInterface.DeleteCbMerchantArg deleteCbMerchantArg) {
        return CbMerchantServerInterface.DeleteCbMerchant.newInstance(languageMode,deleteCbMerchantArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, CbMerchantServerInterface.EditCbMerchantArg modifyCbMerchantArg) {
        return new CbMerchantServerInterface.EditCbMerchant(modifyCbMerchantArg);
    }

    /**
     * Builds a one-shot observable for a single shop outside the paged caches. It wires a parse
     * function, a null check, the shared error-code pre-handler, logging and MODE_MND into a
     * ModelSource.
     */
    @NonNull
    public static Observable<ShopListBean> getOtherCbMerchantObservable(String lCbMerchantId) {
        Context context = CbMerchantModule.getInstance().getContext();
        ServerOption lServerOption = CbMerchantModule.getInstance().getBgServerOption();

        // Server request.
        HttpRequestable lRequestable = null;
        Func1<String, ShopListBean> lStrResultParseFunc = new Func1<String, ShopListBean>() {
            @Override
            public ShopListBean call(String s) {
                // The reply is read as a JSON array and only its first element is kept. An empty
                // array makes get(0) throw IndexOutOfBoundsException inside the parse step.
                return ((ArrayList<ShopListBean>) new Gson().fromJson(s, new TypeToken<ArrayList<ShopListBean>>(){}.getType())).get(0);
            }

        };
        ModelSource<ShopListBean, HttpRequestable> lModelSource = new ModelSource<ShopListBean, HttpRequestable>(
                context, lServerOption, lRequestable, lStrResultParseFunc);
        // Any non-null parsed bean counts as valid data.
        return lModelSource.setIsDataValidFun(new Func1<ShopListBean, Boolean>() {
            @Override
            public Boolean call(ShopListBean shopListBean) {
                return shopListBean != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_MND).Observable();
    }

}
