/*
 * Builds RxJava Observables for the personal-centre account calls: login, fetching user info,
 * password recovery by email, editing the avatar, phone and email, password and nickname, and
 * fetching a push message by id. Each static method reads the background ServerOption and other
 * settings from the HkUtilsModule singleton and builds a request object. It then wraps that
 * request in a new ModelSource with a Func1 that turns the raw response string into the result
 * type. Last, it chains a validity check where one is set, an error-code pre-handler, logging and
 * a mode, and returns ModelSource.Observable(). No state is held between calls. Methods come in
 * pairs: one variant sends client and language type numbers, and the V3 variant sends the master
 * secret, the app estate id and a Locale.
 */
package com.welbelia.hkUtils.pc_hk.model;

import android.content.Context;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hkUtils.HkUtilsModule;
import com.welbelia.hkUtils.pc_hk.model.bean.EditUserAvatarBean;
import com.welbelia.hkUtils.pc_hk.model.bean.PushMsg;
import com.welbelia.hkUtils.pc_hk.model.bean.ResultDataBean;
import com.welbelia.hkUtils.pc_hk.model.bean.UserHK;
import com.welbelia.hkUtils.pc_hk.model.bean.UserInfo;
import com.welbelia.hkUtils.pc_hk.model.error.HkUtilsStatusCodesHandler;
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
 * Holds only static factory methods and declares no fields. Callers use the class directly and
 * never create an instance of it.
 */
public class PersonalCenterDataManager {

