/*
 * Holds a house number, house id and company name as strings behind plain getters and setters with
 * no checks, so each stays null until set, and the whole object can be written with Java
 * serialization.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean;

import java.io.Serializable;

public class HouseIdData implements Serializable {


    private String HouseNum;
    private String HouseId;
    private String CompanyName;

    public String getHouseNum() {
        return HouseNum;
    }

    public String getHouseId() {
        return HouseId;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setHouseNum(String houseNum) {
        HouseNum = houseNum;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public void setHouseId(String houseId) {
        HouseId = houseId;
    }
}
