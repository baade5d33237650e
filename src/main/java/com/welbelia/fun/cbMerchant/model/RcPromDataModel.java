/*
 * Manages shop data for a paged, multi-operation business-object framework through
 * BaseBuzObjDataManager, supplying the context, server option, locale, request factories and Gson
 * parsers that the base class calls. Shop list and detail requests come from RcServerInterface,
 * while the unpaged list, upload, delete and edit requests come from CbMerchantServerInterface.
 * Paged list data lives in one RcMultiPageBuzObjCache with a page size of 10. Before the base
 * class builds the first-page request, getBuzObjMultiPageCache stores the latest list argument in
 * that cache. Promotion posters and a single other-merchant entry are loaded outside the base
 * class through a ModelSource Observable.
 */
package com.welbelia.fun.cbMerchant.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.cbMerchant.CbMerchantModule;
import com.welbelia.fun.cbMerchant.model.bean.PromotionPosterListBean;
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

public
class RcPromDataModel extends BaseBuzObjDataManager<ShopListBean, ResultBean, CbMerchantServerInterface.UploadCbMerchantArg, CbMerchantServerInterface.DeleteCbMerchantArg, RcServerInterface.GetShopDetailsArg, CbMerchantServerInterface.GetCbMerchantDetail4EditingArg, CbMerchantServerInterface.GetCbMerchantListArg, RcServerInterface.GetShopListArg, CbMerchantServerInterface.EditCbMerchantArg> {
    private static final String TAG = RcPromDataModel.class.getSimpleName();


