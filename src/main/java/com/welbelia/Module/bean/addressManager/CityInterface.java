/*
 * City node of the address tree. It records its provinceId, and districts of type D are appended
 * with addDistrict and read back as a list from getDistrictBeen.
 */
package com.welbelia.Module.bean.addressManager;

import java.util.ArrayList;

/**
 * 城市，帶有它下屬的區列表
 *
 * @param <D> 區的類型
 */
public interface CityInterface<D extends DistrictInterface> {

    String getCityId();

    void setCityId(String cityId);

    String getChiName();

    void setChiName(String chiName);

    String getProvinceId();

    void setProvinceId(String provinceId);

    void addDistrict(D district);

    ArrayList<D> getDistrictBeen();
}
