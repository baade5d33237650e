/*
 * Supplies the lease-object specifics to the generic BaseBuzObjDataManager: request objects from
 * LeaseObjServerInterface for list, paged list, detail, upload, delete and edit, plus Gson parsing
 * of the server's JSON into LeaseObjBean and ResultBean. Context, server option and locale are
 * read from the LeaseObjModule singleton on each call, so LeaseObjModule.init must have run first.
 * Paged lists go through one shared cache with page size 10, which is replaced by a fresh instance
 * when caches are destroyed. Two extra methods build ModelSource observables directly, one to
 * fetch a single object and one to edit.
 */
package com.welbelia.fun.lease.leaseobj.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.lease.leaseobj.LeaseObjModule;
import com.welbelia.fun.lease.leaseobj.model.bean.LeaseObjBean;
import com.welbelia.fun.lease.leaseobj.model.bean.ResultBean;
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

public class LeaseObjDataModel
        extends BaseBuzObjDataManager<LeaseObjBean, ResultBean
                , LeaseObjServerInterface.UploadLeaseObjArg, LeaseObjServerInterface.DeleteLeaseObjArg
                , LeaseObjServerInterface.GetLeaseObjDetailArg, LeaseObjServerInterface.GetLeaseObjDetail4EditingArg
                , LeaseObjServerInterface.GetLeaseObjListArg, LeaseObjServerInterface.GetLeaseObjMultiListArg
                , LeaseObjServerInterface.EditLeaseObjArg> {

    private static final String TAG = LeaseObjDataModel.class.getSimpleName();

    /**
     * One cache instance serves every multi-list request; getBuzObjMultiPageCache only swaps the
     * query argument it uses. The field is replaced on destroy, so anyone holding the old
     * reference keeps the old object.
     */
    public LeaseObjMultiPageBuzObjCache mLeaseObjMultiPageCache = new LeaseObjMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        // After the base class clears its caches, a new empty cache with page size 10 replaces the
        // old one, dropping all loaded pages.
        mLeaseObjMultiPageCache = new LeaseObjMultiPageBuzObjCache(10);
    }

    @Override @NonNull
    protected Context getContext() {
        return LeaseObjModule.getInstance().getContext();
    }

    /**
     * Read on every call, so requests made after a later LeaseObjModule.init use the new server
     * option.
     */
    @Override @NonNull
    protected ServerOption getServerOption() {
        return LeaseObjModule.getInstance().getBgServerOption();
    }

    @Override
    @NonNull
    protected Locale getLanguageMode() {
        return LeaseObjModule.getInstance().getLanguageMode();
    }

    /**
     * Resets only the paged-list cache and leaves whatever the base class caches untouched.
     */
    public void destroyBuzObjMultiCache() {
        mLeaseObjMultiPageCache = new LeaseObjMultiPageBuzObjCache(10);
    }

    /**
     * Declared as an inner, non-static class so createFirstPageRequester can call the outer
     * model's getLanguageMode and createGetBuzObjMultiListRequestable.
     */
    public class LeaseObjMultiPageBuzObjCache extends MultiPageBuzObjDataSet<LeaseObjBean> {

        private LeaseObjServerInterface.GetLeaseObjMultiListArg mGetBuzObjMultiListArg;

        public LeaseObjMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
        }

        public void setGetBuzObjMultiListArg(LeaseObjServerInterface.GetLeaseObjMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        /**
         * Always requests page 1, using the locale current at the time of the call and the last
         * argument set through setGetBuzObjMultiListArg; if none was set, null is passed on.
         */
        @Override
        protected MutiPageRequester createFirstPageRequester() {
            Locale lLanguageMode = getLanguageMode();
            return createGetBuzObjMultiListRequestable(lLanguageMode, 1, mGetBuzObjMultiListArg);
        }
    }

    public LeaseObjMultiPageBuzObjCache getLeaseObjMultiPageCache() {
        return mLeaseObjMultiPageCache;
    }


    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page, LeaseObjServerInterface.GetLeaseObjMultiListArg getBuzObjMultiListArg) {
        // The page number is not forwarded; GetMultiLeaseObjList.getInstance receives only the
        // argument and the locale.
        return LeaseObjServerInterface.GetMultiLeaseObjList.getInstance(getBuzObjMultiListArg, languageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<LeaseObjBean> getBuzObjMultiPageCache(LeaseObjServerInterface.GetLeaseObjMultiListArg getBuzObjMultiListArg) {
        // Storing the argument before returning the cache means its next first-page request uses
        // this call's filter.
        mLeaseObjMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mLeaseObjMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, LeaseObjServerInterface.GetLeaseObjListArg getLeaseObjListArg) {
        return LeaseObjServerInterface.GetLeaseObjList.newInstance(languageMode, getLeaseObjListArg);
    }

    @Override @NonNull
    protected List<LeaseObjBean> parseBuzObjListFromResult(String result) {
        // A TypeToken keeps the generic element type; without it Gson would not produce
        // LeaseObjBean elements.
        return new Gson().fromJson(result, new TypeToken<ArrayList<LeaseObjBean>>(){}.getType());
    }

    @Override
    protected LeaseObjBean createDefaultBuzObjObservable(LeaseObjServerInterface.GetLeaseObjDetail4EditingArg getBuzObjDetail4EditingArg) {
        // Returns a bean with default field values; the argument is not used.
        return new LeaseObjBean();
    }

    @Override
    protected String serializationBuzObj(LeaseObjBean buzObj) {
        return new Gson().toJson(buzObj);
    }

    @Override
    protected LeaseObjBean parseSingleBuzObjFromResult(String result) {
        return new Gson().fromJson(result, LeaseObjBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, LeaseObjServerInterface.GetLeaseObjDetailArg getBuzObjDetailArg) {
        return LeaseObjServerInterface.GetLeaseObjDetail.newInstance(languageMode, getBuzObjDetailArg);
    }

    @Override @NonNull
    protected ResultBean parseResultTypeFromResult(String result) {
        return new Gson().fromJson(result, ResultBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, LeaseObjServerInterface.UploadLeaseObjArg uploadLeaseObjArg) {
        return LeaseObjServerInterface.UploadLeaseObj.newAdditionInstance(languageMode, uploadLeaseObjArg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, LeaseObjServerInterface.DeleteLeaseObjArg deleteLeaseObjArg) {
        return LeaseObjServerInterface.DeleteLeaseObj.newInstance(languageMode, deleteLeaseObjArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, LeaseObjServerInterface.EditLeaseObjArg mBuzObjDetailArg) {
        // Unlike the other request factories, this one does not pass languageMode to the edit
        // request.
        return new LeaseObjServerInterface.EditLeaseObj(mBuzObjDetailArg);
    }

    @NonNull
    public Observable<LeaseObjBean> getOtherLeaseObjObservable(String leaseobjId) {

        Context context = getContext();
        ServerOption lServerOption = getServerOption();

        HttpRequestable lRequestable = null;

        // Expects a JSON array and keeps only its first element; an empty array makes get(0) throw
        // IndexOutOfBoundsException.
        Func1<String, LeaseObjBean> lStrResultParseFunc = new Func1<String, LeaseObjBean>() {
            @Override
            public LeaseObjBean call(String s) {
                List<LeaseObjBean> lResultList = new Gson().fromJson(s, new TypeToken<ArrayList<LeaseObjBean>>(){}.getType());
                return lResultList.get(0);
            }
        };
        ModelSource<LeaseObjBean, HttpRequestable> lModelSource = new ModelSource<LeaseObjBean, HttpRequestable>(context, lServerOption, lRequestable, lStrResultParseFunc);

        // A null bean counts as invalid data, and server error codes are handed to the shared
        // pre-handler.
        return
                lModelSource.setIsDataValidFun(new Func1<LeaseObjBean, Boolean>() {
                    @Override
                    public Boolean call(LeaseObjBean leaseobjBean) {
                        return leaseobjBean != null;
                    }
                })
                        .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                        .setLogMode(true, true)
                        .setMode(ModelSource.MODE_MND).Observable();
    }

    @NonNull
    public Observable<ResultBean> EditLeaseObjObservable(LeaseObjServerInterface.EditLeaseObjArg arg) {

        Context context = getContext();
        ServerOption lServerOption = getServerOption();

        // Built from the given argument; unlike the fetch above, the reply is parsed as a single
        // ResultBean object, not as an array.
        HttpRequestable lRequestable = new LeaseObjServerInterface.EditLeaseObj(arg);
        Func1<String, ResultBean> lStrResultParseFunc = new Func1<String, ResultBean>() {
            @Override
            public ResultBean call(String s) {
                return new Gson().fromJson(s, ResultBean.class);
            }
        };
        ModelSource<ResultBean, HttpRequestable> lModelSource = new ModelSource<ResultBean, HttpRequestable>(context, lServerOption, lRequestable, lStrResultParseFunc);

        return
                lModelSource.setIsDataValidFun(new Func1<ResultBean, Boolean>() {
                    @Override
                    public Boolean call(ResultBean leaseobjBean) {
                        return leaseobjBean != null;
                    }
                })
                        .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                        .setLogMode(true, true)
                        .setMode(ModelSource.MODE_N).Observable();
    }

}
