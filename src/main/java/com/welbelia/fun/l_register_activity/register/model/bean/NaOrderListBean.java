/*
 * Carries one order row for a paged order list. It covers the booked activity or meeting room,
 * ticket details, prices, and the online and offline payment records. Values are read through
 * getters, and only the paging row number and mode can be set. Two methods map codes to string
 * resources: getActivityStatusResId for ActiveState and getOrderStatusStr for OrdersStatus. For
 * paging, getStartTag returns CurrentServerTime and getIdStr returns OrdersId as text.
 */
package com.welbelia.fun.l_register_activity.register.model.bean;

import android.support.annotation.StringRes;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.fun.l_register_activity.R;

import java.io.Serializable;
import java.math.BigDecimal;

public class NaOrderListBean implements PageBuzObj, Serializable {

    long OrdersId;
    String OrderNo;
    long EasyActivityId;
    int OrdersStatus;
    String ImageUrl;
    String EasyActivityName;
    /**
     * BuyNum is held as text, not as a number.
     */
    String BuyNum;
    int DaysBeforeCancel;
    String CreateTime;

    String CurrentServerTime;

    String StartTime;
    String EndTime;
    String ShowText;
    String JoinStartTime;
    String JoinEndTime;
    int ActiveState;
    BigDecimal Price;
    /**
     * IsPayment and IsNeedpayment are separate flags with their own getters, isPayment and
     * isNeedpayment.
     */
    boolean IsPayment;
    long MeetingRoomId;
    /**
     * ImgeURL is a separate field from ImageUrl and is read only through getImgeURL.
     */
    String ImgeURL;
    String TipsText;
    /**
     * The coordinates are BigDecimal here, whereas NaListBean and NaDetailBean keep Lng and Lat as
     * Strings.
     */
    BigDecimal Lng;
    BigDecimal Lat;
    boolean IsNeedpayment;
    String TicketName;

    /**
     * TicketNoList is one String rather than a list type.
     */
    String TicketNoList;

    String Content;

    //实际支付现金
    BigDecimal ActualPayment;
    //线上实际支付金额
    BigDecimal OnlinePayment;
    //线上支付时间
    String OnlinePayTime;
    //线上付款方式
    int OnlinePayWay;

    /**
     * These are the codes stored in PaymentMode.
     */
    public static final int PAYMENT_MODE_1_BOOK_FREE_PAY_OFFLINE  = 1;
    public static final int PAYMENT_MODE_2_BOOK_DEPOSITE_PAY_ALL_OFFLINE  = 2;
    public static final int PAYMENT_MODE_3_BOOK_PAY_ONLINE  = 3;

    //线上付款方式 String
    String OnlinePayWayName;
    //线下实际支付金额
    BigDecimal OfflinePayment;
    //线下支付时间
    String OfflinePayTime;
    //线下支付方式
    String OfflinePayWay;
    //线下付款方式 String
    String OfflinePayWayName;

    //会议室名字
    String MeetingRoomName;
    //客户会议时间开始以及结束
    String BookingEndTime;
    String BookingStartTime;
    //房租金额
    BigDecimal BaseFee;
    //位置
    String Addr;
    //可容纳人数
    int Capacity;

    //是否免费
    boolean IsFree;
    //付款方式（1免费预定需线下支付2预留定金需线下付清余款3线上付款）
    int PaymentMode;
    //定金费用
    BigDecimal Deposit;
    //是否有费用说明
    boolean HasCostExplain;
    //富文本费用说明
    String RichTextContent;
    //预定说明
    String BookingExplain;

    //是否具有位置模式
    boolean HasPositionModel;
    //位置模式名称
    String MeetingRoomPositionModeName;
    //位置模式图片地址
    String MeetingRoomPositionModeImage;
    //是否具有额外增值服务
    boolean HasAddService;


    /**
     * 分页参数
     */
    private int mPagination;
    private int mRowNumber;

    //1 未开始活动
    //2 报名中
    //3. 举办中活动
    //4.结束活动
    public static final int ACTIVITY_STATUS_1_NOT_STARTED = 1;
    public static final int ACTIVITY_STATUS_2_APPLYING = 2;
    public static final int ACTIVITY_STATUS_3_ON_GOING = 3;
    public static final int ACTIVITY_STATUS_4_END = 4;//报名结束

    /**
     * The mapping and resources are the same as in NaListBean.getActivityStatusResId. ActiveState
     * 2 gives the applying string, and any value outside 1 to 4 gives the default.
     */
    @StringRes
    public int getActivityStatusResId() {
        return (ActiveState == ACTIVITY_STATUS_1_NOT_STARTED) ? R.string.na_home_list_item_activity_not_started_status_string :
                ((ActiveState == ACTIVITY_STATUS_2_APPLYING) ? R.string.na_home_list_item_activity_applying_status_string
                        : ((ActiveState == ACTIVITY_STATUS_3_ON_GOING) ? R.string.na_home_list_item_activity_on_going_status_string
                        : ((ActiveState == ACTIVITY_STATUS_4_END) ? R.string.na_home_list_item_activity_apply_end_status_string
                        : R.string.na_home_list_item_activity_default_status_string)));
    }

    public String getBuyNum() {
        return BuyNum;
    }

    public String getContent() {
        return Content;
    }

    public BigDecimal getLng() {
        return Lng;
    }

    public BigDecimal getLat() {
        return Lat;
    }

    public boolean isNeedpayment() {
        return IsNeedpayment;
    }

    public String getTicketName() {
        return TicketName;
    }

    public String getTicketNoList() {
        return TicketNoList;
    }

    public BigDecimal getPrice() { return Price; }

