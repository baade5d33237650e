/*
 * Estate record with ids, a code, a CSS string and names. Each estate or city name getter and
 * setter takes the Locale that selects its language. Because it extends Parcelable, it can be
 * written into a Bundle or Intent.
 */
package com.welbelia.Module.bean;

import android.os.Parcelable;

import java.util.Locale;

/**
 * 屋苑（樓盤）：app選中的屋苑以Parcelable形式保存在BaseCicAppConfiguration中。
 * 名稱類的getter按語言模式取出對應語言的文字。
 */
public interface EstateInterface extends Parcelable {

    String getAppEstateId();

    void setAppEstateId(String appEstateId);

    String getEstateCode();

    void setEstateCode(String estateCode);

    String getEstateName8LanguageMode(Locale languageMode);

    void setEstateName8LanguageMode(Locale languageMode, String estateName);

    String getEstateCss();

    long getAppCityId();

    void setAppCityId(long appCityId);

    String getCityName8LanguageMode(Locale languageMode);

    void setCityName8LanguageMode(Locale languageMode, String cityName);
}
