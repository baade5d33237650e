/*
 * Supplies settings data in two ways. It picks a text size from the stored font size preference.
 * It also builds RxJava observables that fetch the estate disclaimer and the general or per-user
 * setting info from the server. Each fetch builds an HttpRequestable from SettingServiceInterface
 * and wraps it in a ModelSource with a Gson parser, a non-null validity check and the shared error
 * code pre-handler, then returns that ModelSource's Observable. The setting info fetches also read
 * and write a static in-memory Cache, which destroyCache resets.
 */
package com.welbelia.basic.setting.modle;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.basic.HkUtilsModule;
import com.welbelia.basic.setting.modle.bean.EstateSettingInfo;
import com.welbelia.basic.setting.modle.bean.SettingInfo;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * interface to get data.
 */
public class SettingDataManager {
    /**
     * Holds the last SettingInfo stored by the memory action in getBaseSettingInfoObservable;
     * destroyCache replaces it wholesale.
     */
    private static Cache sCache = new Cache();
    public static final String PREF_KEY_FONT_SIZE = "text_size";
    public static final float BIG_FONT_SIZE = 17f;
    public static final float NORMAL_FONT_SIZE = 14f;
    public static final float SMALL_FONT_SIZE = 12f;

    private static class Cache {
        /**
         * Written directly by the outer class's memory action; null until that action stores a
         * value.
         */
        private SettingInfo mSettingInfo;

        public SettingInfo getSettingInfo() {
            return mSettingInfo;
        }
    }

    /**
     * get text size for text view.
     *
     * @param context : text size will be chosen in setting
     * @return text size to use with TextView.setTextSize
     */
    public static float getTextSize4TextView(Context context) {
        // The floats are boxed to Float for the generic chooser and unboxed with floatValue; for
        // example, a stored "2" returns 17f.
        float lSmallFontSize = SMALL_FONT_SIZE;
        float lBigFontSize = BIG_FONT_SIZE;
        float lNormalFontSize = NORMAL_FONT_SIZE;
        return chooseTextSizeBySetting(context, lSmallFontSize, lNormalFontSize, lBigFontSize).floatValue();
    }


    /**
     * Works with any value type, since the caller supplies all three options. The preference is a
     * string holding a number, with a resource default when unset: "0" picks small, "2" picks big,
     * and any other number, such as "1", picks normal. A non-numeric string makes parseLong throw
     * NumberFormatException.
     */
    public static <T> T chooseTextSizeBySetting(Context context, T smallFontSize, T normalFontSize, T bigFontSize) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        long textsize = Long.parseLong(
                sp.getString(PREF_KEY_FONT_SIZE, context.getString(com.welbelia.basic.R.string.text_size_item_default)));
        T mTextSize;
        if (textsize == 0L) {
            mTextSize = smallFontSize;
        } else if (textsize == 2L) {
            mTextSize = bigFontSize;
        } else {
            mTextSize = normalFontSize;
        }
        return mTextSize;
    }


    public static Observable<EstateSettingInfo> getDisclaimer() {
        Context context = HkUtilsModule.getInstance().getContext();
        int lLanguageType = HkUtilsModule.getInstance().getLanguageType();
        String lEstateCode = HkUtilsModule.getInstance().getEstateCode();
        // The estate code and language type come from HkUtilsModule at call time; 2L is passed as
        // the client type.
        HttpRequestable lRequestable =
                SettingServiceInterface.GetEstateSettingInfoReturnData.getInstance
                        (lEstateCode, 2L, lLanguageType);


        // The disclaimer goes to the merchant server option, while setting info uses the
        // background server option.
        ServerOption lServerOption = HkUtilsModule.getInstance().getMerchantServerOption();

        ModelSource<EstateSettingInfo, HttpRequestable> lSelectEstateModelSource =
                new ModelSource<>(context, lServerOption, lRequestable,
                        new Func1<String, EstateSettingInfo>() {
                            @Override
                            public EstateSettingInfo call(String s) {
                                EstateSettingInfo lEstateSettingInfo = new Gson().fromJson(s, new TypeToken<EstateSettingInfo>() {
                                }.getType());
                                return lEstateSettingInfo;
                            }
                        });

        // Unlike getBaseSettingInfoObservable, no memory function is set here, so nothing from
        // this request goes into sCache.
        return lSelectEstateModelSource
                .setIsDataValidFun(new Func1<EstateSettingInfo, Boolean>() {
                    @Override
                    public Boolean call(EstateSettingInfo estateSettingInfo) {
                        // setIsDataValidFun reports false only for a null parse result.
                        return estateSettingInfo != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(1)
                .Observable();
    }

    /**
     * user must be non-null; its id and token go into the JSON body of the request.
     */
    public static Observable<SettingInfo> getUserSettingInfoObservable(UserInterface user) {
        int lLanguageType = HkUtilsModule.getInstance().getLanguageType();
        HttpRequestable lRequestable =
                new SettingServiceInterface.GetUserSettingInfo
                        (2L, lLanguageType, user.getUserId(), user.getUserToken());
        // Shares the setting info pipeline and cache with getSettingInfoObservable.
        return getBaseSettingInfoObservable(lRequestable);
    }

    public static Observable<SettingInfo> getSettingInfoObservable() {
        int lLanguageType = HkUtilsModule.getInstance().getLanguageType();
        HttpRequestable lRequestable =
                new SettingServiceInterface.GetSettingInfo
                        (2L, lLanguageType);
        return getBaseSettingInfoObservable(lRequestable);
    }

    /**
     * Accepts any HttpRequestable whose response parses as SettingInfo; both wrappers above
     * delegate here.
     */
    public static Observable<SettingInfo> getBaseSettingInfoObservable(HttpRequestable lRequestable) {
        ServerOption lServerOption = HkUtilsModule.getInstance().getBgServerOption();
        final Context context = HkUtilsModule.getInstance().getContext();

        final ModelSource<SettingInfo, HttpRequestable> lSelectEstateModelSource =
                new ModelSource<>(context, lServerOption, lRequestable,
                        new Func1<String, SettingInfo>() {
                            @Override
                            public SettingInfo call(String s) {
                                SettingInfo lSettingInfo = new Gson().fromJson(s, new TypeToken<SettingInfo>() {
                                }.getType());
                                return lSettingInfo;
                            }
                        });

        return lSelectEstateModelSource
                .setIsDataValidFun(new Func1<SettingInfo, Boolean>() {
                    @Override
                    public Boolean call(SettingInfo settingInfo) {
                        return settingInfo != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setMemoryFun(new Func1<HttpRequestable, SettingInfo>() {
                                  @Override
                                  public SettingInfo call(HttpRequestable httpRequestable) {
                                      return sCache.getSettingInfo();
                                  }
                              },
                        new Action1<SettingInfo>() {
                            @Override
                            public void call(SettingInfo settingInfo) {
                                sCache.mSettingInfo = settingInfo;
                            }
                        })
                .setLogMode(true, true)
                .setMode(1)
                .Observable();
    }

    public static void destroyCache() {
        // Swapping in a new Cache drops the stored SettingInfo, so the memory function returns
        // null until the action stores a fresh one.
        sCache = new Cache();
    }
}
