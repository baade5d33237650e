/*
 * A material line for a repair: a material type bean, a category bean, an amount and a free-text
 * remark, plus the same paging state as other PageBuzObj beans. The four-argument constructor is
 * the only way to set the material data. The paging id and start tag come from MaterialsId and
 * CurrentServerTime, which no shown code assigns.
 */
package com.welbelia.fun.reportRepair.malfunction.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsCategory.model.bean.MaterialsCategoryBean;
import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsType.model.bean.MaterialsTypeBean;

import java.io.Serializable;

public class MaterialsBean implements PageBuzObj, Serializable {
	private int mPagination;
	private int mRowNumber;

	private String	 CurrentServerTime;
	private String	MaterialsId;

	public int getAmount() {
		return mAmount;
	}

	private int mAmount;       //材料数量
	/**
	 * Keeps N/A only for beans built with the no-argument constructor; the four-argument
	 * constructor overwrites it even with null.
	 */
	private String mOtherRemark = "N/A";


	public String getOtherRemark() {
		return mOtherRemark;
	}

	MaterialsTypeBean mMaterialsTypeBean;          //材料类型
	MaterialsCategoryBean mMaterialsCategoryBean;  //材料类别



	public String getCurrentServerTime(){
		return CurrentServerTime;
	}

	public String getMaterialsId(){return MaterialsId;}
	public MaterialsTypeBean getMaterialsTypeBean(){return mMaterialsTypeBean;}
	public MaterialsCategoryBean getMaterialsCategoryBean(){return mMaterialsCategoryBean;}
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

	@Override
	public String getIdStr() {
		return MaterialsId;
	}

	public final static String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_Materials";

	/**
	 * The result has a null id, zero amount, null type and category, and the N/A remark.
	 */
	public static MaterialsBean newAdditionInstance() {
		return new MaterialsBean();
	}

	public MaterialsBean() {
	}

	public MaterialsBean(MaterialsTypeBean MaterialsTypeBean, MaterialsCategoryBean MaterialsCategoryBean, int Amount, String  OtherRemark) {
		  this.mMaterialsTypeBean=MaterialsTypeBean;
		this.mMaterialsCategoryBean=MaterialsCategoryBean;
		  this.mAmount=Amount;
		  this.mOtherRemark=OtherRemark;
	}


}
