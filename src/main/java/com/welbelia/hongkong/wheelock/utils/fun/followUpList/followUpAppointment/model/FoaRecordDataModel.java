/*
 * Supplies follow-up appointment records to BaseBuzObjDataManager. It takes context, server
 * options and locale from FuaModule, builds requests from FoaServerInterface and parses responses
 * with Gson. The paged list goes through one inner cache, which receives the list argument before
 * its first page is requested. Three extra observables cover the arrival notice, the report list
 * and a single other repair, each built on ModelSource with a non-null validity check and the
 * shared error-code pre-handler.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.FuaModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaRecord;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaReportListBean;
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

public class FoaRecordDataModel extends BaseBuzObjDataManager<FoaRecord, ResultTypeBean,
        FoaServerInterface.UploadFoaRecordArg,
        FoaServerInterface.DeleteFoaRecordArg,
        FoaServerInterface.GetHandoverHouseBookedDetailsArg,
        FoaServerInterface.GetFoaRecord4EditingArg,
        FoaServerInterface.GetFoaRecordListArg,
        FoaServerInterface.GetHandoverHouseBookedListArg,
        FoaServerInterface.ModifyFoaRecordArg> {


    private static final String TAG = FoaRecordDataModel.class.getSimpleName();
    /**
     * Page size 10. Replaced rather than cleared, so any caller holding the old instance keeps the
     * old pages.
     */
    public FoaRecordMultiPageBuzObjCache mFoaRecordMultiPageBuzObjCache = new FoaRecordMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache() {
        // Clears the base class caches, then swaps in an empty multi-page cache.
        super.destroyAllCache();
        mFoaRecordMultiPageBuzObjCache = new FoaRecordMultiPageBuzObjCache(10);
    }

    @Override
    @NonNull
    protected Context getContext() {
        return FuaModule.getInstance().getContext();
    }

    @Override
    @NonNull
    protected ServerOption getServerOption() {
        return FuaModule.getInstance().getServerOption();
    }

    @Override
    @NonNull
    protected Locale getLanguageMode() {
        return FuaModule.getInstance().getLanguageMode();
    }

    /**
     * Resets only the paged cache and leaves the base class caches as they are.
     */
    public void destroyBuzObjMultiCache() {
        mFoaRecordMultiPageBuzObjCache = new FoaRecordMultiPageBuzObjCache(10);
    }

    public FoaRecordMultiPageBuzObjCache getFoaRecordMultiPageBuzObjCache() {
        return mFoaRecordMultiPageBuzObjCache;
    }

    /**
     * The request is built from the argument alone. languageMode and page are not used here.
     */
    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page,
                                                                    FoaServerInterface.GetHandoverHouseBookedListArg GetHandoverHouseBookedListArg) {
        return FoaServerInterface.GetHandoverHouseBookedList.getInstance(GetHandoverHouseBookedListArg);
    }

    @Override
    protected MultiPageBuzObjDataSet<FoaRecord> getBuzObjMultiPageCache(FoaServerInterface.GetHandoverHouseBookedListArg getBuzObjMultiListArg) {

        // Every argument gets the same cache instance; only its stored argument changes. That
        // stored argument drives the next first-page request.
        mFoaRecordMultiPageBuzObjCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mFoaRecordMultiPageBuzObjCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, FoaServerInterface.GetFoaRecordListArg getFoaRecordListArg) {
        return null;
    }


    @Override
    @NonNull
    protected List<FoaRecord> parseBuzObjListFromResult(String result) {
        // The anonymous TypeToken subclass captures the generic type ArrayList<FoaRecord>, which a
        // Class object cannot express.
        return new Gson().fromJson(result, new TypeToken<
                ArrayList<FoaRecord>>() {
        }.getType());
    }

    @Override
    protected FoaRecord createDefaultBuzObjObservable(FoaServerInterface.GetFoaRecord4EditingArg getBuzObjDetail4EditingArg) {
        // The argument is ignored. Every call gives a new empty FoaRecord.
        return new FoaRecord();
    }

    @Override
    protected String serializationBuzObj(FoaRecord buzObj) {
        return new Gson().toJson(buzObj);
    }

    @Override
    protected FoaRecord parseSingleBuzObjFromResult(String result) {
        return new Gson().fromJson(result, FoaRecord.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(
            Locale languageMode, FoaServerInterface.GetHandoverHouseBookedDetailsArg getBuzObjDetailArg) {
        return FoaServerInterface.GetHandoverHouseBookedDetails.getInstance(getBuzObjDetailArg);
    }

    @Override
    @NonNull
    protected ResultTypeBean parseResultTypeFromResult(String result) {
        return
                new Gson().fromJson(result, ResultTypeBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode,
                                                            FoaServerInterface.UploadFoaRecordArg arg) {
        return null;
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, FoaServerInterface.DeleteFoaRecordArg deleteFoaRecordArg) {
        return null;
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(
            Locale languageMode, FoaServerInterface.ModifyFoaRecordArg modifyFoaRecordArg) {
        return null;
    }

    @NonNull
    public Observable<ResultTypeBean> hoaArriveObservable(FoaServerInterface.HandoverHouseBookedArrivedArg arg) {
        // These are the same values that getContext() and getServerOption() return.
        Context context = FuaModule.getInstance().getContext();
        ServerOption lServerOption = FuaModule.getInstance().getServerOption();
        HttpRequestable lRequestable = FoaServerInterface.HandoverHouseBookedArrived.getInstance(
                arg);

        // The TypeToken here is for a non-generic type, so it is equivalent to passing
        // ResultTypeBean.class.
        final Func1<String, ResultTypeBean> lStrResultParseFunc = new Func1<String,
                ResultTypeBean>() {
            @Override
            public ResultTypeBean call(String s) {
                return new Gson().fromJson(s, new TypeToken<ResultTypeBean>() {
                }.getType());
            }
        };
        ModelSource<ResultTypeBean, HttpRequestable> lModelSource = new ModelSource<>(context, lServerOption
                , lRequestable, lStrResultParseFunc);
        Observable<ResultTypeBean> lResultTypeBeanObservable = lModelSource
                .setIsDataValidFun(new Func1<ResultTypeBean, Boolean>() {
                    @Override
                    public Boolean call(ResultTypeBean resultTypeBean) {
                        // A body that parses to null is treated as invalid data rather than passed
                        // on.
                        return resultTypeBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable();

        return lResultTypeBeanObservable;
    }

    @NonNull
    public Observable<ArrayList<FoaReportListBean>> getFoaReportListObservable(FoaServerInterface.GetHandoverHouseBookedReportArg arg) {
        Context context = FuaModule.getInstance().getContext();
        ServerOption lServerOption = getServerOption();
        HttpRequestable lRequestable = FoaServerInterface.GetHandoverHouseBookedReport.getInstance(
                arg);

        final Func1<String, ArrayList<FoaReportListBean>> lStrResultParseFunc = new Func1<String,
                ArrayList<FoaReportListBean>>() {
            @Override
            public ArrayList<FoaReportListBean> call(String s) {
                return new Gson().fromJson(s, new TypeToken<ArrayList<FoaReportListBean>>() {
                }.getType());
            }
        };
        ModelSource<ArrayList<FoaReportListBean>, HttpRequestable> lModelSource = new ModelSource<>(context, lServerOption
                , lRequestable, lStrResultParseFunc);
        Observable<ArrayList<FoaReportListBean>> lResultTypeBeanObservable = lModelSource
                .setIsDataValidFun(new Func1<ArrayList<FoaReportListBean>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<FoaReportListBean> foaReportListBeen) {
                        return foaReportListBeen != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable();

        return lResultTypeBeanObservable;
    }

    @NonNull
    public Observable<FoaRecord> getOtherRepairObservable(String lRepairId) {
        Context context = getContext();
        ServerOption lServerOption = getServerOption();

        HttpRequestable lRequestable = null;
        final Func1<String, FoaRecord> lStrResultParseFunc = new Func1<String, FoaRecord>() {
            @Override
            public FoaRecord call(String s) {
                ArrayList<FoaRecord> lFoaRecords = new Gson().fromJson(s, new
                        TypeToken<ArrayList<FoaRecord>>() {
                        }.getType());
                // Only the first record of the returned array is used. An empty array throws
                // IndexOutOfBoundsException inside the parse function.
                return lFoaRecords.get(0);
            }
        };
        ModelSource<FoaRecord, HttpRequestable> lModelSource = new ModelSource<>(context, lServerOption
                , lRequestable, lStrResultParseFunc);
        Observable<FoaRecord> lResultTypeBeanObservable = lModelSource
                .setIsDataValidFun(new Func1<FoaRecord, Boolean>() {
                    @Override
                    public Boolean call(FoaRecord FoaRecord) {
                        return FoaRecord != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_MND)
                .Observable();

        return lResultTypeBeanObservable;
    }

    /**
     * It is an inner class so that the first-page request can reach the outer model's locale and
     * request factory.
     */
    public class FoaRecordMultiPageBuzObjCache extends MultiPageBuzObjDataSet<FoaRecord> {
        private FoaServerInterface.GetHandoverHouseBookedListArg mGetBuzObjMultiListArg;

        public FoaRecordMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
        }

        public void setGetBuzObjMultiListArg(FoaServerInterface.GetHandoverHouseBookedListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        /**
         * Always builds page 1 from the argument stored by getBuzObjMultiPageCache. Until that
         * argument is set, null is passed on.
         */
        @Override
        protected MutiPageRequester createFirstPageRequester() {
            final Locale lLanguageMode = FoaRecordDataModel.this.getLanguageMode();
            return FoaRecordDataModel.this.createGetBuzObjMultiListRequestable(lLanguageMode, 1, mGetBuzObjMultiListArg);
        }
    }
}
