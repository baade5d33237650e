/*
 * Holds one course-registration extra-info record (id, name, content and a server time string) and
 * implements PageBuzObj so it can be paged. getIdStr returns the record id and getStartTag returns
 * the server time, so paging code keys on those two fields. Pagination and row number are plain
 * counters set from outside.
 */
package com.welbelia.fun.interestclass.courseregisterotherinfo.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

public class CourseRegisterOtherInfoBean implements PageBuzObj {
    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_CourseRegisterOtherInfo";

    private String CourseRegisterOtherInfoId;
    private String  Name;
    private String Content;
    private String CurrentServerTime;


    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    /**
     * Both counters stay 0 until setPagination or setRowNumber is called.
     */
    private int mPagination;
    private int mRowNumber;

    public CourseRegisterOtherInfoBean() {

    }

    public CourseRegisterOtherInfoBean(String courseregisterotherinfoId, String name) {
        this.CourseRegisterOtherInfoId = courseregisterotherinfoId;
        this.Name = name;
    }

    /**
     * Returns a bean from the no-arg constructor, so every string is null and both counters are 0.
     * ID_LOCAL_ADDITION is not stored on it.
     */
    public static CourseRegisterOtherInfoBean newAdditionInstance() {
        return new CourseRegisterOtherInfoBean();
    }

    public String getName() {
        return Name;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public String getCourseRegisterOtherInfoId() {
        return CourseRegisterOtherInfoId;
    }

    @Override
    public int getPagination() {
        return mPagination;
    }

    @Override
    public void setPagination(final int pagination) {
        mPagination = pagination;
    }

    @Override
    public int getRowNumber() {
        return mRowNumber;
    }

    @Override
    public void setRowNumber(final int rowNumber) {
        mRowNumber = rowNumber;
    }

    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        return CourseRegisterOtherInfoId;
    }
}
