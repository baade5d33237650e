/*
 * Builds RxJava Observables for personal-center server calls: login info, password recovery by
 * email, login, avatar upload, profile and password edits, current user info, push messages and
 * nickname change. Each static method reads shared settings from the HkUtilsModule singleton at
 * call time and builds a request object from PersonalCenterInterface. It wraps that request in a
 * ModelSource with a Func1 that turns the server's response string into the result type, then
 * chains error-code handling, log and mode settings before calling Observable(). The plain methods
 * send a numeric client type and language type, while the V3 methods and the nickname call send
 * the master secret, the app estate id and a Locale. The class keeps no state of its own, so
 * HkUtilsModule must be set up before any method here runs.
 */
package com.welbelia.basic.pc_hk.model;

import android.content.Context;

import com.welbelia.basic.HkUtilsModule;
import com.welbelia.basic.pc_hk.model.bean.EditUserAvatarBean;
import com.welbelia.basic.pc_hk.model.bean.PushMsg;
import com.welbelia.basic.pc_hk.model.bean.ResultDataBean;
import com.welbelia.basic.pc_hk.model.bean.UserHK;
import com.welbelia.basic.pc_hk.model.bean.UserInfo;
import com.welbelia.basic.pc_hk.model.error.HkUtilsStatusCodesHandler;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

/**
 * 个人中心model数据管理类
 */
public class PersonalCenterDataManager {

    /**
     * 获取用户登录信息service
     */
    public static Observable<UserInfo> GetUserLoginInfo(Context context,
                                                        HttpRequestable getUserLoginInfo,
                                                        Func1<String, Observable<String>> perHandleErrorCodeFunc) {

        // The server settings come from the module singleton, not from a parameter, so whatever
        // background server option the module holds at subscription-building time is the one this
        // request uses.
        final ServerOption lServerOption = HkUtilsModule.getInstance().getBgServerOption();
        // The caller builds the request object, so this method works for any HttpRequestable whose
        // response body is UserInfo JSON.
        ModelSource<UserInfo, HttpRequestable> lUserInfoGetUserLoginInfoModelSource =
                new ModelSource<>(context, lServerOption, getUserLoginInfo, new Func1<String, UserInfo>() {
                    @Override
                    public UserInfo call(String s) {

                        // A new Gson is created per response; Gson returns null for a null input
                        // string and throws JsonSyntaxException when the text is not valid JSON
                        // for UserInfo.
                        Gson lGson = new Gson();
                        // The anonymous TypeToken subclass captures UserInfo as a Type; for a
                        // non-generic class this gives the same result as passing UserInfo.class.
                        return lGson.fromJson(s, new TypeToken<UserInfo>() {
                        }.getType());
                    }
                });

        // Unlike the edit methods below, no data-validity function is set here, and the error-code
        // pre-handler is the one the caller passes in rather than a built-in one.
        return lUserInfoGetUserLoginInfoModelSource.setPreHandleErrorcodeFunc(perHandleErrorCodeFunc)
                .setLogMode(true, true)
                .setMode(4)
                .Observable();

    }

    /**
     * 根据邮件找回密码service
     *
     * @param userName userName
     */
    public static Observable<ResultDataBean> findLostPassword8Email(String userName) {
        // The background server option is read fresh on each call, so changing it in the module
        // affects the next request.
        ServerOption lServerOption = HkUtilsModule.getInstance().getBgServerOption();
        // Language and client type are numeric codes from the module; they are passed to the
        // request in the order user name, client type, language type, which the constructor's
        // parameter order requires.
        long lLanguageType = HkUtilsModule.getInstance().getLanguageType();
        long lClientType = HkUtilsModule.getInstance().getClientType();

        // The variable is named userLogin but holds the email password-recovery request.
        HttpRequestable userLogin = new PersonalCenterInterface.FindLostPassword8Email(userName,
                lClientType,
                lLanguageType);
        // The Context comes from the module, so callers need not pass one, but the module must
        // already hold a Context.
        Context context = HkUtilsModule.getInstance().getContext();
        ModelSource<ResultDataBean, HttpRequestable> lUserLoginBeanUserLoginModelSource =
                new ModelSource<>(context,
                        lServerOption,
                        userLogin,
                        new Func1<String, ResultDataBean>() {
                            @Override
                            public ResultDataBean call(String s) {
                                // A plain class literal is enough for Gson here because
                                // ResultDataBean is not generic.
                                return new Gson().fromJson(s, ResultDataBean.class);
                            }
                        });
        // The error pre-handler is fixed to HkUtilsStatusCodesHandler's function instead of being
        // supplied by the caller as in GetUserLoginInfo.
        return lUserLoginBeanUserLoginModelSource.setPreHandleErrorcodeFunc(HkUtilsStatusCodesHandler.getPerHandleErrorCodeFunc())
                .setLogMode(true, true)
                .setMode(4)
                .Observable();
    }

