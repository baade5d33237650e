/*
 * Holds the clubhouse booking feature's shared configuration in one lazily created instance:
 * context, backend server option, estate, user, locale, request protocol type and booking flags.
 * Callers get the instance from getInstance() and must run an init overload before use. Until then
 * getBgServerOption throws IllegalStateException with NEED_INIT, getContext throws
 * NullPointerException, and the estate setters and getEstateId fail because mEstate is null.
 * ChbDataManager reads the protocol type, language id, estate id and server option from here to
 * choose and build each request.
 */
package com.welbelia.clubhousebookingmodule;

import android.content.Context;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.clubhousebookingmodule.model.bean.ClubHouseEstateBean;
import com.welbelia.clubhousebookingmodule.model.bean.ClubHouseEstateInterface;
import com.welbelia.utils.resource.LanguageHelper;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.model.bean.ServerOptionInterface;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * 需要先调用 init() 方法进行初始化
 */

public class ClubHouseMvpModule {


    /**
     * android 客户端类型
     */
    public static final int ANDROID_CLIENT = 2;
    /**
     * 语言: 英文
     */
    public static final int LANGUAGE_ID_ENGLISH = 1;
    /**
     * 语言: 繁体中文
     */
    public static final int LANGUAGE_ID_TRADITIONAL_CHI = 2;
    /**
     * 语言: 简体中文
     */
    public static final int LANGUAGE_ID_SIMPLE_CHI = 3;
    /**
     * 0 使用 ClubHouseBookingServerInterface 协议
     */
    public static final int INT_HttpRequestType_0 = 0;
    /** 1 使用 v2 协议  */
    public static final int INT_HttpRequestType_1 = 1;
    /** 2 使用 v3 协议 (默认)  */
    public static final int INT_HttpRequestType_2 = 2;
    /** 3 使用 VJ 协议  */
    public static final int INT_HttpRequestType_VJ = 3;


    /**
     * 需要先调用 com.welbelia.clubhousebookingmodule.ClubHouseMvpModule#init() 方法进行初始化
     */
    public static final String NEED_INIT =
            "需要先调用 com.welbelia.clubhousebookingmodule.ClubHouseMvpModule#init() 方法进行初始化";
    /**
     * Only assigned inside getInstance, so once created the same object serves every caller.
     */
    private static ClubHouseMvpModule sInstance;
    public static String MasterSecret = "MASTER_SECRET_PLACEHOLDER";
    /**
     * String form of the same value as ANDROID_CLIENT.
     */
    public static String ClientType = "2";


    /**
     * Held weakly so this static instance does not keep the Context alive; getContext returns null
     * once the Context has been collected.
     */
    private WeakReference<Context> mContextWeakReference;
    private ServerOptionInterface mBgServerOption;
    private String mDeviceInfo;
    private UserInterface mUser;
    /**
     * Read by getLanguageType and by the static getLanguageId, so changing it through
     * setLanguageMode affects every later request built from this module.
     */
    private Locale mLanguageMode;
    /**
     * Shared mutable estate object; setEstateCode and setEstateId change it in place rather than
     * replacing it.
     */
    private ClubHouseEstateInterface mEstate;
    private boolean mIsCanCancelBookingOnApp;
    private boolean mIsNeedPayOffline;
    /**
     * 是否开启 由后台返回的结果消息显示在界面上 的模式
     */
    private boolean mIsUseResultMessageFormBackend;

    /** 预定的请求协议类型, 详见 INT_HttpRequestType_* */
    private int mHttpRequestableArgsType;
    /**
     * 是否允许创建页面的预定按钮
     */
    private boolean mEnableCreatorPageReserveBtn = true;


