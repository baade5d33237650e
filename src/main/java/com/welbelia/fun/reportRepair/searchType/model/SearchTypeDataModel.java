/*
 * Binds the generic BaseBuzObjDataManager to search types: it takes context, server option and
 * locale from SearchTypeModule, builds each request from SearchTypeServerInterface and parses
 * replies with Gson into SearchTypeBean or ResultTypeBean. It also owns a multi-page cache with
 * page size 10, whose first-page requester uses the most recent multi-list arg passed through
 * getBuzObjMultiPageCache. submitSearchTypeObservable adds a submit call beyond the base
 * operations, wrapped in its own ModelSource.
 */
package com.welbelia.fun.reportRepair.searchType.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.reportRepair.searchType.SearchTypeModule;
import com.welbelia.fun.reportRepair.searchType.model.bean.ResultTypeBean;
import com.welbelia.fun.reportRepair.searchType.model.bean.SearchTypeBean;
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

public class SearchTypeDataModel
        extends
        BaseBuzObjDataManager<SearchTypeBean, ResultTypeBean, SearchTypeServerInterface.UploadSearchTypeArg, SearchTypeServerInterface.DeleteSearchTypeArg, SearchTypeServerInterface.GetSearchTypeDetailArg, SearchTypeServerInterface.GetSearchTypeDetail4EditingArg, SearchTypeServerInterface.GetSearchTypeListArg, SearchTypeServerInterface.GetSearchTypeMultiListArg, SearchTypeServerInterface.ModifySearchTypeArg> {
    private static final String TAG = SearchTypeDataModel.class.getSimpleName();


    /**
     * Page size 10; destroyAllCache and destroyBuzObjMultiCache replace this object instead of
     * clearing it.
     */
    public SearchTypeMultiPageBuzObjCache mSearchTypeMultiPageCache = new SearchTypeMultiPageBuzObjCache(
            10);


    @Override
    public void destroyAllCache() {
        super.destroyAllCache();

        // Base caches are cleared first, then a fresh multi-page cache takes over; any reference
        // kept to the old cache object still holds its old pages.
        mSearchTypeMultiPageCache = new SearchTypeMultiPageBuzObjCache(10);
    }

    @Override
    @NonNull
    protected Context getContext() {
        // Reads whatever SearchTypeModule.init stored, so init has to run before any request is
        // built here.
        return SearchTypeModule.getInstance().getContext();
    }

    @Override
    @NonNull
    protected ServerOption getServerOption() {
        return SearchTypeModule.getInstance().getBgServerOption();
    }

    @Override
    @NonNull
    protected Locale getLanguageMode() {
        return SearchTypeModule.getInstance().getLanguageMode();
    }

    /**
     * Drops only the multi-page cache, unlike destroyAllCache, which also clears the base caches.
     */
    public void destroyBuzObjMultiCache() {
        mSearchTypeMultiPageCache = new SearchTypeMultiPageBuzObjCache(
                10);
    }

    public SearchTypeMultiPageBuzObjCache getSearchTypeMultiPageCache() {

        return mSearchTypeMultiPageCache;
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(
            Locale languageMode,
            int page,
            SearchTypeServerInterface.GetSearchTypeMultiListArg getSearchTypeMultiListArg) {

        // Builds the requester from the arg and locale alone; the page number is not passed on.
        return SearchTypeServerInterface.GetMultiSearchTypeList
                .getInstance(getSearchTypeMultiListArg, languageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<SearchTypeBean> getBuzObjMultiPageCache(
            SearchTypeServerInterface.GetSearchTypeMultiListArg getBuzObjMultiListArg) {
        // The arg is stored on the shared cache on every call, so the latest one wins: after calls
        // with arg A and then arg B, the first-page requester is built from B.
        mSearchTypeMultiPageCache
                .setGetBuzObjMultiListArg(getBuzObjMultiListArg);

        return mSearchTypeMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(
            Locale languageMode,
            SearchTypeServerInterface.GetSearchTypeListArg getSearchTypeListArg) {
        return SearchTypeServerInterface.GetSearchTypeList.newInstance(
                languageMode, getSearchTypeListArg);
    }

    @Override
    @NonNull
    protected List<SearchTypeBean> parseBuzObjListFromResult(String result) {
        // The TypeToken keeps the element type SearchTypeBean for Gson; a raw list type would give
        // generic map elements instead.
        return new Gson().fromJson(result,
                new TypeToken<ArrayList<SearchTypeBean>>() {
                }.getType());
    }


    @Override
    protected SearchTypeBean createDefaultBuzObjObservable(
            SearchTypeServerInterface.GetSearchTypeDetail4EditingArg getBuzObjDetail4EditingArg) {

        // The default object for editing is an empty bean, whatever the arg contains.
        return new SearchTypeBean();
    }

    @Override
    protected String serializationBuzObj(SearchTypeBean buzObj) {

        return new Gson().toJson(buzObj);
    }

    @Override
    protected SearchTypeBean parseSingleBuzObjFromResult(String result) {

        return new Gson().fromJson(result, SearchTypeBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(
            Locale languageMode,
            SearchTypeServerInterface.GetSearchTypeDetailArg getBuzObjDetailArg) {

        return SearchTypeServerInterface.GetSearchTypeDetail.newInstance(
                languageMode, getBuzObjDetailArg);
    }

    @Override
    @NonNull
    protected ResultTypeBean parseResultTypeFromResult(String result) {

        return new Gson().fromJson(result, ResultTypeBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode,
                                                            SearchTypeServerInterface.UploadSearchTypeArg arg) {

        // Uploads use the addition form of UploadSearchType; modifications below use its
        // modification form.
        return SearchTypeServerInterface.UploadSearchType
                .newAdditionInstance(languageMode, arg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode,
                                                            SearchTypeServerInterface.DeleteSearchTypeArg deleteSearchTypeArg) {
        return SearchTypeServerInterface.DeleteSearchType.newInstance(
                languageMode, deleteSearchTypeArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode,
                                                            SearchTypeServerInterface.ModifySearchTypeArg modifySearchTypeArg) {

        // Modification reuses the upload request, with the arg's user as its first argument.
        return SearchTypeServerInterface.UploadSearchType
                .newModificationInstance(modifySearchTypeArg.getUser(), languageMode,
                        modifySearchTypeArg);
    }

    @NonNull
    public ModelSource<ResultTypeBean, HttpRequestable> submitSearchTypeObservable(SearchTypeServerInterface.SubmitSearchTypeArg arg) {

        Context context = getContext();
        ServerOption lServerOption = getServerOption();
        // The request captures the locale current at this call; a later locale change does not
        // alter it.
        HttpRequestable lRequestable = SearchTypeServerInterface.SubmitSearchType.newInstance(getLanguageMode(), arg);

        // Reuses the same ResultTypeBean parser as the base operations.
        Func1<String, ResultTypeBean> lStrResultParseFunc = new Func1<String, ResultTypeBean>() {
            @Override
            public ResultTypeBean call(String result) {
                return parseResultTypeFromResult(result);
            }
        };
        ModelSource<ResultTypeBean, HttpRequestable> lModelSource = new ModelSource<ResultTypeBean, HttpRequestable>(
                context, lServerOption, lRequestable,
                lStrResultParseFunc);
        // Any non-null parsed result counts as valid; error codes go through the shared
        // pre-handler before reaching subscribers.
        return lModelSource
                .setIsDataValidFun(new Func1<ResultTypeBean, Boolean>() {
                    @Override
                    public Boolean call(ResultTypeBean pointBean) {
                        return pointBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(
                        ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).setLogMode(true,
                        true)
                .setMode(ModelSource.MODE_N);
    }


    /**
     * Declared as an inner class so it can reach the enclosing model's locale and request factory.
     */
    public class SearchTypeMultiPageBuzObjCache extends
            MultiPageBuzObjDataSet<SearchTypeBean> {

        private SearchTypeServerInterface.GetSearchTypeMultiListArg mGetBuzObjMultiListArg;

        public SearchTypeMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
        }

        public void setGetBuzObjMultiListArg(
                SearchTypeServerInterface.GetSearchTypeMultiListArg getBuzObjMultiListArg) {
            this.mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // The locale is read when the first page is requested, and that request always asks
            // for page 1 with the stored arg.
            Locale lLanguageMode = SearchTypeDataModel.this.getLanguageMode();
            return SearchTypeDataModel.this.createGetBuzObjMultiListRequestable(
                    lLanguageMode, 1, mGetBuzObjMultiListArg);
        }

    }

}
