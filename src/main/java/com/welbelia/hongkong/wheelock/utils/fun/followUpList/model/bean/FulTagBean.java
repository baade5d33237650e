/*
 * Holds a tag as a fixed name and malfunction class id; the one-argument constructor sets the id
 * to the N/A marker, as FulPlace does.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean;

import java.io.Serializable;

public class FulTagBean implements Serializable {
    private final String Name;

    public static final String STRING_EMPTY_MATTER_PLACE_ID = "N/A";
    private final String MalfunctionClassId;

    public FulTagBean(String matterPlaceName) {
        Name = matterPlaceName;
        MalfunctionClassId = STRING_EMPTY_MATTER_PLACE_ID;

    }

    public FulTagBean(String matterPlaceId, String matterPlaceName) {
        MalfunctionClassId = matterPlaceId;
        this.Name = matterPlaceName;
    }

    public String getName() {
        return Name;
    }

    public String getMalfunctionClassId() {
        return MalfunctionClassId;
    }
}
