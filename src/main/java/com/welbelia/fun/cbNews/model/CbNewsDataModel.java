/*
 * Builds Rx Observables for three server calls of the news feature: the activity list, one
 * activity's content, and sending an email about an activity. Each public method follows the same
 * sequence. It reads the Context and the background ServerOption from the CbNewsModule singleton
 * and takes a request object from CbNewsServerInterface. It pairs that request with a Gson parse
 * function for the response string and hands all four to a new ModelSource. That source gets a
 * non-null validity check, the shared error-code pre-handler, logging on both flags and MODE_N
 * before its Observable is returned; nothing is kept between calls.
 */
package com.welbelia.fun.cbNews.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.fun.cbNews.CbNewsModule;
import com.welbelia.fun.cbNews.model.bean.CbNewsContentBean;
import com.welbelia.fun.cbNews.model.bean.CbNewsListBean;
import com.welbelia.fun.cbNews.model.bean.ResultBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

public class CbNewsDataModel {

    /**
     * Read on every call rather than cached, so whatever context CbNewsModule holds at request
     * time is the one used.
     */
    private Context getContext() {
        return CbNewsModule.getInstance().getContext();
    }
    /**
     * The same background option supplies the master secret that CbNewsServerInterface writes into
     * every request body.
     */
    @NonNull
    private ServerOption getBgServerOption() {
        return CbNewsModule.getInstance().getBgServerOption();
    }

    @NonNull
    public Observable<ArrayList<CbNewsListBean>> getNaListObservable(CbNewsServerInterface.GetActivityListVJArg arg) {
        {
            final Context lContext = getContext();
            final ServerOption lServerOption = getBgServerOption();
            final HttpRequestable lRequestable = CbNewsServerInterface.GetActivityListVJ.getInstance(arg);
            // A TypeToken is needed because a class literal cannot carry the ArrayList element
            // type; without it Gson would fill the list with generic maps instead of
            // CbNewsListBean items.
            final Func1<String, ArrayList<CbNewsListBean>> lStrResultParseFunc = new Func1<String, ArrayList<CbNewsListBean>>() {
                @Override
                public ArrayList<CbNewsListBean> call(String s) {
                    return new Gson().fromJson(s,new TypeToken<ArrayList<CbNewsListBean>>(){}.getType());
                }
            };
            final ModelSource<ArrayList<CbNewsListBean>, HttpRequestable> lModelSource
                    = new ModelSource<ArrayList<CbNewsListBean>, HttpRequestable>(
                    lContext, lServerOption, lRequestable, lStrResultParseFunc);
            // Gson returns null for an empty response string, so this check is what rejects an
            // empty body; an empty JSON array still passes as valid data.
            lModelSource.setIsDataValidFun(new Func1<ArrayList<CbNewsListBean>, Boolean>() {
                @Override
                public Boolean call(ArrayList<CbNewsListBean> newsListBeen) {
                    return newsListBeen != null;
                }
            })
                    .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc());
            lModelSource.setLogMode(true, true);
            // Mode is set last, after the validity check, error handler and logging are attached,
            // and the Observable is taken from that fully configured source.
            return lModelSource.setMode(ModelSource.MODE_N).Observable();
        }
    }


    /**
     * Same pipeline as the list call, but it parses a single object, so a plain class literal is
     * enough for Gson.
     */
    @NonNull
    public Observable<CbNewsContentBean> GetActivityContentVJObservable(CbNewsServerInterface.GetActivityContentVJArg arg) {
        {
            final Context lContext = getContext();
            final ServerOption lServerOption = getBgServerOption();
            final HttpRequestable lRequestable = CbNewsServerInterface.GetActivityContentVJ.getInstance(arg);
            final Func1<String, CbNewsContentBean> lStrResultParseFunc = new Func1<String, CbNewsContentBean>() {
                @Override
                public CbNewsContentBean call(String s) {
                    return new Gson().fromJson(s,CbNewsContentBean.class);
                }
            };
            final ModelSource<CbNewsContentBean, HttpRequestable> lModelSource
                    = new ModelSource<CbNewsContentBean, HttpRequestable>(
                    lContext, lServerOption, lRequestable, lStrResultParseFunc);
            lModelSource.setIsDataValidFun(new Func1<CbNewsContentBean, Boolean>() {
                @Override
                public Boolean call(CbNewsContentBean newsListBeen) {
                    return newsListBeen != null;
                }
            })
                    .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc());
            lModelSource.setLogMode(true, true);
            return lModelSource.setMode(ModelSource.MODE_N).Observable();
        }
    }

    /**
     * Same pipeline parsing a ResultBean; the argument must have had setUser called first, because
     * building the request body reads the user's id and token.
     */
    @NonNull
    public Observable<ResultBean> SendEmailForActivityVJObservable(CbNewsServerInterface.SendEmailForActivityVJArg arg) {
        {
            final Context lContext = getContext();
            final ServerOption lServerOption = getBgServerOption();
            final HttpRequestable lRequestable = CbNewsServerInterface.SendEmailForActivityVJ.getInstance(arg);
            final Func1<String, ResultBean> lStrResultParseFunc = new Func1<String, ResultBean>() {
                @Override
                public ResultBean call(String s) {
                    return new Gson().fromJson(s,ResultBean.class);
                }
            };
            final ModelSource<ResultBean, HttpRequestable> lModelSource
                    = new ModelSource<ResultBean, HttpRequestable>(
                    lContext, lServerOption, lRequestable, lStrResultParseFunc);
            lModelSource.setIsDataValidFun(new Func1<ResultBean, Boolean>() {
                @Override
                public Boolean call(ResultBean newsListBeen) {
                    return newsListBeen != null;
                }
            })
                    .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc());
            lModelSource.setLogMode(true, true);
            return lModelSource.setMode(ModelSource.MODE_N).Observable();
        }
    }

}
