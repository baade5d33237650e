/*
 * Provides the sample-specific parts that BaseBuzObjDataManager needs. These are request objects
 * built from SampleServerInterface, Gson conversion between JSON strings and SampleBean or
 * ResultTypeBean, and the context, server option and locale read from the ActivityRegisterModule
 * singleton. Paged data lives in an inner SampleMultiPageBuzObjCache with a page size of 10.
 * getBuzObjMultiPageCache stores the latest multi-list arg in it, so the cache's
 * createFirstPageRequester can call back into this model to build the page-1 requester. Resetting
 * the caches replaces that object, which drops the stored arg. A static helper builds a separate
 * Observable that yields the first bean of a list response.
 */
package com.welbelia.fun.l_register_activity.sample.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.l_register_activity.ActivityRegisterModule;
import com.welbelia.fun.l_register_activity.sample.model.SampleServerInterface.DeleteSampleArg;
import com.welbelia.fun.l_register_activity.sample.model.SampleServerInterface.GetSampleDetail4EditingArg;
import com.welbelia.fun.l_register_activity.sample.model.SampleServerInterface.GetSampleDetailArg;
import com.welbelia.fun.l_register_activity.sample.model.SampleServerInterface.GetSampleListArg;
import com.welbelia.fun.l_register_activity.sample.model.SampleServerInterface.GetSampleMultiListArg;
import com.welbelia.fun.l_register_activity.sample.model.SampleServerInterface.ModifySampleArg;
import com.welbelia.fun.l_register_activity.sample.model.SampleServerInterface.UploadSample;
import com.welbelia.fun.l_register_activity.sample.model.SampleServerInterface.UploadSampleArg;
import com.welbelia.fun.l_register_activity.sample.model.bean.ResultTypeBean;
import com.welbelia.fun.l_register_activity.sample.model.bean.SampleBean;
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

