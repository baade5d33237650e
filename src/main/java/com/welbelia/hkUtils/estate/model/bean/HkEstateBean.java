/*
 * Abstract base for estates that also serve the older interface, holding five strings fixed at
 * construction. The 4Old getters return the stored ids, city data is empty, and setAppEstateId
 * ignores its argument, so the values can only be set through a constructor. Subclasses can
 * rebuild the fields from a Parcel through the protected constructor, which reads them in the
 * order writeToParcel writes them.
 */
package com.welbelia.hkUtils.estate.model.bean;

import android.os.Parcel;
import android.support.annotation.Nullable;

import com.welbelia.hkUtils.estate.model.Estate4HkOldInterface;

import java.util.Locale;

public abstract class HkEstateBean implements Estate4HkOldInterface {

    private String EstateId;
    private String AppEstateId;
    private String EstateCode;
    private String AppCode;
    private String EstateCss;

    public HkEstateBean(String appEstateId, String estateId, String estateCode, String appCode){
        // Without an explicit style, the estate gets the style code "001".
        this(appEstateId, estateId, estateCode, appCode, "001");
    }

    public HkEstateBean(String appEstateId, String estateId, String estateCode, String appCode, String estateCss) {
        super();
        AppEstateId = appEstateId;
        EstateId = estateId;
        EstateCode = estateCode;
        AppCode = appCode;
        EstateCss = estateCss;
    }

    @Override
    public String getEstateId4Old() {
        return EstateId;
    }

    @Override
    public String getEstateCode4Old() {
        return EstateCode;
    }

    @Override
    public String getAppCode4Old() {
        return AppCode;
    }

    @Override
    public long getAppCityId() {
        return 0;
    }

    @Override
    public void setAppCityId(long id) {

    }

    @Override
    public @Nullable String getCityName8LanguageMode(Locale locale) {
        // Always null, as the annotation warns callers.
        return null;
    }

    @Override
    public void setCityName8LanguageMode(Locale locale, String name) {

    }

    @Override
    public String getAppEstateId() {
        return AppEstateId;
    }

    @Override
    public void setAppEstateId(String appEstateId) {

    }

    @Override
    public String getEstateCss() {
        return EstateCss;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order (EstateId, AppEstateId, EstateCode, AppCode, EstateCss) must match the Parcel
        // constructor below.
        dest.writeString(this.EstateId);
        dest.writeString(this.AppEstateId);
        dest.writeString(this.EstateCode);
        dest.writeString(this.AppCode);
        dest.writeString(this.EstateCss);
    }

    /**
     * Reads the five strings in the write order; no CREATOR is declared here, so subclasses call
     * this constructor from their own.
     */
    protected HkEstateBean(Parcel in) {
        this.EstateId = in.readString();
        this.AppEstateId = in.readString();
        this.EstateCode = in.readString();
        this.AppCode = in.readString();
        this.EstateCss = in.readString();
    }
}
