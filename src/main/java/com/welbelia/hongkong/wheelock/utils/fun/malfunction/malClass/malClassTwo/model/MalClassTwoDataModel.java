/*
 * Supplies the base business-object manager with everything specific to the second-level
 * malfunction class. Context, server option and locale come from the MalClassSelectionModule
 * singleton, and request objects come from MalClassTwoServerInterface. Results are parsed with
 * Gson into MalClassTwoBean or ResultTypeBean. One multi-page cache is shared by every multi-list
 * argument: getBuzObjMultiPageCache stores the latest argument into it, and its first-page
 * requester reads that argument back, so the argument must be set before a first page is built.
 * The destroy methods swap in a fresh cache with page capacity 10, which drops the stored
 * argument.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassTwo.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.MalClassSelectionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassTwo.model.bean.MalClassTwoBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassTwo.model.bean.ResultTypeBean;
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

/**
 * 故障二级类
 */
public class MalClassTwoDataModel extends BaseBuzObjDataManager<MalClassTwoBean, ResultTypeBean,
        MalClassTwoServerInterface.UploadMalClassTwoArg,
        MalClassTwoServerInterface.DeleteMalClassTwoArg,
        MalClassTwoServerInterface.GetMalClassTwoDetailArg,
        MalClassTwoServerInterface.GetMalClassTwoDetail4EditingArg,
        MalClassTwoServerInterface.GetMalClassTwoListArg,
        MalClassTwoServerInterface.GetMalClassTwoMultiListArg,
        MalClassTwoServerInterface.ModifyMalClassTwoArg>{

    private static final String TAG = MalClassTwoDataModel.class.getSimpleName();

    public MalClassTwoDataModel(){

    }

    /**
     * The base class clears its caches first; then the multi-page cache held by this subclass is
     * replaced by an empty one with page capacity 10, so the new cache has no list argument until
     * getBuzObjMultiPageCache is called again.
     */
    @Override
    public void destroyAllCache()
    {
        super.destroyAllCache();
        mMalClassTwoMultiPageCache = new MalClassTwoMultiPageBuzObjCache(10);
    }

    /**
     * The context, server option and locale are read from the module singleton on every call, so
     * this model follows whatever the module holds at that moment.
     */
    @Override
    @NonNull
    protected Context getContext() {
        return MalClassSelectionModule.getInstance().getContext();
    }

    @Override
    @NonNull
    protected ServerOption getServerOption() {
        return MalClassSelectionModule.getInstance().getBgServerOption();
    }

    @Override
    @NonNull
    protected Locale getLanguageMode() {
        return MalClassSelectionModule.getInstance().getLanguageMode();
    }

    /**
     * Replaces only the multi-page cache, leaving the base class caches as they are; callers that
     * still hold the old cache object keep using the old one.
     */
    public void destroyBuzObjMultiCache()
    {
        mMalClassTwoMultiPageCache = new MalClassTwoMultiPageBuzObjCache(10);
    }

    /**
     * 类型缓存(多页)
     */
    public MalClassTwoMultiPageBuzObjCache getMalClassTwoMultiPageCache() {
        return mMalClassTwoMultiPageCache;
    }
    /**
     * Public and reassigned by both destroy methods, so a reference taken earlier goes stale after
     * a destroy call.
     */
    public MalClassTwoMultiPageBuzObjCache mMalClassTwoMultiPageCache = new MalClassTwoMultiPageBuzObjCache(10);
    /**
     * Inner, non-static class so that its first-page requester can reach the outer model's
     * getLanguageMode and createGetBuzObjMultiListRequestable.
     */
    public class MalClassTwoMultiPageBuzObjCache extends MultiPageBuzObjDataSet<MalClassTwoBean>
    {
        public void setGetBuzObjMultiListArg(MalClassTwoServerInterface.GetMalClassTwoMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }
        /**
         * Stays null until setGetBuzObjMultiListArg runs; createFirstPageRequester passes it on
         * unchanged.
         */
        private MalClassTwoServerInterface.GetMalClassTwoMultiListArg mGetBuzObjMultiListArg;

        public MalClassTwoMultiPageBuzObjCache(int pageCapacity) {
            super(pageCapacity);
        }

        /**
         * The locale is read when the requester is created, not when the cache was built, and the
         * page number passed is always 1.
         */
        @Override
        protected MutiPageRequester createFirstPageRequester() {
            Locale locale = MalClassTwoDataModel.this.getLanguageMode();
            return MalClassTwoDataModel.this.createGetBuzObjMultiListRequestable(locale, 1, mGetBuzObjMultiListArg);
        }
    }

    /*3、获取类型二多页（multi）。*/
    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale locale, int page, MalClassTwoServerInterface.GetMalClassTwoMultiListArg getBuzObjMultiListArg) {
        return MalClassTwoServerInterface.GetMultiMalClassTwoList.getInstance(getBuzObjMultiListArg, locale);
    }

    /**
     * Every multi-list argument maps to the same cache object, so calling this with a new argument
     * changes what that cache's next first-page request asks for.
     */
    @Override
    protected MultiPageBuzObjDataSet<MalClassTwoBean> getBuzObjMultiPageCache(MalClassTwoServerInterface.GetMalClassTwoMultiListArg getBuzObjMultiListArg) {
        mMalClassTwoMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mMalClassTwoMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale locale, MalClassTwoServerInterface.GetMalClassTwoListArg getBuzObjListArg) {
        return MalClassTwoServerInterface.GetMalClassTwoList.newInstance(locale, getBuzObjListArg);
    }

    /**
     * The TypeToken keeps the element type, so a JSON array such as [{...},{...}] becomes an
     * ArrayList holding two MalClassTwoBean objects.
     */
    @Override
    @NonNull
    protected List<MalClassTwoBean> parseBuzObjListFromResult(String jsonStrResult) {
        Gson gson = new Gson();
        return gson.fromJson(jsonStrResult,  new TypeToken<ArrayList<MalClassTwoBean>>(){}.getType());
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale locale, MalClassTwoServerInterface.DeleteMalClassTwoArg deleteMalClassTwoArg) {
        return MalClassTwoServerInterface.DeleteMalClassTwo.newInstance(locale, deleteMalClassTwoArg);
    }

    /**
     * Ignores the editing argument and returns a bean with default field values.
     */
    @Override
    protected MalClassTwoBean createDefaultBuzObjObservable(MalClassTwoServerInterface.GetMalClassTwoDetail4EditingArg getBuzObjDetail4EditingArg) {

        return new MalClassTwoBean();
    }

    @Override
    protected String serializationBuzObj(MalClassTwoBean buzObj) {
        Gson gson = new Gson();
        return gson.toJson(buzObj);
    }

    @Override
    protected MalClassTwoBean parseSingleBuzObjFromResult(String jsonStrResult) {
        Gson gson = new Gson();
        return gson.fromJson(jsonStrResult, MalClassTwoBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale locale, MalClassTwoServerInterface.GetMalClassTwoDetailArg getBuzObjDetailArg) {
        return MalClassTwoServerInterface.GetMalClassTwoDetail.newInstance(locale, getBuzObjDetailArg);
    }

    @Override
    @NonNull
    protected ResultTypeBean parseResultTypeFromResult(String jsonStrResult)
    {
        Gson gson = new Gson();
        return gson.fromJson(jsonStrResult, ResultTypeBean.class);
    }

    /**
     * Additions and modifications both go through UploadMalClassTwo; only the factory method
     * differs.
     */
    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale locale, MalClassTwoServerInterface.UploadMalClassTwoArg arg) {
        return MalClassTwoServerInterface.UploadMalClassTwo.newAdditionInstance(locale, arg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale locale, MalClassTwoServerInterface.ModifyMalClassTwoArg modifyMalClassTwoArg) {
        // The modification request takes its credentials from the user stored in the modify
        // argument.
        return MalClassTwoServerInterface.UploadMalClassTwo.newModificationInstance(modifyMalClassTwoArg.getUser(), locale, modifyMalClassTwoArg);
    }

    /**
     * Builds a ModelSource that parses the server reply into one bean, treats a null bean as
     * invalid data, runs the shared server error-code pre-handler and returns the configured
     * source as an Observable.
     */
    @NonNull
    public Observable<MalClassTwoBean> getOtherMalClassTwoObservable(String malClassTwoId)
    {
        Context context = getContext();
        ServerOption serverOption = getServerOption();
        HttpRequestable httpRequestable = null;
        Func1<String, MalClassTwoBean> parseFunc = new Func1<String, MalClassTwoBean>() {
            @Override
            public MalClassTwoBean call(String jsonStr) {
                Gson gson = new Gson();
                ArrayList<MalClassTwoBean> arrayList =
                        gson.fromJson(jsonStr, new TypeToken<ArrayList<MalClassTwoBean>>(){}.getType());
                // Only the first element of the parsed array is kept; an empty array makes get(0)
                // throw IndexOutOfBoundsException.
                return arrayList.get(0);
            }
        };

        ModelSource<MalClassTwoBean, HttpRequestable> otherDataSource = new ModelSource<>(
                context,
                serverOption,
                httpRequestable,
                parseFunc
        );

        Func1<MalClassTwoBean, Boolean> dataCheckFunc = new Func1<MalClassTwoBean, Boolean>() {
            @Override
            public Boolean call(MalClassTwoBean malClassTwoBean) {
                return malClassTwoBean != null;
            }
        };
        // The setters are chained, and Observable() is called last, after the validity check,
        // error-code handler, log mode and MODE_MND have all been set.
        return otherDataSource.setIsDataValidFun(dataCheckFunc).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).
                setLogMode(true, true).setMode(ModelSource.MODE_MND).Observable();
    }
}
