/*
 * Adapts the generic business-object manager to trade-other-info records. The base class drives
 * the requests, and this subclass supplies the context, server option and locale from the module
 * singleton, builds each request from the server-interface factories, and turns JSON into beans or
 * result objects with Gson. A multi-page cache with page size 10 lives in one field. The list
 * argument is pushed into that cache each time the base class asks for it, and the cache's
 * first-page requester reads it back. Two public methods build observables for a single-record
 * fetch and an edit directly through ModelSource, outside the base-class flow.
 */
package com.welbelia.fun.trademoudle.tradeotherinfo.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.trademoudle.tradeotherinfo.TradeOtherInfoModule;
import com.welbelia.fun.trademoudle.tradeotherinfo.model.bean.ResultBean;
import com.welbelia.fun.trademoudle.tradeotherinfo.model.bean.TradeOtherInfoBean;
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

public class TradeOtherInfoDataModel extends BaseBuzObjDataManager<TradeOtherInfoBean, ResultBean,
        TradeOtherInfoServerInterface.UploadTradeOtherInfoArg,
        TradeOtherInfoServerInterface.DeleteTradeOtherInfoArg,
        TradeOtherInfoServerInterface.GetTradeOtherInfoDetailArg, TradeOtherInfoServerInterface.GetTradeOtherInfoDetail4EditingArg, TradeOtherInfoServerInterface.GetTradeOtherInfoListArg,
        TradeOtherInfoServerInterface.GetTradeOtherInfoMultiListArg, TradeOtherInfoServerInterface.EditTradeOtherInfoArg> {
    private static final String TAG = TradeOtherInfoDataModel.class.getSimpleName();
    /**
     * Both destroy methods replace this cache with a new instance rather than clearing it, so a
     * reference obtained earlier keeps the old pages and the old list argument.
     */
    public TradeOtherInfoMultiPageBuzObjCache mTradeOtherInfoMultiPageCache;

    public TradeOtherInfoDataModel() {
        mTradeOtherInfoMultiPageCache = new TradeOtherInfoMultiPageBuzObjCache(10);
    }

    /**
     * The base caches are dropped first, then the multi-page cache is rebuilt with the same page
     * size of 10 as in the constructor.
     */
    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        mTradeOtherInfoMultiPageCache = new TradeOtherInfoMultiPageBuzObjCache(10);
    }

    /**
     * This getter and the two below return whatever TradeOtherInfoModule holds, so the context and
     * server option are null until its init has run.
     */
    @Override
    protected @NonNull
    Context getContext() {
        return TradeOtherInfoModule.getInstance().getContext();
    }

    @Override
    protected @NonNull
    ServerOption getServerOption() {
        return TradeOtherInfoModule.getInstance().getBgServerOption();
    }

    @Override
    protected @NonNull
    Locale getLanguageMode() {
        return TradeOtherInfoModule.getInstance().getLanguageMode();
    }

    /**
     * Drops only the multi-page cache and leaves the base-class caches in place; the new cache has
     * no list argument until getBuzObjMultiPageCache sets one.
     */
    public void destroyBuzObjMultiCache() {
        mTradeOtherInfoMultiPageCache = new TradeOtherInfoMultiPageBuzObjCache(10);
    }

    public TradeOtherInfoMultiPageBuzObjCache getTradeOtherInfoMultiPageCache() {
        return mTradeOtherInfoMultiPageCache;
    }

    /**
     * The class is inner and non-static so it can reach the enclosing model's locale and request
     * factory; the list argument has to be set before the first page is requested.
     */
    public class TradeOtherInfoMultiPageBuzObjCache extends MultiPageBuzObjDataSet<TradeOtherInfoBean> {
        private TradeOtherInfoServerInterface.GetTradeOtherInfoMultiListArg mGetBuzObjMultiListArg;

        public TradeOtherInfoMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
        }

        public void setGetBuzObjMultiListArg(TradeOtherInfoServerInterface.GetTradeOtherInfoMultiListArg pGetBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = pGetBuzObjMultiListArg;
        }

        /**
         * Always asks for page index 1, using the current locale and the stored argument, which is
         * null if none has been set.
         */
        @Override
        protected MutiPageRequester createFirstPageRequester() {
            Locale lLanguageMode = TradeOtherInfoDataModel.this.getLanguageMode();
            return TradeOtherInfoDataModel.this.createGetBuzObjMultiListRequestable(lLanguageMode, 1, mGetBuzObjMultiListArg);
        }
    }

    /**
     * The page index is not passed on: the requester is built from the argument and the locale
     * alone.
     */
    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int pageIndex, TradeOtherInfoServerInterface.GetTradeOtherInfoMultiListArg getBuzObjMultiListArg) {
        return TradeOtherInfoServerInterface.GetMultiTradeOtherInfoList.getInstance(getBuzObjMultiListArg, languageMode);
    }

    /**
     * Stores the argument in the single shared cache, so a later call with a different argument
     * replaces the one that earlier callers set.
     */
    @Override
    protected MultiPageBuzObjDataSet<TradeOtherInfoBean> getBuzObjMultiPageCache(TradeOtherInfoServerInterface.GetTradeOtherInfoMultiListArg getBuzObjMultiListArg) {
        mTradeOtherInfoMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mTradeOtherInfoMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, TradeOtherInfoServerInterface.GetTradeOtherInfoListArg getBuzObjListArg) {
        return TradeOtherInfoServerInterface.GetTradeOtherInfoList.newInstance(languageMode, getBuzObjListArg);
    }

    /**
     * The TypeToken keeps the element type ArrayList<TradeOtherInfoBean> at runtime, so Gson
     * builds beans instead of generic maps.
     */
    @Override
    protected @NonNull
    List<TradeOtherInfoBean> parseBuzObjListFromResult(String pJsonResult) {
        return new Gson().fromJson(pJsonResult, new TypeToken<ArrayList<TradeOtherInfoBean>>() {
        }.getType());
    }

    /**
     * The editing argument is not used; each call returns a fresh, empty bean.
     */
    @Override
    protected TradeOtherInfoBean createDefaultBuzObjObservable(TradeOtherInfoServerInterface.GetTradeOtherInfoDetail4EditingArg getBuzObjDetail4EditingArg) {
        return new TradeOtherInfoBean();
    }

    @Override
    protected String serializationBuzObj(TradeOtherInfoBean tradeOtherInfoBean) {
        return new Gson().toJson(tradeOtherInfoBean);
    }

    @Override
    protected TradeOtherInfoBean parseSingleBuzObjFromResult(String pJsonResult) {
        return new Gson().fromJson(pJsonResult, TradeOtherInfoBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, TradeOtherInfoServerInterface.GetTradeOtherInfoDetailArg traderBuiNewInstance) {
        return TradeOtherInfoServerInterface.GetTradeOtherInfoDetail.newInstance(languageMode, traderBuiNewInstance);
    }

    @Override
    protected @NonNull
    ResultBean parseResultTypeFromResult(String pJsonResult) {
        return new Gson().fromJson(pJsonResult, ResultBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, TradeOtherInfoServerInterface.UploadTradeOtherInfoArg uploadTradeOtherInfoArg) {
        return TradeOtherInfoServerInterface.UploadTradeOtherInfo.newAdditionInstance(languageMode, uploadTradeOtherInfoArg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, TradeOtherInfoServerInterface.DeleteTradeOtherInfoArg deleteTradeOtherInfoArg) {
        return TradeOtherInfoServerInterface.DeleteTradeOtherInfo.newInstance(languageMode, deleteTradeOtherInfoArg);
    }

    /**
     * Unlike the other factories, the edit request receives no locale; it is built from the
     * argument alone, the same way as in EditTradeOtherInfoObservable.
     */
    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, TradeOtherInfoServerInterface.EditTradeOtherInfoArg modifyTradeOtherInfoArg) {
        return new TradeOtherInfoServerInterface.EditTradeOtherInfo(modifyTradeOtherInfoArg);
    }

    /**
     * Builds a ModelSource whose parser reads a JSON array and keeps only its first element, so an
     * empty array makes get(0) throw. The validity check rejects a null bean, server error codes
     * go through the shared pre-handler, and the source runs in MODE_MND.
     */
    public @NonNull
    Observable<TradeOtherInfoBean> getOtherTradeOtherInfoObservable(String lTradeOtherInfoId) {
        Context context = getContext();
        ServerOption lServerOption = getServerOption();
        HttpRequestable lRequestable = null;
        Func1<String, TradeOtherInfoBean> lStrResultParseFunc = new Func1<String, TradeOtherInfoBean>() {
            @Override
            public TradeOtherInfoBean call(String s) {
                ArrayList<TradeOtherInfoBean> lTradeOtherInfoBeanList = new Gson().fromJson(s, new TypeToken<ArrayList<TradeOtherInfoBean>>() {
                }.getType());
                return lTradeOtherInfoBeanList.get(0);
            }
        };

        ModelSource<TradeOtherInfoBean, HttpRequestable> lModelSource = new ModelSource<>(context, lServerOption, lRequestable, lStrResultParseFunc);
        return lModelSource.setIsDataValidFun(new Func1<TradeOtherInfoBean, Boolean>() {
            @Override
            public Boolean call(TradeOtherInfoBean tradeotherinfoBean) {
                return tradeotherinfoBean != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).setLogMode(true, true).setMode(ModelSource.MODE_MND).Observable();
    }

    /**
     * Wraps one EditTradeOtherInfo request in a ModelSource that parses the reply into a
     * ResultBean and treats a null result as invalid. It uses the shared error-code pre-handler
     * and runs in MODE_N, not the MODE_MND used by the single-record fetch.
     */
    @NonNull
    public Observable<ResultBean> EditTradeOtherInfoObservable(TradeOtherInfoServerInterface.EditTradeOtherInfoArg arg) {
        Context context = getContext();
        ServerOption lServerOption = getServerOption();
        HttpRequestable lRequestable = new TradeOtherInfoServerInterface.EditTradeOtherInfo(arg);
        Func1<String, ResultBean> lStrResultParseFunc = new Func1<String, ResultBean>() {
            @Override
            public ResultBean call(String s) {
                return new Gson().fromJson(s, ResultBean.class);
            }
        };

        ModelSource<ResultBean, HttpRequestable> lModelSource = new ModelSource<>(context, lServerOption, lRequestable, lStrResultParseFunc);
        return lModelSource.setIsDataValidFun(new Func1<ResultBean, Boolean>() {
            @Override
            public Boolean call(ResultBean tradeotherinfoBean) {
                return tradeotherinfoBean != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).setLogMode(true, true).setMode(ModelSource.MODE_N).Observable();
    }

}
