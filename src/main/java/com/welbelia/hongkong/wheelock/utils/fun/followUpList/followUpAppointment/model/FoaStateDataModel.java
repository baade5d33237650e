/*
 * Supplies follow-up appointment states to the framework by filling in the request-factory and
 * Gson parsing hooks of BaseBuzObjDataManager, which calls them. The single-list request goes
 * through FoaServerInterface. Detail, upload, delete, modify and paged-list requests reuse
 * RepairStateServerInterface types. Paged results live in one RepairStateMultiPageBuzObjCache.
 * getBuzObjMultiPageCache stores the list argument in it, and its first-page requester later reads
 * that argument back through the outer createGetBuzObjMultiListRequestable. Context, server
 * options and locale are read from the FulModule singleton on each call.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.FulModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.RepairStateServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaStateBean;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;

/**
 * Data model for repair state module.
 */

public class FoaStateDataModel extends BaseBuzObjDataManager<FoaStateBean,
        ResultTypeBean,
        RepairStateServerInterface.UploadRepairStateArg,
        RepairStateServerInterface.DeleteRepairStateArg,
        RepairStateServerInterface.GetRepairStateDetailArg,
        RepairStateServerInterface.GetRepairStateDetail4EditingArg,
        FoaServerInterface.GetFoaStateListArg,
        RepairStateServerInterface.GetRepairStateMultiListArg,
        RepairStateServerInterface.ModifyRepairStateArg> {


    private static final String TAG = FoaStateDataModel.class.getSimpleName();

    /**
     * Holds every page of the paged state list, 10 items per page. It is discarded by assigning a
     * new instance rather than cleared in place, so callers should fetch it through
     * getRepairStateMultiPageCache instead of keeping a reference.
     */
    public RepairStateMultiPageBuzObjCache mRepairStateMultiPageCache = new RepairStateMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        // Runs after the base class has dropped its own caches. The new object starts with no
        // pages and a null list argument, so the next paged request must go through
        // getBuzObjMultiPageCache again to set it.
        mRepairStateMultiPageCache = new RepairStateMultiPageBuzObjCache(10);
    }

    /**
     * Context, server option and locale all come from FulModule.getInstance(), so they reflect
     * whatever that singleton holds when the call is made.
     */
    @NonNull
    protected Context getContext() {
        return FulModule.getInstance().getContext();
    }

    @NonNull
    protected ServerOption getServerOption() {
        return FulModule.getInstance().getServerOption();
    }

    @NonNull
    protected Locale getLanguageMode() {
        return FulModule.getInstance().getLanguageMode();
    }

    public void destroyBuzObjMultiCache() {
        // Unlike destroyAllCache, this resets only the paged cache and leaves the base-class
        // caches untouched.
        mRepairStateMultiPageCache = new RepairStateMultiPageBuzObjCache(10);
    }

    public RepairStateMultiPageBuzObjCache getRepairStateMultiPageCache() {
        // Returns the current instance. A reference taken before destroyAllCache or
        // destroyBuzObjMultiCache still points at the discarded cache.
        return mRepairStateMultiPageCache;
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(
            Locale languageMode, int currentPage,
            RepairStateServerInterface.GetRepairStateMultiListArg getRepairStateMultiListArg) {
        // The requester is built only from the argument and the locale. currentPage is not
        // forwarded, so paging is left to the returned MutiPageRequester.
        return RepairStateServerInterface.GetMultiRepairStateList.getInstance(
                getRepairStateMultiListArg, languageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<FoaStateBean> getBuzObjMultiPageCache(RepairStateServerInterface.GetRepairStateMultiListArg getBuzObjMultiListArg) {
        // The argument must be stored before the cache is used, because createFirstPageRequester
        // reads it from this field rather than taking it as a parameter.
        mRepairStateMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mRepairStateMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(
            Locale languageMode, FoaServerInterface.GetFoaStateListArg getFoaStateListArg) {
        // Builds the non-paged list request used when the base class fetches the whole state list
        // at once.
        return FoaServerInterface.GetFoaStateList.newInstance(languageMode, getFoaStateListArg);
    }

    @Override
    @NonNull
    protected List<FoaStateBean> parseBuzObjListFromResult(String result) {
        // An anonymous TypeToken subclass keeps the generic element type that erasure would
        // otherwise drop, so Gson builds FoaStateBean items instead of maps.
        Gson lGson = new Gson();
        return lGson.fromJson(result,
                new TypeToken<ArrayList<FoaStateBean>>() {
                }.getType());
    }

    @Override
    protected FoaStateBean createDefaultBuzObjObservable(RepairStateServerInterface.GetRepairStateDetail4EditingArg getBuzObjDetail4EditingArg) {
        // Ignores the argument and returns the shared STATE_ho_succ constant, so every holder of a
        // "new" state gets the same object.
        return FoaStateBean.newAdditionInstance();
    }

    @Override
    protected String serializationBuzObj(FoaStateBean buzObj) {
        // Gson writes the fields of the bean, including the pagination and row number the
        // framework sets, not only server data.
        return new Gson().toJson(buzObj);
    }

    @Override
    protected FoaStateBean parseSingleBuzObjFromResult(String result) {
        Gson lGson = new Gson();
        return lGson.fromJson(result, FoaStateBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(
            Locale languageMode, RepairStateServerInterface.GetRepairStateDetailArg getBuzObjDetailArg) {
        // Detail requests use the repair-state request type with the detail argument and the
        // current locale.
        return RepairStateServerInterface.GetRepairStateDetail.newInstance(
                languageMode, getBuzObjDetailArg);
    }

    @Override
    @NonNull
    protected ResultTypeBean parseResultTypeFromResult(String result) {
        // Parses the server's result-type reply into the framework's ResultTypeBean.
        return new Gson().fromJson(result, ResultTypeBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, RepairStateServerInterface.UploadRepairStateArg uploadRepairStateArg) {
        // Creates the upload request for a newly added record. Modification uses the same
        // UploadRepairState type, created through newModificationInstance.
        return RepairStateServerInterface.UploadRepairState.newAdditionInstance(languageMode, uploadRepairStateArg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(
            Locale languageMode, RepairStateServerInterface.DeleteRepairStateArg deleteRepairStateArg) {
        return RepairStateServerInterface.DeleteRepairState.newInstance(
                languageMode, deleteRepairStateArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(
            Locale languageMode, RepairStateServerInterface.ModifyRepairStateArg modifyRepairStateArg) {
        // Passes null as the first argument and forwards the locale and modify argument.
        return RepairStateServerInterface.UploadRepairState.newModificationInstance(null, languageMode, modifyRepairStateArg);
    }

    /**
     * Test 测试repair state list 列表。
     */
    public Observable<ArrayList<FoaStateBean>> getRepairStateListObservable(FoaServerInterface.GetFoaStateListArg getBuzObjListArg) {
        // Ignores getBuzObjListArg and builds a fixed list in this order: booked, handed over,
        // cancelled. Observable.just emits it once and completes, with no server call.
        ArrayList<FoaStateBean> lValue = new ArrayList<>();
        lValue.add(FoaStateBean.STATE_book_succ);
        lValue.add(FoaStateBean.STATE_ho_succ);
        lValue.add(FoaStateBean.STATE_book_cancel);
        return Observable.just(lValue);
    }

    /**
     * Non-static inner class, so each cache reaches the outer model's locale and request factory
     * through its enclosing instance.
     */
    public class RepairStateMultiPageBuzObjCache extends MultiPageBuzObjDataSet<FoaStateBean> {

        /**
         * Null until setGetBuzObjMultiListArg is called. A fresh cache created by destroyAllCache
         * starts without it.
         */
        private RepairStateServerInterface.GetRepairStateMultiListArg mGetBuzObjMultiListArg;

        public RepairStateMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
        }

        public void setGetBuzObjMultiListArg(RepairStateServerInterface.GetRepairStateMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // The locale is read when the first page is requested, not when the cache is created.
            // The page number is fixed at 1.
            Locale lLanguageMode = getLanguageMode();
            return createGetBuzObjMultiListRequestable(lLanguageMode,
                    1, mGetBuzObjMultiListArg);
        }
    }
}
