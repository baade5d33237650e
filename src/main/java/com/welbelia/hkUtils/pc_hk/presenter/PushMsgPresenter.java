/*
 * Fetches one push message from the server and passes its content to an attached view. The
 * presenter holds three pluggable pieces: the request description, a function that turns the raw
 * response string into a PushMsg, and a function that pre-processes the raw response before
 * parsing. Each can be set through chained setters before startGetPushMsg, and any piece still
 * null at that call gets a default, so setters must run first to take effect. The three pieces go
 * to PersonalCenterDataManager, whose observable result drives either the message UI or the empty
 * UI.
 */
package com.welbelia.hkUtils.pc_hk.presenter;

import com.welbelia.hkUtils.pc_hk.model.PersonalCenterDataManager;
import com.welbelia.hkUtils.pc_hk.model.bean.PushMsg;
import com.welbelia.hkUtils.pc_hk.view.inter.PushMsgView;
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
     * Numeric language codes sent as the Language request argument; getLanguageType picks one of
     * them for a Locale.
     */
    public static final int LANGUAGE_ID_ENGLISH = 1;
    public static final int LANGUAGE_ID_TRADITIONAL_CHI = 2;
    public static final int LANGUAGE_ID_SIMPLE_CHI = 3;

    /**
     * Request description passed to the data manager; stays null until a setter runs or
     * startGetPushMsg installs the default built from mMsgID.
     */
    private HttpRequestable mGetPushMsgById;
    private Func1<String, Observable<String>> mPreHandleErrorcodeFunc;
    private Func1<String, PushMsg> mStrResultParseFunc;
    private long
        mMsgID;


    /**
     * Stores the ID that startGetPushMsg uses only when no requester has been set; the
     * setDefaultGetPushMsgByIdRequester overloads take their own ID, which may differ.
     */
    public PushMsgPresenter(long msgID) {
        this.mMsgID = msgID;
    }

    /**
     * Installs a requester that sends only the messageId argument and replaces any requester set
     * earlier.
     */
    public PushMsgPresenter setDefaultGetPushMsgByIdRequester(final long msgID) {
        HttpRequestable lGetPushMsgById = new HttpRequestable() {

            @Override
            public String getMethodName() {
                return "GetPushMsgById";
            }

            @Override
            public RequestArg[] getHttpRequestArgs() {
                return new RequestArg[]{
                        new RequestArg("messageId", msgID)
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
     * Sends the same messageId plus a fixed ClientType of 2 and a Language code; getLanguageType
     * runs inside getHttpRequestArgs, so the code is resolved each time the arguments are built,
     * from the Locale captured here.
     */
    public PushMsgPresenter setDefaultGetPushMsgByIdRequester(final long msgID, final Locale languageMode) {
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
                        new RequestArg("Language",getLanguageType(languageMode))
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
     * Passes the simplified, traditional and English codes, in that order, to
     * SysRes.chooseContentAccordingToLanguageMode and casts its result to int.
     */
    public int getLanguageType(Locale languageMode) {
        return (int) SysRes.chooseContentAccordingToLanguageMode(languageMode,
                LANGUAGE_ID_SIMPLE_CHI,
                LANGUAGE_ID_TRADITIONAL_CHI,
                LANGUAGE_ID_ENGLISH);
    }

    public PushMsgPresenter setGetPushMsgByIdRequester(HttpRequestable getPushMsgById) {
        this.mGetPushMsgById = getPushMsgById;
        return this;
    }

    public PushMsgPresenter setDefaultStrResultParseFunc() {
        return setStrResultParseFunc(new Func1<String, PushMsg>() {
            @Override
            public PushMsg call(String pushMsgJson) {
                // Stays null when the JSON is malformed, so the caller gets null instead of an
                // exception.
                PushMsg rPushMsg = null;
                try {
                    // The response is read as a JSON array of messages and only its first element
                    // is kept, so for an array of two messages the second is dropped.
                    ArrayList<PushMsg> lPushMsgList = new Gson().fromJson(pushMsgJson, new TypeToken<ArrayList<PushMsg>>() {
                    }.getType());
                    rPushMsg = lPushMsgList.get(0);
                } catch (JsonSyntaxException e) {
                }
                return rPushMsg;
            }
        });
    }

    public PushMsgPresenter setStrResultParseFunc(Func1<String, PushMsg> strResultParseFunc) {
        this.mStrResultParseFunc = strResultParseFunc;
        return this;
    }

    public PushMsgPresenter setPreHandleErrorcodeFunc(Func1<String, Observable<String>> preHandleErrorcodeFunc) {
        this.mPreHandleErrorcodeFunc = preHandleErrorcodeFunc;
        return this;
    }

    /**
     * Passes the raw result through unchanged.
     */
    private PushMsgPresenter setDefaultPreHandleErrorcodeFunc() {
        return setPreHandleErrorcodeFunc(new Func1<String, Observable<String>>() {
            @Override
            public Observable<String> call(String result) {
                return Observable.just(result);
            }

        });
    }

    public void startGetPushMsg() {

        // Defaults are filled only for null fields, so anything set through the setters before
        // this call is kept, and once filled the defaults stay in place for later calls.
        if (mGetPushMsgById == null)
            setDefaultGetPushMsgByIdRequester(mMsgID);
        if (mStrResultParseFunc == null)
            this.setDefaultStrResultParseFunc();
        if (mPreHandleErrorcodeFunc == null)
            setDefaultPreHandleErrorcodeFunc();
        PersonalCenterDataManager.getPushMsgByIdObservable(mGetPushMsgById
                , mStrResultParseFunc, mPreHandleErrorcodeFunc)
                .subscribe(
                        new Action1<PushMsg>() {
                            @Override
                            public void call(PushMsg pushMsg) {
                                // The response may arrive after the view is detached; both
                                // callbacks check first so nothing is pushed to a missing view.
                                if (isViewAttached()) {
                                    getView().showPushMsgUi(pushMsg.getMsgContent());
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (isViewAttached()) {
                                    // Errors from the observable end here and show the empty
                                    // state; the stack trace is printed only while a view is
                                    // attached.
                                    getView().showEmptyPushMsgUi();
                                    throwable.printStackTrace();
                                }
                            }
                        }
                );

    }
}
