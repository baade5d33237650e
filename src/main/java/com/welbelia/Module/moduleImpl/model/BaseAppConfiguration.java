/*
 * Keeps one process-wide configuration holding the logged-in user, a launch counter and the app
 * language. It persists that configuration as a Java-serialized, Base64-encoded string in private
 * SharedPreferences. A subclass of InnerBuilder must call create with a Context first: create
 * loads the stored instance or builds a new one, applies the language, bumps the launch count and
 * saves. Until then, getInstance and getContext throw IllegalStateException. Mutators return this
 * so changes can be chained and then written back with commitSave, and the object can also travel
 * through a Parcel.
 */
package com.welbelia.Module.moduleImpl.model;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.utils.helper.Helper_SpV2;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.SysRes;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.Locale;

import org.apache.commons.codec.binary.Base64;

public class BaseAppConfiguration implements Serializable, Parcelable {
    /**
     * Message for the IllegalStateException that getInstance and getContext throw before
     * InnerBuilder.create has run.
     */
    public static final String APP_CONFIGURATION_INSTANCE_IS_NULL = "【！！必须在使用BaseAppConfiguration或子类的 getInstance()或getContext()方法之前调用new BaseAppConfiguration.Builder().init(getContext());进行初始化。】\n* 通常来讲最保险的位置是在：自定义application的oncreate方法中，即app一启动即进行初始化";
    /**
     * Application context set by InnerBuilder.create. The static persistence and language helpers
     * all read it, so they depend on create having run.
     */
    protected static Context mContext;
    protected static BaseAppConfiguration _instance;
    public static final String APPCONFIGURATION = "BaseAppConfiguration";
    public static final String SAVEAPPCONFIGURATION = "saveBaseAppConfiguration";
    static final long serialVersionUID = -3372699686941476450L;
    public static final String STORAGE_KEY_AppConfiguration = "CardApp_AppConfiguration";
    // 获得Context，进而获得resources从而获得assets等
    public static Context getContext() {
        // Checks _instance rather than mContext; create sets mContext first and _instance right
        // after.
        if (_instance == null) {
            throw new IllegalStateException(APP_CONFIGURATION_INSTANCE_IS_NULL);
        }
        return mContext;
    }

    public static BaseAppConfiguration getInstance() {
        if (_instance == null) throw new IllegalStateException(APP_CONFIGURATION_INSTANCE_IS_NULL);
        return _instance;
    }

    /**
     * Defaults for a new configuration: no user, launch count 1 so isFirstInstall is true, and
     * traditional Chinese.
     */
    public BaseAppConfiguration() {
        mUserLoginBean = null;
        this.mOpenNum = 1;
        mLanguageMode = Locale.TRADITIONAL_CHINESE;
    }


    /**
     * Returns null when nothing is stored or the stored bytes cannot be read back; create then
     * falls back to a fresh configuration.
     */
    private static BaseAppConfiguration getAppConfiguration() {

        return (BaseAppConfiguration) readObject(SAVEAPPCONFIGURATION);
    }

    public void commitSave() {
        saveAppConfiguration();
    }

    /**
     * Goes through getInstance, so it throws before create has run. It always saves the singleton,
     * so commitSave on any other instance still saves the singleton, not that instance.
     */
    public static void saveAppConfiguration() {
        _instance = getInstance();
        saveObject(_instance, SAVEAPPCONFIGURATION);
    }

    private static void saveAppConfiguration8gsonStrInSp() {
        String lS = new Gson().toJson(_instance);
        Helper_SpV2.put(mContext, STORAGE_KEY_AppConfiguration, lS);
    }

    private static void revertAppConfiguration4gsonStrInSp() {
        String s = (String) Helper_SpV2.get(mContext, STORAGE_KEY_AppConfiguration, "");
    }

    /**
     * Serializes the object graph, Base64-encodes the bytes and stores the text under flag in the
     * preferences file named APPCONFIGURATION. editor.apply writes asynchronously. If
     * serialization throws an IOException, nothing is stored and the previous value remains.
     */
    private static void saveObject(Object object, String flag) {
        SharedPreferences mPref = mContext.getSharedPreferences(APPCONFIGURATION, Context.MODE_PRIVATE);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            String appConfiguration_Base64 = new String(Base64.encodeBase64(baos.toByteArray()));

            SharedPreferences.Editor editor = mPref.edit();
            editor.putString(flag, appConfiguration_Base64);
            editor.apply();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i("ok", "存储成功");
    }

