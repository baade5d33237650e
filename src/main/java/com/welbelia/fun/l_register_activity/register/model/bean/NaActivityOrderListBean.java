/*
 * Represents one activity order as an item for the paged list code: its order, activity and
 * payment fields have getters only, while pagination and row number are set through PageBuzObj.
 * getOrdersStatusStr maps the numeric order status to a string resource, and isOrderStatusVisible
 * is true only for orders waiting for payment.
 */
package com.welbelia.fun.l_register_activity.register.model.bean;

import android.support.annotation.StringRes;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.fun.l_register_activity.R;

import java.math.BigDecimal;

public class NaActivityOrderListBean implements PageBuzObj {
    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_Sample";
    /**
     * Codes stored in OrdersStatus, as listed in that field's comment.
     */
    public static final int ORDER_STATUS_1_WAITING_PAY = 1;
    public static final int ORDER_STATUS_2_USER_CANCEL = 2;
    public static final int ORDER_STATUS_3_OUT_OF_PAY_TIME = 3;
    public static final int ORDER_STATUS_4_PAID = 4;
    
    String OrdersId; //	活动订单编号
    String OrderNo; //	订单编号

    long NoticeId; //	活动Id
    String NoticeName; //	活动名称
    String ImageUrl; //	活动图片
    String StartTime; //	活动开始时间
    String EndTime; //	活动结束时间
    String ActiveStatus;
    /**
     * BigDecimal keeps the paid amount exact, with no binary rounding.
     */
    BigDecimal ActualPayment; //	实际付款
    int OrdersStatus; //	订单状态	1：待支付 2：用户取消 3：超过支付时间 4：已支付
    String CurrentServerTime; //	当前时间
    boolean IsPayment; //	是否已经支付：是（true），否（false）

    /**
     * Paging position set by the paging code through PageBuzObj; not part of the order data.
     */
    private int mPagination;
    private int mRowNumber;

    public String getOrdersId() {
        return OrdersId;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public long getNoticeId() {
        return NoticeId;
    }

    public String getNoticeName() {
        return NoticeName;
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

    public BigDecimal getActualPayment() {
        return ActualPayment;
    }

    public int getOrdersStatus() {
        return OrdersStatus;
    }

    public boolean isPayment() {
        return IsPayment;
    }

    public boolean isOrderStatusVisible() {
        return OrdersStatus == ORDER_STATUS_1_WAITING_PAY;
    }

    /**
     * Codes outside 1 to 4, including the 0 of an unset status, fall back to the waiting-pay text.
     * For example, status 0 shows that text while isOrderStatusVisible returns false.
     */
    @StringRes
    public int getOrdersStatusStr() {
        int lOrdersStatusStr;
        switch (OrdersStatus) {
            case ORDER_STATUS_1_WAITING_PAY: {
                lOrdersStatusStr = R.string.na_activity_order_list_pay_status_waiting_pay;
                break;
            }
            case ORDER_STATUS_2_USER_CANCEL: {
                lOrdersStatusStr = R.string.na_activity_order_list_pay_status_user_cancel;
                break;
            }
            case ORDER_STATUS_3_OUT_OF_PAY_TIME: {
                lOrdersStatusStr = R.string.na_activity_order_list_pay_status_out_of_pay_time;
                break;
            }
            case ORDER_STATUS_4_PAID: {
                lOrdersStatusStr = R.string.na_activity_order_list_pay_status_paid;
                break;
            }
            default:
                lOrdersStatusStr = R.string.na_activity_order_list_pay_status_waiting_pay;
        }
        return lOrdersStatusStr;
    }

    public String getActiveStatus() {
        return ActiveStatus;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    @Override
    public int getPagination() {
        return mPagination;
    }

    @Override
    public void setPagination(int pagination) {
        this.mPagination = pagination;
    }

    @Override
    public int getRowNumber() {
        return mRowNumber;
    }

    @Override
    public void setRowNumber(int rowNumber) {
        this.mRowNumber = rowNumber;
    }

    /**
     * The server time sent with the order serves as this item's page start tag.
     */
    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    /**
     * String.valueOf turns a null OrdersId into the text "null" rather than returning null.
     */
    @Override
    public String getIdStr() {
        return String.valueOf(OrdersId);
    }
}
