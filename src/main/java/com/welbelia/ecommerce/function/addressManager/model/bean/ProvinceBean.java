/*
 * Models one province, the top of the region tree, holding its ChiName, its ProvinceId and the
 * cities added to it through addCity.
 */
package com.welbelia.ecommerce.function.addressManager.model.bean;

import com.welbelia.Module.bean.addressManager.ProvinceInterface;

import java.util.ArrayList;

public class ProvinceBean implements ProvinceInterface<CityBean> {

    String ChiName;
    String ProvinceId;
    /**
     * Never null; cities keep the order of addCity calls, duplicates are kept, and getCityBeen
     * hands out this same list rather than a copy.
     */
    ArrayList<CityBean> mCityBeen = new ArrayList<>();

    @Override
    public String toString() {
        return "ProvinceBean{" +
                "ChiName='" + ChiName + '\'' +
                ", ProvinceId=" + ProvinceId +
                '}';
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
    public void addCity(CityBean mCityBean) {
        mCityBeen.add(mCityBean);
    }

    @Override
    public ArrayList<CityBean> getCityBeen() {
        return mCityBeen;
    }

}