    /**
     * The inverse of saveObject. When the key is absent or the stored data cannot be deserialized,
     * the caught exception leaves object null, and that null is returned.
     */
    private static Object readObject(String flag) {
        ObjectInputStream bis;
        ByteArrayInputStream bais;
        Object object = null;
        SharedPreferences mPref = mContext.getSharedPreferences(APPCONFIGURATION, Context.MODE_PRIVATE);
        String productBase64 = mPref.getString(flag, "");
        byte[] base64 = Base64.decodeBase64(productBase64.getBytes());

        bais = new ByteArrayInputStream(base64);
        try {
            bis = new ObjectInputStream(bais);
            try {
                object = bis.readObject();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i("ok", "解析成功");
        return object;

    }


    /**
     * Installs a VmPolicy built with no detections or penalties set, replacing whatever VM policy
     * was active before.
     */
    private void setVmPolicy() {

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();

        StrictMode.setVmPolicy(builder.build());

    }

    @TargetApi(8)
    public BaseAppConfiguration logScreenPX() {

        // 获取屏幕密度
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        float mDensity = displayMetrics.density;
        // 屏幕尺寸
        int widthPixels = displayMetrics.widthPixels;
        int hightPixels = displayMetrics.heightPixels;
        // 模式
        int uiMode = mContext.getResources().getConfiguration().uiMode;

        L.e(this, "本机参数:\n【屏幕密度】（density）%1$s \n" +
                "【屏幕大小】（widthPixels）%2$s X （heightPixels）%3$s \n" +
                "【uiMode】:%4$s", mDensity, widthPixels, hightPixels, uiMode);
        return this;
    }


    /**
     * Null means no user is logged in; getUserLoginBean turns that into UserNotLoginException
     * instead of returning null.
     */
    private UserInterface mUserLoginBean;

    public UserInterface getUserLoginBean() throws UserNotLoginException {
        if (mUserLoginBean == null)
            throw new com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException("用戶未登入");
        return mUserLoginBean;
    }

    /**
     * The getter either returns a non-null bean or throws, so this is true exactly when a user
     * bean is set.
     */
    public boolean ifIsLogin() {
        boolean isLogin = false;
        try {
            isLogin = getUserLoginBean() != null;
        } catch (UserNotLoginException e) {
        }
        return isLogin;
    }

    public BaseAppConfiguration setUserLoginBean(UserInterface userLoginBean) {
        this.mUserLoginBean = userLoginBean;
        return this;
    }



    //启动次数，为1时表示首次启动
    private int mOpenNum;

    public boolean isFirstInstall() {
        return mOpenNum == 1;
    }

    /**
     * create calls this once per start, after the language step. On a fresh install the count is 1
     * during initLanguageOnFirstTime, then becomes 2 and is saved, so the next start sees
     * isFirstInstall false.
     */
    public BaseAppConfiguration increaseOpenNum() {
        this.mOpenNum++;
        return this;
    }

    public int getOpenNum() {
        return mOpenNum;
    }


    /**
     * Reads in the same order writeToParcel writes: user, launch count, locale.
     */
    protected BaseAppConfiguration(Parcel in) {
        mUserLoginBean = (UserInterface) in.readSerializable();
        mOpenNum = in.readInt();
        mLanguageMode = (Locale) in.readSerializable();
    }

    /**
     * On a first run it derives a language from the system locale, pushes it into the app
     * Resources and saves it on the singleton. On later runs it reapplies the stored language
     * through initLanguage. When called from create, getInstance and this are the same object.
     */
    public BaseAppConfiguration initLanguageOnFirstTime() {
        if (isFirstInstall()) {
            Locale lDefault = Locale.getDefault();
            L.e("首次运行","首次语言设置，当前系统语言为：%s", lDefault.toString());
            Locale firstLanguage = createAppLocaleFromSystemLocale(lDefault);
            L.e("首次运行","根据当前系统语言，设置app语言为：%s", firstLanguage.toString());
            Configuration config = mContext.getResources().getConfiguration();
            config.locale = firstLanguage;
            mContext.getResources().updateConfiguration(config,
                    mContext.getResources().getDisplayMetrics());
            BaseAppConfiguration.getInstance().setLanguageMode(firstLanguage).commitSave();
        } else {
            initLanguage();
        }
        return this;
    }

    /**
     * Only the argument's language is read; the country comes from Locale.getDefault(). For
     * example, zh with country CN gives simplified Chinese, zh with TW gives traditional Chinese,
     * and fr gives English. It is protected so subclasses can map differently.
     */
    protected Locale createAppLocaleFromSystemLocale(Locale systemLocale) {
        Locale firstLanguage;
        String language = systemLocale.getLanguage();
        String country = Locale.getDefault().getCountry();
        if (language.equals("zh")) {
            switch (country) {
                case "CN":
                    firstLanguage = Locale.SIMPLIFIED_CHINESE;
                    break;
                default:
                    firstLanguage = Locale.TRADITIONAL_CHINESE;
            }
        } else {
            firstLanguage = Locale.ENGLISH;
        }
        return firstLanguage;
    }

    /**
     * Puts the stored mode into the shared Resources Configuration and calls updateConfiguration,
     * so resources loaded afterwards follow it. It throws IllegalStateException through
     * getInstance if create has not run.
     */
    public static void initLanguage() {
        Locale locale = BaseAppConfiguration.getInstance().getLanguageMode();
        Configuration configuration = mContext.getResources().getConfiguration();
        L.e("语言设置", "存储语言设置为%1$s，当前语言为：%2$s", locale.getLanguage(), configuration.locale.getLanguage());
        configuration.locale = locale;
        L.e("语言设置", "修改当前语言设置为%1$s", configuration.locale.getLanguage());
        mContext.getResources().updateConfiguration(configuration,
                mContext.getResources().getDisplayMetrics());
    }

    /**
     * Hands the current language mode and the three candidates to SysRes, passed in the order
     * simplified Chinese, traditional Chinese, English.
     */
    public static <T> T chooseObj8LanguageMode(T simChiObject, T chiObject, T engObject) {
        Locale languageMode = BaseAppConfiguration.getInstance().getLanguageMode();
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, simChiObject, chiObject, engObject);
    }

    public Locale getLanguageMode() {
        return mLanguageMode;
    }

    public BaseAppConfiguration setLanguageMode(Locale languageMode) {
        this.mLanguageMode = languageMode;
        return this;
    }

    /**
     * Both this initializer and the public constructor set traditional Chinese; the Parcel
     * constructor overwrites it with the parceled locale.
     */
    private Locale mLanguageMode = Locale.TRADITIONAL_CHINESE;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(mUserLoginBean);
        dest.writeInt(this.mOpenNum);
        dest.writeSerializable(mLanguageMode);
    }

