/*
 * Builds Rx observables that fetch web URL entries from the background server and turn the
 * response text into WebUrlBean objects. Both builders use the same ModelSource chain: context,
 * server option, request, parse function, a non-null check, shared error-code pre-handling and
 * logging. They differ in how the text is parsed, which request is passed and which mode is set.
 * The static cache field is replaced each time a model is constructed or destroyWebUrlFwDataCache
 * is called, and getWebUrlFwDataCache returns whichever was set last.
 */
package com.welbelia.basic.fun.webUrl.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.basic.fun.webUrl.bean.WebUrlBean;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.ServerUtil;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

/**
 * 活动资讯
 */

public class WebUrlFwDataModel {

    public class WebUrlFwDataCache {

    }

    /**
     * Static and shared by all instances; it is null until the first model is constructed.
     */
    public static WebUrlFwDataCache sWebUrlFwDataCache;


    public WebUrlFwDataModel() {
        sWebUrlFwDataCache = new WebUrlFwDataCache();
    }

    public void destroyWebUrlFwDataCache() {
        sWebUrlFwDataCache = new WebUrlFwDataCache();
    }

    public static WebUrlFwDataCache getWebUrlFwDataCache() {
        return sWebUrlFwDataCache;
    }

    @NonNull
    public static Observable<WebUrlBean> getOtherWebUrlObservable(String lWebUrlId) {
        Context context = AppConfiguration.getContext();
        ServerOption lServerOption = ServerUtil.getBgServerOption();
        HttpRequestable lRequestable = null;
        Func1<String, WebUrlBean> lStrResultParseFunc = new Func1<String, WebUrlBean>() {
            @Override
            public WebUrlBean call(String s) {
                // The response must be a JSON array. Only the first element is returned, and an
                // empty array makes get(0) throw IndexOutOfBoundsException.
                ArrayList<WebUrlBean> ls = new Gson().fromJson(s, new TypeToken<ArrayList<WebUrlBean>>() {
                }.getType());
                return ls.get(0);
            }
        };

        ModelSource<WebUrlBean, HttpRequestable> lModelSource = new ModelSource<>(context, lServerOption, lRequestable, lStrResultParseFunc);
        return lModelSource
                .setIsDataValidFun(new Func1<WebUrlBean, Boolean>() {
                    @Override
                    public Boolean call(WebUrlBean webUrlBean) {
                        // Only a null result is rejected; a bean whose fields are all null still
                        // passes.
                        return webUrlBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_MND)
                .Observable();
    }

    @NonNull
    public Observable<WebUrlBean> getWebUrlObservable(WebUrlFwServerInterface.GetWebUrlArg webUrlArg) {
        Context context = AppConfiguration.getContext();
        ServerOption lServerOption = ServerUtil.getBgServerOption();
        // Wraps webUrlArg; GetWebUrl.getHttpRequestArgs decides the JSON it becomes.
        HttpRequestable lRequestable = new WebUrlFwServerInterface.GetWebUrl(webUrlArg);
        Func1<String, WebUrlBean> lStrResultParseFunc = new Func1<String, WebUrlBean>() {
            @Override
            public WebUrlBean call(String s) {
                // Here the response must be a single JSON object, unlike the array parsed in
                // getOtherWebUrlObservable.
                return new Gson().fromJson(s, WebUrlBean.class);
            }
        };

        ModelSource<WebUrlBean, HttpRequestable> lModelSource = new ModelSource<>(context, lServerOption, lRequestable, lStrResultParseFunc);
        return lModelSource
                .setIsDataValidFun(new Func1<WebUrlBean, Boolean>() {
                    @Override
                    public Boolean call(WebUrlBean WebUrlBean) {
                        return WebUrlBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable();
    }

}
