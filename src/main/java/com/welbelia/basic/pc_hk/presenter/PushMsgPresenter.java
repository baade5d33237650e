/*
 * Fetches one push message from the server by its ID and passes its content to the attached view.
 * Three pieces drive the fetch: the request description, the parser that turns the reply text into
 * a PushMsg, and the error-code pre-handler. Each is held in a field that callers may set through
 * chained setters before calling startGetPushMsg, and any left null gets a default at that call.
 * The three are passed together to PersonalCenterDataManager, and the resulting stream shows
 * either the message content or an empty-message state, only while a view is attached.
 */
package com.welbelia.basic.pc_hk.presenter;

import com.welbelia.basic.pc_hk.model.PersonalCenterDataManager;
import com.welbelia.basic.pc_hk.model.bean.PushMsg;
import com.welbelia.basic.pc_hk.view.inter.PushMsgView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Locale;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class PushMsgPresenter extends BasePresenter<PushMsgView> {
    /**
     * Language codes sent in the Language request argument; getLanguageType chooses among them.
     */
    public static final int LANGUAGE_ID_ENGLISH       = 1;
    public static final int LANGUAGE_ID_TRADITIONAL_CHI  = 2;
    public static final int LANGUAGE_ID_SIMPLE_CHI  = 3;
    /**
     * ID given at construction and used only when startGetPushMsg must build the default
     * requester, so a requester set explicitly may carry a different ID.
     */
    private long mMsgID;
    private HttpRequestable mGetPushMsgById;
    private Func1<String, PushMsg> mStrResultParseFunc;
    private Func1<String, Observable<String>> mPreHandleErrorcodeFunc;

    public PushMsgPresenter(long msgID) {
        mMsgID = msgID;
    }

    /**
     * Builds a requester for the GetPushMsgById method that sends only the messageId argument,
     * with a null type tag, and returns this presenter for chaining.
     */
    public PushMsgPresenter setDefaultGetPushMsgByIdRequester(long msgID) {
        HttpRequestable lGetPushMsgById = new HttpRequestable() {
            @Override
            public String getMethodName() {
                return "GetPushMsgById";
            }

            @Override
            public RequestArg[] getHttpRequestArgs() {
                return new RequestArg[]{
                        new RequestArg("messageId", msgID),
                };
            }

            @Override
            public String getTypeTag() {
                return null;
            }
        };

        return setGetPushMsgByIdRequester(lGetPushMsgById);
    }

     /**
      * Same method as the one-argument form, plus a ClientType of 2 and a Language code. The code
      * is computed inside getHttpRequestArgs, so the locale is mapped each time the arguments are
      * read rather than when this setter runs.
      */
     public PushMsgPresenter setDefaultGetPushMsgByIdRequester(long msgID,Locale languageMode) {
         HttpRequestable lGetPushMsgById = new HttpRequestable() {
            @Override
            public String getMethodName() {
                return "GetPushMsgById";
            }

            @Override
            public RequestArg[] getHttpRequestArgs() {
                return new RequestArg[]{
                        new RequestArg("messageId", msgID),
                        new RequestArg("ClientType", 2),
                        new RequestArg("Language",getLanguageType(languageMode)),
                };
            }

            @Override
            public String getTypeTag() {
                return null;
            }
        };
        return setGetPushMsgByIdRequester(lGetPushMsgById);
    }

    /**
     * Passes the locale and the three codes to SysRes in the order simplified, traditional,
     * English and returns the value that helper picks.
     */
    public int getLanguageType(Locale languageMode){
       return SysRes.chooseContentAccordingToLanguageMode
                        (
                                languageMode,
                                LANGUAGE_ID_SIMPLE_CHI,
                                LANGUAGE_ID_TRADITIONAL_CHI,
                                LANGUAGE_ID_ENGLISH
                        );
    }

    public PushMsgPresenter setGetPushMsgByIdRequester(HttpRequestable getPushMsgById) {
        mGetPushMsgById = getPushMsgById;
        return this;
    }

    /**
     * Default parser: reads the reply as a JSON array of PushMsg and keeps the first element; a
     * reply that is not valid JSON yields null instead of an error.
     */
    public PushMsgPresenter setDefaultStrResultParseFunc() {
        return setStrResultParseFunc(new Func1<String, PushMsg>() {
            @Override
            public PushMsg call(String s) {
                PushMsg msg = null;
                try {
                    msg = ((ArrayList<PushMsg>) new Gson().fromJson(s, new TypeToken<ArrayList<PushMsg>>(){}.getType())).get(0);
                } catch (JsonSyntaxException e) {}

                return msg;
            }
        });
    }

    public PushMsgPresenter setStrResultParseFunc(Func1<String, PushMsg> strResultParseFunc) {
        mStrResultParseFunc = strResultParseFunc;

        return this;
    }

    /**
     * The pre-handler receives the raw reply string before parsing and returns the stream that
     * processing continues with.
     */
    public PushMsgPresenter setPreHandleErrorcodeFunc(Func1<String, Observable<String>> preHandleErrorcodeFunc) {
        mPreHandleErrorcodeFunc = preHandleErrorcodeFunc;

        return this;
    }

    /**
     * Default pre-handler passes the reply string through unchanged as a one-item stream.
     */
    private PushMsgPresenter setDefaultPreHandleErrorcodeFunc() {
        return setPreHandleErrorcodeFunc(new Func1<String, Observable<String>>() {
            @Override
            public Observable<String> call(String s) {
                return Observable.just(s);
            }
        });
    }

    /**
     * Defaults are installed only for null fields, so setters called earlier take precedence, and
     * once filled the fields stay set for later calls.
     */
    public void startGetPushMsg() {
        if (mGetPushMsgById == null) setDefaultGetPushMsgByIdRequester(mMsgID);
        if (mStrResultParseFunc == null) setDefaultStrResultParseFunc();
        if (mPreHandleErrorcodeFunc == null) setDefaultPreHandleErrorcodeFunc();

        PersonalCenterDataManager.getPushMsgByIdObservable(mGetPushMsgById, mStrResultParseFunc, mPreHandleErrorcodeFunc)
                .subscribe(new Action1<PushMsg>() {
                               @Override
                               public void call(PushMsg pushMsg) {
                                    // Results that arrive after the view has detached are dropped.
                                    if (isViewAttached()) {
                                        getView().showPushMsgUi(pushMsg.getMsgContent());
                                    }
                               }
                           }
                        , new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The stack trace is printed only when a view is attached; otherwise the
                        // error is ignored.
                        if (isViewAttached()) {
                            getView().showEmptyPushMsgUi();
                            throwable.printStackTrace();
                        }
                    }
                });
    }
}
