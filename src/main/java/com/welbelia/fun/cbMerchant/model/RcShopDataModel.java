/*
 * Supplies the shop-specific pieces of a generic business-object manager. It chooses which request
 * to build for list, detail, upload, delete and edit, parses or serializes ShopListBean and
 * ResultBean JSON with Gson, and says where context, server option and locale come from. The paged
 * shop list and shop detail use the RcServerInterface requests, while the plain list, upload,
 * delete and edit reuse CbMerchantServerInterface requests. Paged lists go through one
 * RcMultiPageBuzObjCache: getBuzObjMultiPageCache stores the filter on it and returns it, and the
 * cache builds its first-page request back through this manager.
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

public class RcShopDataModel extends BaseBuzObjDataManager<ShopListBean, ResultBean, CbMerchantServerInterface.UploadCbMerchantArg, CbMerchantServerInterface.DeleteCbMerchantArg,  RcServerInterface.GetShopDetailsArg, CbMerchantServerInterface.GetCbMerchantDetail4EditingArg, CbMerchantServerInterface.GetCbMerchantListArg, RcServerInterface.GetShopListArg, CbMerchantServerInterface.EditCbMerchantArg> {
    private static final String TAG = RcShopDataModel.class.getSimpleName();
    /**
     * Page size 10; destroying the caches replaces this field rather than clearing it, so code
     * still holding the old instance keeps its contents.
     */
    public RcMultiPageBuzObjCache mRcMultiPageCache = new RcMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache() {
        // The base class caches are dropped first, then the paged shop cache is replaced with an
        // empty one of the same page size.
        super.destroyAllCache();
        mRcMultiPageCache = new RcMultiPageBuzObjCache(10);
    }

    @NonNull
    @Override
    protected Context getContext() {
        return CbMerchantModule.getInstance().getContext();
    }

    @NonNull
    @Override
    protected ServerOption getServerOption() {
        return CbMerchantModule.getInstance().getBgServerOption();
    }

    @NonNull
    @Override
    protected Locale getLanguageMode() {
        return CbMerchantModule.getInstance().getLanguageMode();
    }

    /**
     * Replaces only the paged shop cache and leaves the base class caches as they are.
     */
    public void destroyBuzObjMultiCache(){
        mRcMultiPageCache = new RcMultiPageBuzObjCache(10);
    }

    public RcMultiPageBuzObjCache getRcMultiPageCache(){
        return mRcMultiPageCache;
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page, RcServerInterface.GetShopListArg getCbMerchantMultiListArg) {
        return RcServerInterface.GetShopList.getInstance(getCbMerchantMultiListArg, languageMode);
    }

    /**
     * The same cache instance is returned for every filter; each call overwrites its stored
     * filter, so the cache always holds the filter from the most recent call.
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

    @Override
    @NonNull
    protected List<ShopListBean> parseBuzObjListFromResult(String result) {
        // The result must be a JSON array of shop objects; the TypeToken gives Gson the
        // ArrayList<ShopListBean> element type, which generic erasure would otherwise lose.
        return new Gson().fromJson(result, new TypeToken<ArrayList<ShopListBean>>(){}.getType());
    }

    @Override
    protected ShopListBean createDefaultBuzObjObservable(CbMerchantServerInterface.GetCbMerchantDetail4EditingArg getBuzObjDetail4EditingArg) {
        // Supplies a fresh bean with default field values as the starting object.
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

    @NonNull
    @Override
    protected ResultBean parseResultTypeFromResult(String result) {
        // Parses a single JSON object, not an array as the list parser does.
        return new Gson().fromJson(result, ResultBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, CbMerchantServerInterface.UploadCbMerchantArg arg) {
        return CbMerchantServerInterface.UploadCbMerchant.newAdditionInstance(languageMode, arg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, CbMerchantServerInterface.DeleteCbMerchantArg deleteCbMerchantArg) {
        return CbMerchantServerInterface.DeleteCbMerchant.newInstance(languageMode, deleteCbMerchantArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, CbMerchantServerInterface.EditCbMerchantArg modifyCbMerchantArg) {
        return new CbMerchantServerInterface.EditCbMerchant(modifyCbMerchantArg);
    }

    @NonNull
    public static Observable<ShopListBean> getOtherCbMerchantObservable(String lCbMerchantId) {
        Context context = CbMerchantModule.getInstance().getContext();
        ServerOption lServerOption = CbMerchantModule.getInstance().getBgServerOption();
        HttpRequestable lRequestable = null;
        // Expects a JSON array and returns its first element; an empty array makes get(0) throw
        // IndexOutOfBoundsException, and any further elements are ignored.
        Func1<String, ShopListBean> lStrResultParseFunc = new Func1<String, ShopListBean>() {
            @Override
            public ShopListBean call(String s) {
                ArrayList<ShopListBean> CbMerchantBeanList = new Gson().fromJson(s, new TypeToken<ArrayList<ShopListBean>>(){}.getType());
                return CbMerchantBeanList.get(0);
            }
        };
        ModelSource<ShopListBean, HttpRequestable> lModelSource = new ModelSource<>(context, lServerOption, lRequestable, lStrResultParseFunc);
        return lModelSource
                .setIsDataValidFun(new Func1<ShopListBean, Boolean>() {
                    @Override
                    public Boolean call(ShopListBean shopListBean) {
                        return shopListBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<ShopListBean>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_MND).Observable();
    }

    //之前缓存的实体类对象
    public class RcMultiPageBuzObjCache extends MultiPageBuzObjDataSet<ShopListBean> {
        /**
         * Filter for the first-page request; it must be set through setGetBuzObjMultiListArg, as
         * getBuzObjMultiPageCache does, before the first page is requested, otherwise the request
         * serializes a null argument.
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
            // As an inner class it reads the outer manager's current locale and reuses its
            // list-request factory, so the first page is the same GetShopList request a direct
            // call with page 1 would build.
            Locale lLanguageMode = RcShopDataModel.this.getLanguageMode();
            return RcShopDataModel.this.createGetBuzObjMultiListRequestable(lLanguageMode, 1, mGetBuzObjMultiListArg);
        }
    }
}
