/*
 * Configures a generic business-object data manager for repair request states. It supplies the
 * module context, server option and locale, Gson parsing and serialisation, and the request
 * factories for list, multi-page list, detail, upload, delete and modify. Most methods are
 * overrides that only build a request object from RepairReqStateServerInterface or parse a JSON
 * string. Paged lists use one shared inner cache of page size 10; the current list arg is set on
 * it just before it is returned, and it is rebuilt when caches are destroyed. The list of
 * selectable states is not fetched from the server but built locally from the user's role type.
 */
package com.welbelia.fun.reportRepair.state.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.reportRepair.ReportRepairModule;
import com.welbelia.fun.reportRepair.state.model.bean.RepairReqStateBean;
import com.welbelia.fun.reportRepair.state.model.bean.ResultTypeBean;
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
 * The type arguments bind, in order, the entity bean, the result-type bean and the argument
 * classes for upload, delete, detail, detail-for-editing, list, multi-page list and modify.
 */
public class RepairReqStateDataModel extends BaseBuzObjDataManager<
        RepairReqStateBean
        , ResultTypeBean
        , RepairReqStateServerInterface.UploadRepairReqStateArg
        , RepairReqStateServerInterface.DeleteRepairReqStateArg
        , RepairReqStateServerInterface.GetRepairReqStateDetailArg
        , RepairReqStateServerInterface.GetRepairReqStateDetail4EditingArg
        , RepairReqStateServerInterface.GetRepairReqStateListArg
        , RepairReqStateServerInterface.GetRepairReqStateMultiListArg
        , RepairReqStateServerInterface.ModifyRepairReqStateArg
        > {

    private static final String TAG = RepairReqStateDataModel.class.getSimpleName();
    /**
     * This field is public, and destroyAllCache and destroyBuzObjMultiCache both replace it. A
     * reference kept from earlier goes on pointing at the discarded cache, so read it through
     * getRepairReqStateMultiPageCache each time. The 10 is the page size passed to
     * MultiPageBuzObjDataSet.
     */
    public RepairReqStateMultiPageBuzObjCache mRepairReqStateMultiPageCache =
            new RepairReqStateMultiPageBuzObjCache(10);

    /**
     * Runs the base cleanup and then replaces the subclass-held multi-page cache with an empty one
     * of page size 10, which also drops any list arg set on the old cache.
     */
    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        mRepairReqStateMultiPageCache =
                new RepairReqStateMultiPageBuzObjCache(10);
    }

    /**
     * The context, server option and locale are all read from the ReportRepairModule singleton on
     * each call, so a changed language applies to the next request built.
     */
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
     * Resets only the multi-page cache and leaves the base-class caches as they are, unlike
     * destroyAllCache.
     */
    public void destroyBuzObjMultiCache() {
        mRepairReqStateMultiPageCache = new RepairReqStateMultiPageBuzObjCache(10);
    }


    public RepairReqStateMultiPageBuzObjCache getRepairReqStateMultiPageCache() {
        return mRepairReqStateMultiPageCache;
    }

    /**
     * 获取分页后的Repair状态实体列表的请求缓存实现，用于需要MultiPage的分页请求的业务对象
     */
    public class RepairReqStateMultiPageBuzObjCache extends MultiPageBuzObjDataSet<RepairReqStateBean> {

        /**
         * Filter arg for the first-page request. It stays null until setGetBuzObjMultiListArg
         * runs, and getBuzObjMultiPageCache calls that before returning this cache.
         */
        private RepairReqStateServerInterface.GetRepairReqStateMultiListArg mGetBuzObjMultiListArg;

        public RepairReqStateMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
        }

        public void setGetBuzObjMultiListArg(RepairReqStateServerInterface.GetRepairReqStateMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        /**
         * Always starts at page 1, using the locale read at this moment and the arg last set on
         * this cache. It can call the outer model's hooks because this is a non-static inner
         * class.
         */
        @Override
        protected MutiPageRequester createFirstPageRequester() {
            Locale languageMode = RepairReqStateDataModel.this.getLanguageMode();
            return RepairReqStateDataModel.this.createGetBuzObjMultiListRequestable(languageMode, 1, mGetBuzObjMultiListArg);
        }
    }

    /**
     * Builds the multi-list request from the arg and the locale through the request class's
     * getInstance factory.
     */
    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode,
                                                                    int startPageNum,
                                                                    RepairReqStateServerInterface.GetRepairReqStateMultiListArg getBuzObjMultiListArg) {
        return RepairReqStateServerInterface.GetMultiRepairReqStateList.getInstance(getBuzObjMultiListArg, languageMode);
    }

    /**
     * Every call returns the same cache object after overwriting its arg. Two different list args
     * therefore share one cache, and the most recent arg decides what the next first page
     * requests.
     */
    @Override
    protected MultiPageBuzObjDataSet<RepairReqStateBean> getBuzObjMultiPageCache(RepairReqStateServerInterface.GetRepairReqStateMultiListArg getBuzObjMultiListArg) {
        mRepairReqStateMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mRepairReqStateMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode,
                                                             RepairReqStateServerInterface.GetRepairReqStateListArg getRepairReqStateListArg) {
        return RepairReqStateServerInterface.GetRepairReqStateList.newInstance(languageMode, getRepairReqStateListArg);
    }

    /**
     * The anonymous TypeToken subclass keeps the ArrayList<RepairReqStateBean> element type that
     * erasure would otherwise lose, so Gson builds beans rather than generic maps.
     */
    @Override
    @NonNull
    protected List<RepairReqStateBean> parseBuzObjListFromResult(String httpResultList) {
        return new Gson().fromJson(httpResultList, new TypeToken<ArrayList<RepairReqStateBean>>() {
        }.getType());
    }

    /**
     * Ignores the editing arg: every new entity starts from
     * RepairReqStateBean.newAdditionInstance().
     */
    @Override
    protected RepairReqStateBean createDefaultBuzObjObservable(RepairReqStateServerInterface.GetRepairReqStateDetail4EditingArg getBuzObjDetail4EditingArg) {
        // 定义默认实体对象
        return RepairReqStateBean.newAdditionInstance();
    }

    /**
     * Works as a pair with parseSingleBuzObjFromResult: toJson writes the bean and fromJson reads
     * it back by the same field names, so renaming a bean field changes both sides at once.
     */
    @Override
    protected String serializationBuzObj(RepairReqStateBean repairReqStateBean) {
        return new Gson().toJson(repairReqStateBean);
    }

    @Override
    protected RepairReqStateBean parseSingleBuzObjFromResult(String httpResultObj) {
        return new Gson().fromJson(httpResultObj, RepairReqStateBean.class);
    }

    /**
     * 由主实体对象对应的GetBuzObjDetailArg参数对象得到请求资源的Requestable对象
     *
     * @param languageMode                 软件的即时语言选项
     * @param getRepairReqStateDetailArg Repair状态实体详情请求的参数对象
     * @return 用于获取Repair状态实体详情的请求
     */
    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, RepairReqStateServerInterface.GetRepairReqStateDetailArg getRepairReqStateDetailArg) {
        return RepairReqStateServerInterface.GetRepairReqStateDetail.newInstance(languageMode, getRepairReqStateDetailArg);
    }


    /**
     * The raw server result text is mapped onto a ResultTypeBean.
     */
    @Override
    @NonNull
    protected ResultTypeBean parseResultTypeFromResult(String httpResultObj) {
        return new Gson().fromJson(httpResultObj, ResultTypeBean.class);
    }

    /**
     * 由UploadBuzObjArg参数对象得到上传实体对象的Requestable对象
     *
     * @param languageMode                    软件的即时语言选项
     * @param uploadRepairReqStateArg 用于将未上传的Repair状态实体上传至服务器
     * @return 用于上传Repair状态实体对象的上传请求
     */
    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode,
                                                            RepairReqStateServerInterface.UploadRepairReqStateArg uploadRepairReqStateArg) {
        return RepairReqStateServerInterface.UploadRepairReqState.newAdditionInstance(languageMode, uploadRepairReqStateArg);
    }

    /**
     * 得到删除实体对象在服务器上对应的数据资源的Requestable对象
     *
     * @param languageMode                    软件的即时语言选项
     * @param deleteRepairReqStateArg 删除实体请求的参数对象
     * @return 删除实体对象的请求
     */
    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, RepairReqStateServerInterface.DeleteRepairReqStateArg deleteRepairReqStateArg) {
        return RepairReqStateServerInterface.DeleteRepairReqState.newInstance(languageMode, deleteRepairReqStateArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, RepairReqStateServerInterface.ModifyRepairReqStateArg modifyRepairReqStateArg) {
        // Modifications reuse the upload request's modification factory, and the first parameter
        // is the arg's user.
        return RepairReqStateServerInterface.UploadRepairReqState.newModificationInstance(modifyRepairReqStateArg.getUser(),languageMode, modifyRepairReqStateArg);
    }

    /**
     * Builds the selectable states locally, with no server request, and wraps them with
     * Observable.just, so a subscriber gets the whole list in one emission followed by completion.
     * The order follows the add calls, and Submitted is first for every role. Example: role type 2
     * yields Submitted, Processing, WaitingForReview, Completed.
     */
    public Observable<ArrayList<RepairReqStateBean>> getRepairReqStateListObservable(RepairReqStateServerInterface.GetRepairReqStateListArg
                                                                                             getBuzObjListArg) {
        // A new list is made on each call, so a subscriber that changes it does not affect later
        // calls.
        ArrayList<RepairReqStateBean> lValue = new ArrayList<>();
        // The selectable states depend on the role type of the current user
        switch (getBuzObjListArg.mRepairRole.getRoleType()) {
            // Role type 0 can only choose Submitted.
            case 0:
                lValue.add(RepairReqStateBean.STATE_Submitted);
                break;
            // Role type 1 gets every state except WaitingForReview and ToCheckPassd.
            case 1:
                lValue.add(RepairReqStateBean.STATE_Submitted);
                lValue.add(RepairReqStateBean.STATE_Assigned);
                lValue.add(RepairReqStateBean.STATE_Processing);
                lValue.add(RepairReqStateBean.STATE_ToFollowUp);
                lValue.add(RepairReqStateBean.STATE_Completed);
                lValue.add(RepairReqStateBean.STATE_Cancelled);
                break;
            case 2:
                lValue.add(RepairReqStateBean.STATE_Submitted);
                lValue.add(RepairReqStateBean.STATE_Processing);
                lValue.add(RepairReqStateBean.STATE_WaitingForReview);
                lValue.add(RepairReqStateBean.STATE_Completed);
                break;
            case 3:
                lValue.add(RepairReqStateBean.STATE_Submitted);
                lValue.add(RepairReqStateBean.STATE_Processing);
                lValue.add(RepairReqStateBean.STATE_Completed);
                lValue.add(RepairReqStateBean.STATE_Cancelled);
                break;
            // Role types 4, 5, 6 and 9 produce the same seven states.
            case 4:
                lValue.add(RepairReqStateBean.STATE_Submitted);
                lValue.add(RepairReqStateBean.STATE_Assigned);
                lValue.add(RepairReqStateBean.STATE_Processing);
                lValue.add(RepairReqStateBean.STATE_ToCheckPassd);
                lValue.add(RepairReqStateBean.STATE_ToFollowUp);
                lValue.add(RepairReqStateBean.STATE_Completed);
                lValue.add(RepairReqStateBean.STATE_Cancelled);
                break;
            case 5:
                lValue.add(RepairReqStateBean.STATE_Submitted);
                lValue.add(RepairReqStateBean.STATE_Assigned);
                lValue.add(RepairReqStateBean.STATE_Processing);
                lValue.add(RepairReqStateBean.STATE_ToCheckPassd);
                lValue.add(RepairReqStateBean.STATE_ToFollowUp);
                lValue.add(RepairReqStateBean.STATE_Completed);
                lValue.add(RepairReqStateBean.STATE_Cancelled);
                break;
            case 6:
                lValue.add(RepairReqStateBean.STATE_Submitted);
                lValue.add(RepairReqStateBean.STATE_Assigned);
                lValue.add(RepairReqStateBean.STATE_Processing);
                lValue.add(RepairReqStateBean.STATE_ToCheckPassd);
                lValue.add(RepairReqStateBean.STATE_ToFollowUp);
                lValue.add(RepairReqStateBean.STATE_Completed);
                lValue.add(RepairReqStateBean.STATE_Cancelled);
                break;
            // Role type 7 gets the role-4 list without Cancelled.
            case 7:
                lValue.add(RepairReqStateBean.STATE_Submitted);
                lValue.add(RepairReqStateBean.STATE_Assigned);
                lValue.add(RepairReqStateBean.STATE_Processing);
                lValue.add(RepairReqStateBean.STATE_ToCheckPassd);
                lValue.add(RepairReqStateBean.STATE_ToFollowUp);
                lValue.add(RepairReqStateBean.STATE_Completed);
                break;
            // Role type 8 gets the role-7 list without Assigned.
            case 8:
                lValue.add(RepairReqStateBean.STATE_Submitted);
                lValue.add(RepairReqStateBean.STATE_Processing);
                lValue.add(RepairReqStateBean.STATE_ToCheckPassd);
                lValue.add(RepairReqStateBean.STATE_ToFollowUp);
                lValue.add(RepairReqStateBean.STATE_Completed);
                break;
            case 9:
                lValue.add(RepairReqStateBean.STATE_Submitted);
                lValue.add(RepairReqStateBean.STATE_Assigned);
                lValue.add(RepairReqStateBean.STATE_Processing);
                lValue.add(RepairReqStateBean.STATE_ToCheckPassd);
                lValue.add(RepairReqStateBean.STATE_ToFollowUp);
                lValue.add(RepairReqStateBean.STATE_Completed);
                lValue.add(RepairReqStateBean.STATE_Cancelled);
                break;
            // Any role type outside 0 to 9, negative values included, gets Submitted, Processing,
            // Completed and Cancelled, the same list as role type 3.
            default:
                lValue.add(RepairReqStateBean.STATE_Submitted);
                lValue.add(RepairReqStateBean.STATE_Processing);
                lValue.add(RepairReqStateBean.STATE_Completed);
                lValue.add(RepairReqStateBean.STATE_Cancelled);
                break;
        }
        return Observable.just(lValue);
    }


}