    /**
     * Overwrites every setting it takes and returns this for chaining. It leaves mDeviceInfo and
     * mEnableCreatorPageReserveBtn untouched and resets the backend-message mode to false, so
     * setUseResultMessageFormBackend must be called after init or its value is lost.
     */
    public ClubHouseMvpModule init(Context context, ServerOptionInterface bgServerOption, ClubHouseEstateInterface estate, UserInterface user, Locale languageMode, int httpRequestableArgsType, boolean isNeedPayOffline, boolean isCanCancelBooking) {
        mContextWeakReference = new WeakReference<>(context);
        mBgServerOption = bgServerOption;
        mEstate = estate;

        mUser = user;
        mLanguageMode = languageMode;
        mHttpRequestableArgsType = httpRequestableArgsType;
        this.mIsNeedPayOffline = isNeedPayOffline;
        mIsCanCancelBookingOnApp = isCanCancelBooking;

        // 默认不开启 由后台返回的结果消息显示在界面上 的模式
        mIsUseResultMessageFormBackend = false;

        return this;
    }

    /**
     * 设置是否开启 由后台返回的结果消息显示在界面上 的模式
     * @param useResultMessageFormBackend 是否开启
     * @return 本对象
     */
    public ClubHouseMvpModule setUseResultMessageFormBackend(boolean useResultMessageFormBackend) {
        this.mIsUseResultMessageFormBackend = useResultMessageFormBackend;
        return this;
    }


    /**
     * 是否开启 由后台返回的结果消息显示在界面上 的模式
     * @return 是否启用
     */
    public boolean isUseResultMessageFormBackend() {
        return mIsUseResultMessageFormBackend;
    }



    /**
     * Wraps estateId and estateCode in a ClubHouseEstateBean and forwards to the main init with
     * protocol type 0 (INT_HttpRequestType_0), offline payment required and in-app cancellation
     * allowed.
     */
    @Deprecated
    public void init(Context context, ServerOptionInterface bgServerOption, ServerOptionInterface merchantServerOption, String estateCode, UserInterface userLoginBean, boolean visitor, Locale languageMode, String appName, String estateId) {
        ClubHouseEstateInterface lEstate = new ClubHouseEstateBean(estateId, estateCode);
        init(context, bgServerOption, lEstate, userLoginBean, languageMode, 0, true, true);
    }
    /**
     * 设置物业项目号
     *
     * @param estateCode 项目号
     * @return 本对象
     */
    public ClubHouseMvpModule setEstateCode(String estateCode) {
        // Needs a non-null estate from init or setEstate, otherwise this throws
        // NullPointerException.
        mEstate.setEstateCode(estateCode);
        return this;
    }


