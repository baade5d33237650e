/*
 * Holds one province as a Chinese name and a String id, with plain getters and setters and
 * Serializable support.
 */
package com.welbelia.mainland.publibs.personalcenter.bean;

import java.io.Serializable;

public class ProvinceBean implements Serializable {

    @Override
    public String toString() {
        // The name is quoted and the id is not, matching the toString format of CityBean and
        // DistrictBean.
        return "ProvinceBean{" +
                "ChiName='" + ChiName + '\'' +
                ", ProvinceId=" + ProvinceId +
                '}';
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
