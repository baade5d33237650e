/*
 * Describes one meeting room as listed for booking: identity, location, capacity, pricing and
 * payment mode, booking-window rules and explanatory text. Fields are package-private with getters
 * only, so values come from code in this package or from reflection. As a PageBuzObj, the room id
 * and the server time serve as the page item's id and start tag. Pagination and row number are
 * local fields filled only through their setters. The int constants name the values that TimeModel
 * and PaymentMode are compared against.
 */
package com.welbelia.fun.easyMeeting.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

import java.io.Serializable;
import java.math.BigDecimal;

public class EmMeetingRoomListBean implements PageBuzObj, Serializable {


    public static final int TIME_MODE_1_FREE_SELECT = 1;//Modle 预订限制模式：1 自由预订 2 后台设定
    public static final int TIME_MODE_2_BACKEN_SET = 2;//Modle 预订限制模式：1 自由预订 2 后台设定

    public static final int PAY_MODE_1_BOOK_FREE = 1;//支付模式

    public static final int PAY_MODE_2_SUBSCRIPTION = 2;//支付模式
    public static final int PAY_MODE_3_ONLINE_PAY = 3;//支付模式

    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_Em";

    /**
     * Besides identifying the room for booking, this value becomes the page id through getIdStr.
     */
    long MeetingRoomId;	//Num	会议室ID 预订的时候传这个
    String MeetingRoomCode;	//String	会议室编码
    String ImgeURL;	//String	会议室主缩略图
    boolean CurrentLogic;	//	Boolean	是否在营业时间内,true 不在
    String CurrentServerTime;	//	String	当前服务器时间
    String MeetingRoomName;	//	String	会议室名称
    int Capacity; //	Int	会议室容纳人数
    String Addr;    //String	会议室地址
    String Area;    //String	会议室面积
    String LWH; //String	会议室尺寸
    String ContactPhone;    //String	联系电话
    boolean BackendBooking; //Bool	后台预订是否开启
    boolean AppBooking; //Bool	APP端预订模式，True免费预订
    boolean IsFree; //Bool	是否为免费预订 true
    BigDecimal BaseFee; //Decimal	服务价（每1小时）
    int PaymentMode; //Num	支付模式
    BigDecimal Deposit; //Decimal	需要支付的定金
    int TimeModel;  //int 预订限制模式：1 自由预订 2 后台设定 如果是模式1 则 A_ B_ 的配置将无效
    /**
     * The A_ and B_ groups each hold a start offset, an end offset and a cancel delay in days.
     * This class does not pick which group applies.
     */
    int A_BeforeDaysStart;  //int	开始时间范围：提前多少天（从1开始）
    int A_BeforeDaysEnd;    //int	结束时间范围：提前多少天（从1开始）
    int A_AfterDaysToPayment;   //int	实际预订时间多少天不确认后，自动取消预订。
    int B_BeforeDaysStart;  //int	开始时间范围：提前多少天（从1开始）
    int B_BeforeDaysEnd;    //int	结束时间范围：提前多少天（从1开始）
    int B_AfterDaysToPayment;   //int	实际预订时间多少天不确认后，自动取消预订。
    String BaseFeeShowText; //string	费用文本，当没有固定费用时候@会议室费用时，显示
    long TemplateId;
    boolean HasAddService;
    String RichTextContent;
    boolean HasCostExplain;
    boolean HasPositionModel;
    String BookingExplain;
    int DaysBeforeCancel;
    String TipsText;

    public String getTipsText() {
        return TipsText;
    }

    public long getMeetingRoomId() {
        return MeetingRoomId;
    }

    public String getMeetingRoomCode() {
        return MeetingRoomCode;
    }

    public String getImgeURL() {
        return ImgeURL;
    }

    public boolean isCurrentLogic() {
        return CurrentLogic;
    }

    public String getMeetingRoomName() {
        return MeetingRoomName;
    }

    public int getCapacity() {
        return Capacity;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public String getAddr() {
        return Addr;
    }

    public String getArea() {
        return Area;
    }

    public String getLWH() {
        return LWH;
    }

    public String getContactPhone() {
        return ContactPhone;
    }

    public boolean isFree() {
        return IsFree;
    }

    public BigDecimal getBaseFee() {
        return BaseFee;
    }

    public String getBaseFeeShowText() {
        return BaseFeeShowText;
    }

    public int getPaymentMode() {
        return PaymentMode;
    }

    public BigDecimal getDeposit() {
        return Deposit;
    }

    public boolean isAppBooking() {
        return AppBooking;
    }


    public int getA_BeforeDaysStart() {
        return A_BeforeDaysStart;
    }

    public int getA_BeforeDaysEnd() {
        return A_BeforeDaysEnd;
    }

    public int getA_AfterDaysToPayment() {
        return A_AfterDaysToPayment;
    }

    public boolean isBackendBooking() {
        return BackendBooking;
    }

    public int getB_BeforeDaysStart() {
        return B_BeforeDaysStart;
    }

    public int getB_BeforeDaysEnd() {
        return B_BeforeDaysEnd;
    }

    public int getB_AfterDaysToPayment() {
        return B_AfterDaysToPayment;
    }

    public int getTimeModel() {
        return TimeModel;
    }

    public boolean isHasAddService() {
        return HasAddService;
    }

    public boolean isHasCostExplain() {
        return HasCostExplain;
    }

    public String getRichTextContent() {

        return RichTextContent;
    }

    public boolean isHasPositionModel() {
        return HasPositionModel;
    }


    public String getBookingExplain() {
        return BookingExplain;
    }

    public int getDaysBeforeCancel() {
        return DaysBeforeCancel;
    }

    public long getTemplateId() {
        return TemplateId;
    }

    //region PAGE START
    private int mPagination;
    /**
     * Neither pagination value comes from the room data. Both stay 0 until setPagination or
     * setRowNumber is called.
     */
    private int mRowNumber;

    @Override
    public int getPagination() {
        return this.mPagination;
    }

    @Override
    public void setPagination(int PaginationToBeSet) {
        this.mPagination = PaginationToBeSet;
    }

    @Override
    public int getRowNumber() {
        return this.mRowNumber;
    }

    @Override
    public void setRowNumber(int rowNumberToBeSet) {
        this.mRowNumber = rowNumberToBeSet;
    }

    /**
     * Returns the server time text as the start tag, so the tag is null when CurrentServerTime was
     * never filled.
     */
    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }


    /**
     * Converts the long id to decimal text, so 1024 gives "1024" and an unfilled id gives "0".
     */
    @Override
    public String getIdStr() {
        return String.valueOf(MeetingRoomId);
    }

    //endregion PAGE END


    public static EmMeetingRoomListBean newAdditionInstance() {
        // Returns a fresh bean with every field at its Java default: ids 0, strings and
        // BigDecimals null, flags false. As a result, getIdStr on it returns "0" until the caller
        // fills what it needs.
        return new EmMeetingRoomListBean();
    }

}
