/*
 * Adapts the generic BaseBuzObjDataManager to time records. Its overridden hooks either build a
 * TimeServerInterface request for the current locale or turn server JSON into TimeBean or
 * ResultBean objects with Gson. Context, server option and locale are read from the TimeModule
 * singleton at call time. The inner paged cache keeps the last multi-list argument and builds its
 * first-page request from it, so getBuzObjMultiPageCache must store that argument before the cache
 * fetches. Two public methods build separate ModelSource observables, one for a single time detail
 * and one for an edit.
 */
package com.welbelia.fun.lease.time.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.lease.time.TimeModule;
import com.welbelia.fun.lease.time.model.TimeServerInterface.DeleteTime;
import com.welbelia.fun.lease.time.model.TimeServerInterface.DeleteTimeArg;
import com.welbelia.fun.lease.time.model.TimeServerInterface.EditTime;
import com.welbelia.fun.lease.time.model.TimeServerInterface.EditTimeArg;
import com.welbelia.fun.lease.time.model.TimeServerInterface.GetMultiTimeList;
import com.welbelia.fun.lease.time.model.TimeServerInterface.GetTimeDetail;
import com.welbelia.fun.lease.time.model.TimeServerInterface.GetTimeDetail4EditingArg;
import com.welbelia.fun.lease.time.model.TimeServerInterface.GetTimeDetailArg;
import com.welbelia.fun.lease.time.model.TimeServerInterface.GetTimeList;
import com.welbelia.fun.lease.time.model.TimeServerInterface.GetTimeListArg;
import com.welbelia.fun.lease.time.model.TimeServerInterface.GetTimeMultiListArg;
import com.welbelia.fun.lease.time.model.TimeServerInterface.UploadTime;
import com.welbelia.fun.lease.time.model.TimeServerInterface.UploadTimeArg;
import com.welbelia.fun.lease.time.model.bean.ResultBean;
import com.welbelia.fun.lease.time.model.bean.TimeBean;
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

