/*
 * Fills in the hooks of BaseBuzObjDataManager for lease declarations. Each hook builds the server
 * request for add, delete, detail, list, paged list or edit, and each parser turns the JSON reply
 * into beans with Gson. Context, server option and language are read from LeaseDeclarationModule
 * on every call, so that module's init must have run first. One paged cache with a page size of 10
 * is kept per model: getBuzObjMultiPageCache writes the query argument into it, and its first-page
 * requester reads that argument back through the outer model. Two extra Observables bypass the
 * base class and build ModelSource pipelines directly.
 */
package com.welbelia.fun.lease.leasedeclaration.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.lease.leasedeclaration.LeaseDeclarationModule;
import com.welbelia.fun.lease.leasedeclaration.model.bean.LeaseDeclarationBean;
import com.welbelia.fun.lease.leasedeclaration.model.bean.ResultBean;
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
 * The type arguments fix the cached bean, the reply bean and the argument type of each server
 * call, in the order the inline comments list.
 */
public class LeaseDeclarationDataModel extends BaseBuzObjDataManager<
        LeaseDeclarationBean,//ok    框架缓存实体
        ResultBean,//baseModelBean  业务接口返回的Bean
        LeaseDeclarationServerInterface.UploadLeaseDeclarationArg,   //添加接口的参数
        LeaseDeclarationServerInterface.DeleteLeaseDeclarationArg,   //删除接口的参数
        LeaseDeclarationServerInterface.GetLeaseDeclarationDetailArg,    //详情接口（修改类请使用EditDetail接口，该接口到服务器时将做业务要求的裁剪）
        LeaseDeclarationServerInterface.GetLeaseDeclarationDetail4EditingArg,    //需要获取详情，进入修改编辑状态时请使用editDetail接口
        LeaseDeclarationServerInterface.GetLeaseDeclarationListArg,  //列表接口的参数
        LeaseDeclarationServerInterface.GetLeaseDeclarationMultiListArg, // 分页列表接口的参数
        LeaseDeclarationServerInterface.EditLeaseDeclarationArg> {   // 修改接口的参数

    private static final String TAG = LeaseDeclarationDataModel.class.getSimpleName();

    /**
     * Base caches are cleared first, then the paged cache is swapped for an empty one with the
     * same page size of 10.
     */
    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        mLeaseDeclarationMultiPageCache = new LeaseDeclarationMultiPageBuzObjCache(10);
    }

    /**
     * Read on each call from the module singleton, so it reflects the latest init.
     */
    @NonNull
    @Override
    protected Context getContext() {
        return LeaseDeclarationModule.getInstance().getContext();
    }

    /**
     * Comes from the same source as getContext; null if the module was never initialised.
     */
    @NonNull
    @Override
    protected ServerOption getServerOption() {
        return LeaseDeclarationModule.getInstance().getBgServerOption();
    }


    /**
     * Delegates to the module, which reads BaseAppConfiguration each time.
     */
    @NonNull
    @Override
    protected Locale getLanguageMode() {
        return LeaseDeclarationModule.getInstance().getLanguageMode();
    }

    /**************************组合缓存层**********************************/
    public LeaseDeclarationMultiPageBuzObjCache mLeaseDeclarationMultiPageCache = new LeaseDeclarationMultiPageBuzObjCache(10);//查询分页缓存

    /**
     * Resets only the paged cache and leaves whatever the base class holds.
     */
    public void destroyBuzObjMultiCache() {
        mLeaseDeclarationMultiPageCache = new LeaseDeclarationMultiPageBuzObjCache(10);
    }

    public LeaseDeclarationMultiPageBuzObjCache getLeaseDeclarationMultiPageCache() {
        return mLeaseDeclarationMultiPageCache;
    }

    /**
     * An inner class rather than a static one, so it can call the enclosing model's language and
     * requester hooks.
     */
    public  class LeaseDeclarationMultiPageBuzObjCache extends MultiPageBuzObjDataSet<LeaseDeclarationBean> {
        /**
         * Null until getBuzObjMultiPageCache sets it; the first-page request is built from
         * whatever value is set when that request is created.
         */
        private LeaseDeclarationServerInterface.GetLeaseDeclarationMultiListArg mGetBuzObjMultiListArg;

        public LeaseDeclarationMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
        }

        public void setGetBuzObjMultiListArg(LeaseDeclarationServerInterface.GetLeaseDeclarationMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        /**
         * Always starts from page 1, in the language current at that moment.
         */
        @Override
        protected MutiPageRequester createFirstPageRequester() {
            Locale lLanguageMode = LeaseDeclarationDataModel.this.getLanguageMode();
            return LeaseDeclarationDataModel.this.createGetBuzObjMultiListRequestable(lLanguageMode, 1, mGetBuzObjMultiListArg);
        }
    }

    /**
     * Builds the paged-list requester from the query argument and the language.
     */
    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(
            Locale languageMode,int page,LeaseDeclarationServerInterface.GetLeaseDeclarationMultiListArg getLeaseDeclarationMultiListArg) {
        return LeaseDeclarationServerInterface.GetMultiLeaseDeclarationList.getInstance(getLeaseDeclarationMultiListArg,languageMode);
    }

    /**
     * Every call overwrites the argument on the one shared cache object and returns that same
     * object, not a new set per query.
     */
    @Override
    protected  MultiPageBuzObjDataSet<LeaseDeclarationBean> getBuzObjMultiPageCache( LeaseDeclarationServerInterface.GetLeaseDeclarationMultiListArg getBuzObjMultiListArg){
        mLeaseDeclarationMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mLeaseDeclarationMultiPageCache;
    }


    /**************************查询列表**********************************/
    @Override
    protected HttpRequestable createGetBuzObjListRequestable(
            Locale languageMode,LeaseDeclarationServerInterface.GetLeaseDeclarationListArg getLeaseDeclarationListArg) {
        // Builds the plain, unpaged list request from the language and the list argument.
        return LeaseDeclarationServerInterface.GetLeaseDeclarationList.newInstance(languageMode, getLeaseDeclarationListArg);
    }

    @NonNull
    @Override
    protected List<LeaseDeclarationBean> parseBuzObjListFromResult(String result) {
        // The reply must be a JSON array of declarations, which is parsed into an ArrayList.
        return new Gson().fromJson(result,new TypeToken<ArrayList<LeaseDeclarationBean>>(){}.getType());
    }

  /************************详情的Observable**********************************/
    @Override
    protected LeaseDeclarationBean createDefaultBuzObjObservable(LeaseDeclarationServerInterface.GetLeaseDeclarationDetail4EditingArg getBuzObjDetail4EditingArg) {
        // TODO 默认添加时用的bean

        return new LeaseDeclarationBean();
    }

    /**
     * Gson writes the bean's fields as JSON, the inverse of parseSingleBuzObjFromResult.
     */
    @Override
    protected String serializationBuzObj(LeaseDeclarationBean buzObj) {
        return new Gson().toJson(buzObj);
    }

    @Override
    protected LeaseDeclarationBean parseSingleBuzObjFromResult(String result) {
        // Expects a single JSON object, unlike the list parser.
        return new Gson().fromJson(result, LeaseDeclarationBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, LeaseDeclarationServerInterface.GetLeaseDeclarationDetailArg getBuzObjDetailArg) {
        return LeaseDeclarationServerInterface.GetLeaseDeclarationDetail.newInstance(languageMode,getBuzObjDetailArg);
    }

  /************************其他Observable**********************************/
    @NonNull
    @Override
    protected ResultBean parseResultTypeFromResult(String result) {
        // The reply is parsed as a single ResultBean object.
        return new Gson().fromJson(result, ResultBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(
            Locale languageMode, LeaseDeclarationServerInterface.UploadLeaseDeclarationArg addLeaseDeclarationArg) {
        // Uses the addition variant of the upload request.
        return LeaseDeclarationServerInterface.UploadLeaseDeclaration.newAdditionInstance(languageMode, addLeaseDeclarationArg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(
            Locale languageMode, LeaseDeclarationServerInterface.DeleteLeaseDeclarationArg deleteLeaseDeclarationArg) {
        return LeaseDeclarationServerInterface.DeleteLeaseDeclaration.newInstance(languageMode, deleteLeaseDeclarationArg);
    }


    @Override
    protected HttpRequestable createModifyBuzObjRequestable(
            Locale languageMode, LeaseDeclarationServerInterface.EditLeaseDeclarationArg modifyLeaseDeclarationArg) {
        return new LeaseDeclarationServerInterface.EditLeaseDeclaration(modifyLeaseDeclarationArg);
    }

    /**
     * Sends the same kind of edit request as createModifyBuzObjRequestable, but through its own
     * ModelSource. The whole reply is parsed as one ResultBean, and a null result fails the
     * validity check. Unlike getOtherLeaseDeclarationObservable, it uses ModelSource.MODE_N.
     */
    @NonNull
    public Observable<ResultBean> EditLeaseDeclarationObservable(LeaseDeclarationServerInterface.EditLeaseDeclarationArg arg) {
        Context context = getContext();
        ServerOption lServerOption = getServerOption();
        // Created here on each call, so each Observable carries its own request object.
        HttpRequestable lRequestable = new LeaseDeclarationServerInterface.EditLeaseDeclaration(arg);
        Func1<String,ResultBean> lStrResultParseFunc = new Func1<String, ResultBean>() {
            @Override
            public ResultBean call(String s) {
                return new Gson().fromJson(s,ResultBean.class);
            }
        };
        ModelSource<ResultBean,HttpRequestable> lModelSource
                = new ModelSource<ResultBean, HttpRequestable>(context,lServerOption,lRequestable,lStrResultParseFunc);

        return lModelSource
                .setIsDataValidFun(new Func1<ResultBean, Boolean>() {
                    @Override
                    public Boolean call(ResultBean leasedeclarationBean) {
                        return leasedeclarationBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true,true)
                .setMode(ModelSource.MODE_N)
                .Observable();
    }
    /**
     * Builds a ModelSource pipeline for a single declaration, read from a JSON array reply.
     */
    @NonNull
    public Observable<LeaseDeclarationBean> getOtherLeaseDeclarationObservable(String lLeaseDeclarationId) {
        Context context = getContext();
        ServerOption lServerOption = getServerOption();
        HttpRequestable lRequestable = null;
        Func1<String,LeaseDeclarationBean> lStrResultParseFunc = new Func1<String, LeaseDeclarationBean>() {
            @Override
            public LeaseDeclarationBean call(String s) {
                // Keeps only element 0 of the reply array; an empty array makes get(0) throw
                // IndexOutOfBoundsException.
                return ((ArrayList<LeaseDeclarationBean>) new Gson().fromJson(s,new TypeToken<ArrayList<LeaseDeclarationBean>>(){}.getType())).get(0);
            }
        };
        ModelSource<LeaseDeclarationBean,HttpRequestable> lModelSource
                = new ModelSource<LeaseDeclarationBean, HttpRequestable>(context,lServerOption,lRequestable,lStrResultParseFunc);

        // Uses the same null check, error-code pre-handler and logging as the edit pipeline, but
        // with ModelSource.MODE_MND.
        return lModelSource
                .setIsDataValidFun(new Func1<LeaseDeclarationBean, Boolean>() {
                    @Override
                    public Boolean call(LeaseDeclarationBean leasedeclarationBean) {
                        return leasedeclarationBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true,true)
                .setMode(ModelSource.MODE_MND)
                .Observable();
    }
}