    public static Context createNewLanguageConfigurationContext(Context newBase) {
        Locale lLanguageMode = BaseAppConfiguration.getInstance().getLanguageMode();
        return createNewLanguageConfigurationContext(newBase, lLanguageMode);
    }

    /**
     * From API 17 on, setLocale is applied to the base context's own Configuration and a new
     * Context built from it is returned. Below API 17, the given Context comes back unchanged.
     */
    public static Context createNewLanguageConfigurationContext(Context newBase, Locale languageMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Configuration configuration = newBase.getResources().getConfiguration();
            configuration.setLocale(languageMode);
            newBase = newBase.createConfigurationContext(configuration);
        }
        return newBase;
    }

    /**
     * Subclasses supply createConfiguration, which create uses only when no stored configuration
     * can be loaded.
     */
    public abstract static class InnerBuilder {
        protected abstract BaseAppConfiguration createConfiguration();

        /**
         * Replaces the singleton with a subclass-made configuration and saves it at once.
         */
        private void reset() {
            // 由子类创建新的配置并保存
            _instance = createConfiguration();
            saveAppConfiguration();
        }

        /**
         * mContext must be set before the stored configuration is read, because readObject needs
         * the preferences. The null check is repeated under the class lock before reset. The
         * language step must run before increaseOpenNum, because first-run detection relies on the
         * count still being 1.
         */
        public synchronized /*线程安全*/ void create(Context context) {
            mContext = context.getApplicationContext();
            _instance = getAppConfiguration();
            if (_instance == null) {
                synchronized (BaseAppConfiguration.class/*同步锁*/) {
                    if (_instance == null) {
                        reset();
                    }
                }
            }
            _instance.setVmPolicy();
            _instance.logScreenPX();
            _instance.initLanguageOnFirstTime();
            _instance.increaseOpenNum();
            _instance.commitSave();
        }


    }


}
