/*
 * Gives the module one estate source with setters for the code and the app estate id. The
 * old-style id has only a getter, so each implementation decides where it comes from.
 */
package com.welbelia.clubhousebookingmodule.model.bean;

/**
 * The estate the clubhouse module books for. ClubHouseMvpModule keeps one and reads it on every
 * request: the app estate id goes into each JsonData request, the old-style estate id into the
 * EstateId arguments, and the estate code names the Google Analytics category.
 */
public interface ClubHouseEstateInterface {

    String getEstateCode();

    void setEstateCode(String estateCode);

    String getAppEstateId();

    void setAppEstateId(String appEstateId);

    /**
     * @return the estate id sent as EstateId (the old service's estate number)
     */
    String getEstateId4Old();
}
