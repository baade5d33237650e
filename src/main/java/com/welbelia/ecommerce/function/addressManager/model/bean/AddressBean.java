/*
 * Holds one shopping address as plain fields, exposed through the AddressInterface getters and
 * setters, and adds two views derived from those fields. getFullAddress joins the province, city,
 * area and detail parts, and getProvinceText hands the area, city and province names to
 * RegionUtils. An address counts as empty when it has no UserShoppingAddressId. emptyInstance and
 * the detail presenter rely on that rule to recognise a missing record.
 */
package com.welbelia.ecommerce.function.addressManager.model.bean;

import android.text.TextUtils;

import com.welbelia.Module.bean.addressManager.AddressInterface;
import com.welbelia.ecommerce.function.addressManager.model.RegionUtils;

public class AddressBean implements AddressInterface {

    /**
     * Identifier of the address; null or "" here makes isEmpty true, and the detail presenter then
     * shows the empty state instead of the address.
     */
    String UserShoppingAddressId;
    String Recevier;
    String RecevierPhone;
    String AddressDetail;
    /**
     * A primitive boolean, so a fresh bean reports false rather than null.
     */
    boolean IsDefault;
    String ZipCode;
    String AreaName;
    String ProvinceName;

    String CityName;
    String ProvinceId;
    String CityId;
    String AreaId;
    String FullAddress;

    private String CurrentServerTime;

    private String mProvinceText;
    /**
     * Returns a bean with every field unset; isEmpty is true for it because the identifier is
     * null.
     */
    public static AddressBean emptyInstance(){
        return new AddressBean();
    }

    @Override
    public String toString() {
        return "UserShoppingAddressListBean{" +
                "UserShoppingAddressId=" + UserShoppingAddressId +
                ", Recevier='" + Recevier + '\'' +
                ", RecevierPhone='" + RecevierPhone + '\'' +
                ", AddressDetail='" + AddressDetail + '\'' +
                ", IsDefault=" + IsDefault +
                ", ZipCode='" + ZipCode + '\'' +
                ", AreaName='" + AreaName + '\'' +
                ", ProvinceName='" + ProvinceName + '\'' +
                ", CityName='" + CityName + '\'' +
                ", ProvinceId=" + ProvinceId +
                ", CityId=" + CityId +
                ", AreaId=" + AreaId +
                '}';
    }

    @Override
    public String getFullAddress() {
        // Rebuilt on every call by plain concatenation with no separators, e.g. "Guangdong",
        // "Shenzhen", "Nanshan" and "No. 1 Road" give "GuangdongShenzhenNanshanNo. 1 Road"; a null
        // part is appended as the text "null".
        return getProvinceName()+getCityName()+getAreaName()+getAddressDetail();
    }

    @Override
    public void setFullAddress(String mFullAddress) {
        this.FullAddress=mFullAddress;
    }

    @Override
    public String getUserShoppingAddressId() {
        return UserShoppingAddressId;
    }

    @Override
    public void setUserShoppingAddressId(String mUserShoppingAddressId) {
        this.UserShoppingAddressId =mUserShoppingAddressId;
    }

    @Override
    public String getReceiver() {
        return Recevier;
    }

    @Override
    public void setReceiver(String mReceiver) {
        this.Recevier=mReceiver;
    }

    @Override
    public String getReceiverPhone() {
        return RecevierPhone;
    }

    @Override
    public void setReceiverPhone(String mReceiverPhone) {
        this.RecevierPhone=mReceiverPhone;
    }

    @Override
    public String getAddressDetail() {
        return AddressDetail;
    }

    @Override
    public void setAddressDetail(String mAddressDetail) {
        this.AddressDetail=mAddressDetail;
    }

    @Override
    public boolean isDefault() {
        return IsDefault;
    }

    @Override
    public void setIsDefault(boolean mIsDefault) {
        this.IsDefault=mIsDefault;
    }

    @Override
    public String getZipCode() {
        return ZipCode;
    }

    @Override
    public void setZipCode(String mZipCode) {
        this.ZipCode=mZipCode;
    }

    @Override
    public String getAreaName() {
        return AreaName;
    }

    @Override
    public void setAreaName(String mAreaName) {
        this.AreaName=mAreaName;
    }

    @Override
    public String getProvinceName() {
        return ProvinceName;
    }

    @Override
    public void setProvinceName(String mProvinceName) {
        this.ProvinceName=mProvinceName;
    }

    @Override
    public String getCityName() {
        return CityName;
    }

    @Override
    public void setCityName(String mCityName) {
        this.CityName=mCityName;
    }

    @Override
    public String getProvinceId() {
        return ProvinceId;
    }

    @Override
    public void setProvinceId(String mProvinceId) {
        this.ProvinceId=mProvinceId;
    }

    @Override
    public String getCityId() {
        return CityId;
    }

    @Override
    public void setCityId(String mCityId) {
        this.CityId=mCityId;
    }

    @Override
    public String getAreaId() {
        return AreaId;
    }

    @Override
    public void setAreaId(String mAreaId) {
        this.AreaId=mAreaId;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public String getProvinceText() {
        // Names are passed smallest region first: area, then city, then province; the text
        // returned depends wholly on RegionUtils.
        return RegionUtils.getSelectedRegionText(AreaName, CityName, ProvinceName);
    }

    public boolean isEmpty() {
        // TextUtils.isEmpty treats null and "" alike, so both mark the bean as empty, while an
        // identifier of only spaces still counts as present.
        return TextUtils.isEmpty(UserShoppingAddressId);
    }
}
