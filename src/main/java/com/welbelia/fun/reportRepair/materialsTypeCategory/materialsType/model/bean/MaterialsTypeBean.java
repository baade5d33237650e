/*
 * A materials-type record holding an id, a name, a server-time value and its list of material
 * categories, plus the page and row position it reports through PageBuzObj. Paging code sees
 * getIdStr as the class id and getStartTag as the server time. newAdditionInstance builds a
 * placeholder with a fixed local id and no name or categories.
 */
package com.welbelia.fun.reportRepair.materialsTypeCategory.materialsType.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsCategory.model.bean.MaterialsCategoryBean;

import java.io.Serializable;
import java.util.ArrayList;

public class MaterialsTypeBean  implements PageBuzObj,Serializable {
	private String WorkMaterialClassId;
	private String Name;
	private String CurrentServerTime;
	private ArrayList<MaterialsCategoryBean> Material;
	private int mPagination;
	private int mRowNumber;
	/**
	 * Fixed id that newAdditionInstance assigns in place of a server-provided class id.
	 */
	public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_MaterialsType";

	public MaterialsTypeBean() {

	}

	/**
	 * The first argument becomes the class id returned by getIdStr; CurrentServerTime is left
	 * null, so getStartTag returns null for objects built here.
	 */
	public MaterialsTypeBean(String patrolAreaId, String name,
							 ArrayList<MaterialsCategoryBean> materialsCategoryBeen) {
		WorkMaterialClassId = patrolAreaId;
		Name = name;
		Material = materialsCategoryBeen;
	}

	public String getWorkMaterialClassId() {
		return WorkMaterialClassId;
	}

	public String getName() {
		return Name;
	}

	public String getCurrentServerTime() {
		return CurrentServerTime;
	}

	/**
	 * Returns the stored list itself, which is null for instances made by newAdditionInstance.
	 */
	public ArrayList<MaterialsCategoryBean> getMaterialsCategory() {
		return Material;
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

	@Override
	public String getIdStr() {
		return WorkMaterialClassId;
	}

	public static MaterialsTypeBean newAdditionInstance() {
		return new MaterialsTypeBean(ID_LOCAL_ADDITION, null, null);
	}
}
