/*
 * Holds one ad visit or display record, which VisitRecordDataManager turns into JSON with Gson and
 * keeps in a stored list until upload. Gson writes the instance fields by name. Those names become
 * the keys inside the uploaded Jsonstr, and stored records are read back by them too. The
 * UNIT_TYPE constants are the string values meant for UnitType.
 */
package com.welbelia.do_visit.save_upload.model.bean;

/**
 * 廣告點擊紀錄
 */

public class VisitRecordBean {
    //廣告點擊類型
    public static final String UNIT_TYPE_FLASH_SALE_START_UP_CLICK = "1";//啟動頁廣告 時間
    public static final String UNIT_TYPE_FLASH_SALE_TOP_CLICK = "2";//上方banner click 點
    public static final String UNIT_TYPE_FLASH_SALE_BOTTOM_CLICK = "3";//下方active click 點
    public static final String UNIT_TYPE_FLASH_SALE_START_UP_SHOW_CNT = "4";//開啟訊息頁圖標顯示 點
    public static final String UNIT_TYPE_FLASH_SALE_TOP_SHOW_CNT = "5";//上方banner顯示 點
    public static final String UNIT_TYPE_FLASH_SALE_BOTTOM_SHOW_CNT = "6";//下方active顯示 點
    public static final String UNIT_TYPE_FLASH_SALE_PAGER_TITLE_CLICK = "7";//導頁列表題目點 點
    public static final String UNIT_TYPE_FLASH_SALE_BUTTON_CLICK = "8";//下方按紐點 點
    public static final String UNIT_TYPE_FLASH_SALE_PAGER_SHOW_TIME = "9";//導頁列表顯示時間 時間
    public static final String UNIT_TYPE_FLASH_SALE_LIST_PRODUCT_CLICK = "10";//產品列表點 點
    public static final String UNIT_TYPE_QR_CODE_TOP_ADS_CLICK = "11";//QRCode 上方廣告點 點
    public static final String UNIT_TYPE_QR_CODE_BOTTOM_ADS_CLICK = "12";//QRCode 下方廣告點 點
    public static final String UNIT_TYPE_QR_CODE_TOP_ADS_TIME = "13";//QRCode 上方廣告時間 時間
    public static final String UNIT_TYPE_QR_CODE_BOTTOM_ADS_TIME = "14";//QRCode 下方廣告時間 時間
    public static final String UNIT_TYPE_FLASH_SALE_PREVURE_CLICK = "15";//優惠券點 點
    public static final String UNIT_TYPE_FLASH_SALE_PREVURE_TIME = "16";//優惠券時間 時間
    public static final String UNIT_TYPE_GO_SHOP_HOME_BANNER_ITEM_SHOW_CNT_17 = "17";//GO_SHOP_前往用-停車場首頁上方banner顯示 點
    public static final String UNIT_TYPE_GO_SHOP_HOME_BANNER_ITEM_CLICK_18 = "18";//GO_SHOP_前往用-停車場首頁上方banner點 點

    /**
     * These package-private fields carry no annotations, so Gson reads and writes them directly.
     * Renaming one changes the JSON key sent to the server, and records already stored under the
     * old key no longer fill the renamed field.
     */
    String SystemLanguage;
    String SystemVersion;
    /**
     * Meant to hold one of the UNIT_TYPE constants, though the field accepts any string.
     */
    String UnitType;
    String Title;
    String PointId;
    String NetWorkType;
    /**
     * The only numeric field, serialized as a JSON number; every other field is a string.
     */
    long TimeLenth;
    String AdvertisementId;
    String UserToken;
    String AppEstateId;

    /**
     * Nine of the ten parameters are Strings, so the compiler will not catch two swapped
     * neighbours. Check the argument order against this signature when calling.
     */
    public VisitRecordBean(String SystemLanguage,
                           String SystemVersion,
                           String UnitType,
                           String Title,
                           String PointId,
                           String NetWorkType,
                           long TimeLenth,
                           String AdvertisementId,
                           String UserToken,
                           String AppEstateId){
        this.SystemLanguage = SystemLanguage;
        this.SystemVersion = SystemVersion;
        this.UnitType = UnitType;
        this.Title = Title;
        this.PointId = PointId;
        this.NetWorkType = NetWorkType;
        this.TimeLenth = TimeLenth;
        this.AdvertisementId = AdvertisementId;
        this.UserToken = UserToken;
        this.AppEstateId = AppEstateId;

    }

    /**
     * Gson does not use these getters and setters; it goes through the fields. A setter changes a
     * stored record only if it is called before VRDataCache.addRecord serializes the bean.
     */
    public String getSystemLanguage() {
        return SystemLanguage;
    }

    public void setSystemLanguage(String systemLanguage) {
        SystemLanguage = systemLanguage;
    }

    public String getSystemVersion() {
        return SystemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        SystemVersion = systemVersion;
    }

    public String getUnitType() {
        return UnitType;
    }

    public void setUnitType(String unitType) {
        UnitType = unitType;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getPointId() {
        return PointId;
    }

    public void setPointId(String pointId) {
        PointId = pointId;
    }

    public String getNetWorkType() {
        return NetWorkType;
    }

    public void setNetWorkType(String netWorkType) {
        NetWorkType = netWorkType;
    }

    public long getTimeLenth() {
        return TimeLenth;
    }

    public void setTimeLenth(long timeLenth) {
        TimeLenth = timeLenth;
    }

    public String getAdvertisementId() {
        return AdvertisementId;
    }

    public void setAdvertisementId(String advertisementId) {
        AdvertisementId = advertisementId;
    }

    public String getUserToken() {
        return UserToken;
    }

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }

    public String getAppEstateId() {
        return AppEstateId;
    }

    public void setAppEstateId(String appEstateId) {
        AppEstateId = appEstateId;
    }


}
