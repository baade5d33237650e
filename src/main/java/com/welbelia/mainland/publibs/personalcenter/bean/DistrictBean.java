/*
 * Holds one district with its PrefecturesId, Chinese name and city id, all as Strings with plain
 * getters and setters.
 */
package com.welbelia.mainland.publibs.personalcenter.bean;

import java.io.Serializable;

public class DistrictBean implements Serializable {
    String PrefecturesId;

    @Override
    public String toString() {
        // PrefecturesId and CityId print unquoted although they are Strings, while ChiName is
        // quoted, which makes an empty name visible.
        return "DistrictBean{" +
                "PrefecturesId=" + PrefecturesId +
                ", ChiName='" + ChiName + '\'' +
                ", CityId=" + CityId +
                '}';
    }

    public String getPrefecturesId() {
        return PrefecturesId;
    }

    public void setPrefecturesId(String prefecturesId) {
        this.PrefecturesId = prefecturesId;
    }

    String ChiName;

    public String getChiName() {
        return ChiName;
    }

    public void setChiName(String chiName) {
        this.ChiName = chiName;
    }

    String CityId;

    public String getCityId() {
        return CityId;
    }

    public void setCityId(String cityId) {
        this.CityId = cityId;
    }

}
