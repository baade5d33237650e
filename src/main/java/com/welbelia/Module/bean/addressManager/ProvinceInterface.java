/*
 * Top of the address tree: cities of type C are appended with addCity and read back as a list from
 * getCityBeen.
 */
package com.welbelia.Module.bean.addressManager;

import java.util.ArrayList;

/**
 * 省份，帶有它下屬的城市列表
 *
 * @param <C> 城市的類型
 */
public interface ProvinceInterface<C extends CityInterface> {

    String getChiName();

    void setChiName(String chiName);

    String getProvinceId();

    void setProvinceId(String provinceId);

    void addCity(C city);

    ArrayList<C> getCityBeen();
}