public class SampleDataModel extends BaseBuzObjDataManager<SampleBean, ResultTypeBean
        , UploadSampleArg, DeleteSampleArg, GetSampleDetailArg
        , GetSampleDetail4EditingArg, GetSampleListArg, GetSampleMultiListArg
        , ModifySampleArg> {

    /**
     * 日志tag
     */
    private final static String TAG = SampleDataModel.class.getSimpleName();
    /**
     * Page size is 10. destroyAllCache and destroyBuzObjMultiCache replace this object rather than
     * clear it, so a reference taken earlier from getSampleMultiPageCache keeps the old instance
     * and its old arg.
     */
    public SampleMultiPageBuzObjCache mSampleMultiPageCache;

    public SampleDataModel() {
        super();
        mSampleMultiPageCache = new SampleMultiPageBuzObjCache(10);
    }

    @Override
    public void destroyAllCache(){
        // The base reset does not know about this subclass field, so the multi-page cache has to
        // be recreated here too, or its pages and arg would outlive a full reset.
        super.destroyAllCache();
        mSampleMultiPageCache = new SampleMultiPageBuzObjCache(10);
    }

    /**
     * 取得ActivityRegisterModule持有的Context
     */
    @Override
    @NonNull
    protected Context getContext() {
        // Context, server option and locale are read from the module singleton at each call, not
        // captured when the model is constructed.
        return ActivityRegisterModule.getInstance().getContext();
    }

    /**
     * 从ActivityRegisterModule中取得服务器请求参数
     */
    @Override
    @NonNull
    protected ServerOption getServerOption() {
        return ActivityRegisterModule.getInstance().getBgServerOption();
    }

    /**
     * 从ActivityRegisterModule中取得当前的语言模式
     */
    @Override
    @NonNull
    protected Locale getLanguageMode() {
        return ActivityRegisterModule.getInstance().getLanguageMode();
    }

    public void destroyBuzObjMultiCache(){
        // Does the same reset as the end of destroyAllCache but leaves the base class caches
        // alone.
        mSampleMultiPageCache = new SampleMultiPageBuzObjCache(10);
    }

    public SampleMultiPageBuzObjCache getSampleMultiPageCache() {
        return mSampleMultiPageCache;
    }

    /**
     * 这是一个典型的实现
     */
    @Override
    protected com.welbelia.utils.serverrequest.MutiPageRequester createGetBuzObjMultiListRequestable(
            Locale languageMode, int page, GetSampleMultiListArg arg){
        // page is not forwarded: GetMultiSampleList.getInstance always builds a page-1 requester
        // and does not read languageMode.
        return SampleServerInterface.GetMultiSampleList.getInstance(
                arg, languageMode);
    }

    /**
     * Each call overwrites the stored arg. The first-page requester the cache builds later
     * therefore uses the arg from the most recent call.
     */
    @Override
    protected MultiPageBuzObjDataSet<SampleBean> getBuzObjMultiPageCache(
            GetSampleMultiListArg getBuzObjMultiListArg) {
        //这里在将传来的参数先设置到mSampleMultiPageCache中之后再将给他
        mSampleMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mSampleMultiPageCache;
    }

    /**
     * 这是一个典型的实现
     */
    @Override
    protected HttpRequestable createGetBuzObjListRequestable(
            Locale languageMode, GetSampleListArg arg){
        return SampleServerInterface.GetSampleList
                .newInstance(languageMode, arg);
    }

    /**
     * 这是一个典型的实现，将结果字符串解析成数据实例的列表
     */
    @NonNull
    @Override
    protected List<SampleBean> parseBuzObjListFromResult(String result) {
        // The anonymous TypeToken subclass keeps the ArrayList<SampleBean> element type at
        // runtime. The result must be a JSON array; for example, an array of two objects becomes a
        // list of two beans.
        return new Gson().fromJson(result, new TypeToken<ArrayList<SampleBean>>(){}.getType());
    }

    /**
     * 这是一个典型的实现
     *
     * 构建一个缺省的实例
     */
    @Override
    protected SampleBean createDefaultBuzObjObservable(
            GetSampleDetail4EditingArg getBuzObjDetail4EditingArg) {
        // The editing arg is not read. Every call returns a new bean with default field values.
        return new SampleBean();
    }

    /**
     * 这是一个典型的实现
     * 将当前的传入的对象序列化成为字符串
     */
    @Override
    protected String serializationBuzObj(SampleBean buzObj) {
        // Uses a default Gson built per call, the same setup parseSingleBuzObjFromResult uses to
        // read a bean back.
        return new Gson().toJson(buzObj);
    }

    /**
     * 这是一个典型的实现，将结果字符串解析成单个的数据实例
     */
    @Override
    protected SampleBean parseSingleBuzObjFromResult(String result) {
        return new Gson().fromJson(result, SampleBean.class);
    }

    /**
     * 这是一个典型的实现
     */
    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, GetSampleDetailArg getBuzObjDetailArg) {
        return SampleServerInterface.GetSampleDetail.newInstance(languageMode, getBuzObjDetailArg);
    }

    @NonNull
    @Override
    protected ResultTypeBean parseResultTypeFromResult(String result) {
        // The whole result string is read as one JSON object of the result type the base class is
        // parameterised with.
        return new Gson().fromJson(result, ResultTypeBean.class);
    }

    /**
     * 这是一个典型的实现，没有特殊的情况需要做，只需要创建一个附加Requestable即可
     */
    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, UploadSampleArg uploadBuzObjArg) {
        return UploadSample.newAdditionInstance(languageMode, uploadBuzObjArg);
    }

    /**
     * 这是一个典型的实现，没有特殊的情况需要做，只需要创建一个Requestable即可
     */
    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, DeleteSampleArg deleteSampleArg) {
        return SampleServerInterface.DeleteSample
                .newInstance(languageMode, deleteSampleArg);
    }

    /**
     * 这是一个典型的实现，没有特殊的情况需要做，只需要创建一个Requestable即可
     */
    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, ModifySampleArg modifySampleArg) {
        // The user is pulled out of the arg and passed separately, because newModificationInstance
        // takes the id and token from that parameter.
        return UploadSample
                .newModificationInstance(modifySampleArg.getUser(), languageMode,modifySampleArg);
    }

    /**
     * 取得结果列表中第一个SampleBean的Observable
     */
    @NonNull
    public static Observable<SampleBean> getOtherSampleObservable(String lSampleId) {
        // The method is static and has no model instance, so it reads the module singleton
        // directly instead of through the overrides above.
        Context context = ActivityRegisterModule.getInstance().getContext();
        ServerOption lServerOption = ActivityRegisterModule.getInstance().getBgServerOption();
        HttpRequestable lRequestable = null;
        Func1<String, SampleBean> lStrResultParseFunc = new Func1<String, SampleBean>() {
            @Override
            public SampleBean call(String s) {
                // Keeps only element 0 of the parsed array. An empty array makes get(0) throw
                // IndexOutOfBoundsException, and any further elements are ignored.
                return ((ArrayList<SampleBean>) new Gson().fromJson(s, new TypeToken<ArrayList<SampleBean>>() {}.getType())).get(0);
            }
        };
        ModelSource<SampleBean, HttpRequestable> lModelSource
                = new ModelSource<>(context, lServerOption, lRequestable, lStrResultParseFunc);
        Observable<SampleBean> lEstateBeanObservable = lModelSource
                .setIsDataValidFun(new Func1<SampleBean, Boolean>() {
                    @Override
                    public Boolean call(SampleBean sampleBean) {
                        // Non-null is the only validity condition; the bean's field contents are
                        // not checked.
                        return sampleBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_MND)
                .Observable();
        return lEstateBeanObservable;
    }

    /**
     * 多页数据缓存，第1页请求对象的参数由setGetBuzObjMultiListArg设置
     */
    public class SampleMultiPageBuzObjCache extends MultiPageBuzObjDataSet<SampleBean> {

        /**
         * 用于创建第1页请求对象的参数
         */
        private GetSampleMultiListArg mGetBuzObjMultiListArg;

        public SampleMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
        }

        /**
         * 在SampleDataModel的getBuzObjMultiPageCache中设置，需要在请求第1页之前设置
         */
        public void setGetBuzObjMultiListArg(GetSampleMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // The class is an inner, non-static class and reaches its owning model through
            // SampleDataModel.this. If setGetBuzObjMultiListArg was never called, null is passed
            // on, and GetMultiSampleList then fails when it reads the sample id.
            Locale lLanguageMode = SampleDataModel.this.getLanguageMode();
            return SampleDataModel.this.createGetBuzObjMultiListRequestable(lLanguageMode, 1,
                    mGetBuzObjMultiListArg);
        }
    }
}
