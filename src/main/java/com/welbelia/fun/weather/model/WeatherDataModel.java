/*
 * Implements the generic business-object data manager for weather. It takes the context, server
 * option and locale from WeatherModule, builds list, paged list, detail, upload, delete and edit
 * requests from WeatherServerInterface, and parses the server's JSON into WeatherBean or
 * ResultBean with Gson. It owns a paging cache with a page size of 10, which the base class gets
 * through getBuzObjMultiPageCache after the list argument has been stored on it. Two further
 * methods build ModelSource observables directly, one for a single weather record and one for an
 * edit.
 */
package com.welbelia.fun.weather.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.weather.WeatherModule;
import com.welbelia.fun.weather.model.bean.ResultBean;
import com.welbelia.fun.weather.model.bean.WeatherBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

public class WeatherDataModel extends BaseBuzObjDataManager<WeatherBean, ResultBean, WeatherServerInterface.UploadWeatherArg, WeatherServerInterface.DeleteWeatherArg, WeatherServerInterface.GetWeatherDetailArg, WeatherServerInterface.GetWeatherDetail4EditingArg, WeatherServerInterface.GetWeatherListArg, WeatherServerInterface.GetWeatherMultiListArg, WeatherServerInterface.EditWeatherArg> {
    private static final String TAG = WeatherDataModel.class.getSimpleName();
    /**
     * Public, and on a reset it is replaced rather than cleared, so any reference taken earlier
     * keeps the old pages. Page size 10 is repeated in each place the cache is recreated.
     */
    public WeatherMultiPageBuzObjCache mWeatherMultiPageCache = new WeatherMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache() {
        // super clears the base caches; the paging cache is separate, so it must be replaced here
        // too.
        super.destroyAllCache();
        //more destroy cache.
        mWeatherMultiPageCache = new WeatherMultiPageBuzObjCache(10);
    }

    @NonNull
    @Override
    protected Context getContext() {
        return WeatherModule.getInstance().getContext();
    }

    @NonNull
    @Override
    protected ServerOption getServerOption() {
        return WeatherModule.getInstance().getBgServerOption();
    }

    @NonNull
    @Override
    protected Locale getLanguageMode() {
        return WeatherModule.getInstance().getLanguageMode();
    }

    public void destroyBuzObjMultiCache() {
        mWeatherMultiPageCache = new WeatherMultiPageBuzObjCache(10);
    }

