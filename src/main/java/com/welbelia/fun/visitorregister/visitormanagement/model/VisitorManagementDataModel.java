/*
 * Adapts the generic BaseBuzObjDataManager to visitor records by supplying the module's context,
 * server option and locale, the request factories for list, detail, upload, delete and edit, and
 * Gson parsing and serialization of beans and results. It also owns a multi-page cache with a page
 * size of 10. The base class hands the list argument over through getBuzObjMultiPageCache, which
 * stores it so that the cache's first-page requester can rebuild the request later. Three public
 * methods skip the base class and build ModelSource observables directly, each with a null check,
 * the shared error-code pre-handler and logging.
 */
package com.welbelia.fun.visitorregister.visitormanagement.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.visitorregister.visitormanagement.VisitorManagementModule;
import com.welbelia.fun.visitorregister.visitormanagement.model.VisitorManagementServerInterface.DeleteVisitorManagement;
import com.welbelia.fun.visitorregister.visitormanagement.model.VisitorManagementServerInterface.DeleteVisitorManagementArg;
import com.welbelia.fun.visitorregister.visitormanagement.model.VisitorManagementServerInterface.EditVisitorManagement;
import com.welbelia.fun.visitorregister.visitormanagement.model.VisitorManagementServerInterface.EditVisitorManagementArg;
import com.welbelia.fun.visitorregister.visitormanagement.model.VisitorManagementServerInterface.GetMultiVisitorManagementList;
import com.welbelia.fun.visitorregister.visitormanagement.model.VisitorManagementServerInterface.GetVisitorManagementDetail;
import com.welbelia.fun.visitorregister.visitormanagement.model.VisitorManagementServerInterface.GetVisitorManagementDetail4EditingArg;
import com.welbelia.fun.visitorregister.visitormanagement.model.VisitorManagementServerInterface.GetVisitorManagementDetailArg;
import com.welbelia.fun.visitorregister.visitormanagement.model.VisitorManagementServerInterface.GetVisitorManagementList;
import com.welbelia.fun.visitorregister.visitormanagement.model.VisitorManagementServerInterface.GetVisitorManagementListArg;
import com.welbelia.fun.visitorregister.visitormanagement.model.VisitorManagementServerInterface.GetVisitorManagementMultiListArg;
import com.welbelia.fun.visitorregister.visitormanagement.model.VisitorManagementServerInterface.UploadVisitorManagement;
import com.welbelia.fun.visitorregister.visitormanagement.model.VisitorManagementServerInterface.UploadVisitorManagementArg;
import com.welbelia.fun.visitorregister.visitormanagement.model.bean.ResultBean;
import com.welbelia.fun.visitorregister.visitormanagement.model.bean.VisitorManagementBean;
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

