/*
 * Supplies activity data to callers: it plugs NaServerInterface and SampleServerInterface requests
 * and Gson parsing into the generic BaseBuzObjDataManager, and adds three standalone Observables
 * built through ModelSource. Context, server option and locale all come from the
 * ActivityRegisterModule singleton. Paged list data lives in mRcMultiPageCache, an inner
 * NaNewsDataCache of 10 rows per page. getBuzObjMultiPageCache stores the caller's list argument
 * on that cache before returning it, and the cache's createFirstPageRequester later builds its
 * first-page request from that stored argument. A reset through destroyAllCache or
 * destroyBuzObjMultiCache swaps in a fresh cache whose argument stays null until
 * getBuzObjMultiPageCache runs again.
 */
package com.welbelia.fun.l_register_activity.register.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.l_register_activity.ActivityRegisterModule;
import com.welbelia.fun.l_register_activity.register.model.bean.NaBannerListBean;
import com.welbelia.fun.l_register_activity.register.model.bean.NaListBean;
import com.welbelia.fun.l_register_activity.sample.model.SampleServerInterface;
import com.welbelia.fun.l_register_activity.sample.model.bean.ResultTypeBean;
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

public class NaDataModel extends BaseBuzObjDataManager<NaListBean, ResultTypeBean, SampleServerInterface.UploadSampleArg, SampleServerInterface.DeleteSampleArg, NaServerInterface.GetEasyActivityDetailsArg, SampleServerInterface.GetSampleDetail4EditingArg, SampleServerInterface.GetSampleListArg, NaServerInterface.GetEasyActivityListArg, SampleServerInterface.ModifySampleArg> {
    private static final String TAG = NaDataModel.class.getSimpleName();
    /**
     * Public and replaced rather than cleared on reset, so code still holding an old reference
     * keeps the old pages; 10 is the rows per page handed to MultiPageBuzObjDataSet.
     */
    public NaNewsDataCache mRcMultiPageCache = new NaNewsDataCache(10);
    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        // Replaced after the base caches are cleared; the new instance starts with no list
        // argument.
        mRcMultiPageCache = new NaNewsDataCache(10);
    }

    @NonNull
    @Override
    protected Context getContext() {
        // All three module getters read the ActivityRegisterModule singleton, so this model
        // follows whatever context, server option and locale the module holds at call time.
        return ActivityRegisterModule.getInstance().getContext();
    }

    @NonNull
    @Override
    protected ServerOption getServerOption() {
        return ActivityRegisterModule.getInstance().getBgServerOption();
    }

    @NonNull
    @Override
    protected Locale getLanguageMode() {
        return ActivityRegisterModule.getInstance().getLanguageMode();
    }

    /**
     * Resets only the paged list cache and leaves the base class caches untouched, unlike
     * destroyAllCache.
     */
    public void destroyBuzObjMultiCache(){
        mRcMultiPageCache = new NaNewsDataCache(10);
    }

    /**
     * Paged cache for the activity list that remembers the last list argument, so that when the
     * base paging code asks for a first page the request matches the latest query.
     */
    public class NaNewsDataCache extends MultiPageBuzObjDataSet<NaListBean> {
        /**
         * Null until setGetBuzObjMultiListArg is called, and again after each reset of the outer
         * cache field.
         */
        private NaServerInterface.GetEasyActivityListArg mGetBuzObjMultiListArg;

        public NaNewsDataCache(int linesOfEachPage) {
            super(linesOfEachPage);
        }

        public void setGetBuzObjMultiListArg(NaServerInterface.GetEasyActivityListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // Calls back into the enclosing model so the inner cache shares its locale and request
            // factory; row number 1 is passed for the first page.
            Locale lLanguageMode = NaDataModel.this.getLanguageMode();
            return NaDataModel.this.createGetBuzObjMultiListRequestable(lLanguageMode, 1, mGetBuzObjMultiListArg);
        }
    }


    /**
     * Returns whichever cache instance is current, so after a reset it hands out the new one.
     */
    public NaNewsDataCache getRcMultiPageCache() {
        return mRcMultiPageCache;
    }

    /**
     * The request comes from the argument object alone; the locale and row number given by the
     * caller do not enter it here.
     */
    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int rowNumber, NaServerInterface.GetEasyActivityListArg getSampleMultiListArg) {
        return NaServerInterface.GetEasyActivityList.getInstance(getSampleMultiListArg);
    }

    /**
     * Every call reuses the single cache instance and overwrites its stored argument, so a later
     * query replaces the argument of an earlier one.
     */
    @Override
    protected MultiPageBuzObjDataSet<NaListBean> getBuzObjMultiPageCache(NaServerInterface.GetEasyActivityListArg getBuzObjMultiListArg) {
        mRcMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mRcMultiPageCache;
    }


    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, SampleServerInterface.GetSampleListArg getSampleListArg) {
        return SampleServerInterface.GetSampleList.newInstance(languageMode, getSampleListArg);
    }

    /**
     * A TypeToken is used because the element type of a generic list is erased at runtime, and
     * Gson needs it to build NaListBean items instead of maps.
     */
    @NonNull
    @Override
    protected List<NaListBean> parseBuzObjListFromResult(String result) {
        Gson lGson = new Gson();
        return lGson.fromJson(result, new TypeToken<ArrayList<NaListBean>>() {
        }.getType());
    }

    /**
     * A new empty NaListBean serves as the default object whatever the argument holds.
     */
    @Override
    protected NaListBean createDefaultBuzObjObservable(SampleServerInterface.GetSampleDetail4EditingArg getBuzObjDetail4EditingArg) {
        return new NaListBean();
    }

    /**
     * Gson counterpart of parseSingleBuzObjFromResult, so a bean written here can be read back
     * there.
     */
    @Override
    protected String serializationBuzObj(NaListBean buzObj) {
        Gson lGson = new Gson();
        return lGson.toJson(buzObj);
    }

    @Override
    protected NaListBean parseSingleBuzObjFromResult(String result) {
        Gson lGson = new Gson();
        return lGson.fromJson(result, NaListBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, NaServerInterface.GetEasyActivityDetailsArg getBuzObjDetailArg) {
        String lUserToken = null;
        // Any exception while reading the login token is printed and leaves the token null instead
        // of ending the call.
        try {
            lUserToken = ActivityRegisterModule.getInstance().getUserLoginBean().getUserToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
        NaServerInterface.GetEasyActivityDetailsArg lArg = new NaServerInterface.GetEasyActivityDetailsArg(lUserToken, 0L);
        // The request is built from the caller's detail argument.
        return NaServerInterface.GetEasyActivityDetails.getInstance(getBuzObjDetailArg);
    }

    @NonNull
    @Override
    protected ResultTypeBean parseResultTypeFromResult(String httpReturnStr) {
        // Parses the server's result reply into ResultTypeBean with Gson.
        Gson lGson = new Gson();
        return lGson.fromJson(httpReturnStr, ResultTypeBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, SampleServerInterface.UploadSampleArg arg) {
        return SampleServerInterface.UploadSample.newAdditionInstance(languageMode, arg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, SampleServerInterface.DeleteSampleArg deleteSampleArg) {
        return SampleServerInterface.DeleteSample.newInstance(languageMode, deleteSampleArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, SampleServerInterface.ModifySampleArg modifySampleArg) {
        // Modification reuses UploadSample through its modification factory, where uploads use the
        // addition factory; the first argument is passed as null.
        return SampleServerInterface.UploadSample.newModificationInstance(null, languageMode, modifySampleArg);
    }

    /**
     * Builds a one-shot banner list Observable: ModelSource sends the BannerList request, parses
     * the JSON array into NaBannerListBean items, checks validity, pre-handles server error codes,
     * logs, and runs in MODE_MND.
     */
    @NonNull
    public Observable<ArrayList<NaBannerListBean>> getPromotionPosterListObservable() {
        Context context = ActivityRegisterModule.getInstance().getContext();
        ServerOption lServerOption = ActivityRegisterModule.getInstance().getBgServerOption();
        HttpRequestable lRequestable = NaServerInterface.BannerList.getInstance();
        Func1<String, ArrayList<NaBannerListBean>> lStrResultParseFunc = new Func1<String, ArrayList<NaBannerListBean>>() {
            @Override
            public ArrayList<NaBannerListBean> call(String s) {
                Gson lGson = new Gson();
                return lGson.fromJson(s, new TypeToken<ArrayList<NaBannerListBean>>() {
                }.getType());
            }
        };
        ModelSource<ArrayList<NaBannerListBean>, HttpRequestable> lModelSource = new ModelSource<ArrayList<NaBannerListBean>, HttpRequestable>(context, lServerOption, lRequestable, lStrResultParseFunc);
        Observable<ArrayList<NaBannerListBean>> lDetailObservable = lModelSource
                .setIsDataValidFun(new Func1<ArrayList<NaBannerListBean>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<NaBannerListBean> sampleBean) {
                        // Only a null parse result counts as invalid; an empty list passes.
                        return sampleBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_MND)
                .Observable();
        return lDetailObservable;
    }



    /**
     * Builds a detail Observable for one activity from the user token and notice id; unlike the
     * other two Observables here it runs ModelSource in MODE_N.
     */
    @NonNull
    public Observable<NaListBean> getNaDetailObservable(String userToken, long noticeId, int languageMode) {
        Context context = ActivityRegisterModule.getInstance().getContext();
        ServerOption lServerOption = ActivityRegisterModule.getInstance().getBgServerOption();
        NaServerInterface.GetEasyActivityDetailsArg lArg = new NaServerInterface.GetEasyActivityDetailsArg(userToken, noticeId);
        HttpRequestable lRequestable = NaServerInterface.GetEasyActivityDetails.getInstance(lArg);
        Func1<String, NaListBean> lStrResultParseFunc = new Func1<String, NaListBean>() {
            @Override
            public NaListBean call(String s) {
                Gson lGson = new Gson();
                // A TypeToken of a non-generic type gives the same result as passing
                // NaListBean.class.
                return lGson.fromJson(s, new TypeToken<NaListBean>() {
                }.getType());
            }
        };
        ModelSource<NaListBean, HttpRequestable> lModelSource = new ModelSource<NaListBean, HttpRequestable>(context, lServerOption, lRequestable, lStrResultParseFunc);
        Observable<NaListBean> lDetailObservable = lModelSource
                .setIsDataValidFun(new Func1<NaListBean, Boolean>() {
                    @Override
                    public Boolean call(NaListBean naDetailBean) {
                        return naDetailBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable();
        return lDetailObservable;
    }

    /**
     * Builds an Observable that parses a JSON array reply and yields its first NaListBean, with
     * the same validity check, error pre-handling, logging and MODE_MND as the banner list.
     */
    @NonNull
    public Observable<NaListBean> getOtherSampleObservable(String lSampleId) {
        Context context = ActivityRegisterModule.getInstance().getContext();
        ServerOption lServerOption = ActivityRegisterModule.getInstance().getBgServerOption();
        HttpRequestable lRequestable = null;
        Func1<String, NaListBean> lStrResultParseFunc = new Func1<String, NaListBean>() {
            @Override
            public NaListBean call(String s) {
                Gson lGson = new Gson();
                ArrayList<NaListBean> lNaListBeen = lGson.fromJson(s, new TypeToken<ArrayList<NaListBean>>() {
                }.getType());
                return lNaListBeen.get(0);
            }
        };
        ModelSource<NaListBean, HttpRequestable> lModelSource = new ModelSource<NaListBean, HttpRequestable>(context, lServerOption, lRequestable, lStrResultParseFunc);
        Observable<NaListBean> lDetailObservable = lModelSource
                .setIsDataValidFun(new Func1<NaListBean, Boolean>() {
                    @Override
                    public Boolean call(NaListBean sampleBean) {
                        return sampleBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_MND)
                .Observable();
        return lDetailObservable;
    }
}
