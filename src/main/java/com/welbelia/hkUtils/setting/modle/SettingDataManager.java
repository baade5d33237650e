/*
 * Supplies settings data: picks a value that depends on the user's stored font-size choice, and
 * builds RxJava Observables that fetch estate and general setting info from the server through
 * ModelSource, parsing the JSON reply with Gson. General setting info also passes through a static
 * in-memory Cache. The memory function reads from that cache and the store action writes to it,
 * and destroyCache swaps in an empty one. Every request sends client type 2 and the module's
 * current language type.
 */
package com.welbelia.hkUtils.setting.modle;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hkUtils.HkUtilsModule;
import com.welbelia.hkUtils.setting.modle.bean.EstateSettingInfo;
import com.welbelia.hkUtils.setting.modle.bean.SettingInfo;
import com.welbelia.pc_hk.R;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class SettingDataManager {

    /**
     * The stored value is a numeric string index ("0", "1" or "2") that chooseTextSizeBySetting
     * parses.
     */
    public static final String PREF_KEY_FONT_SIZE = "text_size";

    public static final float SMALL_FONT_SIZE = 12f;
    public static final float BIG_FONT_SIZE = 17f;
    public static final float NORMAL_FONT_SIZE = 14f;

    // 数据层缓存
    private static Cache sCache = new Cache();

    /**
     * Returns 12f, 14f or 17f; for example a stored "2" yields 17f and a stored "1" yields 14f.
     */
    public static float getTextSize4TextView(Context context){

        float lSmallFontSize = SMALL_FONT_SIZE;
        float lBigFontSize = BIG_FONT_SIZE;
        float lNormalFontSize = NORMAL_FONT_SIZE;

        return chooseTextSizeBySetting(
                context,
                lSmallFontSize,
                lNormalFontSize,
                lBigFontSize
        );
    }


    /**
     * 根据用户设置选择对应的值
     * @param context
     * @param smallFontSize 小号字体下对应的值
     * @param normalFontSize 中号字体下对应的值
     * @param bigFontSize 大号字体下对应的值
     * @param <T>
     * @return 返回设置对应的值
     */
    public static <T> T chooseTextSizeBySetting(Context context, T smallFontSize,T normalFontSize, T bigFontSize){
        String textIndex ;
        // When the key is absent the string resource default is used. Either value must parse as a
        // decimal integer, or Long.parseLong throws NumberFormatException.
        SharedPreferences lSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        textIndex = lSharedPreferences.getString(PREF_KEY_FONT_SIZE
                ,context.getString(R.string.text_size_item_default));

        long textsize = Long.parseLong(textIndex);
        T mTextSize ;
        // Only 0 and 2 are matched exactly; 1 and any other number, such as 5 or -1, fall through
        // to the normal value.
        if (textsize == 0) {//小号
            mTextSize = smallFontSize;
        } else if (textsize == 2) {  //大号
            mTextSize = bigFontSize;
        } else { //中号
            mTextSize = normalFontSize;
        }
        return mTextSize;
    }

    /**
     * Asks the merchant server for estate settings using the module's estate code and language. No
     * memory function is set, so nothing here is cached in sCache.
     */
    public static Observable<EstateSettingInfo> getDisclaimer() {

        Context context = HkUtilsModule.getInstance().getContext();
        int lLanguageType = HkUtilsModule.getInstance().getLanguageType();
        String lEstateCode = HkUtilsModule.getInstance().getEstateCode();

        HttpRequestable lRequestable =
                SettingServiceIterface.GetEstateSettingInfoReturnData.getInstance(lEstateCode,2, lLanguageType);
        ServerOption lServerOption = HkUtilsModule.getInstance().getMerchantServerOption();
        ModelSource<EstateSettingInfo, HttpRequestable> lModelSource =
                new ModelSource<> (context,lServerOption,lRequestable, new Func1<String, EstateSettingInfo>() {
                    @Override
                    public EstateSettingInfo call(String s) {
                        return new Gson()
                                .fromJson(s, new TypeToken<EstateSettingInfo>() {
                                }.getType());
                    }
                });
        return  lModelSource
                .setIsDataValidFun(new Func1<EstateSettingInfo, Boolean>() {
                    @Override
                    public Boolean call(EstateSettingInfo estateSettingInfo) {
                        // A null Gson result is reported as invalid data.
                        return estateSettingInfo != null ;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<EstateSettingInfo>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_MND)
                .Observable();
    }

    /**
     * The user must be non-null, since its id and token are read before any request is built.
     */
    public static Observable<SettingInfo> getUserSettingInfoObservable(UserInterface user) {

        int lLanguageType = HkUtilsModule.getInstance().getLanguageType();

        SettingServiceIterface.GetUserSettingInfo lRequestable =
                new SettingServiceIterface.GetUserSettingInfo(2, lLanguageType,user.getUserId(),user.getUserToken());
        // Shares the base pipeline with getSettingInfoObservable, including the same single cache
        // slot.
        return getBaseSettingInfoObservable(lRequestable);
    }

    public static Observable<SettingInfo> getSettingInfoObservable () {

        int lLanguageType = HkUtilsModule.getInstance().getLanguageType();
        HttpRequestable lRequestable = new SettingServiceIterface.GetSettingInfo(2, lLanguageType);

        return getBaseSettingInfoObservable(lRequestable);
    }

    public static Observable<SettingInfo> getBaseSettingInfoObservable (HttpRequestable requestable){
        // Uses the background server option, unlike getDisclaimer, which uses the merchant one.
        final ServerOption lServerOption = HkUtilsModule.getInstance().getBgServerOption();
        Context context = HkUtilsModule.getInstance().getContext();
        ModelSource<SettingInfo, HttpRequestable> lModelSource =
                new ModelSource<> (context,lServerOption,requestable, new Func1<String, SettingInfo>() {
                    @Override
                    public SettingInfo call(String s) {
                        return new Gson()
                                .fromJson(s, new TypeToken<SettingInfo>() {
                                }.getType());
                    }

                });

        return  lModelSource
                .setIsDataValidFun(new Func1<SettingInfo, Boolean>() {
                    @Override
                    public Boolean call(SettingInfo settingInfo) {
                        return settingInfo != null ;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<SettingInfo>createPreHandleErrorcodeFunc())
                .setMemoryFun(new Func1<HttpRequestable, SettingInfo>() {
                    @Override
                    public SettingInfo call(HttpRequestable httpRequestable) {
                        return sCache.getSettingInfo();
                    }
                }, new Action1<SettingInfo>() {
                    @Override
                    public void call(SettingInfo settingInfo) {
                        // Reads the static sCache at call time, so after destroyCache the value
                        // goes into the new Cache instance.
                        sCache.mSettingInfo = settingInfo;
                    }
                })
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_NMD)
                .Observable();
    }

    /**
     * Replacing the instance empties the slot, so the next memory read returns null until a fresh
     * value is stored.
     */
    public static void destroyCache() {
        sCache = new Cache();
    }

    /**
     * Holds a single SettingInfo. The outer class writes mSettingInfo directly, which Java allows
     * for a nested class's private field.
     */
    private static class Cache{
        private SettingInfo mSettingInfo;
        public SettingInfo getSettingInfo() {
            return mSettingInfo;
        }
    }
}
