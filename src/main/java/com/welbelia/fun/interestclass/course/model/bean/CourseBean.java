/*
 * Holds one course's data: name, id, booking and registration windows, capacity counts, contact
 * details and a list of fee options. Time values are stored as raw strings and parsed into Joda
 * DateTime objects each time a getter is called. The class implements PageBuzObj, so paging code
 * can read and write its pagination and row number and can use the server time string as its start
 * tag and the course id as its id. The nested CourseFeeBean describes one fee option and keeps a
 * selection count that starts at zero.
 */
package com.welbelia.fun.interestclass.course.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

import java.util.List;

import org.joda.time.DateTime;

public class CourseBean implements PageBuzObj {

    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_Course";

    /**
     * Returns a bean with every field at its default: null strings, zero ints, false for NeedBook
     * and a null fee list.
     */
    public static CourseBean newAdditionInstance() {
        return new CourseBean();
    }

    public CourseBean() {
    }

    /**
     * Sets only the id and the name. CourseListPresenter uses this to build placeholder entries;
     * for example, index 3 gives id "3" and name "Course 3".
     */
    public CourseBean(String courseId, String courseName) {
        CourseId = courseId;
        Name = courseName;
    }

    private String Name;
    /**
     * The raw string is read in two ways: getCurrentServerTime parses it, and getStartTag returns
     * it unchanged.
     */
    private String CurrentServerTime;
    private String CourseId;

    /**
     * 获取课程名
     */
    public String getName() {
        return Name;
    }

    /**
     * 返回的服务器的时间
     */
    public DateTime getCurrentServerTime() {
        // Parses a new DateTime on every call. Joda accepts ISO-8601 text, throws
        // IllegalArgumentException for text it cannot parse, and treats null as the current
        // instant. So a bean whose time was never set reports "now" here.
        return new DateTime(CurrentServerTime);
    }

    /**
     * 获取ID（唯一标示）
     */
    public String getCourseId() {
        return CourseId;
    }

    /**
     * The paging framework sets these through PageBuzObj. Both stay at 0 until it does.
     */
    private int mPagination;

    @Override
    public int getPagination() {
        return mPagination;
    }

    @Override
    public void setPagination(int pagination) {
        mPagination = pagination;
    }