public class TimeDataModel extends BaseBuzObjDataManager<

        TimeBean,
        ResultBean,

        UploadTimeArg,
        DeleteTimeArg,

        GetTimeDetailArg,

        GetTimeDetail4EditingArg,

        GetTimeListArg,

        GetTimeMultiListArg,
        EditTimeArg

        > {

    private static final String TAG = TimeDataModel.class.getSimpleName();

    //一页数据返回的条数
    public static final int PAGE_SIZE = 10;

    /**
     * Public and replaced wholesale on reset rather than cleared, so a caller that kept the
     * earlier reference still holds the old object and its pages.
     */
    public TimeMultiPageBuzObjCache mTimeMultiPageCache = new TimeMultiPageBuzObjCache(PAGE_SIZE);

    /**
     * Clears the base-class caches, then swaps in a new paged cache of PAGE_SIZE 10. The stored
     * multi-list argument is lost with the old cache and comes back only on the next
     * getBuzObjMultiPageCache call.
     */
    public void destroyAllCache() {
        super.destroyAllCache();
        mTimeMultiPageCache = new TimeMultiPageBuzObjCache(PAGE_SIZE);
    }

    @NonNull
    @Override
    protected Context getContext() {
        // Read from TimeModule on each call rather than cached, so a later init takes effect at
        // once; before init this returns null despite @NonNull.
        return TimeModule.getInstance().getContext();
    }

    @NonNull
    @Override
    protected ServerOption getServerOption() {
        return TimeModule.getInstance().getBgServerOption();
    }

    @NonNull
    @Override
    protected Locale getLanguageMode() {
        return TimeModule.getInstance().getLanguageMode();
    }

    /**
     * Resets only the paged cache; whatever the base class caches is left in place, unlike
     * destroyAllCache.
     */
    public void destroyBuzObjMultiCache() {
        mTimeMultiPageCache = new TimeMultiPageBuzObjCache(PAGE_SIZE);
    }

    public TimeMultiPageBuzObjCache getTimeMultiPageCache() {
        return mTimeMultiPageCache;
    }

    /**
     * pageIndex is not passed on: the request is built only from the argument and the locale.
     */
    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode,
                                                                    int pageIndex,
                                                                    GetTimeMultiListArg getTimeMultiListArg) {
        return GetMultiTimeList.getInstance(getTimeMultiListArg, languageMode);
    }

    /**
     * Each call overwrites the argument on the one shared cache, so the most recent caller's
     * argument decides what the cache's first-page request fetches.
     */
    @Override
    protected MultiPageBuzObjDataSet<TimeBean> getBuzObjMultiPageCache(
            GetTimeMultiListArg getBuzObjMultiListArg) {
        mTimeMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mTimeMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode,
                                                               GetTimeListArg getTimeListArg) {
        return GetTimeList.newInstance(languageMode, getTimeListArg);
    }

    @NonNull
    @Override
    protected List<TimeBean> parseBuzObjListFromResult(String result) {
        // The list response is expected as a JSON array of TimeBean objects.
        return new Gson().fromJson(result, new TypeToken<java.util.ArrayList<TimeBean>>() {
        }.getType());
    }

    /**
     * Ignores its argument and returns a blank TimeBean as the starting object when editing.
     */
    @Override
    protected TimeBean createDefaultBuzObjObservable(
            GetTimeDetail4EditingArg getBuzObjDetail4EditingArg) {
        return new TimeBean();
    }

    @Override
    protected String serializationBuzObj(TimeBean buzObj) {
        return new Gson().toJson(buzObj);
    }

    @Override
    protected TimeBean parseSingleBuzObjFromResult(String result) {
        // Unlike the list parse, this expects a single JSON object, not an array.
        return new Gson().fromJson(result, TimeBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode,
                                                                 GetTimeDetailArg getBuzObjDetailArg) {
        return GetTimeDetail.newInstance(languageMode, getBuzObjDetailArg);
    }

    @NonNull
    @Override
    protected ResultBean parseResultTypeFromResult(String result) {
        return new Gson().fromJson(result, ResultBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, UploadTimeArg arg) {
        // Uploads use the addition variant of UploadTime.
        return UploadTime.newAdditionInstance(languageMode, arg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode,
                                                              DeleteTimeArg deleteTimeArg) {
        return DeleteTime.newInstance(languageMode, deleteTimeArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, EditTimeArg modifyTimeArg) {
        // Unlike the other request factories, the locale is not passed here; EditTime is built
        // from the argument alone.
        return new EditTime(modifyTimeArg);
    }


    /**
     * 获取Time详情的Observable
     */
    @NonNull
    public Observable<TimeBean> getOtherTimeObservable(String lTimeId) {

        Context context = getContext();
        ServerOption lServerOption = getServerOption();

        HttpRequestable lRequestable = null;

        Func1<String, TimeBean> lStrResultParseFunc =
                new Func1<String, TimeBean>() {
                    @Override
                    public TimeBean call(String s) {
                        // The detail response is parsed as an array and only element 0 is kept, so
                        // an empty array makes get(0) throw IndexOutOfBoundsException.
                        return (new Gson()).<ArrayList<TimeBean>>fromJson
                                (s, new TypeToken<ArrayList<TimeBean>>() {
                                }.getType()).get(
                                        0);
                    }
                };

        ModelSource<TimeBean, HttpRequestable> lModelSource = new ModelSource<>(context,
                                                                                            lServerOption,
                                                                                            lRequestable,
                                                                                            lStrResultParseFunc);

        return lModelSource
                .setIsDataValidFun(new Func1<TimeBean, Boolean>() {
                    @Override
                    public Boolean call(TimeBean timeBean) {
                        // Only a null result counts as invalid; a TimeBean with empty fields
                        // passes.
                        return timeBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(
                        ServerResultErrorCodePreHandler.<TimeBean>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_MND)
                .Observable();
    }

    @NonNull
    public Observable<ResultBean> EditTimeObservable(EditTimeArg arg) {

        Context context = getContext();
        ServerOption lServerOption = getServerOption();

        HttpRequestable lRequestable = new EditTime(arg);

        Func1<String, ResultBean> lStrResultParseFunc =
                new Func1<String, ResultBean>() {
                    @Override
                    public ResultBean call(String s) {
                        // The edit reply is parsed as one JSON object into ResultBean.
                        return (new Gson()).<ResultBean>fromJson
                                (s, new TypeToken<ResultBean>() {
                                }.getType());
                    }
                };

        ModelSource<ResultBean, HttpRequestable> lModelSource = new ModelSource<>(context,
                lServerOption,
                lRequestable,
                lStrResultParseFunc);

        return lModelSource
                .setIsDataValidFun(new Func1<ResultBean, Boolean>() {
                    @Override
                    public Boolean call(ResultBean timeBean) {
                        return timeBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(
                        ServerResultErrorCodePreHandler.<ResultBean>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable();
    }

    /**
     * Non-static inner class so it can call the enclosing model's getLanguageMode and
     * createGetBuzObjMultiListRequestable.
     */
    public class TimeMultiPageBuzObjCache extends MultiPageBuzObjDataSet<TimeBean> {
        private GetTimeMultiListArg mGetBuzObjMultiListArg;

        /**
         * Every construction in TimeDataModel passes PAGE_SIZE, 10.
         */
        public TimeMultiPageBuzObjCache(int pageCount) {
            super(pageCount);
        }

        public void setGetBuzObjMultiListArg(GetTimeMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // Builds the first-page request with index 1 and the stored argument, reading the
            // locale fresh from TimeModule. If setGetBuzObjMultiListArg has not run on this cache
            // instance, the argument passed is null.
            Locale lLanguageMode = TimeDataModel.this.getLanguageMode();
            return TimeDataModel.this.createGetBuzObjMultiListRequestable(lLanguageMode, 1, mGetBuzObjMultiListArg);
        }
    }

}
