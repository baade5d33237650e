/*
 * Holds one leasable item as the lease screens show it: its identity, name, image and breakdown
 * flag, plus the reservation and borrow record ids and the borrower's name, phone and address
 * parts. It implements PageBuzObj, so paging code reads its page number, row number, start tag and
 * id through the interface. getStartTag returns CurrentServerTime and getIdStr returns ProductId.
 * Every field is written only through a setter, a constructor or the factory.
 */
package com.welbelia.fun.lease.leaseobj.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

public class LeaseObjBean implements PageBuzObj {
	public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_LeaseObj";

	private String Name;

	/**
	 * CurrentServerTime is also what getStartTag hands to the paging code, so it is null until it
	 * is filled in.
	 */
	private String CurrentServerTime;

	private String LeaseObjId;

	private String ProductClassId;

	/**
	 * mPagination and mRowNumber start at 0 and change only through the PageBuzObj setters.
	 */
	private int mPagination;

	private int mRowNumber;

	private String ProductId;
	private String ImageURL;
	private boolean IsBreakDown;
	/**
	 * The int ids default to 0, and is2beLentState reads a BorrowRecordId of 0 as having no borrow
	 * record.
	 */
	private int ReservationRecordId;
	private int BorrowRecordId;
	private int BorrowUserId;
	private String BorrowUserName;
	private String BorrowTelPhone;
	private String BorrowBuilding;
	private String BorrowFLOOR;
	private String BorrowUnit;

	public LeaseObjBean(){}

	/**
	 * The id argument is stored in ProductId, not LeaseObjId. So getIdStr and getProductId return
	 * it, while getLeaseObjId stays null.
	 */
	public LeaseObjBean(String leaseobjId, String name){
		this.ProductId =leaseobjId;
		this.Name =name;
	}

	public String getProductClassId() {
		return ProductClassId;
	}

	public void setProductClassId(String productClassId) {
		ProductClassId = productClassId;
	}

	/**
	 * Gives a bean with every field at its default: null strings, zero ids and a false breakdown
	 * flag.
	 */
	public static LeaseObjBean newAdditionInstance(){
		return new LeaseObjBean();
	}

	public String getName() {
		return Name;
	}

	public String getCurrentServerTime() {
		return CurrentServerTime;
	}

	public String getLeaseObjId() {
		return LeaseObjId;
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

	@Override
	public String getStartTag() {
		return CurrentServerTime;
	}

	/**
	 * Paging code identifies the bean by ProductId, so two beans with the same ProductId share one
	 * id string.
	 */
	@Override
	public String getIdStr() {
		return ProductId;
	}

	public int getReservationRecordId() {
		return ReservationRecordId;
	}

	public void setReservationRecordId(int ReservationRecordId) {
		this.ReservationRecordId = ReservationRecordId;
	}

	public int getBorrowRecordId() {
		return BorrowRecordId;
	}

	public void setBorrowRecordId(int BorrowRecordId) {
		this.BorrowRecordId = BorrowRecordId;
	}

	public String getProductId() {
		return ProductId;
	}

	public void setProductId(String ProductId) {
		this.ProductId = ProductId;
	}

	public String getImageURL() {
		return ImageURL;
	}

	public void setImageURL(String ImageURL) {
		this.ImageURL = ImageURL;
	}

	public boolean isIsBreakDown() {
		return IsBreakDown;
	}

	/**
	 * Tests only whether BorrowRecordId is non-zero. For example, 0 gives false, and 57 or -1
	 * gives true.
	 */
	public boolean is2beLentState(){
		return !(BorrowRecordId == 0);
	}

	public void setIsBreakDown(boolean IsBreakDown) {
		this.IsBreakDown = IsBreakDown;
	}

	public int getBorrowUserId() {
		return BorrowUserId;
	}

	public void setBorrowUserId(int BorrowUserId) {
		this.BorrowUserId = BorrowUserId;
	}

	public String getBorrowUserName() {
		return BorrowUserName;
	}

	public void setBorrowUserName(String BorrowUserName) {
		this.BorrowUserName = BorrowUserName;
	}

	public String getBorrowTelPhone() {
		return BorrowTelPhone;
	}

	public void setBorrowTelPhone(String BorrowTelPhone) {
		this.BorrowTelPhone = BorrowTelPhone;
	}

	public String getBorrowBuilding() {
		return BorrowBuilding;
	}

	public void setBorrowBuilding(String BorrowBuilding) {
		this.BorrowBuilding = BorrowBuilding;
	}

	public String getBorrowFLOOR() {
		return BorrowFLOOR;
	}

	public void setBorrowFLOOR(String BorrowFLOOR) {
		this.BorrowFLOOR = BorrowFLOOR;
	}

	public String getBorrowUnit() {
		return BorrowUnit;
	}

	public void setBorrowUnit(String BorrowUnit) {
		this.BorrowUnit = BorrowUnit;
	}
}
