/*
 * Holds one building with its id, display name and list of floors, and takes part in the generic
 * paging code. getIdStr returns the building id and getStartTag returns the stored server time,
 * while pagination and row number are plain values that the paging caller sets and reads back.
 * CurrentServerTime has no setter and no constructor parameter, so only code that writes fields
 * directly, such as reflective deserialization, can fill it.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model.bean.FloorBean;

import java.io.Serializable;
import java.util.ArrayList;

public class BuildingBean implements PageBuzObj, Serializable {
	public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_Building";
	private String Building;
	private String BuildingName;
	private String CurrentServerTime;
	private ArrayList<FloorBean> FloorInfo;
    private int mPagination;
	private int mRowNumber;

	@Override
	public int getPagination() {
		return mPagination;
	}

	@Override
	public void setPagination(int pagination) {
		this.mPagination = pagination;

	}

	@Override
	public int getRowNumber() {
		return mRowNumber;
	}

	@Override
	public void setRowNumber(int rowNumber) {
		this.mRowNumber = rowNumber;
	}

	/**
	 * The paging start tag is the server time; it is null on any bean built through the
	 * constructors here.
	 */
	@Override
	public String getStartTag() {
		return CurrentServerTime;
	}

	@Override
	public String getIdStr() {
		return Building;
	}
	
	public BuildingBean() {
	}
	
	/**
	 * Stores the given floor list by reference, so later changes to that list show through
	 * getFloorInfo. Server time stays null, and pagination and row number stay 0.
	 */
	public BuildingBean(final String patrolAreaId, String buildingName,
                        final ArrayList<FloorBean> patrolRange) {
		super();
		Building = patrolAreaId;
		BuildingName = buildingName;
		FloorInfo = patrolRange;
	}
	
	public String getBuilding() {
		return Building;
	}
	
	public String getBuildingName() {
		return BuildingName;
	}

	public String getCurrentServerTime() {
		return CurrentServerTime;
	}

	public ArrayList<FloorBean> getFloorInfo() {
		return FloorInfo;
	}

	public void setFloorInfo(final ArrayList<FloorBean> floorInfo) {
		FloorInfo = floorInfo;
	}

	/**
	 * Returns a bean whose fields are all null or 0, including the id returned by getIdStr.
	 */
	public static BuildingBean newAdditionInstance() {
		return new BuildingBean();
	}
}