    /**
     * 双重校验锁获取一个单例对象
     * @return 单例对象
     */
    public static ClubHouseMvpModule getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops a thread
        // that waited on the lock from creating a second instance.
        if (sInstance == null) {
            synchronized (ClubHouseMvpModule.class) {
                if (sInstance == null) {
                    sInstance = new ClubHouseMvpModule();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取初始化时传入的 context
     * @return context
     */
    public Context getContext(){
        // Throws NullPointerException if init has never set the weak reference.
        return mContextWeakReference.get();
    }

    /**
     * 获取语言种类
     * @return 语言 Id
     */
    public int getLanguageType() {
        //1 英文 2 繁体中文 3 简体中文
        return SysRes.chooseContentAccordingToLanguageMode(mLanguageMode,
                ClubHouseMvpModule.LANGUAGE_ID_SIMPLE_CHI,
                ClubHouseMvpModule.LANGUAGE_ID_TRADITIONAL_CHI,
                ClubHouseMvpModule.LANGUAGE_ID_ENGLISH);
    }

    /**
     * @return 获取设置的国际化语言模式
     */
    public Locale getLanguageMode(){
        return mLanguageMode;
    }


    /**
     * 获取用户的登陆信息
     * @return 登陆信息 bean
     */
    public UserInterface getUser(){
        return mUser;
    }

    /**
     * 返回后台服务接口 Option
     * @return 后台服务接口 Option
     */
    public ServerOptionInterface getBgServerOption() {
        // The server option doubles as the initialisation marker: a null value means init has not
        // been called.
        if (mBgServerOption == null) throw new IllegalStateException(NEED_INIT);
        return mBgServerOption;
    }

    /**
     * 设置社区号
     * @param estateId 社区 Id
     * @return 本对象
     */
    public ClubHouseMvpModule setEstateId(String estateId) {
        // Writes through setAppEstateId, while getEstateId reads getEstateId4Old, so the value
        // read back depends on the estate implementation.
        this.mEstate.setAppEstateId(estateId);
        return this;
    }

    /**
     * @param userLoginBean 用户登陆信息
     * @param isVisitor 未使用
     */
    public void setUser(UserInterface userLoginBean, boolean isVisitor) {
        this.mUser = userLoginBean;
    }

    /**
     * 设置国际化语言模式
     * @param languageMode 需要设置的语言模式
     */
    public void setLanguageMode(Locale languageMode) {
        this.mLanguageMode = languageMode;
    }

    /**
     * 获取社区号
     * @return 社区 Id
     */
    public String getEstateId() {
        // Used as the estate id on list and cancel requests in ChbDataManager.
        return mEstate.getEstateId4Old();
    }

    public ClubHouseEstateInterface getEstate(){
        return mEstate;
    }

    public void setEstate(ClubHouseEstateInterface estate){
        // Later setEstateCode and setEstateId calls act on this new object, not the one given to
        // init.
        mEstate = estate;
    }

    /**
     * 是否能在软件上可以取消预约
     * @param canCancelBookingOnApp 是否可以取消
     */
    public void setCanCancelBookingOnApp(boolean canCancelBookingOnApp) {
        this.mIsCanCancelBookingOnApp = canCancelBookingOnApp;
    }

    public void setNeedPayOffline(boolean needPayOffline) {
        this.mIsNeedPayOffline = needPayOffline;
    }

    public boolean isNeedPayOffline() {
        return mIsNeedPayOffline;
    }

    /**
     * 是否能在软件上可以取消预约
     * @return 是否可以取消
     */
    public boolean isCanCancelBookingOnApp() {
        return mIsCanCancelBookingOnApp;
    }

    /**
     * Static wrapper that reads the singleton's locale and passes LanguageHelper four candidates
     * (3, 2, 1, 1) in the order of the local names; which one is returned depends on
     * LanguageHelper's locale mapping. This numbering is separate from the LANGUAGE_ID_* values
     * returned by getLanguageType.
     */
    public static Integer getLanguageId(){
        Integer lLAN_CHINESE_1;
        final int LAN_CHINESE = 1;
        final int LAN_CHINESE_S = 2;
        final int LAN_CHINESE_T = 3;
        Locale lLanguageMode = ClubHouseMvpModule.getInstance().getLanguageMode();
        lLAN_CHINESE_1 = LanguageHelper.chooseContentAccordingToLanguageMode(
                lLanguageMode,
                LAN_CHINESE_T,
                LAN_CHINESE_S,
                LAN_CHINESE,
                LAN_CHINESE
        );
        return lLAN_CHINESE_1;
    }

    /**
     * 预定的请求协议类型, 详见 INT_HttpRequestType_*
     * @return 协议类型
     */
    public int getHttpRequestableArgsType() {
        // ChbDataManager switches on this value: 0, 1 and 3 pick their own request classes, and
        // any other value, for example 2 or 7, falls through to the V3 classes.
        return mHttpRequestableArgsType;
    }


    public String getDeviceInfo() {
        // Not set by init, so this stays null until setDeviceInfo is called.
        return mDeviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        mDeviceInfo = deviceInfo;
    }


    public boolean isEnableCreatorPageReserveBtn() {
        // Starts as true and is not reset by init.
        return mEnableCreatorPageReserveBtn;
    }

    public void setEnableCreatorPageReserveBtn(boolean enableCreatorPageReserveBtn) {
        this.mEnableCreatorPageReserveBtn = enableCreatorPageReserveBtn;
    }
}
