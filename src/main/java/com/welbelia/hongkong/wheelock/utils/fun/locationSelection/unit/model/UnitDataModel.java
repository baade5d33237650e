/*
 * Adapts the generic business-object manager to units by supplying each hook it needs: the
 * context, server option and locale come from the LocationSelectionModule singleton on every call,
 * the request objects come from UnitServerInterface factories, and server JSON is turned into
 * UnitBean or ResultTypeBean with Gson. The multi-page list cache lives in a field that is shared
 * with its inner cache class. getBuzObjMultiPageCache stores the list argument in that cache
 * before returning it, and the cache's first-page request reads that argument back, so that setter
 * must run before the first page is fetched. submitUnitObservable builds its own ModelSource for
 * the submit call, outside the base class's flows.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.LocationSelectionModule;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.UnitServerInterface.DeleteUnit;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.UnitServerInterface.DeleteUnitArg;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.UnitServerInterface.GetMultiUnitList;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.UnitServerInterface.GetUnitDetail;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.UnitServerInterface.GetUnitDetail4EditingArg;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.UnitServerInterface.GetUnitDetailArg;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.UnitServerInterface.GetUnitList;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.UnitServerInterface.GetUnitListArg;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.UnitServerInterface.GetUnitMultiListArg;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.UnitServerInterface.ModifyUnitArg;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.UnitServerInterface.SubmitUnit;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.UnitServerInterface.SubmitUnitArg;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.UnitServerInterface.UploadUnit;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.UnitServerInterface.UploadUnitArg;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.bean.UnitBean;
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

import rx.functions.Func1;

/**
 * The type parameters bind each generic slot of the base manager to a unit-specific bean or
 * argument class. The base class drives the list, detail, upload, delete and modify flows, and
 * this class only fills in the hooks.
 */
