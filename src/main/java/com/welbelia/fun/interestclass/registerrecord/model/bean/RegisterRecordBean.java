/*
 * Holds one course booking as the server describes it: booking number and id, the course's
 * schedule, place and sign-up window, the chosen fee, the registrant's contact and identity data,
 * and the list of appliers. Time setters store the raw strings they are given, and each time
 * getter builds a fresh Joda DateTime from that string on every call, so a malformed value fails
 * only when it is read. Paging state lives in mPagination and mRowNumber. The raw server time and
 * the record id serve as the start tag and id string that PageBuzObj asks for.
 */
package com.welbelia.fun.interestclass.registerrecord.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

import java.util.List;

import org.joda.time.DateTime;

public class RegisterRecordBean implements PageBuzObj {


    private String CourseBookNo;//报名编号
    private String AgeTips;
    private String Tel;
    /**
     * The setter stores the list reference it is given, so later changes to that list show through
     * the getter.
     */
    private List<ApplierBean> RegCourseBookItem;//报名详细参数
    public final static String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_RegisterRecord";
    /**
     * Backing fields for the PageBuzObj pagination and row number, set and read through the
     * overrides below.
     */
    private int mPagination;
    private int mRowNumber;
    // course fee
    private String CourseFeeId;//费用ID
    private double Price;//费用价格
    private String CourseFeeName;//费用名
    //course
    private double ChargeAmount;//已缴费用
    private String CourseName;//课程名称
    private String WeekNameList;//上课时间
    private int Section;//节次
    private String StartTime;//开课时间
    private String EndTime;//结课时间
    private String Add;//上课地点
    private String CourseNo;//课程编号
    private String ValidStartTime;//报名开始时间
    private String ValidEndTime;//报名结束时间
    //register record
    private int Age;//年龄
    private int Sex;//性别
    private String Email;// 邮箱
    private String MobilePhone;//手机号码
    private String ResidentCard;//居住凭证
    private String BookTime;//报名时间
    private String CurrentServerTime;//当前时间
    private String CancelTime;//取消时间
    private String Status;//状态
    private String ChargeTime;//缴费时间
    private String RegisterRecordId;//报名列表中ID
    private int LatestPayType;//最近缴费类型
    private String Signature;//报名凭证
    private String Name;//姓名
    private int CourseId;//课程编号
    private String CourseBookId;//报名ID
    /**
     * Kept as the int the server sends. No comparison against it happens in this class.
     */
    private int CancelLargerThan;//是否允许取消

    public double getChargeAmount() {
        return ChargeAmount;
    }

    public void setChargeAmount(double chargeAmount) {
        ChargeAmount = chargeAmount;
    }

    public int getCancelLargerThan() {
        return CancelLargerThan;
    }

    public void setCancelLargerThan(int cancelLargerThan) {
        CancelLargerThan = cancelLargerThan;
    }

    /**
     * Takes the raw server string. The matching getter returns it parsed, while getStartTag
     * returns it unparsed.
     */
    public void setCurrentServerTime(String currentServerTime) {
        CurrentServerTime = currentServerTime;
    }

    public String getWeekNameList() {
        return WeekNameList;
    }

    public void setWeekNameList(String weekNameList) {
        WeekNameList = weekNameList;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }


    /**
     * Leaves every String and list field null and every number 0.
     */
    public RegisterRecordBean() {
    }

    /**
     * Sets only the record id and the name. The other fields keep their defaults.
     */
    public RegisterRecordBean(String registerrecordId, String name) {
        RegisterRecordId = registerrecordId;
        Name = name;
    }

    /**
     * Returns a blank bean, the same as the no-arg constructor.
     */
    public static RegisterRecordBean newAdditionInstance() {
        return new RegisterRecordBean();
    }

    public String getName() {
        return Name;
    }

    /**
     * Parses on every call. Joda's DateTime(Object) treats null as now, so an unset server time
     * reads as the device's current time rather than null, and text it cannot parse throws
     * IllegalArgumentException.
     */
    public DateTime getCurrentServerTime() {
        return new DateTime(CurrentServerTime);
    }

