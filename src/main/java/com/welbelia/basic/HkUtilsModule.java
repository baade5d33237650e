/*
 * Holds process-wide settings for the HK utility module: client type, language, estate, context,
 * back-end and merchant server options, a user callback, the release flag and the app merchant id.
 * getInstance lazily creates one shared object with double-checked locking on a volatile field,
 * and init fills it in and returns it for chaining. Getters read the fields directly; only the two
 * server-option getters check for an unset value, throwing IllegalStateException with NEED_INIT.
 * The BaseModule display and lifecycle methods have empty bodies here.
 */
package com.welbelia.basic;

import android.content.Context;

import com.welbelia.Module.BaseModule;
import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.basic.model.HkServerUtils;
import com.welbelia.basic.pc_hk.model.bean.UserHK;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.ServerOption;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * 配置该基础模块的环境变量
 *
 * 使用前必须先调用 {@link #init(Context, ServerOption, String, EstateInterface, Locale, PcHKCallBack, boolean)}
 */
public class HkUtilsModule implements BaseModule{
    
    /**
     * Client type that init writes; setClientType can override it afterwards.
     */
    public static final int ANDROID_CLIENT = 2;
    /**
     * Ids that getLanguageType can return, one for each supported language mode.
     */
    public static final int LANGUAGE_ID_ENGLISH = 1;
    public static final int LANGUAGE_ID_TRADITIONAL_CHI = 2;
    public static final int LANGUAGE_ID_SIMPLE_CHI = 3;
    /**
     * Message for the IllegalStateException thrown when a server option is read before it has been
     * set.
     */
    public static final String NEED_INIT = "需要先调用 HkUtilsModule#init() 方法进行初始化";
    private static volatile HkUtilsModule sHkUtilsModule = null;
    private long mClientType;
    // 语言模式
    private Locale mLanguageMode;
    // 屋苑
    private EstateInterface mEstate;
    /**
     * Held weakly so the module does not keep the caller's Context alive; getContext returns null
     * once that Context has been garbage-collected.
     */
    private WeakReference<Context> mContextWeakReference;
    // 后端服务器的配置参数
    private ServerOption mBgServerOption;
    //商户服务器的配置参数
    private ServerOption mMerchantServerOption;
    private PcHKCallBack mPcHKCallBack;
    private boolean mRelease;
    private String mAppMerchantId;

    
    public static HkUtilsModule getInstance(){
        // Copying the volatile field into a local means the common path does a single volatile
        // read; the second check inside the lock stops two threads from each creating an instance.
        HkUtilsModule lHkUtilsModule = sHkUtilsModule;
        if (lHkUtilsModule == null){
            synchronized (HkUtilsModule.class){
                lHkUtilsModule = sHkUtilsModule;
                if (lHkUtilsModule == null){
                    sHkUtilsModule = lHkUtilsModule = new HkUtilsModule();
                }
            }
        }
        return lHkUtilsModule;
    }

    public HkUtilsModule init(Context context
                                    , ServerOption bgServerOption
                                    , String appMerchantId
                                    , EstateInterface estate
                                    , Locale languageMode
                                    , PcHKCallBack pcHKCallBack
        , boolean isRelease)
    {
        mContextWeakReference = new WeakReference<>(context);
        // The merchant option is derived from isRelease rather than taken from the caller, so a
        // setMerchantServerOption call made before init is overwritten.
        mMerchantServerOption = HkServerUtils.getHkMerchantServerOption(isRelease);
        mBgServerOption = bgServerOption;
        mLanguageMode = languageMode;
        mEstate = estate;
        // Resets the client type on every init, so a setClientType call only sticks if it comes
        // after init.
        mClientType = ANDROID_CLIENT;
        mPcHKCallBack = pcHKCallBack;
        mRelease = isRelease;
        mAppMerchantId= appMerchantId;
        return this;
    }



    public HkUtilsModule setBgServerOption(ServerOption bgServerOption)
    {
        mBgServerOption = bgServerOption;
        return this;
    }

    public long getClientType()
    {
        return mClientType;
    }

    public HkUtilsModule setClientType(long clientType)
    {
        mClientType = clientType;
        return this;
    }

    public Context getContext(){
        return mContextWeakReference.get();
    }
    
    public void setLanguageMode(Locale languageMode){
        this.mLanguageMode = languageMode;
    }
    
    public Locale getLanguageMode(){
        return mLanguageMode;
    }
    
    public int getLanguageType(){
        // Passes the ids in simplified, traditional, English order; SysRes decides which of them
        // matches mLanguageMode.
        return SysRes.chooseContentAccordingToLanguageMode(mLanguageMode
                , LANGUAGE_ID_SIMPLE_CHI
                , LANGUAGE_ID_TRADITIONAL_CHI
                , LANGUAGE_ID_ENGLISH);
    }

    public ServerOption getBgServerOption() {
        // The field is null both before init and when init was given a null option; either way
        // callers get an IllegalStateException instead of a null.
        if (mBgServerOption == null){
            throw new IllegalStateException(NEED_INIT);
        }
        return mBgServerOption;
    }

    public ServerOption getMerchantServerOption()
    {
        if (mMerchantServerOption == null){
            throw new IllegalStateException(NEED_INIT);
        }
        return mMerchantServerOption;
    }


    
    public HkUtilsModule setEstateCode(String estateCode)
    {
        // Needs an estate set through init or setEstate first; the code is changed on that shared
        // object in place, so anyone holding the same EstateInterface sees it.
        mEstate.setEstateCode(estateCode);
        return this;
    }
    
    public String getEstateCode(){
        return mEstate.getEstateCode();
    }
    
    public PcHKCallBack getPcHKCallBack()
    {
        return mPcHKCallBack;
    }
    
    public HkUtilsModule setPcHKCallBack(PcHKCallBack pcHKCallBack)
    {
        mPcHKCallBack = pcHKCallBack;
        return this;
    }
    
    public EstateInterface getEstate(){
        return mEstate;
    }
    
    public void setEstate(EstateInterface estate){
        this.mEstate = estate;
    }

    public void setAppMerchantId(String appMerchantId){
        this.mAppMerchantId = appMerchantId;
    }

    public void setMerchantServerOption(ServerOption merchantServerOption){
        this.mMerchantServerOption = merchantServerOption;
    }

    public void setRelease(boolean release){
        this.mRelease = release;
    }

    public boolean isRelease(){
        return mRelease;
    }


    public String getAppMerchantId()
    {
        return mAppMerchantId;
    }

    @Override
    public void displayAsActivity()
    {
        
    }
    
    @Override
    public void displayInFragment(int containerId)
    {
        
    }
    
    @Override
    public void displayInFragment(int containerId, OnModuleFragmentListener onModuleFragmentListener)
    {
        
    }
    
    @Override
    public void changeLanguageMode(Locale locale)
    {
        
    }
    
    @Override
    public void reAttach()
    {
        
    }
    
    
    @Override
    public void destroy()
    {
        
    }
    
    @Override
    public void popBack()
    {
        
    }

    /**
     * Supplied through init or setPcHKCallBack; it lets this module fetch the current user and
     * store the user JSON string.
     */
    public interface PcHKCallBack
    {
        /**
         * 获取{@link UserHK}
         * @throws UserNotLoginException
         */
        UserHK getUserHK() throws UserNotLoginException;

        /**
         * 设置UserJson字符串
         */
        void setUserJsonStr(String userJsonStr);
    }
}