public class VisitorManagementDataModel extends BaseBuzObjDataManager<VisitorManagementBean, ResultBean, UploadVisitorManagementArg, DeleteVisitorManagementArg,
        GetVisitorManagementDetailArg, GetVisitorManagementDetail4EditingArg,
        GetVisitorManagementListArg, GetVisitorManagementMultiListArg, EditVisitorManagementArg> {
    private static final String TAG = VisitorManagementDataModel.class.getSimpleName();
    /**
     * The field is public and gets replaced rather than cleared, so code that kept the old
     * reference goes on seeing the old pages.
     */
    public VisitorManagementMultiPageBuzObjCache mVisitorManagementMultiPageCache = new VisitorManagementMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache() {
        // Base caches are torn down first, then the multi-page cache gets a fresh instance whose
        // stored list argument is null until getBuzObjMultiPageCache runs again.
        super.destroyAllCache();
        mVisitorManagementMultiPageCache = new VisitorManagementMultiPageBuzObjCache(10);
    }

    @NonNull
    @Override
    protected Context getContext() {
        return VisitorManagementModule.getInstance().getContext();
    }

    @NonNull
    @Override
    protected ServerOption getServerOption() {
        return VisitorManagementModule.getInstance().getBgServerOption();
    }

    @NonNull
    @Override
    protected Locale getLanguageMode() {
        return VisitorManagementModule.getInstance().getLanguageMode();
    }

    /**
     * Resets only the multi-page cache and leaves the base-class caches untouched, unlike
     * destroyAllCache.
     */
    public void destroyBuzObjMultiCache() {
        mVisitorManagementMultiPageCache = new VisitorManagementMultiPageBuzObjCache(10);
    }

    public VisitorManagementMultiPageBuzObjCache getVisitorManagementMultiPageCache() {
        return mVisitorManagementMultiPageCache;
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page, GetVisitorManagementMultiListArg getVisitorManagementMultiListArg) {
        return GetMultiVisitorManagementList.getInstance(getVisitorManagementMultiListArg, languageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<VisitorManagementBean> getBuzObjMultiPageCache(GetVisitorManagementMultiListArg getBuzObjMultiListArg) {
        // The argument is written onto the single shared cache before it is returned, so a later
        // call with a different argument overwrites it for every holder of that cache.
        mVisitorManagementMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mVisitorManagementMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, GetVisitorManagementListArg getVisitorManagementListArg) {
        return GetVisitorManagementList.newInstance(languageMode, getVisitorManagementListArg);
    }

    @NonNull
    @Override
    protected List<VisitorManagementBean> parseBuzObjListFromResult(String result) {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // VisitorManagementBean elements rather than untyped maps.
        return new Gson().fromJson(result, new TypeToken<ArrayList<VisitorManagementBean>>() {
        }.getType());
    }
    @Override
    protected VisitorManagementBean createDefaultBuzObjObservable(GetVisitorManagementDetail4EditingArg getBuzObjDetail4EditingArg) {
        // The argument is not consulted: every call returns a new, empty bean as the starting
        // point for editing.
        return new VisitorManagementBean();
    }

    @Override
    protected String serializationBuzObj(VisitorManagementBean buzObj) {
        return new Gson().toJson(buzObj);
    }

    @Override
    protected VisitorManagementBean parseSingleBuzObjFromResult(String result) {
        return new Gson().fromJson(result,VisitorManagementBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, GetVisitorManagementDetailArg getBuzObjDetailArg) {
        return GetVisitorManagementDetail.newInstance(languageMode, getBuzObjDetailArg);
    }

    @NonNull
    @Override
    protected ResultBean parseResultTypeFromResult(String result) {
        return  new Gson().fromJson(result,ResultBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, UploadVisitorManagementArg arg) {
        // Uploads go through the addition factory, so this path creates a new record.
        return UploadVisitorManagement.newAdditionInstance(languageMode,arg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, DeleteVisitorManagementArg deleteVisitorManagementArg) {
        return DeleteVisitorManagement.newInstance(languageMode, deleteVisitorManagementArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, EditVisitorManagementArg modifyVisitorManagementArg) {
        // The request is built from the argument alone, the same way
        // EditVisitorManagementObservable builds its own.
        return new EditVisitorManagement(modifyVisitorManagementArg);
    }

    @NonNull
    public Observable<VisitorManagementBean> getOtherVisitorManagementObservable(String lVisitorManagementId) {

        Context context = getContext();
        ServerOption lServerOption = getServerOption();
        HttpRequestable lRequestable = null;
        // Expects the response to be a JSON array and keeps only its first element; an empty array
        // makes get(0) throw inside this function.
        Func1<String, VisitorManagementBean> lStrResultParseFunc = new Func1<String, VisitorManagementBean>() {
            @Override
            public VisitorManagementBean call(String s) {
                ArrayList<VisitorManagementBean> lList = new Gson().fromJson(s, new TypeToken<ArrayList<VisitorManagementBean>>() {
                }.getType());
                return lList.get(0);
            }
        };

        ModelSource<VisitorManagementBean, HttpRequestable> lModelSource = new ModelSource<VisitorManagementBean, HttpRequestable>(context, lServerOption, lRequestable
                , lStrResultParseFunc);

        // The validity check accepts any non-null bean; both logging flags are on, and the mode is
        // MODE_MND, whereas the edit and delete observables use MODE_N.
        return lModelSource.setIsDataValidFun(new Func1<VisitorManagementBean, Boolean>() {
            @Override
            public Boolean call(VisitorManagementBean visitormanagementBean) {
                return visitormanagementBean != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true).setMode(ModelSource.MODE_MND).Observable();
    }

    @NonNull
    public Observable<ResultBean> EditVisitorManagementObservable(EditVisitorManagementArg arg) {
        Context context = getContext();
        ServerOption lServerOption = getServerOption();
        // A new request object is created on each call, so observables from separate calls do not
        // share request state.
        HttpRequestable lRequestable = new EditVisitorManagement(arg);
        Func1<String, ResultBean> lStrResultParseFunc = new Func1<String, ResultBean>() {
            @Override
            public ResultBean call(String s) {
                return new Gson().fromJson(s, ResultBean.class);
            }
        };

        ModelSource<ResultBean, HttpRequestable> lModelSource = new ModelSource<ResultBean, HttpRequestable>(context, lServerOption, lRequestable
                , lStrResultParseFunc);

        // The parameter name here is reused from the bean variant, but the value checked is a
        // ResultBean; only null is rejected.
        return lModelSource.setIsDataValidFun(new Func1<ResultBean, Boolean>() {
                    @Override
                    public Boolean call(ResultBean visitormanagementBean) {
                        return visitormanagementBean != null;
                    }
                }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true).setMode(ModelSource.MODE_N).Observable();
    }

    @NonNull
    public Observable<ResultBean> DeleteVisitorManagementObservable(DeleteVisitorManagementArg arg) {
        Context context = getContext();
        ServerOption lServerOption = getServerOption();
        HttpRequestable lRequestable = new DeleteVisitorManagement(arg);
        Func1<String, ResultBean> lStrResultParseFunc = new Func1<String, ResultBean>() {
            @Override
            public ResultBean call(String s) {
                // A new Gson instance is created on each parse, the same as in the other parse
                // functions in this class.
                return new Gson().fromJson(s, ResultBean.class);
            }
        };

        ModelSource<ResultBean, HttpRequestable> lModelSource = new ModelSource<ResultBean, HttpRequestable>(context, lServerOption, lRequestable
                , lStrResultParseFunc);

        return lModelSource.setIsDataValidFun(new Func1<ResultBean, Boolean>() {
                    @Override
                    public Boolean call(ResultBean visitormanagementBean) {
                        return visitormanagementBean != null;
                    }
                }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true).setMode(ModelSource.MODE_N).Observable();
    }

    /**
     * An inner, non-static class, so it can reach the enclosing model's locale and request factory
     * through VisitorManagementDataModel.this.
     */
    public class VisitorManagementMultiPageBuzObjCache extends MultiPageBuzObjDataSet<VisitorManagementBean> {

        /**
         * Stays null until setGetBuzObjMultiListArg is called; createFirstPageRequester passes
         * whatever value is stored at the time it runs.
         */
        private GetVisitorManagementMultiListArg mGetBuzObjMultiListArg;

        public VisitorManagementMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
        }

        public void setGetBuzObjMultiListArg(GetVisitorManagementMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // The locale is read on each request, so a change to the module's language mode shows
            // up on the next first-page load.
            Locale lLanguageMode = VisitorManagementDataModel.this.getLanguageMode();
            // Page 1 is passed explicitly because this requester always starts the listing from
            // the beginning.
            return VisitorManagementDataModel.this.createGetBuzObjMultiListRequestable(lLanguageMode, 1, mGetBuzObjMultiListArg);
        }
    }
}