    /**
     * 获取用户登录信息
     *
     * @param context
     * @param getUserLoginInfo
     * @param perHandleErrorCodeFunc
     */
    public static Observable<UserInfo> GetUserLoginInfo(Context context,
                                                        HttpRequestable getUserLoginInfo,
                                                        Func1<String, Observable<String>> perHandleErrorCodeFunc) {
        // The context and the request come from the caller, but the server settings always come
        // from the module singleton. The same ServerOption goes to the ModelSource, so the request
        // is sent to the background server that the module has set up.
        ServerOption lServerOption = HkUtilsModule.getInstance().getBgServerOption();
        // The parser turns the response string into a UserInfo with Gson. Unlike most methods
        // below, no setIsDataValidFun is chained here, so the parsed result is not checked for
        // null at this level.
        ModelSource<UserInfo, HttpRequestable> lUserInfoGetUserLoginInfoModelSource =
                new ModelSource<UserInfo, HttpRequestable>(context,
                        lServerOption,
                        getUserLoginInfo,
                        new Func1<String, UserInfo>() {
                            @Override
                            public UserInfo call(String s) {
                                // An anonymous TypeToken is used for a plain, non-generic class.
                                // This resolves to the same Type as UserInfo.class, which is what
                                // the password-recovery parsers pass directly.
                                return new Gson().fromJson(s, new TypeToken<UserInfo>() {
                                }.getType());
                            }
                        });
        // The caller supplies the error-code pre-handler. Logging is switched on with both flags
        // true, and the mode is set last, just before Observable() is called to produce the
        // stream.
        return lUserInfoGetUserLoginInfoModelSource
                .setPreHandleErrorcodeFunc(perHandleErrorCodeFunc)
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_NMD).Observable();
    }


    /**
     * 邮箱找回密码
     *
     * @return
     */
    public static Observable<ResultDataBean> findLostPassword8Email(String userName) {
        // In the non-V3 variant, the module provides the language and client types as long codes.
        // They go into the request in the order client type, then language type. The constructor
        // below takes userName first.
        ServerOption lServerOption = HkUtilsModule.getInstance().getBgServerOption();
        long lLanguageType = HkUtilsModule.getInstance().getLanguageType();
        long lClientType = HkUtilsModule.getInstance().getClientType();
        // The userName is passed through unchanged. Nothing here checks it for null or empty, so
        // any checks rest with the request class or the server.
        HttpRequestable lRequestable = new PersonalCenterInterface.FindLostPassword8Email(userName, lClientType, lLanguageType
        );
        // No Context parameter is taken here, so the module's stored context is used. The module
        // must have been given a context before this method runs.
        Context context = HkUtilsModule.getInstance().getContext();
        ModelSource<ResultDataBean, HttpRequestable> lModelSource =
                new ModelSource<ResultDataBean, HttpRequestable>(context,
                        lServerOption,
                        lRequestable,
                        new Func1<String, ResultDataBean>() {
                            @Override
                            public ResultDataBean call(String s) {
                                return new Gson().fromJson(s, ResultDataBean.class);
                            }
                        });
        // The error codes go through HkUtilsStatusCodesHandler's module-specific pre-handler. The
        // edit methods below use the generic ServerResultErrorCodePreHandler instead.
        return lModelSource
                .setPreHandleErrorcodeFunc(HkUtilsStatusCodesHandler.getPerHandleErrorCodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_NMD).Observable();
    }

    /**
     * 邮箱找回密码
     *
     * @return
     */
    public static Observable<ResultDataBean> findLostPassword8EmailV3(String userName) {
        // In the V3 variant, the master secret is read from the same ServerOption that is later
        // passed to the ModelSource, so the two always agree.
        ServerOption lServerOption = HkUtilsModule.getInstance().getBgServerOption();
        String lMasterSecret = lServerOption.getMasterSecret();
        // getEstate() is dereferenced at once. If the module has no estate set, this call throws
        // while the Observable is being built, before any request is sent.
        String lAppEstateId = HkUtilsModule.getInstance().getEstate().getAppEstateId();
        // V3 sends a Locale in place of the long language code used by findLostPassword8Email, and
        // it sends no client type at all.
        Locale lLanguageMode = HkUtilsModule.getInstance().getLanguageMode();
        // The V3 constructor takes the values in this order: secret, estate id, locale, then the
        // user fields. The other V3 request constructors in this class follow the same order.
        HttpRequestable lRequestable = new PersonalCenterInterface.FindLostPassword8EmailV3(lMasterSecret, lAppEstateId, lLanguageMode, userName
        );
        Context context = HkUtilsModule.getInstance().getContext();
        ModelSource<ResultDataBean, HttpRequestable> lModelSource =
                new ModelSource<ResultDataBean, HttpRequestable>(context,
                        lServerOption,
                        lRequestable,
                        new Func1<String, ResultDataBean>() {
                            @Override
                            public ResultDataBean call(String s) {
                                return new Gson().fromJson(s, ResultDataBean.class);
                            }
                        });
        return lModelSource
                .setPreHandleErrorcodeFunc(HkUtilsStatusCodesHandler.getPerHandleErrorCodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_NMD).Observable();
    }

    /**
     * The parameter is typed as the narrower UserLoginHttpRequestable rather than HttpRequestable,
     * so only that request type can be used for login. The second type argument of the ModelSource
     * matches it.
     */
    public static Observable<String> UserLogin(final Context context,
                                               PersonalCenterInterface.UserLoginHttpRequestable userLogin,
                                               Func1<String, Observable<String>> perHandleErrorCodeFunc
    ) {

        ServerOption lServerOption = HkUtilsModule.getInstance().getBgServerOption();
        ModelSource<String, PersonalCenterInterface.UserLoginHttpRequestable> lUserLoginBeanUserLoginModelSource =
                new ModelSource<String, PersonalCenterInterface.UserLoginHttpRequestable>(context,
                        lServerOption,
                        userLogin,
                        new Func1<String, String>() {
                            @Override
                            public String call(String s) {
                                return s;
                            }
                        });
        return lUserLoginBeanUserLoginModelSource
                .setPreHandleErrorcodeFunc(perHandleErrorCodeFunc)
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_NMD).Observable();
    }

    /**
     * 编辑用户头像
     * @param context
     * @param userLoginBean
     * @param currentFileBytes
     * @param currentFileName
     * @return
     */
    public static Observable<String> EditUserAvatarBeanObservable(final Context context, final UserHK userLoginBean, final byte[] currentFileBytes, final String currentFileName) {
        // userLoginBean must not be null. Its id and token are read right away, while the
        // Observable is being built, so a later change to the bean does not reach this request.
        ServerOption lServerOption = HkUtilsModule.getInstance().getBgServerOption();
        long lLanguageType = HkUtilsModule.getInstance().getLanguageType();
        long lClientType = HkUtilsModule.getInstance().getClientType();
        // The file bytes and name go into the request as given. The client type comes before the
        // language type here, just as in findLostPassword8Email.
        PersonalCenterInterface.EditUserAvatar lRequestable = new PersonalCenterInterface.EditUserAvatar(userLoginBean.getUserId(),
                userLoginBean.getUserToken(), currentFileBytes, currentFileName, lClientType, lLanguageType);

        ModelSource<String, PersonalCenterInterface.EditUserAvatar> lModelSource =
                new ModelSource<String, PersonalCenterInterface.EditUserAvatar>(context,
                        lServerOption,
                        lRequestable,
                        new Func1<String, String>() {
                            @Override
                            public String call(String s) {
                                return s;
                            }
                        });
        // The validity check rejects only a null response string. An empty string or any error
        // body that is not null still counts as valid.
        return lModelSource
                .setIsDataValidFun(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String editUserAvatarBeanJsonStr) {
                        return editUserAvatarBeanJsonStr != null;
                    }
                }).setPreHandleErrorcodeFunc(
                        ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()
                ).setLogMode(true, true)
                .setMode(ModelSource.MODE_NMD).Observable();
    }

    /**
     * 编辑用户头像V3
     * @param context
     * @param userLoginBean
     * @param currentFileBytes
     * @param currentFileName
     * @return
     */
    public static Observable<String> EditUserAvatarBeanObservableV3(final Context context, final UserHK userLoginBean, final byte[] currentFileBytes, final String currentFileName) {
        ServerOption lServerOption = HkUtilsModule.getInstance().getBgServerOption();
        String lMasterSecret = lServerOption.getMasterSecret();
        String lAppEstateId = HkUtilsModule.getInstance().getEstate().getAppEstateId();
        Locale lLanguageMode = HkUtilsModule.getInstance().getLanguageMode();
        // EditUserAvatarV3 is held in a variable of type EditUserAvatar, so the V3 request is a
        // subtype. This lets the ModelSource keep the same type argument and the same chain as the
        // non-V3 method.
        PersonalCenterInterface.EditUserAvatar lRequestable = new PersonalCenterInterface.EditUserAvatarV3(lMasterSecret,
                lAppEstateId, lLanguageMode, userLoginBean.getUserId(), userLoginBean.getUserToken(), currentFileBytes, currentFileName);
        ModelSource<String, PersonalCenterInterface.EditUserAvatar> lModelSource =
                new ModelSource<String, PersonalCenterInterface.EditUserAvatar>(context,
                        lServerOption,
                        lRequestable,
                        new Func1<String, String>() {
                            @Override
                            public String call(String s) {
                                return s;
                            }
                        });
        return lModelSource
                .setIsDataValidFun(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String editUserAvatarBeanJsonStr) {
                        return editUserAvatarBeanJsonStr != null;
                    }
                }).setPreHandleErrorcodeFunc(
                        ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()
                ).setLogMode(true, true)
                .setMode(ModelSource.MODE_NMD).Observable();
    }

    /**
     * 编辑用户 电话，邮箱
     * @param context
     * @param userLoginBean
     * @param mobilePhone
     * @param email
     * @return
     */
    public static Observable<EditUserAvatarBean> EditUserInfoObservable(
            Context context, UserHK userLoginBean, String mobilePhone, String email) {
        ServerOption lServerOption = HkUtilsModule.getInstance().getBgServerOption();
        long lLanguageType = HkUtilsModule.getInstance().getLanguageType();
        long lClientType = HkUtilsModule.getInstance().getClientType();
        // The mobile phone and email are passed as given, with no checks here. Whatever a null
        // value means is decided by the request class or the server.
        PersonalCenterInterface.EditUserInfo lRequestable = new PersonalCenterInterface.EditUserInfo(
                userLoginBean.getUserId(), userLoginBean.getUserToken(), mobilePhone, email, lClientType, lLanguageType);

        ModelSource<EditUserAvatarBean, PersonalCenterInterface.EditUserInfo> lModelSource =
                new ModelSource<EditUserAvatarBean, PersonalCenterInterface.EditUserInfo>(context,
                        lServerOption,
                        lRequestable,
                        new Func1<String, EditUserAvatarBean>() {
                            @Override
                            public EditUserAvatarBean call(String s) {
                                return EditUserAvatarBean.getInstance(s);
                            }
                        });
        return lModelSource
                .setIsDataValidFun(new Func1<EditUserAvatarBean, Boolean>() {
                    @Override
                    public Boolean call(EditUserAvatarBean editUserAvatarBean) {
                        // A null result from getInstance marks the data as invalid. This only has
                        // an effect if getInstance can return null for a response it cannot parse.
                        return editUserAvatarBean != null;
                    }
                }).setPreHandleErrorcodeFunc(
                        ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()
                ).setLogMode(true, true)
                .setMode(ModelSource.MODE_NMD).Observable();
    }

    /**
     * 编辑用户 电话，邮箱V3
     * @param context
     * @param userLoginBean
     * @param mobilePhone
     * @param email
     * @return
     */
    public static Observable<EditUserAvatarBean> EditUserInfoObservableV3(
            Context context, UserHK userLoginBean, String mobilePhone, String email) {
        ServerOption lServerOption = HkUtilsModule.getInstance().getBgServerOption();
        String lMasterSecret = lServerOption.getMasterSecret();
        String lAppEstateId = HkUtilsModule.getInstance().getEstate().getAppEstateId();
        Locale lLanguageMode = HkUtilsModule.getInstance().getLanguageMode();
        // The V3 user-info request is stored as the base EditUserInfo type, just as the avatar
        // pair does. The two methods differ only in how the request is built.
        PersonalCenterInterface.EditUserInfo lRequestable = new PersonalCenterInterface.EditUserInfoV3(lMasterSecret,
                lAppEstateId, lLanguageMode, userLoginBean.getUserId(), userLoginBean.getUserToken(), mobilePhone, email);
        ModelSource<EditUserAvatarBean, PersonalCenterInterface.EditUserInfo> lModelSource =
                new ModelSource<EditUserAvatarBean, PersonalCenterInterface.EditUserInfo>(context,
                        lServerOption,
                        lRequestable,
                        new Func1<String, EditUserAvatarBean>() {
                            @Override
                            public EditUserAvatarBean call(String s) {
                                return EditUserAvatarBean.getInstance(s);
                            }
                        });
        return lModelSource
                .setIsDataValidFun(new Func1<EditUserAvatarBean, Boolean>() {
                    @Override
                    public Boolean call(EditUserAvatarBean editUserAvatarBean) {
                        return editUserAvatarBean != null;
                    }
                }).setPreHandleErrorcodeFunc(
                        ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()
                ).setLogMode(true, true)
                .setMode(ModelSource.MODE_NMD).Observable();
    }

    /**
     * 修改密码
     * @param context
     * @param userLoginBean
     * @param oldPassword
     * @param newPassword
     * @return
     */
    public static Observable<String> EditPasswordObservable(
            Context context, UserHK userLoginBean, String oldPassword, String newPassword) {
        ServerOption lServerOption = HkUtilsModule.getInstance().getBgServerOption();
        long lLanguageType = HkUtilsModule.getInstance().getLanguageType();
        long lClientType = HkUtilsModule.getInstance().getClientType();
        // Both the old and the new password go into the request as the caller gave them. This
        // method does not compare or check them.
        PersonalCenterInterface.EditPassword lRequestable = new PersonalCenterInterface.EditPassword(
                userLoginBean.getUserId(), userLoginBean.getUserToken(), oldPassword, newPassword, lClientType, lLanguageType);

        ModelSource<String, PersonalCenterInterface.EditPassword> lModelSource =
                new ModelSource<String, PersonalCenterInterface.EditPassword>(context,
                        lServerOption,
                        lRequestable,
                        new Func1<String, String>() {
                            @Override
                            public String call(String s) {
                                return s;
                            }
                        });
        // The result is the raw response string, checked only for null. The caller has to read the
        // server's outcome from the text.
        return lModelSource
                .setIsDataValidFun(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String resultDataBeanJsonStr) {
                        return resultDataBeanJsonStr != null;
                    }
                }).setPreHandleErrorcodeFunc(
                        ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()
                ).setLogMode(true, true)
                .setMode(ModelSource.MODE_NMD).Observable();
    }

    /**
     * 修改密码V3
     * @param context
     * @param userLoginBean
     * @param oldPassword
     * @param newPassword
     * @return
     */
    public static Observable<String> EditPasswordObservableV3(
            Context context, UserHK userLoginBean, String oldPassword, String newPassword) {
        ServerOption lServerOption = HkUtilsModule.getInstance().getBgServerOption();
        String lMasterSecret = lServerOption.getMasterSecret();
        String lAppEstateId = HkUtilsModule.getInstance().getEstate().getAppEstateId();
        Locale lLanguageMode = HkUtilsModule.getInstance().getLanguageMode();
        // The V3 password request takes the same two passwords after the shared secret, estate id
        // and locale. It is stored as the base EditPassword type.
        PersonalCenterInterface.EditPassword lRequestable = new PersonalCenterInterface.EditPasswordV3(lMasterSecret,
                lAppEstateId, lLanguageMode, userLoginBean.getUserId(), userLoginBean.getUserToken(), oldPassword, newPassword);
        ModelSource<String, PersonalCenterInterface.EditPassword> lModelSource =
                new ModelSource<String, PersonalCenterInterface.EditPassword>(context,
                        lServerOption,
                        lRequestable,
                        new Func1<String, String>() {
                            @Override
                            public String call(String s) {
                                return s;
                            }
                        });
        return lModelSource
                .setIsDataValidFun(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String resultDataBeanJsonStr) {
                        return resultDataBeanJsonStr != null;
                    }
                }).setPreHandleErrorcodeFunc(
                        ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()
                ).setLogMode(true, true)
                .setMode(ModelSource.MODE_NMD).Observable();
    }

    /**
     * 获取当前用户信息
     * @param context
     * @param userLoginBean
     * @return
     */
    public static Observable<String> GetCurrentUserInfo(
            Context context, UserInterface userLoginBean) {
        ServerOption lServerOption = HkUtilsModule.getInstance().getBgServerOption();
        long lLanguageType = HkUtilsModule.getInstance().getLanguageType();
        long lClientType = HkUtilsModule.getInstance().getClientType();
        // This method takes the broader UserInterface instead of UserHK. Only getUserId and
        // getUserToken are used, so any user type that implements the interface will work.
        PersonalCenterInterface.GetCurrentUserInfo lRequestable = new PersonalCenterInterface.GetCurrentUserInfo(
                userLoginBean.getUserId(), userLoginBean.getUserToken(), lClientType, lLanguageType);
        ModelSource<String, PersonalCenterInterface.GetCurrentUserInfo> lModelSource =
                new ModelSource<String, PersonalCenterInterface.GetCurrentUserInfo>(context,
                        lServerOption,
                        lRequestable,
                        new Func1<String, String>() {
                            @Override
                            public String call(String s) {
                                return s;
                            }
                        });
        return lModelSource
                .setIsDataValidFun(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String currentUserInfoJsonStr) {
                        return currentUserInfoJsonStr != null;
                    }
                }).setPreHandleErrorcodeFunc(
                        ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()
                ).setLogMode(true, true)
                .setMode(ModelSource.MODE_NMD).Observable();
    }

    /**
     * 获取当前用户信息V3
     * @param context
     * @param userLoginBean
     * @return
     */
    public static Observable<String> GetCurrentUserInfoV3(
            Context context, UserInterface userLoginBean) {
        ServerOption lServerOption = HkUtilsModule.getInstance().getBgServerOption();
        String lMasterSecret = lServerOption.getMasterSecret();
        String lAppEstateId = HkUtilsModule.getInstance().getEstate().getAppEstateId();
        Locale lLanguageMode = HkUtilsModule.getInstance().getLanguageMode();
        // The V3 user-info request is built from the user's id and token after the shared V3
        // values. It is stored as the base GetCurrentUserInfo type.
        PersonalCenterInterface.GetCurrentUserInfo lRequestable = new PersonalCenterInterface.GetCurrentUserInfoV3(lMasterSecret,
                lAppEstateId, lLanguageMode, userLoginBean.getUserId(), userLoginBean.getUserToken());
        ModelSource<String, PersonalCenterInterface.GetCurrentUserInfo> lModelSource =
                new ModelSource<String, PersonalCenterInterface.GetCurrentUserInfo>(context,
                        lServerOption,
                        lRequestable,
                        new Func1<String, String>() {
                            @Override
                            public String call(String s) {
                                return s;
                            }
                        });
        return lModelSource
                .setIsDataValidFun(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String currentUserInfoJsonStr) {
                        return currentUserInfoJsonStr != null;
                    }
                }).setPreHandleErrorcodeFunc(
                        ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()
                ).setLogMode(true, true)
                .setMode(ModelSource.MODE_NMD).Observable();
    }
    /**
     * 根据推送id获取推送消息
     * @param requestable
     * @param stringPushMsgFunc
     * @param preHandleErrorcodeFunc
     * @return
     */
    public static Observable<PushMsg> getPushMsgByIdObservable
    (HttpRequestable requestable,
     Func1<String, PushMsg> stringPushMsgFunc,
     Func1<String, Observable<String>> preHandleErrorcodeFunc) {
        // The caller provides the request, the parser and the pre-handler. Only the server option
        // and the context come from the module, so this method is the most generic one in the
        // class.
        ServerOption lServerOption = HkUtilsModule.getInstance().getBgServerOption();
        Context context = HkUtilsModule.getInstance().getContext();
        ModelSource<PushMsg, HttpRequestable> lModelSource =
                new ModelSource<PushMsg, HttpRequestable>(context,
                        lServerOption,
                        requestable,
                        stringPushMsgFunc);
        return lModelSource
                .setIsDataValidFun(new Func1<PushMsg, Boolean>() {
                    @Override
                    public Boolean call(PushMsg pushMsg) {
                        // The check depends on the caller's parser. It rejects only a null
                        // PushMsg, so the parser must return null to mark a response as unusable.
                        return pushMsg != null;
                    }
                }).setPreHandleErrorcodeFunc(
                       preHandleErrorcodeFunc
                ).setLogMode(true, true)
                .setMode(ModelSource.MODE_N).Observable();
    }

    /**
     * 编辑用户昵称
     * @param userLoginBean
     * @param nickName
     * @return
     */
    public static Observable<String> EditUserNickNameObservable(UserHK userLoginBean,String nickName) {
        // The nickname edit exists only in the V3 style and has no counterpart that sends long
        // codes. Its context comes from the module, not from a parameter.
        Context context = HkUtilsModule.getInstance().getContext();
        ServerOption lServerOption = HkUtilsModule.getInstance().getBgServerOption();
        String lMasterSecret = lServerOption.getMasterSecret();
        String lAppEstateId = HkUtilsModule.getInstance().getEstate().getAppEstateId();
        Locale lLanguageMode = HkUtilsModule.getInstance().getLanguageMode();
        // The nickname goes in after the user's id and token, following the same order of
        // arguments as the other V3 requests.
        PersonalCenterInterface.EditUserNickName lRequestable = new PersonalCenterInterface.EditUserNickName(lMasterSecret,
                lAppEstateId, lLanguageMode, userLoginBean.getUserId(), userLoginBean.getUserToken(), nickName);
        ModelSource<String, PersonalCenterInterface.EditUserNickName> lModelSource =
                new ModelSource<String, PersonalCenterInterface.EditUserNickName>(context,
                        lServerOption,
                        lRequestable,
                        new Func1<String, String>() {
                            @Override
                            public String call(String s) {
                                return s;
                            }
                        });
        // As with the other edit methods, only a null response fails the validity check. Error
        // codes go through the generic pre-handler.
        return lModelSource
                .setIsDataValidFun(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String resultDataBeanJsonStr) {
                        return resultDataBeanJsonStr != null;
                    }
                }).setPreHandleErrorcodeFunc(
                        ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()
                ).setLogMode(true, true)
                .setMode(ModelSource.MODE_NMD).Observable();
    }

}
