/*
 * Holds one city record: a numeric id plus a local name and an English name. It is Serializable so
 * it can be stored or passed whole.
 */
package com.welbelia.mainland.publibs.personalcenter.bean;

import java.io.Serializable;

public class AppCityBean implements Serializable{
    long AppCityId;

    public String getAppCityEngName() {
        return AppCityEngName;
    }

    String AppCityEngName;

    String AppCityName;

    @Override
    public String toString() {
        // AppCityEngName is left out, so two cities that differ only by English name print alike.
        return "AppCityBean{" +
                "AppCityId=" + AppCityId +
                ", AppCityName='" + AppCityName + '\'' +
                '}';
    }

    public long getAppCityId() {
        return AppCityId;
    }

    public void setAppCityId(long appCityId) {
        AppCityId = appCityId;
    }

    public String getAppCityName() {
        return AppCityName;
    }

    public void setAppCityName(String appCityName) {
        AppCityName = appCityName;
    }

}
