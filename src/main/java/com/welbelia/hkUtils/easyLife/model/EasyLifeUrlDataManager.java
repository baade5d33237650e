/*
 * Builds the observable for the GetWebUrl server call: the request from EasyLifeUrlInterfaces goes
 * through ModelSource, and the JSON reply is parsed into an EasyLifeUrlBean.
 */
package com.welbelia.hkUtils.easyLife.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.hkUtils.HkUtilsModule;
import com.welbelia.hkUtils.easyLife.model.bean.EasyLifeUrlBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import rx.Observable;
import rx.functions.Func1;

public class EasyLifeUrlDataManager {

    @NonNull
    public static Observable<EasyLifeUrlBean> getWebUrlObservable(ServerOption serverOption,
                                                                  EasyLifeUrlInterfaces.GetWebUrlArg arg)
    {
        // The context comes from the module singleton, not from the caller.
        Context context = HkUtilsModule.getInstance().getContext();
        HttpRequestable lRequestable = EasyLifeUrlInterfaces.GetWebUrl.getInstance(arg);
        // Gson maps the raw response string onto the bean; malformed JSON makes Gson throw
        // JsonSyntaxException inside the parse step.
        Func1<String, EasyLifeUrlBean> lStrResultParseFunc = new Func1<String, EasyLifeUrlBean>() {
            @Override
            public EasyLifeUrlBean call(String s) {
                return new Gson().fromJson(s, new TypeToken<EasyLifeUrlBean>()
                {
                }.getType());
            }
        };

        ModelSource<EasyLifeUrlBean, HttpRequestable> lModelSource =
                new ModelSource<>(context, serverOption, lRequestable, lStrResultParseFunc);
        // A null parsed bean counts as invalid data. Server error codes go through the shared
        // pre-handler before the result reaches subscribers.
        return lModelSource.setIsDataValidFun(new Func1<EasyLifeUrlBean, Boolean>() {
            @Override
            public Boolean call(EasyLifeUrlBean bean) {
                return bean != null;
            }
        })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_MND).Observable();
    }
}
