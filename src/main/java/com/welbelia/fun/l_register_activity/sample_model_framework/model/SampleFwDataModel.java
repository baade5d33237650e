/*
 * Builds an RxJava Observable that fetches and parses a single SampleBean through the shared
 * ModelSource helper, taking its context and server option from the ActivityRegisterModule
 * singleton. It also keeps an empty cache object in a static field. Constructing a model or
 * calling destroySampleFwDataCache swaps that static field for a fresh cache, so every caller of
 * getSampleFwDataCache sees whichever instance was created last.
 */
package com.welbelia.fun.l_register_activity.sample_model_framework.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.fun.l_register_activity.ActivityRegisterModule;
import com.welbelia.fun.l_register_activity.sample.model.bean.SampleBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

public class SampleFwDataModel {

    /**
     * Shared by every instance; null until the first constructor call.
     */
    public static SampleFwDataCache sSampleFwDataCache;

    public SampleFwDataModel() {
        sSampleFwDataCache = new SampleFwDataCache();
    }

    /**
     * Replaces the cache instead of nulling it, so getSampleFwDataCache stays non-null after a
     * destroy.
     */
    public void destroySampleFwDataCache() {
        sSampleFwDataCache = new SampleFwDataCache();
    }

    public class SampleFwDataCache{

    }

    /**
     * Returns null if no SampleFwDataModel has been constructed yet.
     */
    public static SampleFwDataCache getSampleFwDataCache() {
        return sSampleFwDataCache;
    }

    @NonNull
    public static Observable<SampleBean> getOtherSampleObservable(String lSampleId) {
        Context context = ActivityRegisterModule.getInstance().getContext();
        ServerOption lServerOption = ActivityRegisterModule.getInstance().getBgServerOption();
        HttpRequestable lRequestable = null;
        // Expects a JSON array and keeps only element 0; an empty array makes get(0) throw
        // IndexOutOfBoundsException.
        Func1<String,SampleBean> lStrResultParseFunc = new Func1<String, SampleBean>() {
            @Override
            public SampleBean call(String s) {
                return ((ArrayList<SampleBean>) new Gson().fromJson(s,new TypeToken<ArrayList<SampleBean>>(){}.getType())).get(0);
            }
        };
        ModelSource<SampleBean,HttpRequestable> lModelSource
                = new ModelSource<SampleBean, HttpRequestable>(context,lServerOption,lRequestable,lStrResultParseFunc);

        // Results that parse to null fail the validity check, and server error codes go through
        // the shared pre-handler.
        return lModelSource
                .setIsDataValidFun(new Func1<SampleBean, Boolean>() {
                    @Override
                    public Boolean call(SampleBean sampleBean) {
                        return sampleBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true,true)
                .setMode(ModelSource.MODE_MND)
                .Observable();
    }

}