    /**
     * 根据邮件找回密码service
     *
     * @param userName userName
     */
    public static Observable<ResultDataBean> findLostPassword8EmailV3(String userName) {
        ServerOption lServerOption = HkUtilsModule.getInstance().getBgServerOption();
        // The V3 request identifies the app with the master secret taken from the same server
        // option that is later handed to ModelSource, so both always come from one snapshot of the
        // module's setting.
        String lMasterSecret = lServerOption.getMasterSecret();
        // getEstate() must return a non-null estate or this line throws NullPointerException
        // before any request is built.
        String lAppEstateId = HkUtilsModule.getInstance().getEstate().getAppEstateId();
        // A Locale replaces the numeric language type used by findLostPassword8Email.
        Locale lLanguageMode = HkUtilsModule.getInstance().getLanguageMode();

        // Argument order differs from the non-V3 request: the app identifiers and Locale come
        // first and the user name last.
        HttpRequestable userLogin = new PersonalCenterInterface.FindLostPassword8EmailV3(lMasterSecret,
                lAppEstateId,
                lLanguageMode,
                userName);
        // As in findLostPassword8Email, the Context comes from the module rather than from a
        // parameter.
        Context context = HkUtilsModule.getInstance().getContext();
        ModelSource<ResultDataBean, HttpRequestable> lUserLoginBeanUserLoginModelSource =
                new ModelSource<>(context,
                        lServerOption,
                        userLogin,
                        new Func1<String, ResultDataBean>() {
                            @Override
                            public ResultDataBean call(String s) {
                                // Response parsing matches findLostPassword8Email, so both
                                // versions yield the same ResultDataBean shape.
                                return new Gson().fromJson(s, ResultDataBean.class);
                            }
                        });
        // Uses the same fixed status-code handler as findLostPassword8Email.
        return lUserLoginBeanUserLoginModelSource.setPreHandleErrorcodeFunc(HkUtilsStatusCodesHandler.getPerHandleErrorCodeFunc())
                .setLogMode(true, true)
                .setMode(4)
                .Observable();
    }

    /**
     * 用户登录service
     */
    public static Observable<String> UserLogin(Context context,
                                               PersonalCenterInterface.UserLoginHttpRequestable userLogin,
                                               Func1<String, Observable<String>> perHandleErrorCodeFunc) {
        // The request object is typed as UserLoginHttpRequestable, so only that request type can
        // be passed here, unlike the wider HttpRequestable in GetUserLoginInfo.
        ServerOption lServerOption = HkUtilsModule.getInstance().getBgServerOption();
        ModelSource<String, PersonalCenterInterface.UserLoginHttpRequestable> lUserLoginBeanUserLoginModelSource =
                new ModelSource<>(context,
                        lServerOption,
                        userLogin,
                        new Func1<String, String>() {
                            @Override
                            public String call(String s) {
                                return s;
                            }
                        });
        // No validity function is set; the caller's error pre-handler is applied.
        return lUserLoginBeanUserLoginModelSource.setPreHandleErrorcodeFunc(perHandleErrorCodeFunc)
                .setLogMode(true, true)
                .setMode(4)
                .Observable();
    }


