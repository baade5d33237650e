/*
 * Holds one city with its id, Chinese name and province id, all kept as Strings.
 */
package com.welbelia.mainland.publibs.personalcenter.bean;

import java.io.Serializable;

public class CityBean implements Serializable {
    String CityId;

    @Override
    public String toString() {
        // CityId and ProvinceId are printed without quotes even though they are Strings, so an
        // empty id shows as nothing.
        return "CityBean{" +
                "CityId=" + CityId +
                ", ChiName='" + ChiName + '\'' +
                ", ProvinceId=" + ProvinceId +
                '}';
    }

    public String getCityId() {
        return CityId;
    }

    public void setCityId(String cityId) {
        this.CityId = cityId;
    }

    String ChiName;


    public String getChiName() {
        return ChiName;
    }

    public void setChiName(String chiName) {
        this.ChiName = chiName;
    }

    String ProvinceId;

    public String getProvinceId() {
        return ProvinceId;
    }

    public void setProvinceId(String provinceId) {
        this.ProvinceId = provinceId;
    }

}
