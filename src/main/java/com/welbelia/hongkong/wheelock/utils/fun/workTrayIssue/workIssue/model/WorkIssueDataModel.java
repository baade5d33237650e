/*
 * Adapts the generic business-object data manager to work issues by supplying request factories,
 * Gson parsing of issue JSON, and the environment taken from the WorkTrayIssueModule singleton.
 * Each request factory receives the current locale and an argument object and delegates to a
 * WorkIssueServerInterface request class. Multi-page lists go through one shared cache with page
 * size 10. getBuzObjMultiPageCache stores the list argument in that cache, and the cache's
 * first-page requester later reads the argument back together with the locale current at that
 * moment. Both cache-clearing methods drop loaded pages by replacing the cache object.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.WorkTrayIssueModule;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.bean.WorkIssueBean;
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

public class WorkIssueDataModel extends
        BaseBuzObjDataManager<WorkIssueBean, ResultTypeBean, WorkIssueServerInterface.UploadWorkIssueArg, WorkIssueServerInterface.DeleteWorkIssueArg
                                                        , WorkIssueServerInterface.GetWorkIssueDetailArg, WorkIssueServerInterface.GetWorkIssueDetail4EditingArg
                                                        , WorkIssueServerInterface.GetWorkIssueListArg, WorkIssueServerInterface.GetWorkIssueMultiListArg
                                                        , WorkIssueServerInterface.EditWorkIssueArg> {

    private static final String TAG = WorkIssueDataModel.class.getSimpleName();



    /**
     * Clears the base class caches first, then swaps in an empty multi-page cache, so earlier
     * pages and the stored list argument are gone. Callers still holding the previous cache object
     * keep seeing its old contents.
     */
    @Override
    public void destroyAllCache() {
       super.destroyAllCache();
        mWorkIssueMultiPageCache = new WorkIssueMultiPageBuzObjCache(10);
    }

    @NonNull
    @Override
    protected Context getContext() {
        // Resolved from the singleton on each call, so a later init or changeLanguageMode takes
        // effect on the next request.
        return WorkTrayIssueModule.getInstance().getContext();
    }

    @NonNull
    @Override
    protected ServerOption getServerOption() {
        return WorkTrayIssueModule.getInstance().getBgServerOption();
    }

    @NonNull
    @Override
    protected Locale getLanguageMode() {
        return WorkTrayIssueModule.getInstance().getLanguageMode();
    }


    /**
     * Public and reassigned by both clear methods, so read it through getWorkIssueMultiPageCache
     * each time instead of keeping a reference.
     */
    public WorkIssueMultiPageBuzObjCache mWorkIssueMultiPageCache = new WorkIssueMultiPageBuzObjCache(10);


    /**
     * Resets only the multi-page cache and leaves the base class caches untouched, unlike
     * destroyAllCache.
     */
    public void destroyBuzObjMultiCache() {
        mWorkIssueMultiPageCache = new WorkIssueMultiPageBuzObjCache(10);
    }

    public WorkIssueMultiPageBuzObjCache getWorkIssueMultiPageCache(){
        return mWorkIssueMultiPageCache;
    }


    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int nPage, WorkIssueServerInterface.GetWorkIssueMultiListArg getWorkIssueMultiListArg) {
        return WorkIssueServerInterface.GetMultiWorkIssueList.getInstance(getWorkIssueMultiListArg, languageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<WorkIssueBean>  getBuzObjMultiPageCache(WorkIssueServerInterface.GetWorkIssueMultiListArg getWorkIssueMultiListArg) {
         // Overwrites the argument on the shared cache each call, so the latest caller's argument
         // is the one the next first-page request uses.
         mWorkIssueMultiPageCache. setGetBuzObjMultiListArg(getWorkIssueMultiListArg);
        return mWorkIssueMultiPageCache;
    }


    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, WorkIssueServerInterface.GetWorkIssueListArg getWorkIssueListArg) {
        return WorkIssueServerInterface.GetWorkIssueList.newInstance(languageMode, getWorkIssueListArg);
    }

    @NonNull
    @Override
    protected List<WorkIssueBean> parseBuzObjListFromResult(String s) {
        // The anonymous TypeToken subclass keeps the generic ArrayList<WorkIssueBean> type at
        // runtime, so Gson can build a typed list from a JSON array.
        return new Gson().fromJson(s, new TypeToken<ArrayList<WorkIssueBean>>() {
        }.getType());
    }

    @Override
    protected WorkIssueBean createDefaultBuzObjObservable(WorkIssueServerInterface.GetWorkIssueDetail4EditingArg getBuzObjDetail4EditingArg) {
        // Returns a new empty bean. The editing argument is not read.
        return new WorkIssueBean();
    }

    @Override
    protected String serializationBuzObj(WorkIssueBean buzObjBuzObj) {
        return new Gson().toJson(buzObjBuzObj);
    }

    @Override
    protected WorkIssueBean parseSingleBuzObjFromResult(String s) {
        return new Gson().fromJson(s, WorkIssueBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, WorkIssueServerInterface.GetWorkIssueDetailArg getBuzObjDetailArg) {
        return WorkIssueServerInterface.GetWorkIssueDetail.newInstance(languageMode, getBuzObjDetailArg);
    }

    @NonNull
    @Override
    protected ResultTypeBean parseResultTypeFromResult(String str) {
        return new Gson().fromJson(str, ResultTypeBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, WorkIssueServerInterface.UploadWorkIssueArg arg) {
        return WorkIssueServerInterface.UploadWorkIssue.newAdditionInstance(languageMode, arg);
    }


    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, WorkIssueServerInterface.DeleteWorkIssueArg deleteWorkIssueArg) {
        return WorkIssueServerInterface.DeleteWorkIssue.newInstance(languageMode, deleteWorkIssueArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, WorkIssueServerInterface.EditWorkIssueArg modifyWorkIssueArg) {

        // Unlike the other factories, this request is built from the argument alone, and
        // languageMode is not passed.
        return new WorkIssueServerInterface.EditWorkIssue(modifyWorkIssueArg);
    }


    @NonNull
    public Observable<WorkIssueBean> getOtherWorkIssueObservable(String lWorkIssueId) {
        Context context = getContext();
        ServerOption lServerOption = getServerOption();
        HttpRequestable lRequestable = null;


        Func1<String, WorkIssueBean> lStrResultParseFunc = new Func1<String, WorkIssueBean>() {
            @Override
            public WorkIssueBean call(String s) {
                // Expects a JSON array and keeps only its first element. An empty array makes
                // get(0) throw IndexOutOfBoundsException, and a JSON null yields a null list and a
                // NullPointerException.
                List<WorkIssueBean> lWorkIssueObservables = new Gson().fromJson(s, new TypeToken<ArrayList<WorkIssueBean>>() {
                }.getType());
                return lWorkIssueObservables.get(0);
            }
        };
        ModelSource<WorkIssueBean, HttpRequestable> lModelSource = new ModelSource<WorkIssueBean, HttpRequestable>(context, lServerOption, lRequestable, lStrResultParseFunc);


        // The result counts as valid only when the parsed bean is non-null. Server error codes are
        // routed to the shared pre-handler function.
        return lModelSource.setIsDataValidFun(new Func1<WorkIssueBean, Boolean>() {
            @Override
            public Boolean call(WorkIssueBean workIssueBean) {
                return workIssueBean != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_MND)
                .Observable();
    }

    /**
     * An inner, non-static class, so it can call the outer model's getLanguageMode and request
     * factory. setGetBuzObjMultiListArg must run before the first page is requested, and
     * getBuzObjMultiPageCache does this.
     */
    public class WorkIssueMultiPageBuzObjCache extends MultiPageBuzObjDataSet<WorkIssueBean> {
        private WorkIssueServerInterface.GetWorkIssueMultiListArg mGetBuzObjMultiListArg;

        public WorkIssueMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
        }

        public void setGetBuzObjMultiListArg(WorkIssueServerInterface.GetWorkIssueMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // The locale is read when the first page is requested, not when the cache was created,
            // so a language change applies to the next reload.
            Locale lLanguageMode = getLanguageMode();
            return createGetBuzObjMultiListRequestable(lLanguageMode, 1, mGetBuzObjMultiListArg);
        }
    }
}
