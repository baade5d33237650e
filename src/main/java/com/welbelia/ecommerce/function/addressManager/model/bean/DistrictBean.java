/*
 * Models one district, the lowest level of the region tree, by its PrefecturesId, its ChiName and
 * the CityId of the city that owns it; it holds no child list.
 */
package com.welbelia.ecommerce.function.addressManager.model.bean;

import com.welbelia.Module.bean.addressManager.DistrictInterface;

public class DistrictBean implements DistrictInterface {

    String PrefecturesId;
    String ChiName;
    String CityId;

    @Override
    public String toString() {
        // Identifiers are printed without quotes and ChiName inside single quotes, so a null name
        // shows as 'null'.
        return "DistrictBean{" +
                "PrefecturesId=" + PrefecturesId +
                ", ChiName='" + ChiName + '\'' +
                ", CityId=" + CityId +
                '}';
    }

    @Override
    public String getPrefecturesId() {
        return PrefecturesId;
    }

    @Override
    public void setPrefecturesId(String mPrefecturesId) {
        this.PrefecturesId=mPrefecturesId;
    }

    @Override
    public String getChiName() {
        return ChiName;
    }

    @Override
    public void setChiName(String mChiName) {
        this.ChiName=mChiName;
    }

    @Override
    public String getCityId() {
        return CityId;
    }

    @Override
    public void setCityId(String mCityId) {
        this.CityId=mCityId;
    }

}
