/*
 * Holds one item class as the server describes it: its ItemClassId, three name strings, a server
 * time and its child MalClassTwoBean list. It also acts as a paged business object whose
 * pagination and row number are set from outside. The server time doubles as the paging start tag,
 * and the item class id serves as the identity string.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassOne.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassTwo.model.bean.MalClassTwoBean;

import java.io.Serializable;
import java.util.ArrayList;

public class MalClassOneBean implements PageBuzObj, Serializable {

    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_MalClassOne";

    private String CurrentServerTime;
    private String ItemClassId;
    private String ItemSimChiName;
    private String ItemEngName;
    private String ItemChiName;
    /**
     * Java serialization of this bean also writes this list, so its MalClassTwoBean elements must
     * be Serializable too.
     */
    private ArrayList<MalClassTwoBean> MalClassTwo;
    private int mPagination;
    private int mRowNumber;

    public MalClassOneBean() {
    }

    /**
     * Sets only the id, ItemChiName and child list; the other names and the server time stay null.
     */
    public MalClassOneBean(String patrolAreaId, String itemChiName, ArrayList<MalClassTwoBean> patrolRange) {
        ItemClassId = patrolAreaId;
        ItemChiName = itemChiName;
        MalClassTwo = patrolRange;
    }

    public String getItemClassId() {
        return ItemClassId;
    }

    public String getItemSimChiName() {
        return ItemSimChiName;
    }

    public String getItemEngName() {
        return ItemEngName;
    }

    public String getItemChiName() {
        return ItemChiName;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public ArrayList<MalClassTwoBean> getMalClassTwo() {
        return MalClassTwo;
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
        return ItemClassId;
    }

    /**
     * Returns a bean whose fields are all null or zero, so getIdStr and getStartTag return null
     * until fields are filled in.
     */
    public static MalClassOneBean newAdditionInstance(){
        return new MalClassOneBean();
    }
}
