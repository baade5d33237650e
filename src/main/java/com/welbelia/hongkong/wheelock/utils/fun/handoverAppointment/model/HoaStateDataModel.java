/*
 * Feeds the shared business-object manager base class with handover-state requests and Gson
 * parsers. Unlike the record model, it reads context, server option and locale from FulModule. The
 * locale is passed through to every request factory, including the paged one. Its inner paged
 * cache keeps the latest multi-list argument and rebuilds the first-page request from it. The
 * state list that callers observe is a fixed local list of three states.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.FulModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.RepairStateServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaStateBean;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;

public class HoaStateDataModel extends BaseBuzObjDataManager<HoaStateBean,
        ResultTypeBean,
        RepairStateServerInterface.UploadRepairStateArg,
        RepairStateServerInterface.DeleteRepairStateArg,
        RepairStateServerInterface.GetRepairStateDetailArg,
        RepairStateServerInterface.GetRepairStateDetail4EditingArg,
        HandoverAppointmentServerInterface.GetHoaStateListArg,
        RepairStateServerInterface.GetRepairStateMultiListArg,
        RepairStateServerInterface.ModifyRepairStateArg> {


    private final static String TAG = HoaStateDataModel.class.getSimpleName();

    /**
     * An inner class that asks the enclosing model for the current locale and its request factory
     * whenever the first page is needed.
     */
    public class RepairStateMultiPageBuzObjCache extends MultiPageBuzObjDataSet<HoaStateBean> {

        private RepairStateServerInterface.GetRepairStateMultiListArg mGetBuzObjMultiListArg;

        public RepairStateMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
        }

        public void setGetBuzObjMultiListArg(RepairStateServerInterface.GetRepairStateMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            Locale lLanguageMode = HoaStateDataModel.this.getLanguageMode();
            // Here the locale is used, because GetMultiRepairStateList receives it along with the
            // argument. The page number 1 is not forwarded.
            return HoaStateDataModel.this.createGetBuzObjMultiListRequestable(lLanguageMode, 1, mGetBuzObjMultiListArg);
        }
    }

    /**
     * A public field that destroyAllCache and destroyBuzObjMultiCache replace with a new cache of
     * page size 10. Old references are not updated.
     */
    public RepairStateMultiPageBuzObjCache mRepairStateMultiPageCache = new RepairStateMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        mRepairStateMultiPageCache = new RepairStateMultiPageBuzObjCache(10);
    }

    @Override
    @NonNull
    protected Context getContext() {
        // These getters come from FulModule, so a locale change made only through HoaModule does
        // not reach them.
        return FulModule.getInstance().getContext();
    }

    @Override
    @NonNull
    protected ServerOption getServerOption() {
        return FulModule.getInstance().getServerOption();
    }

    @Override
    @NonNull
    protected Locale getLanguageMode() {
        return FulModule.getInstance().getLanguageMode();
    }

    public void destroyBuzObjMultiCache() {
        // Only the paged cache is replaced. The base class caches are left as they are.
        mRepairStateMultiPageCache = new RepairStateMultiPageBuzObjCache(10);
    }

    public RepairStateMultiPageBuzObjCache getRepairStateMultiPageCache() {
        return mRepairStateMultiPageCache;
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page, RepairStateServerInterface.GetRepairStateMultiListArg getRepairStateMultiListArg) {
        return RepairStateServerInterface.GetMultiRepairStateList.getInstance(getRepairStateMultiListArg, languageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<HoaStateBean> getBuzObjMultiPageCache(RepairStateServerInterface.GetRepairStateMultiListArg getBuzObjMultiListArg) {
        // The one shared cache takes the argument from the latest call, and that argument drives
        // its next first-page request.
        mRepairStateMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mRepairStateMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, HandoverAppointmentServerInterface.GetHoaStateListArg getHoaStateListArg) {
        // The list request is built with the locale from getLanguageMode together with the
        // state-list argument.
        return HandoverAppointmentServerInterface.GetHoaStateList.newInstance(languageMode, getHoaStateListArg);
    }

    @Override
    @NonNull
    protected List<HoaStateBean> parseBuzObjListFromResult(String result) {
        return new Gson().fromJson(
                result,
                new TypeToken<ArrayList<HoaStateBean>>() {
                }.getType());
    }

    @Override
    protected HoaStateBean createDefaultBuzObjObservable(RepairStateServerInterface.GetRepairStateDetail4EditingArg getBuzObjDetail4EditingArg) {
        // The editing argument is ignored, and the default comes from
        // HoaStateBean.newAdditionInstance.
        return HoaStateBean.newAdditionInstance();
    }

    @Override
    protected String serializationBuzObj(HoaStateBean buzObj) {
        return new Gson().toJson(buzObj);
    }

    @Override
    protected HoaStateBean parseSingleBuzObjFromResult(String result) {
        return new Gson().fromJson(result, HoaStateBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, RepairStateServerInterface.GetRepairStateDetailArg getBuzObjDetailArg) {
        return RepairStateServerInterface.GetRepairStateDetail.newInstance(languageMode, getBuzObjDetailArg);
    }


    @Override
    @NonNull
    protected ResultTypeBean parseResultTypeFromResult(String result) {
        return new Gson().fromJson(result, ResultTypeBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, RepairStateServerInterface.UploadRepairStateArg uploadRepairStateArg) {
        // Uploads and modifications both go through UploadRepairState. Uploads use its addition
        // factory, while modifications use newModificationInstance with a null first argument.
        return RepairStateServerInterface.UploadRepairState.newAdditionInstance(languageMode, uploadRepairStateArg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, RepairStateServerInterface.DeleteRepairStateArg deleteRepairStateArg) {
        return RepairStateServerInterface.DeleteRepairState.newInstance(languageMode, deleteRepairStateArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, RepairStateServerInterface.ModifyRepairStateArg modifyRepairStateArg) {
        return RepairStateServerInterface.UploadRepairState.newModificationInstance(
                null, languageMode, modifyRepairStateArg);
    }

    // Fixed local list of states, no server request
    public Observable<ArrayList<HoaStateBean>> getRepairStateListObservable(HandoverAppointmentServerInterface.GetHoaStateListArg getBuzObjListArg) {
        // The argument is ignored, and a new list is built on each call. Observable.just emits it
        // once, with the states in the order booked successfully, handed over successfully, and
        // booking cancelled.
        ArrayList<HoaStateBean> lValue=new ArrayList<>();
        lValue.add(HoaStateBean.STATE_book_succ);
        lValue.add(HoaStateBean.STATE_ho_succ);
        lValue.add(HoaStateBean.STATE_book_cancel);
        return Observable.just(lValue);


    }
}