    /**
     * 修改用户头像service
     *
     * @param userLoginBean    userLoginBean
     * @param currentFileBytes currentFileBytes
     * @param currentFileName  currentFileName
     */
    public static Observable<String> EditUserAvatarBeanObservable(Context context,
                                                                  UserHK userLoginBean,
                                                                  byte[] currentFileBytes,
                                                                  String currentFileName) {

        // userLoginBean must be non-null because its user id and token are read below without a
        // check.
        ServerOption lServerOption = HkUtilsModule.getInstance().getBgServerOption();
        long lLanguageType = HkUtilsModule.getInstance().getLanguageType();
        long lClientType = HkUtilsModule.getInstance().getClientType();

        // The image bytes and file name are forwarded unchanged together with the user's id and
        // token, client type and language type.
        PersonalCenterInterface.EditUserAvatar lGetUserLoginInfo = new PersonalCenterInterface.EditUserAvatar(userLoginBean.getUserId(),
                userLoginBean.getUserToken(),
                currentFileBytes,
                currentFileName,
                lClientType,
                lLanguageType);
        // The response is passed through as a raw string, leaving parsing of the avatar result to
        // the subscriber.
        ModelSource<String, PersonalCenterInterface.EditUserAvatar> lUserInfoGetUserLoginInfoModelSource =
                new ModelSource<>(context, lServerOption, lGetUserLoginInfo, new Func1<String, String>() {
                    @Override
                    public String call(String s) {

                        return s;
                    }
                });
        // The validity check rejects only a null string; an empty string such as "" passes and
        // reaches subscribers, so callers must handle empty bodies themselves.
        return lUserInfoGetUserLoginInfoModelSource.setIsDataValidFun(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String editUserAvatarBeanJsonStr) {

                // The error pre-handler for this and the other edit calls is a fresh function from
                // ServerResultErrorCodePreHandler, not the HkUtilsStatusCodesHandler one.
                return editUserAvatarBeanJsonStr != null;
            }
        })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(4)
                .Observable();
    }

    /**
     * 修改用户头像service
     *
     * @param userLoginBean    userLoginBean
     * @param currentFileBytes currentFileBytes
     * @param currentFileName  currentFileName
     */
    public static Observable<String> EditUserAvatarBeanObservableV3(Context context,
                                                                    UserHK userLoginBean,
                                                                    byte[] currentFileBytes,
                                                                    String currentFileName) {

        // Same inputs as EditUserAvatarBeanObservable, but the request is authenticated with the
        // master secret, estate id and Locale instead of numeric types.
        ServerOption lServerOption = HkUtilsModule.getInstance().getBgServerOption();
        String lMasterSecret = lServerOption.getMasterSecret();
        String lAppEstateId = HkUtilsModule.getInstance().getEstate().getAppEstateId();
        Locale lLanguageMode = HkUtilsModule.getInstance().getLanguageMode();

        // The V3 request is stored in a variable of the base EditUserAvatar type, so the
        // ModelSource below keeps the same generic type as the non-V3 method.
        PersonalCenterInterface.EditUserAvatar lGetUserLoginInfo = new PersonalCenterInterface.EditUserAvatarV3(lMasterSecret,
                lAppEstateId,
                lLanguageMode,
                userLoginBean.getUserId(),
                userLoginBean.getUserToken(),
                currentFileBytes,
                currentFileName);
        // From here on the chain is identical to EditUserAvatarBeanObservable: raw string output,
        // a non-null check and the same error pre-handler.
        ModelSource<String, PersonalCenterInterface.EditUserAvatar> lUserInfoGetUserLoginInfoModelSource =
                new ModelSource<>(context, lServerOption, lGetUserLoginInfo, new Func1<String, String>() {
                    @Override
                    public String call(String s) {

                        return s;
                    }
                });
        return lUserInfoGetUserLoginInfoModelSource.setIsDataValidFun(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String editUserAvatarBeanJsonStr) {

                // As above, null is rejected while an empty string is accepted.
                return editUserAvatarBeanJsonStr != null;
            }
        })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(4)
                .Observable();
    }


    /**
     * 修改用户信息service
     *
     * @param userLoginBean userLoginBean
     * @param mobilePhone   mobilePhone
     * @param email         email
     */
    public static Observable<EditUserAvatarBean> EditUserInfoObservable(Context context,
                                                                        UserHK userLoginBean,
                                                                        String mobilePhone,
                                                                        String email) {
        // Mobile phone and email are sent as given, with no checks, alongside the user's id and
        // token.
        ServerOption lServerOption = HkUtilsModule.getInstance().getBgServerOption();
        long lLanguageType = HkUtilsModule.getInstance().getLanguageType();
        long lClientType = HkUtilsModule.getInstance().getClientType();

        // Constructor order is user id, token, mobile phone, email, client type, language type;
        // swapping phone and email here would send each value in the other field.
        PersonalCenterInterface.EditUserInfo lGetUserLoginInfo = new PersonalCenterInterface.EditUserInfo(userLoginBean.getUserId(),
                userLoginBean.getUserToken(),
                mobilePhone,
                email,
                lClientType,
                lLanguageType);
        // Unlike the avatar and password calls, this one parses the response into an
        // EditUserAvatarBean rather than returning the raw string.
        ModelSource<EditUserAvatarBean, PersonalCenterInterface.EditUserInfo> lUserInfoGetUserLoginInfoModelSource =
                new ModelSource<>(context, lServerOption, lGetUserLoginInfo, new Func1<String, EditUserAvatarBean>() {
                    @Override
                    public EditUserAvatarBean call(String s) {
                        // Parsing is delegated to the EditUserAvatarBean.getInstance factory,
                        // whose result feeds the validity check below.
                        return EditUserAvatarBean.getInstance(s);
                    }
                });
        // Inside call() the parameter userLoginBean shadows the method's UserHK argument, so it
        // refers to the parsed EditUserAvatarBean, which must be non-null to count as valid.
        return lUserInfoGetUserLoginInfoModelSource.setIsDataValidFun(new Func1<EditUserAvatarBean, Boolean>() {
            @Override
            public Boolean call(EditUserAvatarBean userLoginBean) {

                return userLoginBean != null;
            }
        })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(4)
                .Observable();
    }


    /**
     * 修改用户信息service
     *
     * @param userLoginBean userLoginBean
     * @param mobilePhone   mobilePhone
     * @param email         email
     */
    public static Observable<EditUserAvatarBean> EditUserInfoObservableV3(Context context,
                                                                          UserHK userLoginBean,
                                                                          String mobilePhone,
                                                                          String email) {
        // V3 form of EditUserInfoObservable: same phone and email inputs, with the master secret,
        // estate id and Locale instead of numeric types.
        ServerOption lServerOption = HkUtilsModule.getInstance().getBgServerOption();
        String lMasterSecret = lServerOption.getMasterSecret();
        String lAppEstateId = HkUtilsModule.getInstance().getEstate().getAppEstateId();
        Locale lLanguageMode = HkUtilsModule.getInstance().getLanguageMode();

        // EditUserInfoV3 is held as the base EditUserInfo type so the ModelSource matches the
        // non-V3 method.
        PersonalCenterInterface.EditUserInfo lGetUserLoginInfo = new PersonalCenterInterface.EditUserInfoV3(lMasterSecret,
                lAppEstateId,
                lLanguageMode,
                userLoginBean.getUserId(),
                userLoginBean.getUserToken(),
                mobilePhone,
                email);
        ModelSource<EditUserAvatarBean, PersonalCenterInterface.EditUserInfo> lUserInfoGetUserLoginInfoModelSource =
                new ModelSource<>(context, lServerOption, lGetUserLoginInfo, new Func1<String, EditUserAvatarBean>() {
                    @Override
                    public EditUserAvatarBean call(String s) {
                        // Uses the same factory parse as EditUserInfoObservable, so both versions
                        // produce the same bean type.
                        return EditUserAvatarBean.getInstance(s);
                    }
                });
        return lUserInfoGetUserLoginInfoModelSource.setIsDataValidFun(new Func1<EditUserAvatarBean, Boolean>() {
            @Override
            public Boolean call(EditUserAvatarBean userLoginBean) {

                // The shadowing parameter here is again the parsed bean, not the UserHK argument.
                return userLoginBean != null;
            }
        })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(4)
                .Observable();
    }


    /**
     * 修改密码service
     *
     * @param userLoginBean userLoginBean
     * @param oldPassword   oldPassword
     * @param newPassword   newPassword
     */
    public static Observable<String> EditPasswordObservable(Context context,
                                                            UserHK userLoginBean,
                                                            String oldPassword,
                                                            String newPassword) {

        // Old and new passwords are forwarded as given; nothing here compares them or checks they
        // are non-empty.
        ServerOption lServerOption = HkUtilsModule.getInstance().getBgServerOption();
        long lLanguageType = HkUtilsModule.getInstance().getLanguageType();
        long lClientType = HkUtilsModule.getInstance().getClientType();

        // Argument order is user id, token, old password, new password, client type, language
        // type, so the two password strings must not be swapped.
        PersonalCenterInterface.EditPassword lGetUserLoginInfo = new PersonalCenterInterface.EditPassword(userLoginBean.getUserId(),
                userLoginBean.getUserToken(),
                oldPassword,
                newPassword,
                lClientType,
                lLanguageType);
        ModelSource<String, PersonalCenterInterface.EditPassword> lUserInfoGetUserLoginInfoModelSource =
                new ModelSource<>(context, lServerOption, lGetUserLoginInfo, new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        return s;
                    }
                });
        // The result is the raw response string, accepted whenever it is non-null.
        return lUserInfoGetUserLoginInfoModelSource.setIsDataValidFun(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String resultDataBeanJsonStr) {

                return resultDataBeanJsonStr != null;
            }
        })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(4)
                .Observable();
    }

    /**
     * 修改密码service
     *
     * @param userLoginBean userLoginBean
     * @param oldPassword   oldPassword
     * @param newPassword   newPassword
     */
    public static Observable<String> EditPasswordObservableV3(Context context,
                                                              UserHK userLoginBean,
                                                              String oldPassword,
                                                              String newPassword) {

        // V3 form of EditPasswordObservable, sending the master secret, estate id and Locale with
        // the same password inputs.
        ServerOption lServerOption = HkUtilsModule.getInstance().getBgServerOption();
        String lMasterSecret = lServerOption.getMasterSecret();
        String lAppEstateId = HkUtilsModule.getInstance().getEstate().getAppEstateId();
        Locale lLanguageMode = HkUtilsModule.getInstance().getLanguageMode();

        // EditPasswordV3 is stored as the base EditPassword type so the rest of the chain matches
        // the non-V3 method.
        PersonalCenterInterface.EditPassword lGetUserLoginInfo = new PersonalCenterInterface.EditPasswordV3(lMasterSecret,
                lAppEstateId,
                lLanguageMode,
                userLoginBean.getUserId(),
                userLoginBean.getUserToken(),
                oldPassword,
                newPassword);
        ModelSource<String, PersonalCenterInterface.EditPassword> lUserInfoGetUserLoginInfoModelSource =
                new ModelSource<>(context, lServerOption, lGetUserLoginInfo, new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        return s;
                    }
                });
        return lUserInfoGetUserLoginInfoModelSource.setIsDataValidFun(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String resultDataBeanJsonStr) {

                // Only a null response fails validation; any other string, including an empty one,
                // is emitted.
                return resultDataBeanJsonStr != null;
            }
        })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(4)
                .Observable();
    }


    /**
     * 获取当前用户信息service
     *
     * @param userLoginBean userLoginBean
     */
    public static Observable<String> GetCurrentUserInfo(Context context,
                                                        UserHK userLoginBean) {
        // Only the user's id and token, plus client and language type, are needed to ask for the
        // current user info.
        ServerOption lServerOption = HkUtilsModule.getInstance().getBgServerOption();
        long lLanguageType = HkUtilsModule.getInstance().getLanguageType();
        long lClientType = HkUtilsModule.getInstance().getClientType();

        PersonalCenterInterface.GetCurrentUserInfo lGetUserLoginInfo = new PersonalCenterInterface.GetCurrentUserInfo(userLoginBean.getUserId(),
                userLoginBean.getUserToken(),
                lClientType,
                lLanguageType);
        // The response string is emitted unparsed, so callers decide how to read the user info.
        ModelSource<String, PersonalCenterInterface.GetCurrentUserInfo> lUserInfoGetUserLoginInfoModelSource =
                new ModelSource<>(context, lServerOption, lGetUserLoginInfo, new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        return s;
                    }
                });
        return lUserInfoGetUserLoginInfoModelSource.setIsDataValidFun(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String userLoginBean) {

                // Here userLoginBean is the String response, shadowing the UserHK argument; a
                // non-null string counts as valid.
                return userLoginBean != null;
            }
        })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(4)
                .Observable();
    }

    /**
     * 获取当前用户信息service
     *
     * @param userLoginBean userLoginBean
     */
    public static Observable<String> GetCurrentUserInfoV3(Context context,
                                                          UserHK userLoginBean) {
        // V3 form of GetCurrentUserInfo, identifying the app by master secret, estate id and
        // Locale.
        ServerOption lServerOption = HkUtilsModule.getInstance().getBgServerOption();
        String lMasterSecret = lServerOption.getMasterSecret();
        String lAppEstateId = HkUtilsModule.getInstance().getEstate().getAppEstateId();
        Locale lLanguageMode = HkUtilsModule.getInstance().getLanguageMode();

        // GetCurrentUserInfoV3 is stored as the base GetCurrentUserInfo type so both versions
        // build the same ModelSource type.
        PersonalCenterInterface.GetCurrentUserInfo lGetUserLoginInfo = new PersonalCenterInterface.GetCurrentUserInfoV3(lMasterSecret,
                lAppEstateId,
                lLanguageMode,
                userLoginBean.getUserId(),
                userLoginBean.getUserToken());
        ModelSource<String, PersonalCenterInterface.GetCurrentUserInfo> lUserInfoGetUserLoginInfoModelSource =
                new ModelSource<>(context, lServerOption, lGetUserLoginInfo, new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        return s;
                    }
                });
        return lUserInfoGetUserLoginInfoModelSource.setIsDataValidFun(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String userLoginBean) {

                // The same non-null rule as GetCurrentUserInfo applies to the raw response string.
                return userLoginBean != null;
            }
        })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(4)
                .Observable();
    }

    /**
     * 获取推送消息service
     *
     * @param getUserLoginInfo 请求对象
     * @param stringPushMsgFunc 解析函数
     */
    public static Observable<PushMsg> getPushMsgByIdObservable(HttpRequestable getUserLoginInfo,
                                                               Func1<String, PushMsg> stringPushMsgFunc,
                                                               Func1<String, Observable<String>> preHandleErrorcodeFunc) {
        // Both the request and the parse function come from the caller, so this method only
        // supplies the server option and Context from the module.
        final ServerOption lServerOption = HkUtilsModule.getInstance().getBgServerOption();

        Context context = HkUtilsModule.getInstance().getContext();

        // The caller's stringPushMsgFunc is handed straight to ModelSource as the response parser.
        ModelSource<PushMsg, HttpRequestable> lUserInfoGetUserLoginInfoModelSource =
                new ModelSource<>(context, lServerOption, getUserLoginInfo, stringPushMsgFunc);
        // A PushMsg is valid only when the caller's parser returned non-null, so a parser that
        // returns null for unusable data has its result rejected here.
        return lUserInfoGetUserLoginInfoModelSource.setIsDataValidFun(new Func1<PushMsg, Boolean>() {
            @Override
            public Boolean call(PushMsg userLoginBean) {

                return userLoginBean != null;
            }
        })
                .setPreHandleErrorcodeFunc(preHandleErrorcodeFunc)
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }

    /**
     * 修改用户昵称service
     *
     * @param userLoginBean userLoginBean
     * @param nickName      userNickName
     */
    public static Observable<String> EditUserNickNameObservable( UserHK userLoginBean,
                                                                 String nickName) {
        // Unlike most methods here, the Context is not a parameter but is taken from the module.
        Context context = HkUtilsModule.getInstance().getContext();
        ServerOption lServerOption = HkUtilsModule.getInstance().getBgServerOption();
        String lMasterSecret = lServerOption.getMasterSecret();
        String lAppEstateId = HkUtilsModule.getInstance().getEstate().getAppEstateId();
        Locale lLanguageMode = HkUtilsModule.getInstance().getLanguageMode();

        // Although it has no V3 suffix, the request uses the master secret, estate id and Locale
        // scheme, and the nickname is passed last after the user's id and token.
        PersonalCenterInterface.EditUserNickName lGetUserLoginInfo = new PersonalCenterInterface.EditUserNickName(lMasterSecret,
                lAppEstateId,
                lLanguageMode,
                userLoginBean.getUserId(),
                userLoginBean.getUserToken(),
                nickName);
        // The nickname response is passed through as a raw string.
        ModelSource<String, PersonalCenterInterface.EditUserNickName> lUserInfoGetUserLoginInfoModelSource =
                new ModelSource<>(context, lServerOption, lGetUserLoginInfo, new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        return s;
                    }
                });
        return lUserInfoGetUserLoginInfoModelSource.setIsDataValidFun(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String resultDataBeanJsonStr) {

                // As with the other edit calls, only a null response fails validation and the
                // ServerResultErrorCodePreHandler function handles error codes.
                return resultDataBeanJsonStr != null;
            }
        })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(4)
                .Observable();
    }
}
