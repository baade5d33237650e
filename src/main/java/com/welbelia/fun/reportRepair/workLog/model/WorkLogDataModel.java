/*
 * Supplies the work log specifics to the generic business-object manager by overriding its hooks.
 * These hooks provide the context, server option and language, one requester per operation, and
 * Gson parsing of the replies. Paged lists use one inner cache, whose first-page argument is set
 * through getBuzObjMultiPageCache when the cache is handed out. Settings are read from
 * WorkLogModule at every call, so a language change takes effect at the next request.
 */
package com.welbelia.fun.reportRepair.workLog.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.reportRepair.workLog.WorkLogModule;
import com.welbelia.fun.reportRepair.workLog.model.bean.ResultBean;
import com.welbelia.fun.reportRepair.workLog.model.bean.WorkLogBean;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Data manager of the work logs of a request. Context, server option and language come from
 * WorkLogModule; each request type is built by its WorkLogServerInterface factory and every result
 * is parsed with Gson.
 */
public class WorkLogDataModel extends BaseBuzObjDataManager<WorkLogBean, ResultBean,
        WorkLogServerInterface.UploadWorkLogArg,
        WorkLogServerInterface.DeleteWorkLogArg,
        WorkLogServerInterface.GetWorkLogDetailArg,
        WorkLogServerInterface.GetWorkLogDetail4EditingArg,
        WorkLogServerInterface.GetWorkLogListArg,
        WorkLogServerInterface.GetWorkLogMultiListArg,
        WorkLogServerInterface.ModifyWorkLogArg> {

    /**
     * Page size 10; a reset swaps in a new cache, so a reference taken earlier keeps the old pages.
     */
    private WorkLogMultiPageBuzObjCache mWorkLogMultiPageCache = new WorkLogMultiPageBuzObjCache(10);

    /**
     * Clears the base class caches, then replaces the paged cache, so no earlier page stays
     * reachable through getWorkLogMultiPageCache.
     */
    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        mWorkLogMultiPageCache = new WorkLogMultiPageBuzObjCache(10);
    }

    /**
     * Replaces only the paged cache; the base class caches are left as they are.
     */
    public void destroyBuzObjMultiCache() {
        mWorkLogMultiPageCache = new WorkLogMultiPageBuzObjCache(10);
    }

    public WorkLogMultiPageBuzObjCache getWorkLogMultiPageCache() {
        return mWorkLogMultiPageCache;
    }

    /**
     * Read from the WorkLogModule instance at every call; before WorkLogModule.init these are
     * null.
     */
    @NonNull
    @Override
    protected Context getContext() {
        return WorkLogModule.getInstance().getContext();
    }

    @NonNull
    @Override
    protected ServerOption getServerOption() {
        return WorkLogModule.getInstance().getBgServerOption();
    }

    @NonNull
    @Override
    protected Locale getLanguageMode() {
        return WorkLogModule.getInstance().getLanguageMode();
    }

    /**
     * The pages of one request's work logs. Inner, so the first page is built with the model's
     * language and request factory.
     */
    public class WorkLogMultiPageBuzObjCache extends MultiPageBuzObjDataSet<WorkLogBean> {
        /**
         * Argument of the request whose pages are held. getBuzObjMultiPageCache sets it before the
         * cache is handed out.
         */
        private WorkLogServerInterface.GetWorkLogMultiListArg mGetBuzObjMultiListArg;

        public WorkLogMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
        }

        public void setGetBuzObjMultiListArg(WorkLogServerInterface.GetWorkLogMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        /**
         * Page numbering starts at 1. The language is read when the requester is made, not when
         * the cache was created.
         */
        @Override
        protected MutiPageRequester createFirstPageRequester() {
            return WorkLogDataModel.this.createGetBuzObjMultiListRequestable(
                    WorkLogDataModel.this.getLanguageMode(), 1, mGetBuzObjMultiListArg);
        }
    }

    /**
     * The same cache object is handed back whatever the argument. Only its first-page argument is
     * replaced, so the next first page is requested for the latest argument.
     */
    @Override
    protected MultiPageBuzObjDataSet<WorkLogBean> getBuzObjMultiPageCache(WorkLogServerInterface.GetWorkLogMultiListArg getBuzObjMultiListArg) {
        mWorkLogMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mWorkLogMultiPageCache;
    }

    /**
     * The multi-page requester comes from GetMultiWorkLogList.getInstance, built from the argument
     * and the language.
     */
    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page, WorkLogServerInterface.GetWorkLogMultiListArg getBuzObjMultiListArg) {
        return WorkLogServerInterface.GetMultiWorkLogList.getInstance(getBuzObjMultiListArg, languageMode);
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, WorkLogServerInterface.GetWorkLogListArg getBuzObjListArg) {
        return WorkLogServerInterface.GetWorkLogList.newInstance(languageMode, getBuzObjListArg);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, WorkLogServerInterface.GetWorkLogDetailArg getBuzObjDetailArg) {
        return WorkLogServerInterface.GetWorkLogDetail.newInstance(languageMode, getBuzObjDetailArg);
    }

    /**
     * Adding uses UploadWorkLog's addition factory. Modifying, below, goes through the same
     * request class by its modification factory.
     */
    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, WorkLogServerInterface.UploadWorkLogArg uploadBuzObjArg) {
        return WorkLogServerInterface.UploadWorkLog.newAdditionInstance(languageMode, uploadBuzObjArg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, WorkLogServerInterface.DeleteWorkLogArg deleteBuzObjArg) {
        return WorkLogServerInterface.DeleteWorkLog.newInstance(languageMode, deleteBuzObjArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, WorkLogServerInterface.ModifyWorkLogArg modifyBuzObjArg) {
        return WorkLogServerInterface.UploadWorkLog.newModificationInstance(null, languageMode, modifyBuzObjArg);
    }

    /**
     * Gson maps the reply's JSON keys onto ResultBean's fields by name, so the capitalised field
     * names there must match the keys.
     */
    @NonNull
    @Override
    protected ResultBean parseResultTypeFromResult(String s) {
        return new Gson().fromJson(s, ResultBean.class);
    }

    @Override
    protected WorkLogBean parseSingleBuzObjFromResult(String s) {
        return new Gson().fromJson(s, WorkLogBean.class);
    }

    /**
     * The anonymous TypeToken keeps the element type past erasure, so Gson builds WorkLogBean
     * items; with a raw List it would build maps instead.
     */
    @NonNull
    @Override
    protected List<WorkLogBean> parseBuzObjListFromResult(String s) {
        return new Gson().fromJson(s, new TypeToken<ArrayList<WorkLogBean>>() {
        }.getType());
    }

    /**
     * The editing default ignores the argument and always starts from an empty WorkLogBean.
     */
    @Override
    protected WorkLogBean createDefaultBuzObjObservable(WorkLogServerInterface.GetWorkLogDetail4EditingArg getBuzObjDetail4EditingArg) {
        return new WorkLogBean();
    }

    /**
     * Writes the bean with Gson, the counterpart of parseSingleBuzObjFromResult.
     */
    @Override
    protected String serializationBuzObj(WorkLogBean buzObj) {
        return new Gson().toJson(buzObj);
    }
}