    private int mRowNumber;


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
        // The paging start tag is the unparsed server time string, not the course id.
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        // Gives the paging framework the same value as getCourseId.
        return CourseId;
    }

    private String CourseNo;

    public String getCourseNo() {
        return CourseNo;
    }

    public void setCourseNo(String courseNo) {
        CourseNo = courseNo;
    }


    private boolean NeedBook;

    public boolean isNeedBook() {
        return NeedBook;
    }

    public void setNeedBook(boolean needBook) {
        NeedBook = needBook;
    }

    /*
    **取消提前时间
     */
    private int CancelLargerThan;

    public int getCancelLargerThan() {
        return CancelLargerThan;
    }

    public void setCancelLargerThan(int cancelLargerThan) {
        CancelLargerThan = cancelLargerThan;
    }

    /*
    **开始预定时间（对应时间戳）
     */
    private String AppStartTime;

    /**
     * Like the other time getters, it parses the stored string on each call. A bad value passed to
     * the setter only shows up when this getter runs.
     */
    public DateTime getAppStartTime() {
        return new DateTime(AppStartTime);
    }

    /**
     * Stores the string without checking it.
     */
    public void setAppStartTime(String appStartTime) {
        AppStartTime = appStartTime;
    }

    /**
     * 结束预定时间（对应时间戳）
     */
    private String AppEndTime;

    public DateTime getAppEndTime() {
        return new DateTime(AppEndTime);
    }

    public void setAppEndTime(String appEndTime) {
        AppEndTime = appEndTime;
    }

    /**
     * 开始注册时间（对应时间戳）
     */
    private String RegStartTime;

    public DateTime getRegStartTime() {
        return new DateTime(RegStartTime);
    }

    public void setRegStartTime(String regStartTime) {
        RegStartTime = regStartTime;
    }

    /*
    **	结束注册时间（对应时间戳）
     */
    private String RegEndTime;

    public DateTime getRegEndTime() {
        return new DateTime(RegEndTime);
    }

    public void setRegEndTime(String regEndTime) {
        RegEndTime = regEndTime;
    }

    private String Add;

    public String getAdd() {
        return Add;
    }

    public void setAdd(String add) {
        Add = add;
    }


    private int MaxUnit;

    public int getMaxUnit() {
        return MaxUnit;
    }

    public void setMaxUnit(int maxUnit) {
        MaxUnit = maxUnit;
    }

    private String AgeTips;

    public String getAgeTips() {
        return AgeTips;
    }

    public void setAgeTips(String ageTips) {
        AgeTips = ageTips;
    }

    /*
	**段位
*/
    private int Section;

    public int getSection() {
        return Section;
    }

    public void setSection(int section) {
        Section = section;
    }

    private String Tel;

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    private String Introduction;

    public String getIntroduction() {
        return Introduction;
    }

    public void setIntroduction(String introduction) {
        Introduction = introduction;
    }

    /*
    * 浏览量
     */
    private int BrowsingVolume;

    public int getBrowsingVolume() {
        return BrowsingVolume;
    }

    public void setBrowsingVolume(int browsingVolume) {
        BrowsingVolume = browsingVolume;
    }

    /**
     * 开课时间
     */
    private String StartTime;

    public DateTime getStartTime() {
        return new DateTime(StartTime);
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    /**
     * 结束时间
     */
    private String EndTime;

    public DateTime getEndTime() {
        return new DateTime(EndTime);
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    /*
    *有效期开始时间
	*/
    private String ValidStartTime;

    public DateTime getValidStartTime() {
        return new DateTime(ValidStartTime);
    }

    public void setValidStartTime(String validStartTime) {
        ValidStartTime = validStartTime;
    }

    /*
    有效期结束时间
*/
    private String ValidEndTime;

    public DateTime getValidEndTime() {
        return new DateTime(ValidEndTime);
    }

    public void setValidEndTime(String validEndTime) {
        ValidEndTime = validEndTime;
    }

    /*
	**当前注册人数（报名人数）
*/
    private int Enrolment;

    public int getEnrolment() {
        return Enrolment;
    }

    public void setEnrolment(int enrolment) {
        Enrolment = enrolment;
    }

    /*
    剩余名额
    */
    private int SurplusQty;

    public int getSurplusQty() {
        return SurplusQty;
    }

    public void setSurplusQty(int surplusQty) {
        SurplusQty = surplusQty;
    }

    /*
*报名人数
*/
    private int CurrentUnitRegQty;

    public int getCurrentUnitRegQty() {
        return CurrentUnitRegQty;
    }

    public void setCurrentUnitRegQty(int currentUnitRegQty) {
        CurrentUnitRegQty = currentUnitRegQty;
    }

    /*
*上课日
*/
    private String WeekNameList;

    public String getWeekNameList() {
        return WeekNameList;
    }

    public void setWeekNameList(String weekNameList) {
        WeekNameList = weekNameList;
    }

    /**
     * Stays null until setCourseFee is called.
     */
    private List<CourseFeeBean> CourseFee;

    public List<CourseFeeBean> getCourseFee() {
        return CourseFee;
    }

    public void setCourseFee(List<CourseFeeBean> courseFee) {
        CourseFee = courseFee;
    }

    /**
     * Reads the fee option by index, so position must be between 0 and size minus 1. A position
     * outside that range throws IndexOutOfBoundsException, and an unset list throws
     * NullPointerException.
     */
    public CourseFeeBean getCourseFee8Position(int position) {
        return CourseFee.get(position);
    }

    /**
     * One fee option. CourseFeeNum records how many of this option are chosen, and callers set it.
     */
    public static class CourseFeeBean {
        private String ResidentCard;

        private String CourseFeeName;

        public String getResidentCard() {
            return ResidentCard;
        }

        public void setResidentCard(String residentCard) {
            ResidentCard = residentCard;
        }

        public String getCourseFeeName() {
            return CourseFeeName;
        }

        public void setCourseFeeName(String courseFeeName) {
            CourseFeeName = courseFeeName;
        }

        private String CourseFeeId;

        public String getCourseFeeId() {
            return CourseFeeId;
        }

        public void setCourseFeeId(String courseFeeId) {
            CourseFeeId = courseFeeId;
        }

        private String Name;

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        /**
         * 价格
         */
        private double Price;

        public double getPrice() {
            return Price;
        }

        public void setPrice(double price) {
            Price = price;
        }

        /*选中个数*/
        private int CourseFeeNum = 0;

        public int getCourseFeeNum() {
            return CourseFeeNum;
        }

        public void setCourseFeeNum(int courseFeeNum) {
            CourseFeeNum = courseFeeNum;
        }
    }
}