    public String getRegisterRecordId() {
        return RegisterRecordId;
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
     * Returns the raw string without parsing, so this can be null but never throws a parse error.
     */
    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    /**
     * The register record id doubles as the paging id string.
     */
    @Override
    public String getIdStr() {
        return RegisterRecordId;
    }

    public String getCourseBookId() {
        return CourseBookId;
    }

    public void setCourseBookId(String CourseBookId) {
        this.CourseBookId = CourseBookId;
    }

    public int getCourseId() {
        return CourseId;
    }

    public void setCourseId(int CourseId) {
        this.CourseId = CourseId;
    }

    public String getCourseBookNo() {
        return CourseBookNo;
    }

    public void setCourseBookNo(String CourseBookNo) {
        this.CourseBookNo = CourseBookNo;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String CourseName) {
        this.CourseName = CourseName;
    }

    public String getResidentCard() {
        return ResidentCard;
    }

    public void setResidentCard(String ResidentCard) {
        this.ResidentCard = ResidentCard;
    }

    public int getAge() {
        return Age;
    }

    public void setAge(int Age) {
        this.Age = Age;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int Sex) {
        this.Sex = Sex;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String MobilePhone) {
        this.MobilePhone = MobilePhone;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }


    public String getCourseFeeId() {
        return CourseFeeId;
    }

    public void setCourseFeeId(String CourseFeeId) {
        this.CourseFeeId = CourseFeeId;
    }

    public String getCourseFeeName() {
        return CourseFeeName;
    }

    public void setCourseFeeName(String CourseFeeName) {
        this.CourseFeeName = CourseFeeName;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double Price) {
        this.Price = Price;
    }

    public String getSignature() {
        return Signature;
    }

    public void setSignature(String Signature) {
        this.Signature = Signature;
    }

    /**
     * Like the other time getters, this one parses the stored string each time it is called, and a
     * null string reads as the current time.
     */
    public DateTime getBookTime() {
        return new DateTime(BookTime);
    }

    public void setBookTime(String BookTime) {
        this.BookTime = BookTime;
    }

    public int getLatestPayType() {
        return LatestPayType;
    }

    public void setLatestPayType(int LatestPayType) {
        this.LatestPayType = LatestPayType;
    }

    public DateTime getChargeTime() {
        return new DateTime(ChargeTime);
    }

    public void setChargeTime(String ChargeTime) {
        this.ChargeTime = ChargeTime;
    }

    /**
     * A booking that was never cancelled holds a null CancelTime, and this getter then returns the
     * current time, not null. Callers must check Status or the raw value rather than relying on a
     * null result.
     */
    public DateTime getCancelTime() {
        return new DateTime(CancelTime);
    }

    public void setCancelTime(String CancelTime) {
        this.CancelTime = CancelTime;
    }

    public String getCourseNo() {
        return CourseNo;
    }

    public void setCourseNo(String CourseNo) {
        this.CourseNo = CourseNo;
    }

    public DateTime getStartTime() {
        return new DateTime(StartTime);
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public DateTime getEndTime() {
        return new DateTime(EndTime);
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    /**
     * Together with getValidEndTime, this gives the sign-up window. Both are parsed from the
     * strings stored by their setters.
     */
    public DateTime getValidStartTime() {
        return new DateTime(ValidStartTime);
    }

    public void setValidStartTime(String ValidStartTime) {
        this.ValidStartTime = ValidStartTime;
    }

    public DateTime getValidEndTime() {
        return new DateTime(ValidEndTime);
    }

    public void setValidEndTime(String ValidEndTime) {
        this.ValidEndTime = ValidEndTime;
    }

    public String getAdd() {
        return Add;
    }

    public void setAdd(String Add) {
        this.Add = Add;
    }

    public String getAgeTips() {
        return AgeTips;
    }

    public void setAgeTips(String AgeTips) {
        this.AgeTips = AgeTips;
    }

    public int getSection() {
        return Section;
    }

    public void setSection(int Section) {
        this.Section = Section;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }

    /**
     * Returns the stored reference itself, so changes made by the caller alter this bean's list.
     */
    public List<ApplierBean> getRegCourseBookItem() {
        return RegCourseBookItem;
    }

    public void setRegCourseBookItem(List<ApplierBean> RegCourseBookItem) {
        this.RegCourseBookItem = RegCourseBookItem;
    }

}