public class UnitDataModel extends BaseBuzObjDataManager<UnitBean, ResultTypeBean, UploadUnitArg,
        DeleteUnitArg, GetUnitDetailArg, GetUnitDetail4EditingArg, GetUnitListArg,
        GetUnitMultiListArg, ModifyUnitArg> {

    private final static String TAG = UnitDataModel.class.getSimpleName();
    /**
     * Pages hold 10 items. Resetting replaces the object rather than clearing it, so any caller
     * that kept the old instance through getUnitMultiPageCache still sees its old pages.
     */
    public UnitMultiPageBuzObjCache mUnitMultiPageCache = new UnitMultiPageBuzObjCache(10);


    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        // After the base caches are dropped, the multi-page cache is rebuilt with the same page
        // size of 10. The list argument stored in the old cache is lost and must be set again
        // through getBuzObjMultiPageCache.
        mUnitMultiPageCache = new UnitMultiPageBuzObjCache(10);
    }

    @NonNull
    @Override
    protected Context getContext() {
        return LocationSelectionModule.getInstance().getContext();
    }

    @NonNull
    @Override
    protected ServerOption getServerOption() {
        return LocationSelectionModule.getInstance().getBgServerOption();
    }

    @NonNull
    @Override
    protected Locale getLanguageMode() {
        return LocationSelectionModule.getInstance().getLanguageMode();
    }

    /**
     * Does the same reset as destroyAllCache, but leaves the base class's caches untouched.
     */
    public void destroyBuzObjMultiCache(){
        mUnitMultiPageCache = new UnitMultiPageBuzObjCache(10);
    }

    public UnitMultiPageBuzObjCache getUnitMultiPageCache() {
        return mUnitMultiPageCache;
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page, GetUnitMultiListArg getUnitMultiListArg) {
        // The page number and locale are not passed on, and the requester from getInstance always
        // starts at page 1.
        return GetMultiUnitList.getInstance(getUnitMultiListArg, languageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<UnitBean> getBuzObjMultiPageCache(GetUnitMultiListArg getBuzObjMultiListArg) {
        // The same cache instance is returned for every argument. Calling this with a different
        // unit id swaps the stored argument but keeps any pages already cached.
        mUnitMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mUnitMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, GetUnitListArg getUnitListArg) {
        return GetUnitList.newInstance(languageMode, getUnitListArg);
    }

    @NonNull
    @Override
    protected List<UnitBean> parseBuzObjListFromResult(String rawJsonStrResult) {
        // The anonymous TypeToken keeps the ArrayList<UnitBean> element type that erasure would
        // otherwise lose, so Gson builds UnitBean objects rather than maps. The cast back to List
        // is unchecked.
        return (List<UnitBean>) new Gson().fromJson(rawJsonStrResult, new TypeToken<ArrayList<UnitBean>>() {
        }.getType());
    }

    @Override
    protected UnitBean createDefaultBuzObjObservable(GetUnitDetail4EditingArg getBuzObjDetail4EditingArg) {
        // The editing argument is ignored, and a blank UnitBean is the starting object for every
        // edit.
        return new UnitBean();
    }

    @Override
    protected String serializationBuzObj(UnitBean unit) {
        return new Gson().toJson(unit);
    }

    @Override
    protected UnitBean parseSingleBuzObjFromResult(String onNext) {
        return new Gson().fromJson(onNext, UnitBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, GetUnitDetailArg getBuzObjDetailArg) {
        return GetUnitDetail.newInstance(languageMode, getBuzObjDetailArg);
    }

    @NonNull
    @Override
    protected ResultTypeBean parseResultTypeFromResult(String s) {
        return new Gson().fromJson(s, ResultTypeBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, UploadUnitArg uploadUnitArg) {
        return UploadUnit.newAdditionInstance(languageMode, uploadUnitArg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, DeleteUnitArg deleteUnitArg) {
        return DeleteUnit.newInstance(languageMode, deleteUnitArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, ModifyUnitArg modifyUnitArg) {
        // The user for the modification request is taken from the argument itself, so the
        // ModifyUnitArg must carry a user.
        return UploadUnit.newModificationInstance(modifyUnitArg.getUser(), languageMode, modifyUnitArg);
    }

    /**
     * Builds a one-off request source for submitting a unit. It has no matching base-class hook,
     * so it puts the parts together here from the same context, server option and locale as the
     * other requests.
     */
    @NonNull
    public ModelSource<ResultTypeBean, HttpRequestable> submitUnitObservable(SubmitUnitArg arg) {

        Context context = getContext();
        ServerOption lServerOption = getServerOption();
        HttpRequestable lRequestable = SubmitUnit.newInstance(getLanguageMode(), arg);
        // Raw response text is parsed with the same Gson mapping used by
        // parseResultTypeFromResult.
        Func1<String, ResultTypeBean> lStrResultParseFunc = new Func1<String, ResultTypeBean>() {
            @Override
            public ResultTypeBean call(String s) {
                return parseResultTypeFromResult(s);
            }
        };
        ModelSource<ResultTypeBean, HttpRequestable> lModelSource =
                new ModelSource<>(context, lServerOption, lRequestable, lStrResultParseFunc);
        // Any non-null parsed result counts as valid. Error codes go through the shared
        // pre-handler before parsing results are used, and logging and ModelSource.MODE_N are set
        // on the same chained instance that is returned.
        return lModelSource.setIsDataValidFun(new Func1<ResultTypeBean, Boolean>() {

            @Override
            public Boolean call(ResultTypeBean pointBean) {
                return pointBean != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N);

    }

    /**
     * Non-static inner class, so it can reach the outer model's getLanguageMode and
     * createGetBuzObjMultiListRequestable without holding copies of them.
     */
    public class UnitMultiPageBuzObjCache extends MultiPageBuzObjDataSet<UnitBean> {

        private GetUnitMultiListArg mGetBuzObjMultiListArg;

        public UnitMultiPageBuzObjCache(int everyPageSize) {
            super(everyPageSize);
        }

        public void setGetBuzObjMultiListArg(GetUnitMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            Locale lLanguageMode = getLanguageMode();
            // Always asks for page 1 with the stored argument. If setGetBuzObjMultiListArg was
            // never called, the argument is null, and GetMultiUnitList fails with a
            // NullPointerException when it builds its request args.
            return createGetBuzObjMultiListRequestable(lLanguageMode, 1, mGetBuzObjMultiListArg);
        }
    }

}
