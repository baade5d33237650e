/*
 * Holds one fault type entry: a numeric id, a display name and the list of sub-class entries under
 * it. Each sub-class is a MalClassBean with its own id, its parent type id and a name. It
 * implements PageBuzObj by keeping pagination and row number in plain fields. The TYPE_POSITION
 * constants 0, 1 and 2 are the slot indexes MalfunctionBean uses to pick one of its three selected
 * classes.
 */
package com.welbelia.fun.feedback.model.bean;

import com.welbelia.fun.feedback.model.PageBuzObj;

import java.util.ArrayList;

public class MalTypeBean implements PageBuzObj
{
    public static final int TYPE_POSITION_INT_CLASS = 0;
    public static final int TYPE_POSITION_INT_POSITION = 1;
    public static final int TYPE_POSITION_INT_TYPE = 2;

    private int MalfunctionTypeId;
    private String Name;
    /**
     * MalfunctionBean.calculateClassId takes element 0 of this list as the default selection for
     * the matching slot.
     */
    private ArrayList<MalClassBean> MalfunctionClass;

    public MalTypeBean() {
    }

    public MalTypeBean(int malfunctionTypeId, String name, ArrayList<MalClassBean> malfunctionClass) {
        MalfunctionTypeId = malfunctionTypeId;
        Name = name;
        MalfunctionClass = malfunctionClass;
    }

    public int getMalfunctionTypeId() {
        return MalfunctionTypeId;
    }

    public String getName() {
        return Name;
    }

    public ArrayList<MalClassBean> getMalfunctionClass() {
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
    private int mPagination;
    private int mRowNumber;

    @Override
    public String getStartTag() {
        // Always null here, while MalfunctionBean returns its server time string.
        return null;
    }

    /**
     * The constructor stores MalfunctionTypeId, but no getter exposes it.
     */
    public static class MalClassBean {
        private int MalfunctionClassId;
        private int MalfunctionTypeId;
        private String Name;

        public MalClassBean() {
        }

        public MalClassBean(int malfunctionClassId, int malfunctionTypeId, String name) {
            MalfunctionClassId = malfunctionClassId;
            MalfunctionTypeId = malfunctionTypeId;
            Name = name;
        }

        public int getMalfunctionClassId()
        {

            return MalfunctionClassId;
        }

        public String getName()
        {

            return Name;
        }
    }
}