    public WeatherMultiPageBuzObjCache getWeatherMultiPageCache() {
        return mWeatherMultiPageCache;
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page, WeatherServerInterface.GetWeatherMultiListArg getWeatherMultiListArg) {
        return WeatherServerInterface.GetMultiWeatherList.getInstance(getWeatherMultiListArg, languageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<WeatherBean> getBuzObjMultiPageCache(WeatherServerInterface.GetWeatherMultiListArg getBuzObjMultiListArg) {
        // The single cache object is reused for every argument and only remembers the latest one.
        // Its first-page requester therefore always uses the argument from the most recent call.
        mWeatherMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mWeatherMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, WeatherServerInterface.GetWeatherListArg getWeatherListArg) {
        return WeatherServerInterface.GetWeatherList.newInstance(languageMode, getWeatherListArg);
    }

    @NonNull
    @Override
    protected List<WeatherBean> parseBuzObjListFromResult(String result) {
        // The anonymous TypeToken subclass captures List<WeatherBean>, which a class literal
        // cannot express.
        return new Gson().fromJson(result, new TypeToken<List<WeatherBean>>() {
        }.getType());
    }


    @Override
    protected WeatherBean createDefaultBuzObjObservable(WeatherServerInterface.GetWeatherDetail4EditingArg getBuzObjDetail4EditingArg) {
        // Returns an empty WeatherBean, not an Observable, whatever the argument.
        return new WeatherBean();
    }

    @Override
    protected String serializationBuzObj(WeatherBean buzObj) {
        return new Gson().toJson(buzObj);
    }


    @Override
    protected WeatherBean parseSingleBuzObjFromResult(String result) {
        return new Gson().fromJson(result, WeatherBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, WeatherServerInterface.GetWeatherDetailArg getBuzObjDetailArg) {
        return WeatherServerInterface.GetWeatherDetail.newInstance(languageMode, getBuzObjDetailArg);
    }

    @NonNull
    @Override
    protected ResultBean parseResultTypeFromResult(String result) {
        return new Gson().fromJson(result, ResultBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, WeatherServerInterface.UploadWeatherArg uploadWeatherArg) {
        return WeatherServerInterface.UploadWeather.newAdditionInstance(languageMode, uploadWeatherArg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, WeatherServerInterface.DeleteWeatherArg deleteWeatherArg) {
        return WeatherServerInterface.DeleteWeather.newInstance(languageMode, deleteWeatherArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, WeatherServerInterface.EditWeatherArg modifyWeatherArg) {
        // Unlike the other factories, this one builds EditWeather directly and does not use
        // languageMode.
        return new WeatherServerInterface.EditWeather(modifyWeatherArg);
    }

    @NonNull
    public Observable<WeatherBean> getOtherWeatherObservable(String lWeatherId) {
        Context context = getContext();
        ServerOption lServerOption = getServerOption();
        HttpRequestable lRequestable = null;

        // The reply is parsed as a JSON array and only its first element is kept. An empty array
        // throws IndexOutOfBoundsException inside this function.
        Func1<String, WeatherBean> lStrResultParseFunc = new Func1<String, WeatherBean>() {
            @Override
            public WeatherBean call(String s) {
                return new Gson().<List<WeatherBean>>fromJson(s, new TypeToken<List<WeatherBean>>() {
                }.getType()).get(0);
            }
        };


        ModelSource<WeatherBean, HttpRequestable> lModelSource =
                new ModelSource<>(context, lServerOption, lRequestable, lStrResultParseFunc);

        return lModelSource
                .setIsDataValidFun(new Func1<WeatherBean, Boolean>() {
                    @Override
                    public Boolean call(WeatherBean weatherBean) {
                        // A null parse result is reported to ModelSource as invalid data.
                        return weatherBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_MND)
                .Observable();
    }

    @NonNull
    public Observable<ResultBean> EditWeatherObservable(WeatherServerInterface.EditWeatherArg arg) {
        Context context = getContext();
        ServerOption lServerOption = getServerOption();
        // Builds the same edit request as createModifyBuzObjRequestable, but parses the reply as a
        // single ResultBean.
        HttpRequestable lRequestable = new WeatherServerInterface.EditWeather(arg);

        Func1<String, ResultBean> lStrResultParseFunc = new Func1<String, ResultBean>() {
            @Override
            public ResultBean call(String s) {
                return new Gson().<ResultBean>fromJson(s, ResultBean.class);
            }
        };


        ModelSource<ResultBean, HttpRequestable> lModelSource =
                new ModelSource<>(context, lServerOption, lRequestable, lStrResultParseFunc);

        return lModelSource
                .setIsDataValidFun(new Func1<ResultBean, Boolean>() {
                    @Override
                    public Boolean call(ResultBean resultBean) {
                        return resultBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable();
    }

    /**
     * An inner class, so it can reach the outer model's locale and request factory.
     */
    public class WeatherMultiPageBuzObjCache extends MultiPageBuzObjDataSet<WeatherBean> {
        private WeatherServerInterface.GetWeatherMultiListArg mGetBuzObjMultiListArg;

        public WeatherMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
        }

        public void setGetBuzObjMultiListArg(WeatherServerInterface.GetWeatherMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // The locale is read when each first page is requested, so a language change made
            // after the cache was created applies to the next load.
            Locale lLanguageMode = WeatherDataModel.this.getLanguageMode();
            // Always asks for page 1. The stored argument is passed as it is, and it is null if
            // setGetBuzObjMultiListArg was never called.
            return WeatherDataModel.this.createGetBuzObjMultiListRequestable(lLanguageMode, 1, mGetBuzObjMultiListArg);
        }
    }
}