    public RcPromDataModel() {
        // The page size passed here, 10, is repeated in destroyAllCache and
        // destroyBuzObjMultiCache, so all three must change together to keep page sizes the same.
        mRcMultiPageCache = new RcMultiPageBuzObjCache(10);//设置分页大小
    }

    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        // Runs the base-class cleanup first, then replaces the paged cache, which the base class
        // does not own.
        mRcMultiPageCache =new RcMultiPageBuzObjCache(10);
    }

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
     * Public and mutable, so outside code can read or replace the paged cache directly, as well as
     * through the getter.
     */
    public RcMultiPageBuzObjCache mRcMultiPageCache;


    public RcPromDataModel.RcMultiPageBuzObjCache getRcMultiPageCache() {
        return mRcMultiPageCache;
    }


    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page, RcServerInterface.GetShopListArg getCbMerchantMultiListArg) {
        // Only the list argument and locale go into the request; the page number received here is
        // not passed on.
        return RcServerInterface.GetShopList.getInstance(getCbMerchantMultiListArg, languageMode);
    }

    /**
     * Non-static inner class, so its first-page requester can reach the outer model's locale and
     * request factory through RcPromDataModel.this.
     */
    public class RcMultiPageBuzObjCache extends MultiPageBuzObjDataSet<ShopListBean> {

        /**
         * Holds the most recent list argument; it stays null until getBuzObjMultiPageCache sets
         * it.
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

            Locale lLanguageMode = RcPromDataModel.this.getLanguageMode();
            // Always asks for page 1, using whatever argument was stored last, so the argument
            // must be set before the base class requests the first page.
            return RcPromDataModel.this.createGetBuzObjMultiListRequestable(lLanguageMode, 1, mGetBuzObjMultiListArg);
        }
    }

    public void destroyBuzObjMultiCache() {
        // Discards all loaded pages and the stored list argument at once by replacing the cache
        // object.
        mRcMultiPageCache = new RcMultiPageBuzObjCache(10);
    }

    @Override
    protected MultiPageBuzObjDataSet<ShopListBean> getBuzObjMultiPageCache(RcServerInterface.GetShopListArg getBuzObjMultiListArg) {

        // Every list argument shares this one cache; a new argument overwrites the previous one
        // but leaves any pages already loaded in place.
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
        return new Gson().fromJson(result, new TypeToken<ArrayList<ShopListBean>>() {}.getType());
    }

    @Override
    protected ShopListBean createDefaultBuzObjObservable(CbMerchantServerInterface.GetCbMerchantDetail4EditingArg getBuzObjDetail4EditingArg) {
        // Returns a new empty ShopListBean and ignores the editing argument.
        return new ShopListBean();
    }

    @Override
    protected String serializationBuzObj(ShopListBean buzObj) {
        return new Gson().toJson(buzObj);
    }

    @Override
    protected ShopListBean parseSingleBuzObjFromResult(String result) {
        // Parses a single JSON object; the list parser above expects a JSON array instead.
        return new Gson().fromJson(result, ShopListBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, RcServerInterface.GetShopDetailsArg getBuzObjDetailArg) {
        // The locale is not forwarded; the detail request is built only from its argument, as in
        // RcDataModel.getShopDetailObservable.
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
        return CbMerchantServerInterface.DeleteCbMerchant.newInstance(languageMode, deleteCbMerchantArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, CbMerchantServerInterface.EditCbMerchantArg modifyCbMerchantArg) {
        // Built with its constructor and without the locale, unlike the other
        // CbMerchantServerInterface requests, which use factory methods that take languageMode.
        return new CbMerchantServerInterface.EditCbMerchant(modifyCbMerchantArg);
    }


    /**
     * 获取商户推广海报列表
     */
    @NonNull
    public Observable<ArrayList<PromotionPosterListBean>> getPromotionPosterListObservable(RcServerInterface.GetPromotionPosterListArg arg) {

        Context context = getContext();
        ServerOption lServerOption = getServerOption();
        HttpRequestable lRequestable = RcServerInterface.GetPromotionPosterList.getInstance(arg);
        Func1<String, ArrayList<PromotionPosterListBean>> lStrResultParseFunc = new Func1<String, ArrayList<PromotionPosterListBean>>() {
            @Override
            public ArrayList<PromotionPosterListBean> call(String s) {
                return new Gson().fromJson(s, new TypeToken<ArrayList<PromotionPosterListBean>>() {
                }.getType());
            }
        };
        ModelSource<ArrayList<PromotionPosterListBean>, HttpRequestable> lModelSource = new ModelSource<>(context, lServerOption, lRequestable, lStrResultParseFunc);

        // Only a null poster list is rejected; no memory functions are registered, so results are
        // not held by this model.
        return lModelSource.setIsDataValidFun(new Func1<ArrayList<PromotionPosterListBean>, Boolean>() {
            @Override
            public Boolean call(ArrayList<PromotionPosterListBean> promotionPosterListBeans) {
                return promotionPosterListBeans != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).setLogMode(true, true).setMode(ModelSource.MODE_MND).Observable();
    }


    @NonNull
    public Observable<ShopListBean> getOtherCbMerchantObservable(String lCbMerchantId) {

        Context context = getContext();
        ServerOption lServerOption = getServerOption();
        HttpRequestable lRequestable = null;
        Func1<String, ShopListBean> lStrResultParseFunc = new Func1<String, ShopListBean>() {
            @Override
            public ShopListBean call(String s) {
                // The response is parsed as an array and only element 0 is kept; an empty array
                // makes get throw IndexOutOfBoundsException inside the parse function.
                return new Gson().<ArrayList<ShopListBean>>fromJson(s, new TypeToken<ArrayList<ShopListBean>>() {
                }.getType()).get(0);
            }
        };
        ModelSource<ShopListBean, HttpRequestable> lModelSource = new ModelSource<>(context, lServerOption, lRequestable, lStrResultParseFunc);

        return lModelSource.setIsDataValidFun(new Func1<ShopListBean, Boolean>() {
            @Override
            public Boolean call(ShopListBean shopListBean) {
                return shopListBean != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).setLogMode(true, true).setMode(ModelSource.MODE_MND).Observable();
    }
}
