/*
 * Describes one meeting room order as listed for the user: order number and status, room details,
 * payments split into online and offline parts, booking times and explanatory text. Most getters
 * read the package-private fields directly. Two derive values: getOrderStatusStr turns the numeric
 * status into an Android string resource id, and getBookingTimePeriod builds a display line from
 * the start and end times. As a PageBuzObj it supplies the order id and server time as page id and
 * start tag. Pagination and row number are local values set only through setters.
 */
package com.welbelia.fun.easyMeeting.model.bean;

import android.support.annotation.StringRes;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.fun.easyMeeting.R;
import com.welbelia.utils.helper.Helper_Date;

import java.io.Serializable;
import java.math.BigDecimal;

public class EmOrderListBean implements PageBuzObj, Serializable {
    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_Sample";

    /**
     * These are the OrdersStatus values. getOrderStatusStr maps each one to a display string, with
     * statuses 2 and 3 sharing one.
     */
    public static final int ORDER_STATUS_1_WAITING_PAY = 1;//异步提交，下单成功就为1（未支付状态）
    public static final int ORDER_STATUS_2_USER_CANCEL = 2;//用户主动取消，设置状态
    public static final int ORDER_STATUS_3_TIME_OUT_CANCEL = 3;//X天不确认自动取消，由服务端后台定时任务
    public static final int ORDER_STATUS_4_SUCC = 4;//满足条件状态更新为4，包括免费，付费和合约，也包含本地卡后台兑换
    public static final int ORDER_STATUS_5_NOT_PAY_TOTAL_CANCEL = 5;//X天不支付，系统自动取消，由服务端后台定时服务


    long OrdersId;//	整数|@@订单ID（作为纯数字ID使用）
    String OrderNo;//	string|@@订单编号（作为字符文本展示）
    String CreateTime;//	string	下单日期
    int OrdersStatus;//	数字	订单状态
    String Remark;//	string	取消原因
    /**
     * Besides being shown, this value is what getStartTag hands to the paging interface.
     */
    String CurrentServerTime;//	string	当前服务器时间
    boolean IsPayment;//	bool	是否在线支付
    long MeetingRoomId;//	整数	会议室ID
    String MeetingRoomName;//	string	会议室名称
    String ImgeURL;//	string	会议室主缩略图
    BigDecimal ActualPayment;//	制定精度	实际支付（租金：包括现场支付+在线支付）
    BigDecimal OnlinePayment;//	制定精度	租金：在线支付（已经付款才会有值）
    String OnlinePayTime;//	dateTime	在线支付时间
    int OnlinePayWay;//	数字	在线支付方式
    String OnlinePayWayName;//	string	在线支付方式名称
    BigDecimal OfflinePayment;//	制定精度	租金：现场支付（已经付款才会有值）
    String OfflinePayTime;//	dateTime	支付时间
    String OfflinePayWay;//	线下支付方式
    String OfflinePayWayName;//	string	线下支付方式名称
    /**
     * Both times pass through Helper_Date to build getBookingTimePeriod, and the raw text is also
     * exposed unchanged by its own getter.
     */
    String BookingStartTime;//	dateTime	开始预订时间
    String BookingEndTime;//	dateTime	结束时间
    BigDecimal BaseFee;//	制定精度	会议室费用（租金单价）
    boolean IsFree;//	bool	是否为免费预订 true
    String Addr;//	string	会议室地址
    int Capacity;//	数字	会议室容纳人数
    int PaymentMode;//	数字	支付模式
    BigDecimal Deposit;//	制定精度	需要支付的定金
    boolean HasCostExplain;//	bool	是否有付款说明true 有
    String RichTextContent;//	string	会议室费用说明
    String BookingExplain;//	string	预订说明
    boolean HasPositionModel;//	bool	是否有座位模式 true 有
    String MeetingRoomPositionModeName;//	string	会议室座位模式
    String MeetingRoomPositionModeImage;//	string	会议室座位模式图片
    boolean HasAddService;
    int DaysBeforeCancel;
    String TipsText;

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

    @StringRes
    public int getOrderStatusStr() {
        int lOrderStatusId = R.string.default_empty_str_res;
        if (ORDER_STATUS_1_WAITING_PAY == OrdersStatus) {
            lOrderStatusId = R.string.em_order_status_string_1_waiting_pay;
        } else if (ORDER_STATUS_2_USER_CANCEL == OrdersStatus) {
            lOrderStatusId = R.string.em_order_status_string_2_cancel;
        } else if (ORDER_STATUS_3_TIME_OUT_CANCEL == OrdersStatus) {
            lOrderStatusId = R.string.em_order_status_string_2_cancel;
        } else if (ORDER_STATUS_4_SUCC == OrdersStatus) {
            lOrderStatusId = R.string.em_order_status_string_4_book_succ;
        } else if (ORDER_STATUS_5_NOT_PAY_TOTAL_CANCEL == OrdersStatus) {
            lOrderStatusId = R.string.em_order_status_string_5_not_pay_cancel;
        }

        return lOrderStatusId;
    }


    public int getOrdersStatus() {
        return OrdersStatus;
    }


    public String getRemark() {
        return Remark;
    }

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

    public BigDecimal getActualPayment() {
        return ActualPayment;
    }

    public BigDecimal getOnlinePayment() {
        return OnlinePayment;
    }


    public String getOnlinePayTime() {
        return OnlinePayTime;
    }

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

    /**
     * Prints the start date via Date_Transform, then the start and end times via
     * Date_Transform_ToTime, giving "date 09:00 - 11:00". Only the start contributes a date, so
     * the end's date never appears.
     */
    public String getBookingTimePeriod() {
        return Helper_Date.Date_Transform(BookingStartTime)
                + " "
                + Helper_Date.Date_Transform_ToTime(BookingStartTime)
                + " - "
                + Helper_Date.Date_Transform_ToTime(BookingEndTime);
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


    //region PAGE START
    private int mPagination;
    /**
     * Neither pagination value comes from the order data. Both stay 0 until their setters are
     * called.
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
     * Uses the server time text as the start tag, which is null if that field was never filled.
     */
    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }


    /**
     * Converts the numeric OrdersId, not the OrderNo text, into the id string, so 57 becomes "57".
     */
    @Override
    public String getIdStr() {
        return String.valueOf(OrdersId);
    }

    //endregion PAGE END

}
