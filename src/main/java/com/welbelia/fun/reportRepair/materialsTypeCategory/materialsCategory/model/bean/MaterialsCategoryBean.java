/*
 * Holds one materials category with its id, name, price and an "other" flag, plus the pagination,
 * row number and server time that PageBuzObj paging needs; Serializable lets it be passed or
 * stored whole.
 */
package com.welbelia.fun.reportRepair.materialsTypeCategory.materialsCategory.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

import java.io.Serializable;
import java.math.BigDecimal;

public class MaterialsCategoryBean implements PageBuzObj, Serializable {
	
	/**
	 * Marker id for an addition made locally; this class itself never assigns it to
	 * WorkMaterialId.
	 */
	public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_MaterialsCategory";

	private String WorkMaterialId;
	private String Name;
	private BigDecimal Price ;
	private boolean IsOther ;

	private String CurrentServerTime;
	private int mPagination;
	private int mRowNumber;

	public MaterialsCategoryBean(String workMaterialId,String materialsCategoryName) {
		this.WorkMaterialId = workMaterialId;
		this.Name = materialsCategoryName;
	}

	public MaterialsCategoryBean() {

	}

	public String getName() {
		return Name;
	}

	public String getWorkMaterialId() {
		return WorkMaterialId;
	}

	public BigDecimal getPrice() {
		return Price;
	}

	public boolean isOther() {
		return IsOther;
	}


	public String getCurrentServerTime() {
		return CurrentServerTime;
	}

	@Override
	public int getPagination() {
		return mPagination;
	}

	@Override
	public void setPagination(int pagination) {
		mPagination = pagination;
	}

	@Override
	public int getRowNumber() {
		return mRowNumber;
	}

	@Override
	public void setRowNumber(int rowNumber) {
		mRowNumber = rowNumber;
	}

	/**
	 * Uses the server time as the page start tag, so a bean built by either constructor returns
	 * null until CurrentServerTime is filled.
	 */
	@Override
	public String getStartTag() {
		return CurrentServerTime;
	}

	@Override
	public String getIdStr() {
		return WorkMaterialId;
	}

	/**
	 * Returns a bean with every field unset: null strings and price, a false flag and zero paging
	 * values.
	 */
	public static MaterialsCategoryBean newAdditionInstance() {
		return new MaterialsCategoryBean();
	}
}
