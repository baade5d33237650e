/*
 * Shipping address as plain getters and setters. The province, city and area each appear as both
 * an id and a display name, next to the receiver, phone, detail line, zip code, full address and
 * default flag.
 */
package com.welbelia.Module.bean.addressManager;

/**
 * 用戶的收貨地址
 */
public interface AddressInterface {

    String getFullAddress();

    void setFullAddress(String fullAddress);

    String getUserShoppingAddressId();

    void setUserShoppingAddressId(String userShoppingAddressId);

    String getReceiver();

    void setReceiver(String receiver);

    String getReceiverPhone();

    void setReceiverPhone(String receiverPhone);

    String getAddressDetail();

    void setAddressDetail(String addressDetail);

    boolean isDefault();

    void setIsDefault(boolean isDefault);

    String getZipCode();

    void setZipCode(String zipCode);

    String getAreaName();

    void setAreaName(String areaName);

    String getProvinceName();

    void setProvinceName(String provinceName);

    String getCityName();

    void setCityName(String cityName);

    String getProvinceId();

    void setProvinceId(String provinceId);

    String getCityId();

    void setCityId(String cityId);

    String getAreaId();

    void setAreaId(String areaId);
}
