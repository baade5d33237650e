/*
 * Groups the city list and the estate list into one Serializable object. The setters store the
 * given ArrayList references, and the getters return those same references.
 */
package com.welbelia.mainland.publibs.personalcenter.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AppIndexInfoBean implements Serializable {


    @Override
    public String toString() {
        // Prints both lists through each bean's own toString, so every entry appears in that
        // bean's shortened form.
        return "AppIndexInfoBean{" +
                "AppCityList=" + AppCityList +
                ", AppEstateList=" + AppEstateList +
                '}';
    }

    ArrayList<AppCityBean> AppCityList;

    public ArrayList<AppCityBean> getAppCityList() {
        return AppCityList;
    }

    public void setAppCityList(ArrayList<AppCityBean> appCityList) {
        AppCityList = appCityList;
    }

    public ArrayList<AppEstateBean> getAppEstateList() {
        return AppEstateList;
    }

    public void setAppEstateList(ArrayList<AppEstateBean> appEstateList) {
        AppEstateList = appEstateList;
    }

    ArrayList<AppEstateBean> AppEstateList;

}
