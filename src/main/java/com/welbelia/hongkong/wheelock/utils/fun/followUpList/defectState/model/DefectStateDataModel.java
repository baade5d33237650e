/*
 * Data manager for repair-state business objects. It supplies BaseBuzObjDataManager with
 * RepairStateServerInterface request factories and Gson parsing for the list, detail, upload,
 * delete and modify hooks. Context, server option and language always come from the FulModule
 * singleton. Paged lists use one shared RepairStateMultiPageBuzObjCache with page size 10, which
 * holds the latest list argument and builds its first-page request through this model.
 * getRepairStateListObservable makes no server call and maps a staff role code to a fixed list of
 * states.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.FulModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.bean.RepairStateBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.bean.ResultTypeBean;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;

public class DefectStateDataModel extends BaseBuzObjDataManager<RepairStateBean, ResultTypeBean, RepairStateServerInterface.UploadRepairStateArg,
        RepairStateServerInterface.DeleteRepairStateArg, RepairStateServerInterface.GetRepairStateDetailArg,
        RepairStateServerInterface.GetRepairStateDetail4EditingArg, RepairStateServerInterface.GetRepairStateListArg,
        RepairStateServerInterface.GetRepairStateMultiListArg, RepairStateServerInterface.ModifyRepairStateArg> {
    private static final String TAG = DefectStateDataModel.class.getSimpleName();

    /**
     * Public and reassignable: both destroy methods replace it with a new empty instance, so code
     * holding an earlier reference keeps the old cache.
     */
    public RepairStateMultiPageBuzObjCache mRepairStateMultiPageCache = new RepairStateMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache() {
        // The base caches are cleared first, then the multi-page cache is swapped for a fresh
        // page-size-10 instance.
        super.destroyAllCache();
        mRepairStateMultiPageCache = new RepairStateMultiPageBuzObjCache(10);
    }

    @NonNull
    @Override
    protected Context getContext() {
        return FulModule.getInstance().getContext();
    }

    @Override
    @NonNull
    protected ServerOption getServerOption() {
        return FulModule.getInstance().getServerOption();
    }

    @NonNull
    @Override
    protected Locale getLanguageMode() {
        return FulModule.getInstance().getLanguageMode();
    }

    /**
     * Resets only the multi-page cache and leaves the caches handled by the base class untouched.
     */
    public void destroyBuzObjMultiCache() {
        mRepairStateMultiPageCache = new RepairStateMultiPageBuzObjCache(10);
    }

    public RepairStateMultiPageBuzObjCache getRepairStateMultiPageCache() {
        return mRepairStateMultiPageCache;
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page, RepairStateServerInterface.GetRepairStateMultiListArg getRepairStateMultiListArg) {
        // The request is built from the list argument and language only; the page parameter is not
        // passed to GetMultiRepairStateList.
        return RepairStateServerInterface.GetMultiRepairStateList.getInstance(getRepairStateMultiListArg,languageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<RepairStateBean> getBuzObjMultiPageCache(RepairStateServerInterface.GetRepairStateMultiListArg getBuzObjMultiListArg) {
        // Stores the argument on the shared cache before returning it, so the next first-page
        // request uses this argument. A later call with a different argument overwrites it on the
        // same cache.
        mRepairStateMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mRepairStateMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, RepairStateServerInterface.GetRepairStateListArg getRepairStateListArg) {
        return RepairStateServerInterface.GetRepairStateList.newInstance(languageMode,getRepairStateListArg );
    }

    @Override
    @NonNull
    protected List<RepairStateBean> parseBuzObjListFromResult(String result) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass captures the generic type ArrayList<RepairStateBean>,
        // which a class literal cannot express because of erasure. Gson needs it to build
        // RepairStateBean elements rather than maps.
        Type listType = new TypeToken<ArrayList<RepairStateBean>>() {
        }.getType();
        return gson.fromJson(result, listType);
    }

    @Override
    protected RepairStateBean createDefaultBuzObjObservable(RepairStateServerInterface.GetRepairStateDetail4EditingArg getBuzObjDetail4EditingArg) {
        // No server call is made: editing starts from RepairStateBean.newAdditionInstance whatever
        // the argument is.
        return RepairStateBean.newAdditionInstance();
    }

    @Override
    protected String serializationBuzObj(RepairStateBean buzObj) {
        return new Gson().toJson(buzObj);
    }

    @Override
    protected RepairStateBean parseSingleBuzObjFromResult(String result) {
        Gson gson = new Gson();
        return gson.fromJson(result, RepairStateBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, RepairStateServerInterface.GetRepairStateDetailArg getBuzObjDetailArg) {
        return RepairStateServerInterface.GetRepairStateDetail.newInstance(languageMode,getBuzObjDetailArg );
    }

    @NonNull
    @Override
    protected ResultTypeBean parseResultTypeFromResult(String result) {
        Gson gson = new Gson();
        return gson.fromJson(result, ResultTypeBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, RepairStateServerInterface.UploadRepairStateArg arg) {
        return RepairStateServerInterface.UploadRepairState.newAdditionInstance(languageMode,arg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, RepairStateServerInterface.DeleteRepairStateArg deleteRepairStateArg) {
        return RepairStateServerInterface.DeleteRepairState.newInstance(languageMode,deleteRepairStateArg );
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, RepairStateServerInterface.ModifyRepairStateArg modifyRepairStateArg) {
        // Modification reuses the UploadRepairState request type through its modification factory,
        // while upload uses the addition factory.
        return RepairStateServerInterface.UploadRepairState.newModificationInstance(null, languageMode,modifyRepairStateArg);
    }

    public Observable<ArrayList<RepairStateBean>> getRepairStateListObservable(String appStaffRole) {
        ArrayList<RepairStateBean> lValue = new ArrayList<>();
        // Switching on a String throws NullPointerException when appStaffRole is null. For
        // example, role "4" yields the three contractor states in the order Submitted,
        // toBeProcessed, Processed.
        switch (appStaffRole) {
            // Roles "8" and "3" fall through to share the PM assessment-team states.
            case "8":
            case "3": {
                lValue.add(RepairStateBean.STATE_PM_AssessmentTeam_Submitted);
                lValue.add(RepairStateBean.STATE_PM_AssessmentTeam_toBeEvaluate);
                lValue.add(RepairStateBean.STATE_PM_AssessmentTeam_Evaluated);
            }
            break;

            case "4": {
                lValue.add(RepairStateBean.STATE_Contrator_Submitted);
                lValue.add(RepairStateBean.STATE_Contrator_toBeProcessed);
                lValue.add(RepairStateBean.STATE_Contrator_Processed);
            }
            break;

            case "5": {
                lValue.add(RepairStateBean.STATE_AcceptanceTeam_Submitted);
                lValue.add(RepairStateBean.STATE_AcceptanceTeam_toBeAcceptance);
                lValue.add(RepairStateBean.STATE_AcceptanceTeam_Accepted);
            }
            break;

            case "6": {
                lValue.add(RepairStateBean.STATE_CheckerTeam_Submitted);
                lValue.add(RepairStateBean.STATE_CheckerTeam_toBeCheck);
                lValue.add(RepairStateBean.STATE_CheckerTeam_Checked);
            }
            break;

            // default is grouped with "-1", so any unlisted role, such as "7", gets only the owner
            // Submitted state.
            default:
            case "-1": {
                lValue.add(RepairStateBean.STATE_Owner_Submitted);
            }
            break;
        }

        // Emits the finished list once and then completes.
        return Observable.just(lValue);
    }


    /**
     * An inner (non-static) class, so it can reach the outer model's language mode and request
     * factory.
     */
    public class RepairStateMultiPageBuzObjCache extends MultiPageBuzObjDataSet<RepairStateBean> {
        private RepairStateServerInterface.GetRepairStateMultiListArg mGetBuzObjMultiListArg;

        public RepairStateMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
        }

        public void setGetBuzObjMultiListArg(RepairStateServerInterface.GetRepairStateMultiListArg getBuzObjMultiListArg) {
            this.mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // The language is read when the request is created, not when the cache was built, so
            // it follows the current FulModule setting.
            Locale lLanguageMode = DefectStateDataModel.this.getLanguageMode();
            // Always asks for page 1 with the argument last set through setGetBuzObjMultiListArg,
            // which is null if none has been set yet.
            return DefectStateDataModel.this.createGetBuzObjMultiListRequestable(lLanguageMode, 1, mGetBuzObjMultiListArg);
        }
    }
}
