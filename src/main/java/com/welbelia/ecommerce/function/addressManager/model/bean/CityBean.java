/*
 * Models one city with its identifiers, its name and the districts that belong to it, filled
 * through addDistrict and read back through getDistrictBeen.
 */
package com.welbelia.ecommerce.function.addressManager.model.bean;

import com.welbelia.Module.bean.addressManager.CityInterface;

import java.util.ArrayList;

public class CityBean implements CityInterface<DistrictBean> {

    String CityId;
    String ChiName;
    String ProvinceId;
    /**
     * Starts as an empty list so it is never null; addDistrict appends in call order without
     * checking for duplicates.
     */
    ArrayList<DistrictBean> mDistrictBeen = new ArrayList<>();

    @Override
    public String toString() {
        return "CityBean{" +
                "CityId=" + CityId +
                ", ChiName='" + ChiName + '\'' +
                ", ProvinceId=" + ProvinceId +
                '}';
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
    public String getChiName() {
        return ChiName;
    }

    @Override
    public void setChiName(String mChiName) {
        this.ChiName=mChiName;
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
    public void addDistrict(DistrictBean mDistrictBean) {
        mDistrictBeen.add(mDistrictBean);
    }

    @Override
    public ArrayList<DistrictBean> getDistrictBeen() {
        // Returns the list itself, not a copy, so changes a caller makes to it show up in this
        // city.
        return mDistrictBeen;
    }

}
