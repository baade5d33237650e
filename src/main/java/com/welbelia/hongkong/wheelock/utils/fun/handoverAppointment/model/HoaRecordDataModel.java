/*
 * Feeds the shared business-object manager base class with handover-appointment record requests
 * and Gson parsers. It reads context, server option and locale from HoaModule. A single paged
 * cache stores the latest booked-list argument, and its first-page requester is built from that
 * argument. The class also builds one-off observables through ModelSource for the "arrived" action
 * and for the report list. Each of these sets a non-null validity check, the shared error-code
 * pre-handler and logging.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.HoaModule;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentRecord;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaReportListBean;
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

public class HoaRecordDataModel extends BaseBuzObjDataManager<
        HandoverAppointmentRecord,
        ResultTypeBean,
        HandoverAppointmentServerInterface.UploadHoaRecordArg,
        HandoverAppointmentServerInterface.DeleteHoaRecordArg,
        HandoverAppointmentServerInterface.GetHandoverHouseBookedDetailsArg,
        HandoverAppointmentServerInterface.GetHoaRecord4EditingArg,
        HandoverAppointmentServerInterface.GetHoaRecordListArg,
        HandoverAppointmentServerInterface.GetHandoverHouseBookedListArg,
        HandoverAppointmentServerInterface.ModifyHoaRecordArg> {


    private final static String TAG = HoaRecordDataModel.class.getSimpleName();

    /**
     * An inner, non-static class, so it can reach the enclosing model's locale and request factory
     * when the first page is requested.
     */
    public class HoaRecordMultiPageBuzObjCache extends MultiPageBuzObjDataSet<HandoverAppointmentRecord> {

        /**
         * This is filled by getBuzObjMultiPageCache. If it was never set, the first-page requester
         * is built with a null argument.
         */
        private HandoverAppointmentServerInterface.GetHandoverHouseBookedListArg mGetBuzObjMultiListArg;

        public HoaRecordMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
        }

        public void setGetBuzObjMultiListArg(HandoverAppointmentServerInterface.GetHandoverHouseBookedListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // The locale is read when the request is made, not when the cache is created. It and
            // the page number 1 are passed on, but this model's factory builds the request from
            // the argument alone.
            Locale lLanguageMode = HoaRecordDataModel.this.getLanguageMode();
            return HoaRecordDataModel.this.createGetBuzObjMultiListRequestable(lLanguageMode, 1, mGetBuzObjMultiListArg);
        }
    }

    /**
     * A public field that destroyAllCache and destroyBuzObjMultiCache replace rather than clear.
     * Code still holding the old reference keeps the old pages.
     */
    public HoaRecordMultiPageBuzObjCache mHoaRecordMultiPageBuzObjCache = new HoaRecordMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache() {
        // The base caches are dropped first, and then the paged cache is replaced with a new one
        // of page size 10.
        super.destroyAllCache();
        mHoaRecordMultiPageBuzObjCache = new HoaRecordMultiPageBuzObjCache(10);
    }

    @Override
    @NonNull
    protected Context getContext() {
        // These three getters return whatever HoaModule.init stored, so init must run before any
        // request is built here.
        return HoaModule.getInstance().getContext();
    }

    @Override
    @NonNull
    protected ServerOption getServerOption() {
        return HoaModule.getInstance().getServerOption();
    }

    @Override
    @NonNull
    protected Locale getLanguageMode() {
        return HoaModule.getInstance().getLanguageMode();
    }

    public void destroyBuzObjMultiCache() {
        // Unlike destroyAllCache, this replaces only the paged cache and leaves the base class
        // caches in place.
        mHoaRecordMultiPageBuzObjCache = new HoaRecordMultiPageBuzObjCache(10);
    }

    public HoaRecordMultiPageBuzObjCache getHoaRecordMultiPageBuzObjCache() {
        return mHoaRecordMultiPageBuzObjCache;
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page, HandoverAppointmentServerInterface.GetHandoverHouseBookedListArg GetHandoverHouseBookedListArg) {
        // Both languageMode and page are ignored, so the request depends only on the booked-list
        // argument.
        return HandoverAppointmentServerInterface.GetHandoverHouseBookedList.getInstance(GetHandoverHouseBookedListArg);
    }

    @Override
    protected MultiPageBuzObjDataSet<HandoverAppointmentRecord> getBuzObjMultiPageCache(HandoverAppointmentServerInterface.GetHandoverHouseBookedListArg getBuzObjMultiListArg) {
        // All callers share one cache, and each call overwrites its argument. The most recent
        // argument therefore drives the next first-page request.
        mHoaRecordMultiPageBuzObjCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mHoaRecordMultiPageBuzObjCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, HandoverAppointmentServerInterface.GetHoaRecordListArg getHoaRecordListArg) {
        return null;
    }

    @Override
    @NonNull
    protected List<HandoverAppointmentRecord> parseBuzObjListFromResult(String result) {
        // A TypeToken is needed because the list's element type is erased at runtime. Without it,
        // Gson would produce maps instead of records.
        return new Gson().fromJson(
                result,
                new TypeToken<ArrayList<HandoverAppointmentRecord>>() {
                }.getType());
    }

    @Override
    protected HandoverAppointmentRecord createDefaultBuzObjObservable(HandoverAppointmentServerInterface.GetHoaRecord4EditingArg getBuzObjDetail4EditingArg) {
        // A new record from the no-argument constructor is returned. The editing argument is not
        // used.
        return new HandoverAppointmentRecord();
    }

    @Override
    protected String serializationBuzObj(HandoverAppointmentRecord buzObj) {
        return new Gson().toJson(buzObj);
    }


    @Override
    protected HandoverAppointmentRecord parseSingleBuzObjFromResult(String result) {
        return new Gson().fromJson(result, HandoverAppointmentRecord.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, HandoverAppointmentServerInterface.GetHandoverHouseBookedDetailsArg getBuzObjDetailArg) {
        return HandoverAppointmentServerInterface.GetHandoverHouseBookedDetails.getInstance(getBuzObjDetailArg);
    }


    @Override
    @NonNull
    protected ResultTypeBean parseResultTypeFromResult(String result) {
        return new Gson().fromJson(result, ResultTypeBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, HandoverAppointmentServerInterface.UploadHoaRecordArg uploadHoaRecordArg) {
        return null;
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, HandoverAppointmentServerInterface.DeleteHoaRecordArg deleteHoaRecordArg) {
        return null;
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, HandoverAppointmentServerInterface.ModifyHoaRecordArg modifyHoaRecordArg) {
        return null;
    }

    @NonNull
    public Observable<ResultTypeBean> hoaArriveObservable(HandoverAppointmentServerInterface.HandoverHouseBookedArrivedArg arg) {
        // The context and server option come from the HoaModule singleton, just as the overridden
        // getters do.
        Context lCon = HoaModule.getInstance().getContext();
        ServerOption lServerOption = HoaModule.getInstance().getServerOption();

        HttpRequestable lRequestable = HandoverAppointmentServerInterface.HandoverHouseBookedArrived.getInstance(arg);
        // The raw response string is turned into a ResultTypeBean by Gson. A TypeToken over a
        // non-generic type gives the same result as passing the class.
        Func1<String, ResultTypeBean> lStrResultParseFunc = new Func1<String, ResultTypeBean>() {
            @Override
            public ResultTypeBean call(String s) {
                return new Gson().fromJson(s, new TypeToken<ResultTypeBean>() {
                }.getType());
            }
        };
        ModelSource<ResultTypeBean, HttpRequestable> lModelSource
                = new ModelSource<>(lCon, lServerOption, lRequestable, lStrResultParseFunc);
        return lModelSource.setIsDataValidFun(new Func1<ResultTypeBean, Boolean>() {
            @Override
            public Boolean call(ResultTypeBean resultTypeBean) {
                // Gson returns null for an empty or "null" body, and this check marks that result
                // as not valid data.
                return resultTypeBean != null;
            }
        })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable();

    }

    //获取hoa报告数据
    @NonNull
    public Observable<ArrayList<HoaReportListBean>> getHoaReportListObservable(HandoverAppointmentServerInterface.GetHandoverHouseBookedReportArg arg) {
        // getServerOption here also reads from HoaModule, so this matches hoaArriveObservable's
        // setup.
        Context lCon = HoaModule.getInstance().getContext();
        ServerOption lServerOption = getServerOption();

        HttpRequestable lRequestable = HandoverAppointmentServerInterface.GetHandoverHouseBookedReport.getInstance(arg);
        Func1<String, ArrayList<HoaReportListBean>> lStrResultParseFunc = new Func1<String, ArrayList<HoaReportListBean>>() {
            @Override
            public ArrayList<HoaReportListBean> call(String s) {
                // The response is parsed as a JSON array into an ArrayList of report items.
                return new Gson().fromJson(s, new TypeToken<ArrayList<HoaReportListBean>>() {
                }.getType());
            }
        };

        ModelSource<ArrayList<HoaReportListBean>, HttpRequestable> lModelSource
                = new ModelSource<>(lCon, lServerOption, lRequestable, lStrResultParseFunc);

        return lModelSource.setIsDataValidFun(new Func1<ArrayList<HoaReportListBean>, Boolean>() {
            @Override
            public Boolean call(ArrayList<HoaReportListBean> hoaReportListBeen) {
                // Only a null list is rejected. An empty array parses to an empty list and still
                // counts as valid.
                return hoaReportListBeen != null;
            }
        })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable();
    }


    // No requester is set here; the result is the first record of the parsed list
    @NonNull
    public Observable<HandoverAppointmentRecord> getOtherRepairObservable(final String lRepairId) {
        Context lCon = getContext();
        ServerOption lServerOption = getServerOption();

        HttpRequestable lRequestable = null;
        Func1<String, HandoverAppointmentRecord> lStrResultParseFunc = new Func1<String, HandoverAppointmentRecord>() {
            @Override
            public HandoverAppointmentRecord call(String s) {
                // Only the first record of the parsed array is kept. An empty array makes get(0)
                // throw IndexOutOfBoundsException, and a null parse result throws
                // NullPointerException.
                return ((ArrayList<HandoverAppointmentRecord>) new Gson().fromJson(s, new TypeToken<ArrayList<HandoverAppointmentRecord>>() {
                }.getType())).get(0);
            }
        };

        ModelSource<HandoverAppointmentRecord, HttpRequestable> lModelSource
                = new ModelSource<>(lCon, lServerOption, lRequestable, lStrResultParseFunc);

        return lModelSource.setIsDataValidFun(new Func1<HandoverAppointmentRecord, Boolean>() {
            @Override
            public Boolean call(HandoverAppointmentRecord HandoverAppointmentRecord) {
                return HandoverAppointmentRecord != null;
            }
        })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_MND)
                .Observable();
    }


}
