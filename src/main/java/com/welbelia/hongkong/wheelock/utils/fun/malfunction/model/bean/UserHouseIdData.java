/*
 * House entry for the owner's house picker; it is read from the reply and can also be changed
 * through its setters.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean;

import java.io.Serializable;

/**
 * One of the owner's own houses (GetUserNCHouseList): the house id sent with a report and the
 * house number shown to pick from.
 */
public class UserHouseIdData implements Serializable {

    private String HouseId;
    private String HouseNum;

    public String getHouseId() {
        return HouseId;
    }

    public String getHouseNum() {
        return HouseNum;
    }

    /**
     * The setters change this object in place, so every list or page holding it sees the new id or
     * number.
     */
    public void setHouseId(String houseId) {
        HouseId = houseId;
    }

    public void setHouseNum(String houseNum) {
        HouseNum = houseNum;
    }
}
