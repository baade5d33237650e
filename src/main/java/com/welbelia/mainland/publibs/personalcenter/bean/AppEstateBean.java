/*
 * Holds one estate record and adapts it to EstateInterface: ids, local and English estate names,
 * city name, phone, two background image strings, two RSSI ints and a checked flag. Estate name
 * lookups by locale go through SysRes, while the city name ignores the locale and the estate code
 * is not stored at all. Identity rests on AppCityId and AppEstateId only. The bean travels as a
 * Parcel, whose constructor reads fields in the same order writeToParcel writes them, and also
 * through Java serialization.
 */
package com.welbelia.mainland.publibs.personalcenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.utils.resource.SysRes;

import java.io.Serializable;
import java.util.Locale;

public class AppEstateBean implements Serializable, EstateInterface {

    /**
     * Written to the Parcel as a single byte, 1 for true and 0 for false.
     */
    boolean IsChecked;


    public boolean isChecked() {
        return IsChecked;
    }

    public void setChecked(boolean checked) {
        IsChecked = checked;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    String CityName;

    @Override
    public String toString() {
        return "AppEstateBean{" +
                "AppEstateId=" + AppEstateId +
                ", AppCityId=" + AppCityId +
                ", AppEstateName='" + AppEstateName + '\'' +
                '}';
    }

    @Override
    public String getAppEstateId() {
        return AppEstateId;
    }

    @Override
    public void setAppEstateId(String appEstateId) {
        AppEstateId = appEstateId;
    }

    @Override
    public String getEstateCode() {
        // Always null: the estate code is not stored, and setEstateCode below discards its
        // argument.
        return null;
    }

    @Override
    public void setEstateCode(String estateCode) {

    }

    @Override
    public String getEstateName8LanguageMode(Locale languageMode) {
        // AppEstateName fills both of the first two content slots and AppEstateEngName fills the
        // third; SysRes decides from languageMode which one comes back.
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, AppEstateName, AppEstateName, AppEstateEngName);
    }

    @Override
    public void setEstateName8LanguageMode(Locale locale, String estateName) {
        // Only a locale equal to Locale.ENGLISH (language en, no country) sets the English name.
        // Locale.US, for example, fails this equals check and overwrites AppEstateName instead.
        if(Locale.ENGLISH.equals(locale)){
            AppEstateEngName = estateName;
        }else {
            AppEstateName = estateName;
        }
    }

    @Override
    public String getEstateCss() {
        return null;
    }

    String AppEstateId;

    public String getAppEstateTel() {
        return AppEstateTel;
    }

    String AppEstateTel;

    @Override
    public long getAppCityId() {
        return AppCityId;
    }

    @Override
    public void setAppCityId(long appCityId) {
        AppCityId = appCityId;
    }

    @Override
    public String getCityName8LanguageMode(Locale locale) {
        // The locale is ignored, so one CityName serves every language.
        return CityName;
    }

    @Override
    public void setCityName8LanguageMode(Locale locale, String cityName) {
        CityName = cityName;
    }

    long AppCityId;

    String AppEstateName;

    public String getAppEstateEngName() {
        return AppEstateEngName;
    }


    String AppEstateEngName;


    public String getAppEstateAndroidBgImage() {
        return AppEstateAndroidBgImage;
    }

    String AppEstateAndroidBgImage;


    public String getAppEstateAndroidTvBgImage() {
        return AppEstateAndroidTvBgImage;
    }

    String AppEstateAndroidTvBgImage;


    public int getAndroidRssi() {
        return AndroidRssi;
    }

    int AndroidRssi;

    public int getiOSRssi() {
        return iOSRssi;
    }

    int iOSRssi;

    public String getAppEstateName() {
        return AppEstateName;
    }

    public void setAppEstateName(String appEstateName) {
        AppEstateName = appEstateName;
    }


    @Override
    public boolean equals(Object other) {
        boolean result;
        if (this == other) result = (true);
        else if (other == null || getClass() != other.getClass()) result = (false);
        else {
            AppEstateBean that = (AppEstateBean) other;
            // Names, images, phone and the checked flag take no part, so two beans with the same
            // city and estate id are equal even if other fields differ.
            result = (AppCityId == that.AppCityId) && (AppEstateId.equals(that.AppEstateId));
        }
        return result;
    }

    @Override
    public int hashCode() {
        int result = AppEstateId.hashCode();
        // Folds the 64-bit id into 32 bits by XOR of its halves. For example, with AppEstateId
        // hash h and AppCityId 5 the result is 31*h + 5. It uses the same two fields as equals, so
        // equal beans get equal hashes.
        result = 31 * result + (int) (AppCityId ^ (AppCityId >>> 32));
        return result;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the Parcel format. Any field added or moved must change at the same
        // position in the Parcel constructor, or every later read shifts.
        dest.writeString(this.AppEstateId);
        dest.writeLong(this.AppCityId);
        dest.writeString(this.AppEstateName);
        dest.writeString(this.AppEstateEngName);
        dest.writeString(this.AppEstateAndroidBgImage);
        dest.writeString(this.AppEstateAndroidTvBgImage);
        dest.writeString(this.CityName);
        dest.writeInt(this.AndroidRssi);
        dest.writeInt(this.iOSRssi);
        dest.writeString(this.AppEstateTel);
        dest.writeByte(this.IsChecked ? (byte) 1 : (byte) 0);
    }

    public AppEstateBean() {
    }

    protected AppEstateBean(Parcel in) {
        this.AppEstateId = in.readString();
        this.AppCityId = in.readLong();
        this.AppEstateName = in.readString();
        this.AppEstateEngName = in.readString();
        this.AppEstateAndroidBgImage = in.readString();
        this.AppEstateAndroidTvBgImage = in.readString();
        this.CityName = in.readString();
        this.AndroidRssi = in.readInt();
        this.iOSRssi = in.readInt();
        this.AppEstateTel = in.readString();
        this.IsChecked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<AppEstateBean> CREATOR = new Parcelable.Creator<AppEstateBean>() {
        @Override
        public AppEstateBean createFromParcel(Parcel source) {
            return new AppEstateBean(source);
        }

        @Override
        public AppEstateBean[] newArray(int size) {
            return new AppEstateBean[size];
        }
    };


    /**
     * Fixed so that serialized beans still deserialize after the class changes, as long as the
     * fields stay compatible.
     */
    static final long serialVersionUID = 5394847531046422971L;

}
