/*
 * Holds one applier in a course booking: the fee chosen (id, name, price), the applier's name and
 * residence document, and a count in Num. When the presenter groups appliers by fee id, it fills
 * Num with the number of appliers sharing that fee, so Price times Num gives one fee line's cost.
 * The PageBuzObj members are fixed stubs.
 */
package com.welbelia.fun.interestclass.registerrecord.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

public class ApplierBean implements PageBuzObj {
    /**
     * Starts at 0, so a bean taken straight from the applier list adds nothing to a Price times
     * Num sum. getCostTypeList sets it to the number of appliers sharing the fee id.
     */
    int Num = 0;
    double Price;//费用价格
    String CourseFeeName;//费用名称
    String CourseFeeId;//费用ID
    String ResidentCard;//居住凭证
    String Name;//姓名

    public int getNum() {
        return Num;
    }

    public void setNum(int num) {
        Num = num;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public String getCourseFeeName() {
        return CourseFeeName;
    }

    public void setCourseFeeName(String courseFeeName) {
        CourseFeeName = courseFeeName;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getResidentCard() {
        return ResidentCard;
    }

    public void setResidentCard(String residentCard) {
        ResidentCard = residentCard;
    }

    public String getCourseFeeId() {
        return CourseFeeId;
    }

    public void setCourseFeeId(String courseFeeId) {
        CourseFeeId = courseFeeId;
    }

    /**
     * Paging is not kept for appliers: pagination and row number always read 0, and the setters
     * below discard their argument.
     */
    @Override
    public int getPagination() {
        return 0;
    }

    @Override
    public void setPagination(int pagination) {

    }

    @Override
    public int getRowNumber() {
        return 0;
    }

    @Override
    public void setRowNumber(int rowNumber) {

    }

    /**
     * Start tag and id string are both null, so an applier has neither a paging anchor nor an id
     * string.
     */
    @Override
    public String getStartTag() {
        return null;
    }

    @Override
    public String getIdStr() {
        return null;
    }


}
