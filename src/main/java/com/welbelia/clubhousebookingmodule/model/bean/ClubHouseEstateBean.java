/*
 * Keeps the three estate values in memory behind ClubHouseEstateInterface. The old-style estate id
 * is fixed at construction, while the code and the app estate id can be replaced later.
 */
package com.welbelia.clubhousebookingmodule.model.bean;

/**
 * Plain estate for the clubhouse module, built by the deprecated ClubHouseMvpModule.init from an
 * estate id and code. The app estate id starts out as the estate id until setAppEstateId changes
 * it.
 */
public class ClubHouseEstateBean implements ClubHouseEstateInterface {

    private String mEstateId;
    private String mEstateCode;
    private String mAppEstateId;

    /**
     * Copying estateId gives getAppEstateId a value before any setAppEstateId call; after that the
     * two ids change independently.
     */
    public ClubHouseEstateBean(String estateId, String estateCode) {
        mEstateId = estateId;
        mEstateCode = estateCode;
        mAppEstateId = estateId;
    }

    @Override
    public String getEstateCode() {
        return mEstateCode;
    }

    @Override
    public void setEstateCode(String estateCode) {
        mEstateCode = estateCode;
    }

    @Override
    public String getAppEstateId() {
        return mAppEstateId;
    }

    @Override
    public void setAppEstateId(String appEstateId) {
        mAppEstateId = appEstateId;
    }

    @Override
    public String getEstateId4Old() {
        return mEstateId;
    }
}
