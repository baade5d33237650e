/*
 * Holds a matter place as a fixed name and id pair.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean;

import java.io.Serializable;

public class FulPlace implements Serializable {
	private final String Name;

	public static final String STRING_EMPTY_MATTER_PLACE_ID = "N/A";
	private final String MalfunctionClassId;

	/**
	 * Places built from a name alone get the N/A id, which FulMatter.getMatterPlaceId returns when
	 * the matter has no id of its own.
	 */
	public FulPlace(String matterPlaceName) {
		Name = matterPlaceName;
		MalfunctionClassId = STRING_EMPTY_MATTER_PLACE_ID;

	}

	public FulPlace(String matterPlaceId, String matterPlaceName) {
		MalfunctionClassId = matterPlaceId;
		this.Name = matterPlaceName;
	}

	public String getMatterPlaceId() {
		return MalfunctionClassId;
	}

	public String getMatterPlaceName() {
		return Name;
	}
}
