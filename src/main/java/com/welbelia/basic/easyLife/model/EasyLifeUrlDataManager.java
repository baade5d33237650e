/*
 * Builds an RxJava Observable that asks the server for the easy-life web URL and returns the
 * parsed bean. The caller's GetWebUrlArg is wrapped in a GetWebUrl request. A ModelSource then
 * combines that request with a Gson parse function, a null check and the shared error-code
 * pre-handler before exposing the Observable for the caller to subscribe to.
 */
package com.welbelia.basic.easyLife.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.basic.HkUtilsModule;
import com.welbelia.basic.easyLife.model.bean.EasyLifeUrlBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import rx.Observable;
import rx.functions.Func1;

/**
 * 获取Url
 */

public class EasyLifeUrlDataManager {

    /**
     * 获取设施服务URl
     */
    @NonNull
    public static Observable<EasyLifeUrlBean> getWebUrlObservable(ServerOption serverOption, EasyLifeUrlInterfaces.GetWebUrlArg arg) {
        Context context = HkUtilsModule.getInstance().getContext();
        HttpRequestable lGetEstateList = EasyLifeUrlInterfaces.GetWebUrl.getInstance(arg);
        Func1<String, EasyLifeUrlBean> lStrResultParseFunc;
        // Parses the raw response string into an EasyLifeUrlBean with a fresh Gson instance. Gson
        // throws on malformed JSON, and an empty string gives null, which the validity check below
        // then reports as invalid.
        lStrResultParseFunc = new Func1<String, EasyLifeUrlBean>() {
            @Override
            public EasyLifeUrlBean call(String s) {
                Gson lGson = new Gson();
                EasyLifeUrlBean lEasyLifeUrlBean = lGson.fromJson(s, new TypeToken<EasyLifeUrlBean>() {
                }.getType());
                return lEasyLifeUrlBean;
            }
        };
        ModelSource<EasyLifeUrlBean, HttpRequestable> lSelectEstateModelSource;
        lSelectEstateModelSource = new ModelSource<>(context, serverOption, lGetEstateList, lStrResultParseFunc);
        return lSelectEstateModelSource
                .setIsDataValidFun(new Func1<EasyLifeUrlBean, Boolean>() {
                    @Override
                    public Boolean call(EasyLifeUrlBean easyLifeUrlBean) {
                        return easyLifeUrlBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(1)
                .Observable();
    }
}
