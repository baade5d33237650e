/*
 * District leaf of the address tree, linked upward only through its city id.
 */
package com.welbelia.Module.bean.addressManager;

/**
 * 區（縣）
 */
public interface DistrictInterface {

    String getPrefecturesId();

    void setPrefecturesId(String prefecturesId);

    String getChiName();

    void setChiName(String chiName);

    String getCityId();

    void setCityId(String cityId);
}
