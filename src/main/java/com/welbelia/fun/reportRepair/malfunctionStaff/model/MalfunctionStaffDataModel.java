/*
 * Binds the generic BaseBuzObjDataManager to the malfunction-staff server calls. Context, server
 * option and locale come from the ReportRepairModule singleton. Each create method builds one
 * request from a MalfunctionStaffServerInterface factory, and the parse methods turn the server's
 * JSON into beans with Gson. A nested multi-page cache remembers the last multi-list argument and
 * builds its first-page request through this model. getOtherMalfunctionStaffObservable sets up its
 * own ModelSource request outside the base class flow and keeps the first element of the returned
 * array.
 */
package com.welbelia.fun.reportRepair.malfunctionStaff.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.reportRepair.ReportRepairModule;
import com.welbelia.fun.reportRepair.malfunctionStaff.model.bean.MalfunctionStaffBean;
import com.welbelia.fun.reportRepair.malfunctionStaff.model.bean.ResultTypeBean;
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

public class MalfunctionStaffDataModel extends BaseBuzObjDataManager<
        MalfunctionStaffBean,
        ResultTypeBean,
        MalfunctionStaffServerInterface.UploadMalfunctionStaffArg,
        MalfunctionStaffServerInterface.DeleteMalfunctionStaffArg,
        MalfunctionStaffServerInterface.GetMalfunctionStaffDetailArg,
        MalfunctionStaffServerInterface.GetMalfunctionStaffDetail4EditingArg,
        MalfunctionStaffServerInterface.GetMalfunctionStaffListArg,
        MalfunctionStaffServerInterface.GetMalfunctionStaffMultiListArg,
        MalfunctionStaffServerInterface.ModifyMalfunctionStaffArg> {

    private static final String TAG = MalfunctionStaffDataModel.class.getSimpleName();

    /**
     * Page size 10; public and replaced on every reset, so code that keeps this reference may hold
     * an older cache than getMalfunctionStaffMultiPageCache returns.
     */
    public MalfunctionStaffMultiPageBuzObjCache mMalfunctionStaffMultiPageCache = new MalfunctionStaffMultiPageBuzObjCache(10);

    /**
     * Clears the base class caches, then replaces the multi-page cache with a new empty one of the
     * same page size, which drops the stored multi-list argument too.
     */
    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        mMalfunctionStaffMultiPageCache = new MalfunctionStaffMultiPageBuzObjCache(10);
    }

    @Override
    @NonNull
    protected Context getContext() {
        return ReportRepairModule.getInstance().getContext();
    }

    @Override
    @NonNull
    protected ServerOption getServerOption() {
        return ReportRepairModule.getInstance().getBgServerOption();
    }

    @Override
    @NonNull
    protected Locale getLanguageMode() {
        return ReportRepairModule.getInstance().getLanguageMode();
    }

    /**
     * Resets only the multi-page cache; caches held by the base class are left as they are.
     */
    public void destroyBuzObjMultiCache() {
        mMalfunctionStaffMultiPageCache = new MalfunctionStaffMultiPageBuzObjCache(10);
    }

    public MalfunctionStaffMultiPageBuzObjCache getMalfunctionStaffMultiPageCache() {
        return mMalfunctionStaffMultiPageCache;
    }

    /**
     * Not static, so it can reach this model's protected locale and request methods through
     * MalfunctionStaffDataModel.this.
     */
    public class MalfunctionStaffMultiPageBuzObjCache extends MultiPageBuzObjDataSet<MalfunctionStaffBean> {

        /**
         * Null until getBuzObjMultiPageCache stores one; the first-page request is built from
         * whatever value is held here at that moment.
         */
        private MalfunctionStaffServerInterface.GetMalfunctionStaffMultiListArg mGetBuzObjMultiListArg;

        public MalfunctionStaffMultiPageBuzObjCache(final int pageMaxValue) {
            super(pageMaxValue);
        }

        public void setGetBuzObjMultiListArg(final MalfunctionStaffServerInterface.GetMalfunctionStaffMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        /**
         * Always asks for page 1, using the current locale and the stored argument.
         */
        @Override
        protected MutiPageRequester createFirstPageRequester() {

            final Locale lLanguageMode = MalfunctionStaffDataModel.this.getLanguageMode();
            return MalfunctionStaffDataModel.this.createGetBuzObjMultiListRequestable(lLanguageMode, 1, mGetBuzObjMultiListArg);
        }
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode,  int page, MalfunctionStaffServerInterface.GetMalfunctionStaffMultiListArg getBuzObjMultiListArg) {
        // The request is built from the multi-list argument and the locale alone.
        return MalfunctionStaffServerInterface.GetMultiMalfunctionStaffList.getInstance(getBuzObjMultiListArg, languageMode);
    }

    /**
     * One cache serves every argument: each call overwrites the stored argument, so the most
     * recent argument drives later first-page requests.
     */
    @Override
    protected MultiPageBuzObjDataSet<MalfunctionStaffBean> getBuzObjMultiPageCache(final MalfunctionStaffServerInterface.GetMalfunctionStaffMultiListArg getBuzObjMultiListArg) {
        mMalfunctionStaffMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mMalfunctionStaffMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, MalfunctionStaffServerInterface.GetMalfunctionStaffListArg getBuzObjListArg) {
        return MalfunctionStaffServerInterface.GetMalfunctionStaffList.newInstance(languageMode, getBuzObjListArg);
    }

    @Override
    @NonNull
    protected List<MalfunctionStaffBean> parseBuzObjListFromResult(String resultFromHttpRequestable) {
        // The list response must be a JSON array of staff objects; a single object would not parse
        // here.
        return new Gson().fromJson(resultFromHttpRequestable, new TypeToken<ArrayList<MalfunctionStaffBean>>() {
        }.getType());
    }

    /**
     * The editing argument does not shape the result; editing always starts from an empty bean.
     */
    @Override
    protected MalfunctionStaffBean createDefaultBuzObjObservable(MalfunctionStaffServerInterface.GetMalfunctionStaffDetail4EditingArg getBuzObjDetail4EditingArg) {
        return new MalfunctionStaffBean();
    }

    @Override
    protected String serializationBuzObj(MalfunctionStaffBean buzObj) {
        return new Gson().toJson(buzObj);
    }

    @Override
    protected MalfunctionStaffBean parseSingleBuzObjFromResult(String resultFromHttpRequestable) {
        return new Gson().fromJson(resultFromHttpRequestable, MalfunctionStaffBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, MalfunctionStaffServerInterface.GetMalfunctionStaffDetailArg getBuzObjDetailArg) {
        return MalfunctionStaffServerInterface.GetMalfunctionStaffDetail.newInstance(languageMode, getBuzObjDetailArg);
    }

    @NonNull
    @Override
    protected ResultTypeBean parseResultTypeFromResult(String resultFromHttpRequestable) {
        return new Gson().fromJson(resultFromHttpRequestable, ResultTypeBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, MalfunctionStaffServerInterface.UploadMalfunctionStaffArg uploadBuzObjArg) {
        // Adding and modifying use the same upload request class, through its addition and
        // modification factories.
        return MalfunctionStaffServerInterface.UploadMalfunctionStaff.newAdditionInstance(languageMode, uploadBuzObjArg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, MalfunctionStaffServerInterface.DeleteMalfunctionStaffArg deleteBuzObjArg) {
        return MalfunctionStaffServerInterface.DeleteMalfunctionStaff.newInstance(languageMode, deleteBuzObjArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(final Locale languageMode, final MalfunctionStaffServerInterface.ModifyMalfunctionStaffArg modifyBuzObjArg) {
        // Modification goes through the same request class used for adding, not a separate modify
        // request.
        return MalfunctionStaffServerInterface.UploadMalfunctionStaff.newModificationInstance(null,
                languageMode, modifyBuzObjArg);
    }

    @NonNull
    public Observable<MalfunctionStaffBean> getOtherMalfunctionStaffObservable(final String malfunctionStaffId) {
        // Takes the context and server option from the module, with null as the third argument,
        // and the given id is not placed in the request.
        return new ModelSource<MalfunctionStaffBean, HttpRequestable>(getContext(), getServerOption(), null, new Func1<String, MalfunctionStaffBean>() {
            @Override
            public MalfunctionStaffBean call(final String jsonObjectIndex0) {
                // The response is parsed as a JSON array even though one bean is wanted.
                List<MalfunctionStaffBean> lMalfunctionStaffBeans = new Gson().fromJson(jsonObjectIndex0, new TypeToken<ArrayList<MalfunctionStaffBean>>() {
                }.getType());
                // Keeps only the first element; an empty array makes get(0) throw
                // IndexOutOfBoundsException.
                return lMalfunctionStaffBeans.get(0);
            }
        }).setIsDataValidFun(new Func1<MalfunctionStaffBean, Boolean>() {
            @Override
            public Boolean call(final MalfunctionStaffBean malfunctionStaffBean) {
                // A null bean is reported as invalid data, not passed on as a result.
                return malfunctionStaffBean != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).setLogMode(true, true).setMode(ModelSource.MODE_MND).Observable();
    }
}
