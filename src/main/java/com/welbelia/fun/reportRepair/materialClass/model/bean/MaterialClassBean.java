/*
 * Holds one material class: its numeric id and name, plus a server time string and a list of
 * malfunction classes, both of which have getters only. It also carries the page number and row
 * number that a paging list assigns to it through the PageBuzObj methods. The server time doubles
 * as the start tag, and the numeric id serves as the string id.
 */
package com.welbelia.fun.reportRepair.materialClass.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.fun.reportRepair.malfuctionClass.model.bean.MalfunctionClassBean;

import java.io.Serializable;
import java.util.ArrayList;

public class MaterialClassBean implements PageBuzObj,Serializable{
    private int MaterialClassId;
    private String Name;
    private String CurrentServerTime;
    private ArrayList<MalfunctionClassBean> MalfunctionClass;

    private int mPagination;
    private int mRowNumber;
    public static final String ID_LOCAL_ADDITION="LOCAL_ADDITION_ID_MaterialClass";
    public MaterialClassBean(int pMaterialClassId, String pName) {
        Name = pName;
        MaterialClassId = pMaterialClassId;
    }

    public int getMaterialClassId() {
        return MaterialClassId;
    }

    public String getName() {
        return Name;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public ArrayList<MalfunctionClassBean> getMalfunctionClass() {
        return MalfunctionClass;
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
     * The start tag is the CurrentServerTime value, so it is null whenever that field was never
     * filled.
     */
    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    /**
     * Returns the single shared STATE_Acceptance object rather than a new one, so pagination or
     * row number set through one caller is seen by every other holder.
     */
    public static MaterialClassBean newAdditionInstance() {
        return STATE_Acceptance;
    }

    public static final MaterialClassBean STATE_Acceptance =new MaterialClassBean(1, "Acceptance");

    /**
     * Turns the numeric id into its decimal text, for example id 1 gives "1".
     */
    @Override
    public String getIdStr() {
        return String.valueOf(MaterialClassId);
    }
}
