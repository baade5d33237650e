/*
 * Holds one remark on a matter, with staff names in two languages, and exposes it to the paging
 * layer through PageBuzObj. The server time string serves as the start tag and the remark id as
 * the item id, while pagination and row number are stored on the bean.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

import org.joda.time.DateTime;

public class FulMatterRemarkBean implements PageBuzObj {

	public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_Remark";

	private String RemarkId;
	private String StaffNameEng;
	private String AddTime;
	private String Remark;
	private String CurrentServerTime;
	private String StaffNameChi;
	private int mPagination;
	private int mRowNumber;


	public String getRemarkId() {
		return RemarkId;
	}
	public String getStaffNameChi() {
		return StaffNameChi;
	}	public String getStaffNameEng() {
		return StaffNameEng;
	}
	/**
	 * Parses the stored time with Joda; a null string gives the current time.
	 */
	public DateTime getAddTime() {
		return new DateTime(AddTime);
	}
	public String getRemark() {
		return Remark;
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

	@Override
	public String getStartTag() {
		return CurrentServerTime;
	}

	@Override
	public String getIdStr() {
		return RemarkId;
	}

	/**
	 * Returns a bean with every field unset.
	 */
	public static FulMatterRemarkBean newAdditionInstance() {
		return new FulMatterRemarkBean();
	}

}
