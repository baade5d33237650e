/*
 * Holds one estate's data on top of HkEstateBean, adding display fields, clubhouse status and
 * paging state, and exposes it through the paging, clubhouse and announcement interfaces. Name
 * lookups go through the locale-based getter, which returns the one stored Name whatever locale is
 * passed. The object is sent through an Android Parcel: writeToParcel writes the superclass fields
 * first and then this class's fields in a fixed order. The Parcel constructor reads them back in
 * that same order, so any field added to one must be added to the other at the same position.
 */
package com.welbelia.basic.pub.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.hkUtils.estate.model.bean.HkEstateBean;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.clubhousebookingmodule.model.bean.ClubHouseEstateInterface;
import com.welbelia.fun.universalAnnounce.model.bean.AnnounceEstateInterface;

import java.util.Locale;

public class EstateBean extends HkEstateBean implements PageBuzObj, ClubHouseEstateInterface,
        AnnounceEstateInterface {

    /**
     * Set by the constructor or read from a parcel, and returned for every locale by
     * getEstateName8LanguageMode.
     */
    private String Name;
    private boolean HasStartImage;
    private String StartImage;
    private String LocationAxis;
    private String PSPhone;
    private String AndroidAppLogo;
    private String AndroidBgImageUrl;
    private boolean ClubhouseIsOpening;
    /**
     * Paging state set through the PageBuzObj setters; it is parcelled along with the data, so a
     * restored bean keeps its page and row.
     */
    private int mPagination;
    private int mRowNumber;
    /**
     * Serves as the paging start tag returned by getStartTag.
     */
    private String CurrentServerTime;

    public EstateBean(String appEstateId, String name, String estateId, String estateCode, String appCode, String estateCss) {
        super(appEstateId, estateId, estateCode, appCode, estateCss);
        Name = name;
    }

    @Override
    public String getEstateCode() {
        // The estate code comes from the superclass's getEstateCode4Old; the setter below stores
        // nothing, so this value cannot be changed through the interface.
        return getEstateCode4Old();
    }

    @Override
    public void setEstateCode(String estateCode) {

    }

    @Override
    public String getEstateName8LanguageMode(Locale locale) {
        // The locale is ignored, so every language mode gets the same Name.
        return Name;
    }

    @Override
    public void setEstateName8LanguageMode(Locale locale, String estateName) {

    }

    public String getName() {
        // Goes through the current app language mode, but with the override above the result is
        // Name for any mode.
        return getEstateName8LanguageMode(AppConfiguration.getInstance().getLanguageMode());
    }

    public boolean isHasStartImage() {
        return HasStartImage;
    }

    public String getStartImage() {
        return StartImage;
    }

    public String getLocationAxis() {
        return LocationAxis;
    }

    public String getPSPhone() {
        return PSPhone;
    }

    public String getAndroidAppLogo() {
        return AndroidAppLogo;
    }

    public String getAndroidBgImageUrl() {
        return AndroidBgImageUrl;
    }

    public boolean isClubhouseIsOpening() {
        return ClubhouseIsOpening;
    }

    @Override
    public int getPagination() {
        return mPagination;
    }

    @Override
    public void setPagination(int pagination) {
        mPagination = pagination;
    }

    @Override
    public int getRowNumber() {
        return mRowNumber;
    }

    @Override
    public void setRowNumber(int rowNumber) {
        mRowNumber = rowNumber;
    }

    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        // The paging id is the app estate id held by the superclass, not the estate id.
        return getAppEstateId();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields must come first because the Parcel constructor calls super(in) before
        // reading anything of its own.
        super.writeToParcel(dest, flags);
        dest.writeString(this.Name);
        // A boolean is written as one byte, 1 or 0, and read back as true for any non-zero byte.
        dest.writeByte(this.HasStartImage ? (byte) 1 : (byte) 0);
        dest.writeString(this.StartImage);
        dest.writeString(this.LocationAxis);
        dest.writeString(this.PSPhone);
        dest.writeString(this.AndroidAppLogo);
        dest.writeString(this.AndroidBgImageUrl);
        dest.writeByte(this.ClubhouseIsOpening ? (byte) 1 : (byte) 0);
        // Row number is written before pagination; the constructor reads them in this order, and
        // swapping one side only would exchange the two ints.
        dest.writeInt(mRowNumber);
        dest.writeInt(mPagination);
        dest.writeString(CurrentServerTime);
    }

    protected EstateBean(Parcel in) {
        // super(in) consumes the superclass fields, leaving the parcel positioned at Name.
        super(in);
        this.Name = in.readString();
        this.HasStartImage = in.readByte() != 0;
        this.StartImage = in.readString();
        this.LocationAxis = in.readString();
        this.PSPhone = in.readString();
        this.AndroidAppLogo = in.readString();
        this.AndroidBgImageUrl = in.readString();
        this.ClubhouseIsOpening = in.readByte() != 0;
        mRowNumber = in.readInt();
        mPagination = in.readInt();
        CurrentServerTime = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild beans and arrays of beans from a parcel.
     */
    public static final Parcelable.Creator<EstateBean> CREATOR = new Parcelable.Creator<EstateBean>() {
        @Override
        public EstateBean createFromParcel(Parcel source) {
            return new EstateBean(source);
        }

        @Override
        public EstateBean[] newArray(int size) {
            return new EstateBean[size];
        }
    };
}