    public long getEasyActivityId() {
        return EasyActivityId;
    }

    public String getEasyActivityName() {
        return EasyActivityName;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public String getStartTime() {
        return StartTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public String getShowText() {
        return ShowText;
    }

    public String getJoinStartTime() {
        return JoinStartTime;
    }

    public String getJoinEndTime() {
        return JoinEndTime;
    }

    public int getActiveState() {
        return ActiveState;
    }

    public int getDaysBeforeCancel() {
        return DaysBeforeCancel;
    }

    public String getTipsText() {
        return TipsText;
    }

    public long getOrdersId() {
        return OrdersId;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    /**
     * These are the values of OrdersStatus that getOrderStatusStr turns into text.
     */
    public static final int ORDER_STATUS_1_WAITING_PAY = 1;
    public static final int ORDER_STATUS_2_USER_CANCEL = 2;
    public static final int ORDER_STATUS_3_TIME_OUT_CANCEL = 3;
    public static final int ORDER_STATUS_4_SUCC = 4;
    public static final int ORDER_STATUS_5_NOT_PAY_TOTAL_CANCEL = 5;

    /**
     * Despite its name, this returns a string resource id, not a String. It starts from
     * default_empty_str_res and replaces that only when OrdersStatus matches one of the five
     * codes. For example, OrdersStatus 3 gives the time-out cancel string, while 0 or 6 keeps the
     * empty default.
     */
    @StringRes
    public int getOrderStatusStr() {
        int lOrderStatusId = R.string.default_empty_str_res;
        if (ORDER_STATUS_1_WAITING_PAY == OrdersStatus) {
            lOrderStatusId  = R.string.na_order_status_string_1_waiting_pay;
        } else if (ORDER_STATUS_2_USER_CANCEL == OrdersStatus) {
            lOrderStatusId  = R.string.na_order_status_string_2_user_cancel;
        } else if (ORDER_STATUS_3_TIME_OUT_CANCEL == OrdersStatus) {
            lOrderStatusId  = R.string.na_order_status_string_3_time_out_cancel;
        } else if (ORDER_STATUS_4_SUCC == OrdersStatus) {
            lOrderStatusId  = R.string.na_order_status_string_4_book_succ;
        } else if (ORDER_STATUS_5_NOT_PAY_TOTAL_CANCEL == OrdersStatus) {
            lOrderStatusId  = R.string.na_order_status_string_5_not_pay_cancel;
        }
        return lOrderStatusId;
    }

    public int getOrdersStatus() {
        return OrdersStatus;
    }

    public String getRemark() {
        return Remark;
    }

    String Remark;

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public boolean isPayment() {
        return IsPayment;
    }

    public long getMeetingRoomId() {
        return MeetingRoomId;
    }

    public String getMeetingRoomName() {
        return MeetingRoomName;
    }

    public String getImgeURL() {
        return ImgeURL;
    }

    /**
     * ActualPayment, OnlinePayment and OfflinePayment are held as separate values, and no method
     * here sums them or checks them against each other.
     */
    public BigDecimal getActualPayment() {
        return ActualPayment;
    }

    public BigDecimal getOnlinePayment() {
        return OnlinePayment;
    }

    public String getOnlinePayTime() {
        return OnlinePayTime;
    }

    /**
     * OnlinePayWay is an int code while OfflinePayWay is a String, and each has its own name field
     * for display.
     */
    public int getOnlinePayWay() {
        return OnlinePayWay;
    }

    public String getOnlinePayWayName() {
        return OnlinePayWayName;
    }

    public BigDecimal getOfflinePayment() {
        return OfflinePayment;
    }

    public String getOfflinePayTime() {
        return OfflinePayTime;
    }

    public String getOfflinePayWay() {
        return OfflinePayWay;
    }

    public String getOfflinePayWayName() {
        return OfflinePayWayName;
    }

    public String getBookingStartTime() {
        return BookingStartTime;
    }

    public String getBookingEndTime() {
        return BookingEndTime;
    }

    public BigDecimal getBaseFee() {
        return BaseFee;
    }

    public String getAddr() {
        return Addr;
    }

    public int getCapacity() {
        return Capacity;
    }

    public boolean isFree() {
        return IsFree;
    }

    /**
     * This returns the raw code, which can be compared with the PAYMENT_MODE_ constants.
     */
    public int getPaymentMode() {
        return PaymentMode;
    }

    public BigDecimal getDeposit() {
        return Deposit;
    }

    public boolean isHasCostExplain() {
        return HasCostExplain;
    }

    public String getRichTextContent() {
        return RichTextContent;
    }

    public String getBookingExplain() {
        return BookingExplain;
    }

    public boolean isHasPositionModel() {
        return HasPositionModel;
    }

    public String getMeetingRoomPositionModeName() {
        return MeetingRoomPositionModeName;
    }

    public String getMeetingRoomPositionModeImage() {
        return MeetingRoomPositionModeImage;
    }

    public boolean isHasAddService() {
        return HasAddService;
    }

    /**
     * This returns the mode last passed to setPagination, or 0 before any call.
     */
    @Override
    public int getPagination() {
        return mPagination;
    }

    @Override
    public void setPagination(int mode) {
        mPagination = mode;
    }

    @Override
    public int getRowNumber() {
        return mRowNumber;
    }

    @Override
    public void setRowNumber(int number) {
        mRowNumber = number;
    }

    /**
     * The row's server time is the paging start tag, so this returns null if the record carried
     * none.
     */
    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    /**
     * String.valueOf is applied to OrdersId, so an unset id gives "0".
     */
    @Override
    public String getIdStr() {
        return String.valueOf(OrdersId);
    }

}
