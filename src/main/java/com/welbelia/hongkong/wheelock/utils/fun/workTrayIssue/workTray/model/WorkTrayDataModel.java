/*
 * Supplies the work-tray pieces that the generic business-object manager it extends needs: the
 * module's context, server option and locale, Gson parsing and serialization of WorkTrayBean and
 * ResultTypeBean, and factories for the list, multi-page list, detail, upload, delete and edit
 * requests. One multi-page cache with page size 10 is kept in a field and handed out through
 * getBuzObjMultiPageCache, which first stores the latest list argument so that the cache's
 * first-page request uses it. destroyAllCache and destroyBuzObjMultiCache swap in a fresh empty
 * cache. getOtherWorkTrayObservable builds a separate ModelSource observable whose parser keeps
 * the first tray of a JSON array.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.WorkTrayIssueModule;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.bean.WorkIssueBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.bean.WorkTrayBean;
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

public class WorkTrayDataModel extends BaseBuzObjDataManager<WorkTrayBean, ResultTypeBean, WorkTrayServerInterface.UploadWorkTrayArg, WorkTrayServerInterface.DeleteWorkTrayArg, WorkTrayServerInterface.GetWorkTrayDetailArg,
    WorkTrayServerInterface.GetWorkTrayDetail4EditingArg, WorkTrayServerInterface.GetWorkTrayListArg, WorkTrayServerInterface.GetWorkTrayMultiListArg ,WorkTrayServerInterface.EditWorkTrayArg> {

    private static final String TAG = WorkTrayDataModel.class.getSimpleName();

    /**
     * Multi-page set of work trays that remembers which list argument to send when its first page
     * is requested.
     */
    public class WorkTrayMultiPageBuzObjCache extends MultiPageBuzObjDataSet<WorkTrayBean>{
        /**
         * Null until setGetBuzObjMultiListArg is called; createFirstPageRequester passes whatever
         * it holds, null included.
         */
        private WorkTrayServerInterface.GetWorkTrayMultiListArg mGetBuzObjMultiListArg;

        public WorkTrayMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
        }

        public void setGetBuzObjMultiListArg(WorkTrayServerInterface.GetWorkTrayMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // The locale is read from the enclosing model on each call, so a language change in
            // the module applies to the next first-page request.
            Locale lLanguageMode = WorkTrayDataModel.this.getLanguageMode();
            // Page is fixed at 1 here, but the work-tray override of
            // createGetBuzObjMultiListRequestable builds its request from the argument and locale
            // only.
            return WorkTrayDataModel.this.createGetBuzObjMultiListRequestable(lLanguageMode, 1, mGetBuzObjMultiListArg);
        }
    }

    /**
     * Public and replaced by both destroy methods, so a reference a caller kept earlier can point
     * at a discarded cache; getWorkTrayMultiPageCache returns the current one.
     */
    public WorkTrayMultiPageBuzObjCache mWorkTrayMultiPageCache = new WorkTrayMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        // The base caches are cleared by the super call first; the new instance then drops loaded
        // pages and the stored list argument.
        mWorkTrayMultiPageCache = new WorkTrayMultiPageBuzObjCache(10);
    }

    @Override
    @NonNull
    protected Context getContext() {
        return WorkTrayIssueModule.getInstance().getContext();
    }

    @Override
    @NonNull
    protected ServerOption getServerOption() {
        return WorkTrayIssueModule.getInstance().getBgServerOption();
    }

    @Override
    @NonNull
    protected Locale getLanguageMode() {
        return WorkTrayIssueModule.getInstance().getLanguageMode();
    }

    /**
     * Resets only the multi-page cache, in the same way as destroyAllCache, and leaves the base
     * caches alone.
     */
    public void destroyBuzObjMultiCache() {
        mWorkTrayMultiPageCache = new WorkTrayMultiPageBuzObjCache(10);
    }

    public WorkTrayMultiPageBuzObjCache getWorkTrayMultiPageCache() {
        return mWorkTrayMultiPageCache;
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page, WorkTrayServerInterface.GetWorkTrayMultiListArg getWorkTrayMultiListArg) {
        // The page number is not passed on to the request.
        return WorkTrayServerInterface.GetMultiWorkTrayList.getInstance(getWorkTrayMultiListArg, languageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<WorkTrayBean> getBuzObjMultiPageCache(WorkTrayServerInterface.GetWorkTrayMultiListArg getBuzObjMultiListArg) {
        // The argument is stored before the cache is returned so that createFirstPageRequester
        // sees it; a later call with another argument overwrites it on the same object without
        // clearing pages already loaded.
        mWorkTrayMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mWorkTrayMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, WorkTrayServerInterface.GetWorkTrayListArg getWorkTrayListArg) {
        return WorkTrayServerInterface.GetWorkTrayList.newInstance(languageMode, getWorkTrayListArg);
    }

    @Override
    @NonNull
    protected List<WorkTrayBean> parseBuzObjListFromResult(String result) {
        // The TypeToken keeps the generic element type, so each array element is built as a
        // WorkTrayBean.
        return new Gson().fromJson(result, new TypeToken<ArrayList<WorkTrayBean>>() {}.getType());
    }

    /**
     * Builds ten trays with ids "0" to "9", each holding ten WorkIssueBean with generated ids and
     * names.
     */
    private List<WorkTrayBean> CreateAreaListInstance(){
        ArrayList<WorkTrayBean> lWorkTrayBeen = new ArrayList<>();
        for(int lI = 0; lI < 10; lI++) {
            ArrayList<WorkIssueBean> lWorkIssueBeen = new ArrayList<>();
            for(int lI1 = 0; lI1 < 10; lI1++) {
                // Multiplication binds before string concatenation, so lI=2, lI1=3 gives "20" +
                // "3" = "203", and lI=0, lI1=3 gives "0" + "3" = "03".
                String lWorkIssueId = "" + lI*10+lI1;
                String lName = "Work Issue" + lWorkIssueId;
                WorkIssueBean lRangeBean = new WorkIssueBean(lWorkIssueId, lName);
                lWorkIssueBeen.add(lRangeBean);
            }

            String lWorkTrayId = "" + lI;
            String lName = "Work Tray" + lWorkTrayId;
            WorkTrayBean lAreaBean = new WorkTrayBean(lWorkTrayId, lName, lWorkIssueBeen);
            lWorkTrayBeen.add(lAreaBean);
        }
        return lWorkTrayBeen;
    }

    @Override
    protected WorkTrayBean createDefaultBuzObjObservable(WorkTrayServerInterface.GetWorkTrayDetail4EditingArg getBuzObjDetail4EditingArg) {
        // Returns an empty bean with no server call; the editing argument is not read.
        return new WorkTrayBean();
    }

    @Override
    protected String serializationBuzObj(WorkTrayBean buzObj) {
        return new Gson().toJson(buzObj);
    }

    @Override
    protected WorkTrayBean parseSingleBuzObjFromResult(String result) {
        return new Gson().fromJson(result, WorkTrayBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, WorkTrayServerInterface.GetWorkTrayDetailArg getBuzObjDetailArg) {
        return WorkTrayServerInterface.GetWorkTrayDetail.newInstance(languageMode, getBuzObjDetailArg);
    }

    @NonNull
    @Override
    protected ResultTypeBean parseResultTypeFromResult(String result) {
        return new Gson().fromJson(result, ResultTypeBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, WorkTrayServerInterface.UploadWorkTrayArg arg) {
        // Upload always builds the addition form of the request.
        return WorkTrayServerInterface.UploadWorkTray.newAdditionInstance(languageMode, arg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, WorkTrayServerInterface.DeleteWorkTrayArg deleteWorkTrayArg) {
        return WorkTrayServerInterface.DeleteWorkTray.newInstance(languageMode, deleteWorkTrayArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, WorkTrayServerInterface.EditWorkTrayArg modifyWorkTrayArg) {
        // Unlike the other request factories, this one does not receive the locale.
        return new WorkTrayServerInterface.EditWorkTray(modifyWorkTrayArg);
    }

    @NonNull
    public Observable<WorkTrayBean> getOtherWorkTrayObservable(String lWorkTrayId) {
        // Context and server option come from the module singleton, as for the other requests of
        // this model.
        Context lContext = getContext();
        ServerOption lServerOption = getServerOption();

        HttpRequestable lRequestable = null;

        Func1<String, WorkTrayBean> lStrResultParseFunc = new Func1<String, WorkTrayBean>(){
            @Override
            public WorkTrayBean call(String s) {
                // Parses a JSON array and keeps element 0; an empty array makes get(0) throw
                // IndexOutOfBoundsException inside the parse function.
                return ((ArrayList<WorkTrayBean>)new Gson().fromJson(s, new TypeToken<ArrayList<WorkTrayBean>>() {}.getType())).get(0);
            }
        };

        ModelSource<WorkTrayBean, HttpRequestable> lModelSource = new ModelSource<WorkTrayBean, HttpRequestable>(lContext, lServerOption, lRequestable, lStrResultParseFunc);
        // Only a non-null parsed tray counts as valid data, server error codes go through the
        // shared pre-handler, and the logging flags and MODE_MND are passed to ModelSource before
        // the observable is built.
        return lModelSource
                    .setIsDataValidFun(new Func1<WorkTrayBean, Boolean>() {
                        @Override
                        public Boolean call(WorkTrayBean patrolAreaBean) {
                            return patrolAreaBean != null;
                        }
                    })
                    .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).
                setLogMode(true, true).setMode(ModelSource.MODE_MND).Observable();
    }
}
