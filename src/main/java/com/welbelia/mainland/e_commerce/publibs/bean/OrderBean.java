/*
 * Holds one order's fields and turns them into display text, QR-code content, receipt deadlines
 * and a price-calculation helper. Status and payment codes are plain ints that map to labels
 * either through hard-coded strings or, when a Context is given, through string resources, and the
 * refund progress list is built from shared static nodes chosen by the status code. The nested
 * OrderShop and OrderDelivery objects carry shop and delivery details; Delivery's fees feed both
 * the fee getters and the PriceCalculationHelper, which is built on first use and then cached in
 * the bean. Instances move between Android components as a Parcelable whose write order must
 * mirror the Parcel constructor's read order, and several fields, the cached helper among them,
 * are not carried across.
 */
package com.welbelia.mainland.e_commerce.publibs.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.welbelia.mainland.e_commerce.publibs.R;
import com.welbelia.mainland.e_commerce.publibs.helper.PriceCalculationHelper;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.Period;

/**
 * 订单bean类。
 */
public class OrderBean implements Parcelable {
    /**
     * Status codes run from 0 to 18 and index sOrderStatusStringList; several codes share one
     * label (7, 9 and 11 give the same text, as do 5 and 8), and codes 10 and 12 to 18 also select
     * the refund flow in OrderStatusNode.
     */
    public static final int ORDER_STATUS_CANCEL_THE_ORDER_2 = 2;
    public static final int ORDER_STATUS_CLOSE_THE_ORDER_5 = 5;
    public static final int ORDER_STATUS_CLOSE_THE_ORDER_8 = 8;
    public static final int ORDER_STATUS_DEAL_SUCC_11 = 11;
    public static final int ORDER_STATUS_DEAL_SUCC_7 = 7;
    public static final int ORDER_STATUS_DEAL_SUCC_9 = 9;
    public static final int ORDER_STATUS_DEFAULT_0 = 0;
    public static final int ORDER_STATUS_REFUNDING_10 = 10;
    public static final int ORDER_STATUS_REFUND_FAILED_12 = 12;
    public static final int ORDER_STATUS_REFUND_FAILED_15 = 15;
    public static final int ORDER_STATUS_REFUND_SUCC_13 = 13;
    public static final int ORDER_STATUS_REFUND_SUCC_17 = 17;
    public static final int ORDER_STATUS_REFUND_UN_SUCC_14 = 14;
    public static final int ORDER_STATUS_REFUND_UN_SUCC_18 = 18;
    public static final int ORDER_STATUS_TO_BE_DELIVERED_3 = 3;
    public static final int ORDER_STATUS_TO_PAY_1 = 1;
    public static final int ORDER_STATUS_TO_PICK_UP_4 = 4;
    public static final int ORDER_STATUS_TO_RECEIVE_6 = 6;
    public static final int ORDER_STATUS_TO_RECEIVE_BY_SEALER_16 = 16;

    /**
     * The label lookups below compare PayWay against the PAY_TYPE_* set further down, not against
     * these values.
     */
    public static final int PAY_WAY_ALIPAY = 2;
    public static final int PAY_WAY_BALANCE = 1;
    public static final int PAY_WAY_CCD = 4;
    public static final int PAY_WAY_WECHAT = 3;

    public static int NO_ACTIVITY = 0;
    public static int PLAT_PRIVILEGE = 1;
    public static int PANIC_BUY = 2;
    public static int E_COOK = 3;

    /**
     * Position equals status code, so its 19 entries cover codes 0 to 18; indexing with any other
     * code throws ArrayIndexOutOfBoundsException, whereas getOrderStatusStringByInt falls back to
     * an unknown-status label.
     */
    public static final String[] sOrderStatusStringList = {
            "",
            "待支付",
            "取消订单",
            "待发货",
            "待自取",
            "关闭订单",
            "待收货",
            "交易成功",
            "关闭订单",
            "交易成功",
            "退款中",
            "交易成功",
            "退款失败",
            "退款成功",
            "退款不成功",
            "退款成功",
            "等待卖家收货",
            "退款成功",
            "退款不成功",
    };

    private static String[] sPayWayStingList = {
            "",
            "余额支付",
            "微信支付",
            "支付宝支付",
            "货到付款",
    };


    /**
     * Walks the codes in order, so 0 yields an empty string, 1 to 18 yield their fixed labels, and
     * any other value, negative ones included, yields the unknown-status text; for example 16
     * returns the waiting-for-seller-receipt label.
     */
    public static String getOrderStatusStringByInt(int intOrderStatus) {
        return intOrderStatus == 0 ? "" :
                1 == intOrderStatus ? "待支付" :
                        2 == intOrderStatus ? "取消订单" :
                                3 == intOrderStatus ? "待发货" :
                                        4 == intOrderStatus ? "待自取" :
                                                5 == intOrderStatus ? "关闭订单" :
                                                        6 == intOrderStatus ? "待收货" :
                                                                7 == intOrderStatus ? "交易成功" :
                                                                        8 == intOrderStatus ? "关闭订单" :
                                                                                9 == intOrderStatus ? "交易成功" :
                                                                                        10 == intOrderStatus ? "退款中" :
                                                                                                11 == intOrderStatus ? "交易成功" :
                                                                                                        12 == intOrderStatus ? "退款失败" :
                                                                                                                13 == intOrderStatus ? "退款成功" :
                                                                                                                        14 == intOrderStatus ? "退款不成功" :
                                                                                                                                15 == intOrderStatus ? "退款失败" :
                                                                                                                                        16 == intOrderStatus ? "等待卖家收货" :
                                                                                                                                                17 == intOrderStatus ? "退款成功" :
                                                                                                                                                        18 == intOrderStatus ? "退款不成功" :
                                                                                                                                                                "未知状态";
    }

    /**
     * Same mapping through string resources, with shared ids: 5 and 8 both use close_the_order, 7,
     * 9 and 11 use deal_succ, 12 and 15 use refund_failed, 13 and 17 use refund_succ, 14 and 18
     * use refund_un_succ. Because the test for 0 comes first, a 0 code returns "" without touching
     * the context.
     */
    public static String getOrderStatusStringByInt(Context context, int intOrderStatus) {
        return intOrderStatus == 0 ? "" :
                1 == intOrderStatus ? context.getResources().getString(R.string.to_pay) :
                        2 == intOrderStatus ? context.getResources().getString(R.string.cancel_the_order) :
                                3 == intOrderStatus ? context.getResources().getString(R.string.to_be_delivered) :
                                        4 == intOrderStatus ? context.getResources().getString(R.string.to_pick_up) :
                                                5 == intOrderStatus ? context.getResources().getString(R.string.close_the_order) :
                                                        6 == intOrderStatus ? context.getResources().getString(R.string.to_receive) :
                                                                7 == intOrderStatus ? context.getResources().getString(R.string.deal_succ) :
                                                                        8 == intOrderStatus ? context.getResources().getString(R.string.close_the_order) :
                                                                                9 == intOrderStatus ? context.getResources().getString(R.string.deal_succ) :
                                                                                        10 == intOrderStatus ? context.getResources().getString(R.string.refunding) :
                                                                                                11 == intOrderStatus ? context.getResources().getString(R.string.deal_succ) :
                                                                                                        12 == intOrderStatus ? context.getResources().getString(R.string.refund_failed) :
                                                                                                                13 == intOrderStatus ? context.getResources().getString(R.string.refund_succ) :
                                                                                                                        14 == intOrderStatus ? context.getResources().getString(R.string.refund_un_succ) :
                                                                                                                                15 == intOrderStatus ? context.getResources().getString(R.string.refund_failed) :
                                                                                                                                        16 == intOrderStatus ? context.getResources().getString(R.string.to_receive_by_sealer) :
                                                                                                                                                17 == intOrderStatus ? context.getResources().getString(R.string.refund_succ) :
                                                                                                                                                        18 == intOrderStatus ? context.getResources().getString(R.string.refund_un_succ) :
                                                                                                                                                                context.getResources().getString(R.string.unknown_type);
    }

    /**
     * Payment-type codes used by the label lookups; 5 and 6 have no constant and fall through to
     * the unknown label.
     */
    public static final int PAY_TYPE_DEFAULT_0 = 0;
    public static final int PAY_TYPE_BALANCE_1 = 1;
    public static final int PAY_TYPE_WECHAT_2 = 2;
    public static final int PAY_TYPE_ALI_PAY_3 = 3;
    public static final int PAY_TYPE_PAYPAL_7 = 7;
    public static final int PAY_TYPE_COD_4 = 4;

    /**
     * Tests 0 first and then each known code; for example 7 returns the PayPal label, while 5
     * returns the unknown-status text.
     */
    public static String getPayWayStringByInt(int payWay) {
        return payWay == PAY_TYPE_DEFAULT_0 ? "" :
                PAY_TYPE_BALANCE_1 == payWay ? "余额支付" :
                        PAY_TYPE_WECHAT_2 == payWay ? "微信支付" :
                                PAY_TYPE_ALI_PAY_3 == payWay ? "支付宝支付" :
                                        PAY_TYPE_COD_4 == payWay ? "货到付款" :
                                                PAY_TYPE_PAYPAL_7 == payWay ? "PayPal支付" :
                                                        "未知状态";
    }

    /**
     * Resource-based twin of the method above; a 0 code returns "" without calling the context,
     * every other code reads the resources.
     */
    public static String getPayWayStringByInt(Context context, int payWay) {
        return payWay == PAY_TYPE_DEFAULT_0 ? "" :
                PAY_TYPE_BALANCE_1 == payWay ? context.getResources().getString(R.string.pay_type_balance) :
                        PAY_TYPE_WECHAT_2 == payWay ? context.getResources().getString(R.string.pay_type_wechat) :
                                PAY_TYPE_ALI_PAY_3 == payWay ? context.getResources().getString(R.string.pay_type_ali_pay) :
                                        PAY_TYPE_COD_4 == payWay ? context.getResources().getString(R.string.pay_type_cod) :
                                                PAY_TYPE_PAYPAL_7 == payWay ? context.getResources().getString(R.string.paypal_payment) :
                                                        context.getResources().getString(R.string.unknown_type);
    }

    /**
     * 订单id
     */
    private long OrdersId;

    /**
     * 订单编号
     */
    private String OrdersNo;

    /**
     * 创建时间
     */
    private String CreateTime;

    /**
     * Raw time string that getCurrentTime parses and reformats on each call.
     */
    private String CurrentTime;

    /**
     * 订单状态
     */
    private int OrdersStatus;

    /**
     * 实付金额
     */
    private BigDecimal ActualPayment;

    private String BuyerUserName;

    private String BuyerAddr;

    private String BuyerTel;

    private String MessageRemark;

    private String FullName;

    private String IDNumber;

    private boolean IsRemindSeller;

    /**
     * 预计天数
     */
    private int DaysEstimate;

    private String SendTime;

    /**
     * Compared against PAY_TYPE_* for labels and against literal codes in isCanCOD and
     * isCanOnlinePay.
     */
    private int PayWay;

    private boolean IsUseVouchers;

    /**
     * Handed to the price helper together with IsUseVouchers when the helper is first built.
     */
    private BigDecimal VouchersMoney;

    /**
     * Must be non-null before getHelper or getProductListQuantity is called; the helper copies its
     * entries into a separate list.
     */
    private ArrayList<OrderProduct> ProductList;

    /**
     * Public and Serializable, so writeToParcel stores it as one serialized block.
     */
    public OrderShop Shop;

    /**
     * Source of fees, delivery code and delivery name; getHelper, generateQrcodeString and
     * getDeliveryName dereference it without a null check.
     */
    public OrderDelivery Delivery;

    /**
     * This field and the three that follow are not written by writeToParcel, so after a parcel
     * round trip they hold null or 0.
     */
    private String CurrentServerTime;

    private String OrderStatusName;

    private String ShopName;

    private long ShopId;

    /**
     * Built once by getHelper and reused; nothing in this class clears it.
     */
    private PriceCalculationHelper mPriceCalculationHelper;

    public long getOrderId() {
        return OrdersId;
    }

    public void setOrdersId(long ordersId) {
        this.OrdersId = ordersId;
    }

    public String getOrdersNo() {
        return OrdersNo;
    }

    /**
     * Parses the stored string with Joda's DateTime(Object) constructor on every call, so it must
     * be in a form Joda's ISO converter accepts, otherwise an IllegalArgumentException is thrown.
     */
    public String getCreateTime() {
        return new DateTime(CreateTime).toString("yyyy-MM-dd HH:mm:ss");
    }

    public String getCurrentTime() {
        return new DateTime(CurrentTime).toString("yyyy-MM-dd HH:mm:ss");
    }

    public int getOrdersStatus() {
        return OrdersStatus;
    }

    /**
     * The catch turns a null Delivery into zero; if Delivery exists but its SubtractFee is null,
     * no exception occurs and null is returned.
     */
    public BigDecimal getSelfSubtracting() {
        BigDecimal lReturnValue;
        try {
            lReturnValue = Delivery.SubtractFee;
        } catch (Exception e) {
            e.printStackTrace();
            lReturnValue = new BigDecimal(0);
        }
        return lReturnValue;
    }

    /**
     * Same fallback as getSelfSubtracting, returning zero when Delivery is null, but without
     * printing the stack trace.
     */
    public BigDecimal getDeliveryFee() {
        BigDecimal lReturnValue;
        try {
            lReturnValue = Delivery.DeliveryFee;
        } catch (Exception e) {
            lReturnValue = new BigDecimal(0);
        }
        return lReturnValue;
    }

    public String getBuyerUserName() {
        return BuyerUserName;
    }

    public String getBuyerAddr() {
        return BuyerAddr;
    }

    public String getBuyerTel() {
        return BuyerTel;
    }

    public String getMessageRemark() {
        return MessageRemark;
    }

    public String getFullName() {
        return FullName;
    }

    public String getIDNumber() {
        return IDNumber;
    }

    public boolean isRemindSeller() {
        return IsRemindSeller;
    }

    public int getDaysEstimate() {
        return DaysEstimate;
    }

    public String getSendTime() {
        return SendTime;
    }

    public int getPayWay() {
        return PayWay;
    }

    public boolean isUseVouchers() {
        return IsUseVouchers;
    }

    public BigDecimal getVouchersMoney() {
        return VouchersMoney;
    }


    /**
     * Returns the field itself; changes made through it after getHelper has run do not reach the
     * cached helper, which holds its own list.
     */
    public ArrayList<OrderProduct> getProductList() {
        return ProductList;
    }

    public OrderShop getShop() {
        return Shop;
    }

    public OrderDelivery getDelivery() {
        return Delivery;
    }

    public BigDecimal getActualPayment() {
        return ActualPayment;
    }

    public void setIsRemindSeller(boolean isRemindSeller) {
        IsRemindSeller = isRemindSeller;
    }

    public String getOrderStatusName() {
        return OrderStatusName;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public String getShopName() {
        return ShopName;
    }

    public long getShopId() {
        return ShopId;
    }

    /**
     * Serializable so the whole object can go through Parcel.writeSerializable; TakeNote is its
     * only settable field.
     */
    public static class OrderShop implements Serializable {

        private long ShopId;

        private String ShopName;

        private String TakeNote;

        private String ShopTel;

        private boolean CanOnlinePay;

        private boolean CanCOD;

        public long getShopId() {
            return ShopId;
        }

        public String getShopName() {
            return ShopName;
        }


        public String getTakeNote() {
            return TakeNote;
        }

        public void setTakeNote(String takeNote) {
            TakeNote = takeNote;
        }

        public String getShopTel() {
            return ShopTel;
        }

        public boolean isCanOnlinePay() {
            return CanOnlinePay;
        }

        public boolean isCanCOD() {
            return CanCOD;
        }
    }

    /**
     * Serializable for the same reason as OrderShop; its fees are BigDecimal and are read both by
     * its own tests and directly by OrderBean.
     */
    public static class OrderDelivery implements Serializable {
        public static final int DELIVERY_TYPE_SELF = 2;
        /**
         * Indexed by DeliveryType, so valid types are 0 to 3; only 2 has a named constant.
         */
        public static final String[] DELIVERY_TYPE_STRINGS = {"", "商家配送", "自取", "快递"};

        private int DeliveryType;

        private String DeliveryName;

        private String DeliveryCode;
        private BigDecimal SubtractFee;
        private BigDecimal DeliveryFee;

        /**
         * Uses the type as an array index, so type 2 gives the third entry and any type outside 0
         * to 3 throws ArrayIndexOutOfBoundsException.
         */
        public String getDeliveryTypeString() {
            return DELIVERY_TYPE_STRINGS[DeliveryType];
        }

        public int getDeliveryType() {
            return DeliveryType;
        }

        public String getDeliveryName() {
            return DeliveryName;
        }

        public String getDeliveryCode() {
            return DeliveryCode;
        }

        public BigDecimal getSubtractFee() {
            return SubtractFee;
        }

        public BigDecimal getDeliveryFee() {
            return DeliveryFee;
        }

        public boolean isSelf() {
            return DeliveryType == DELIVERY_TYPE_SELF;
        }

        /**
         * Exact complement of isSelf, so it is true for every type other than 2, including 0 and
         * 3.
         */
        public boolean isShopDelivery() {
            return DeliveryType != DELIVERY_TYPE_SELF;
        }

        /**
         * compareTo ignores scale, so both 0 and 0.00 count as zero here; a null SubtractFee
         * throws NullPointerException.
         */
        public boolean IsSelfSub() {
            return SubtractFee.compareTo(new BigDecimal(0)) == 0 ? false : true;
        }

        /**
         * Scale-insensitive zero test like IsSelfSub; a DeliveryFee of 0.00 counts as free
         * shipping.
         */
        public boolean IsFreeShipping() {
            return DeliveryFee.compareTo(new BigDecimal(0)) == 0 ? true : false;
        }

        /**
         * Same test on the same field as IsSelfSub, so the two always agree.
         */
        public boolean IsDeliverySub() {
            return SubtractFee.compareTo(new BigDecimal(0)) == 0 ? false : true;
        }


        /**
         * equals also compares scale, so a DeliveryFee of 0.00 gives false here while
         * IsFreeShipping gives true; a null fee gives false instead of throwing.
         */
        public boolean isDeliveryFree() {
            return new BigDecimal(0).equals(DeliveryFee);
        }

        /**
         * Scale-sensitive like isDeliveryFree: 0 gives true, 0.00 gives false, null gives false.
         */
        public boolean isNoSubtract() {
            return new BigDecimal(0).equals(SubtractFee);
        }
    }

    /**
     * One step in the refund progress display, holding a status code, a time string, either text
     * or a string-resource id, and start, end and send-button flags.
     */
    public static class OrderStatusNode {

        /**
         * Shared instances reused by every list getOrderStatusFlowByStatus returns. N100 is the
         * only start node; N170, N14, N15, N17 and N18 are end nodes; N13 alone shows the send
         * button. The fields are not final, so reassigning one changes every later list.
         */
        public static OrderStatusNode N100 = new OrderStatusNode(10, "", R.string.refund_apply_submitted, true, false);
        public static OrderStatusNode N120 = new OrderStatusNode(12, "", R.string.merchant_refused, false, false);
        public static OrderStatusNode N130 = new OrderStatusNode(13, "", R.string.merchant_agreed, false, false);
        public static OrderStatusNode N160 = new OrderStatusNode(16, "", R.string.buyer_already_sent, false, false);
        public static OrderStatusNode N170 = new OrderStatusNode(17, "", R.string.merchant_received_product, false, true);
        public static OrderStatusNode N10 = new OrderStatusNode(10, "", R.string.waiting_merchant_to_deal, false, false);
        public static OrderStatusNode N14 = new OrderStatusNode(14, "", R.string.refund_fail, false, true);
        public static OrderStatusNode N15 = new OrderStatusNode(15, "", R.string.refund_success, false, true);
        public static OrderStatusNode N16 = new OrderStatusNode(16, "", R.string.waiting_merchant_to_receive, false, false);
        public static OrderStatusNode N17 = new OrderStatusNode(17, "", R.string.refund_succ, false, true);
        public static OrderStatusNode N12 = new OrderStatusNode(12, "", R.string.service_dealing, false, false);
        public static OrderStatusNode N13 = new OrderStatusNode(13, "", R.string.wait_buyer_to_send, false, false, true);
        public static OrderStatusNode N18 = new OrderStatusNode(18, "", R.string.cardapp_handle_refund_fail, false, true);

        /**
         * Stays 0 for nodes built from text; the nodes below are all built from resource ids.
         */
        int DescriptionId;

        String DateTime;

        String Description;

        int mOrderStatus;

        private boolean mIsStart;

        private boolean mIsEnd;

        private boolean mIsShowSendBtn;

        /**
         * Every list begins with N100 and then follows the status. For example 17 yields eight
         * nodes: N100, N10, N130, N13, N160, N16, N170 and N17. Codes without a case, such as 11,
         * give a list holding N100 alone.
         */
        public static ArrayList<OrderStatusNode> getOrderStatusFlowByStatus(int orderStatus) {
            ArrayList<OrderStatusNode> lOrderStatusNodes = new ArrayList<>();
            lOrderStatusNodes.add(N100);
            switch (orderStatus) {
                // 13 and 16 to 18 take the merchant-agreed path N130 then N13; 12, 14 and 15 take
                // the refused path N120 then N12.
                case 13://wait_buyer_to_send
                    lOrderStatusNodes.add(N10);
                    lOrderStatusNodes.add(N130);
                    lOrderStatusNodes.add(N13);
                    break;
                case 12:
                    lOrderStatusNodes.add(N10);
                    lOrderStatusNodes.add(N120);
                    lOrderStatusNodes.add(N12);
                    break;
                // 14 and 15 repeat the nodes of 12 and each add one end node.
                case 14:
                    lOrderStatusNodes.add(N10);
                    lOrderStatusNodes.add(N120);
                    lOrderStatusNodes.add(N12);
                    lOrderStatusNodes.add(N14);
                    break;
                case 15:
                    lOrderStatusNodes.add(N10);
                    lOrderStatusNodes.add(N120);
                    lOrderStatusNodes.add(N12);
                    lOrderStatusNodes.add(N15);
                    break;

                case 16://等待卖家收货
                    lOrderStatusNodes.add(N10);
                    lOrderStatusNodes.add(N130);
                    lOrderStatusNodes.add(N13);
                    lOrderStatusNodes.add(N160);
                    lOrderStatusNodes.add(N16);
                    break;


                // 17 and 18 repeat the nodes of 16; 17 adds two end-flagged nodes and 18 adds one.
                case 17://退款成功;
                    lOrderStatusNodes.add(N10);
                    lOrderStatusNodes.add(N130);
                    lOrderStatusNodes.add(N13);
                    lOrderStatusNodes.add(N160);
                    lOrderStatusNodes.add(N16);
                    lOrderStatusNodes.add(N170);
                    lOrderStatusNodes.add(N17);
                    break;


                case 18://退款不成功;
                    lOrderStatusNodes.add(N10);
                    lOrderStatusNodes.add(N130);
                    lOrderStatusNodes.add(N13);
                    lOrderStatusNodes.add(N160);
                    lOrderStatusNodes.add(N16);
                    lOrderStatusNodes.add(N18);
                    break;


                case 10://退款中;
                    lOrderStatusNodes.add(N10);
                    break;
            }
            return lOrderStatusNodes;
        }

        /**
         * Text-based form with a send-button flag; DescriptionId stays 0.
         */
        public OrderStatusNode(int orderStatus, String dateTime, String description, boolean isStart, boolean isEnd, boolean isShowSendBtn) {
            mOrderStatus = orderStatus;
            DateTime = dateTime;
            Description = description;
            mIsStart = isStart;
            mIsEnd = isEnd;
            mIsShowSendBtn = isShowSendBtn;
        }

        /**
         * Resource-id form with a send-button flag; Description stays null.
         */
        public OrderStatusNode(int orderStatus, String dateTime, int descriptionId, boolean isStart, boolean isEnd, boolean isShowSendBtn) {
            mOrderStatus = orderStatus;
            DateTime = dateTime;
            DescriptionId = descriptionId;
            mIsStart = isStart;
            mIsEnd = isEnd;
            mIsShowSendBtn = isShowSendBtn;
        }

        /**
         * Text-based form without the flag, so mIsShowSendBtn stays false.
         */
        public OrderStatusNode(int orderStatus, String dateTime, String description, boolean isStart, boolean isEnd) {
            mOrderStatus = orderStatus;
            DateTime = dateTime;
            Description = description;
            mIsStart = isStart;
            mIsEnd = isEnd;
        }

        /**
         * Resource-id form without the flag; used by every static node except N13.
         */
        public OrderStatusNode(int orderStatus, String dateTime, int descriptionId, boolean isStart, boolean isEnd) {
            mOrderStatus = orderStatus;
            DateTime = dateTime;
            DescriptionId = descriptionId;
            mIsStart = isStart;
            mIsEnd = isEnd;
        }

        public boolean isStart() {
            return mIsStart;
        }

        public boolean isEnd() {
            return mIsEnd;
        }


        public int getDescriptionId() {
            return DescriptionId;
        }

        public String getDateTime() {
            return DateTime;
        }

        public int getOrderStatus() {
            return mOrderStatus;
        }

        public boolean isShowSendBtn() {
            return mIsShowSendBtn;
        }
    }

    public String getOrderStatusString() {
        return getOrderStatusStringByInt(OrdersStatus);
    }

    public String getOrderStatusString(Context context) {
        return getOrderStatusStringByInt(context, OrdersStatus);
    }

    public String getUserOrderStatusString() {
        return UserOrderStatus.getUserOrderStatusString(OrdersStatus);
    }


    public String getUserOrderStatusString(Context context) {
        return UserOrderStatus.getUserOrderStatusString(context, OrdersStatus);
    }

    public String getPayWayString() {
        return getPayWayStringByInt(PayWay);
    }

    public String getPayWayString(Context context) {
        return getPayWayStringByInt(context, PayWay);
    }


    /**
     * Builds the helper on the first call only, from ProductList, Delivery, IsUseVouchers and
     * VouchersMoney; later changes to those fields are not reflected. A null ProductList or
     * Delivery makes the first call throw NullPointerException.
     */
    public PriceCalculationHelper getHelper() {
        if (mPriceCalculationHelper == null) {
            ArrayList<PriceCalculationHelper.CalculatableProduct> lProductList = new ArrayList<>();
            // Copies into a list typed for the helper, which is possible because OrderProduct is a
            // CalculatableProduct.
            for (OrderProduct lOrderProduct :
                    ProductList) {
                lProductList.add(lOrderProduct);
            }
            boolean IsSelf = Delivery.isSelf();
            // IsSelfSub and IsDeliverySub run the same test, and both subtracting values are the
            // same SubtractFee, so the helper receives one reduction in both slots; SatisfiedValue
            // is always zero.
            boolean IsSelfSub = Delivery.IsSelfSub();
            BigDecimal SelfSubtracting = Delivery.SubtractFee;
            boolean IsFreeShipping = Delivery.IsFreeShipping();
            BigDecimal DeliveryFee = Delivery.DeliveryFee;
            boolean IsDeliverySub = Delivery.IsDeliverySub();
            BigDecimal SatisfiedValue = new BigDecimal(0);
            BigDecimal DeliverySubtracting = Delivery.SubtractFee;

            mPriceCalculationHelper = new PriceCalculationHelper(IsSelf,
                    IsSelfSub,
                    SelfSubtracting,
                    IsFreeShipping,
                    DeliveryFee,
                    IsDeliverySub,
                    SatisfiedValue,
                    DeliverySubtracting,
                    IsUseVouchers,
                    VouchersMoney,
                    lProductList);
            return mPriceCalculationHelper;
        } else {
            return mPriceCalculationHelper;
        }

    }

    /**
     * Throws NullPointerException if ProductList is null, which can happen for a bean built with
     * the no-argument constructor.
     */
    public int getProductListQuantity() {
        return ProductList.size();
    }

    /**
     * Goes through getHelper, so it reports the product list as it was when the helper was first
     * built.
     */
    public BigDecimal getProductPriceSum() {
        return getHelper().getProductPriceSum();
    }

    /**
     * True for code 2 alone.
     */
    public boolean isInStatusUnfinished() {
        return OrdersStatus == 2;
    }


    /**
     * True for the two close codes, 5 and 8.
     */
    public boolean isInStatusClosed() {
        return OrdersStatus == 5 || OrdersStatus == 8;
    }

    /**
     * Status-based methods read this field on every call, but the cached helper is not rebuilt.
     */
    public void setOrdersStatus(int orderStatus) {
        OrdersStatus = orderStatus;
    }


    /**
     * Returns the shared static nodes chosen by the current status; see
     * getOrderStatusFlowByStatus.
     */
    public ArrayList<OrderStatusNode> getDrawbackProgress() {
        return OrderStatusNode.getOrderStatusFlowByStatus(OrdersStatus);
    }


    /**
     * Returns the text before the first separator, for example "123" from "123|ABC"; a null input
     * throws inside the try, so null is returned.
     */
    public static String getOrderIdFromQrcodeString(String qrcodeString) {
        String lReturnValue = null;
        try {
            // "|" 在正则中需转义
            lReturnValue = qrcodeString.split("\\|")[0];
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lReturnValue;
    }

    /**
     * Returns the second field, for example "ABC" from "123|ABC"; input without a separator, such
     * as "123", has no second element, so the exception is caught and null is returned.
     */
    public static String getDeliveryCodeFromQrcodeString(String qrcodeString) {
        String lReturnValue = null;
        try {
            lReturnValue = qrcodeString.split("\\|")[1];
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lReturnValue;
    }

    /**
     * Writes OrdersId and the delivery code joined by the separator that the two parsers split on,
     * for example 123 and "ABC" give "123|ABC"; a null code is written as "null", and a code
     * containing the separator would parse back as only its first part.
     */
    public String generateQrcodeString() {
        return String.format("%1$s|%2$s", OrdersId, Delivery.DeliveryCode);
    }

    /**
     * Adds DaysEstimate calendar days to the send time and keeps its clock time; with DaysEstimate
     * 3 the result is three days after sending at the same hour and minute.
     */
    public String getArriveTimeString() {
        return new DateTime(SendTime).plusDays(DaysEstimate).toString("yyyy/MM/dd HH:mm");
    }

    public String getDeliveryName() {
        return Delivery.DeliveryName;
    }


    /**
     * Days come from the whole period converted to standard 24-hour days, while hours, minutes and
     * seconds come from the period's own fields. For example 10 days 3 hours is stored as 1 week,
     * 3 days, 3 hours, and prints 10 days and 3 hours. Joda rejects standard-duration conversion
     * for periods holding months or years, so this needs the deadline within about a month of now.
     */
    public String getAutoConfirmReceiptSurplusTime(Context context) {
        Period lPeriod = getAutoConfirmReceiptPeriod();
        return String.format(context.getString(R.string.auto_confirm_receive_surplus_time_format_str),
                lPeriod.toStandardDuration().toStandardDays().getDays(),
                lPeriod.getHours(),
                lPeriod.getMinutes(),
                lPeriod.getSeconds());
    }

    /**
     * Measured from now to the deadline, so the fields turn negative once the deadline has passed.
     */
    @NonNull
    public Period getAutoConfirmReceiptPeriod() {
        DateTime lDateTime = getAutoConfirmReceiptTime();
        DateTime lNow = DateTime.now();
        return new Period(lNow, lDateTime);
    }

    /**
     * Fixed at 15 days after SendTime, whatever DaysEstimate holds.
     */
    @NonNull
    public DateTime getAutoConfirmReceiptTime() {
        return new DateTime(SendTime).plusDays(15);
    }


    /**
     * Reads the order's own PayWay, not Shop's CanCOD flag; true for code 4 only.
     */
    public boolean isCanCOD() {
        return this.PayWay == 4;

    }

    /**
     * True for codes 1, 2 and 3; 7 and any other code give false.
     */
    public boolean isCanOnlinePay() {
        return this.PayWay == 2 || this.PayWay == 1 || this.PayWay == 3;
    }

    /**
     * Strictly after, so a check made at the exact deadline still returns false.
     */
    public boolean isOverAutoConfirmReceiptTime() {
        return DateTime.now().isAfter(getAutoConfirmReceiptTime());
    }

    public int getUserOrderStatus() {
        return UserOrderStatus.getUserOrderStatus(OrdersStatus);
    }

    /**
     * Leaves every field at its default, so Delivery and ProductList start null: the fee getters
     * return zero, and getHelper, getProductListQuantity and generateQrcodeString would throw
     * until they are set.
     */
    public OrderBean() {
    }


    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes here must match the reads in OrderBean(Parcel) exactly; adding a field
     * means adding it at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.OrdersId);
        dest.writeString(this.OrdersNo);
        dest.writeString(this.CreateTime);
        dest.writeString(this.CurrentTime);
        dest.writeInt(this.OrdersStatus);
        // Shop, Delivery and the BigDecimal amounts go through Java serialization rather than
        // field-by-field parcel writes.
        dest.writeSerializable(this.Shop);
        dest.writeSerializable(this.Delivery);
        dest.writeSerializable(this.ActualPayment);
        dest.writeString(this.BuyerUserName);
        dest.writeString(this.BuyerAddr);
        dest.writeString(this.BuyerTel);
        dest.writeString(this.MessageRemark);
        dest.writeString(this.FullName);
        dest.writeString(this.IDNumber);
        // Booleans are stored as one byte, 1 or 0, and read back as "not zero".
        dest.writeByte(this.IsRemindSeller ? (byte) 1 : (byte) 0);
        dest.writeInt(this.DaysEstimate);
        dest.writeString(this.SendTime);
        dest.writeInt(this.PayWay);
        dest.writeByte(this.IsUseVouchers ? (byte) 1 : (byte) 0);
        dest.writeSerializable(this.VouchersMoney);
        // The list goes last, matching the final readList call.
        dest.writeList(this.ProductList);
    }

    /**
     * Reads in the same sequence as writeToParcel; fields that are not written keep their
     * defaults, and the helper cache starts empty.
     */
    protected OrderBean(Parcel in) {
        this.OrdersId = in.readLong();
        this.OrdersNo = in.readString();
        this.CreateTime = in.readString();
        this.CurrentTime = in.readString();
        this.OrdersStatus = in.readInt();
        this.Shop = (OrderShop) in.readSerializable();
        this.Delivery = (OrderDelivery) in.readSerializable();
        this.ActualPayment = (BigDecimal) in.readSerializable();
        this.BuyerUserName = in.readString();
        this.BuyerAddr = in.readString();
        this.BuyerTel = in.readString();
        this.MessageRemark = in.readString();
        this.FullName = in.readString();
        this.IDNumber = in.readString();
        this.IsRemindSeller = in.readByte() != 0;
        this.DaysEstimate = in.readInt();
        this.SendTime = in.readString();
        this.PayWay = in.readInt();
        this.IsUseVouchers = in.readByte() != 0;
        this.VouchersMoney = (BigDecimal) in.readSerializable();
        // A fresh list is created before reading, so ProductList is non-null after unparcelling.
        this.ProductList = new ArrayList<OrderProduct>();
        // Passing OrderProduct's class loader lets the parcel rebuild the list entries as that
        // type.
        in.readList(this.ProductList, OrderProduct.class.getClassLoader());
    }

    public static String ContinueScanType = "Other";

    /**
     * Android looks up this field by name to rebuild beans from a Parcel; createFromParcel
     * delegates to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<OrderBean> CREATOR = new Parcelable.Creator<OrderBean>() {
        @Override
        public OrderBean createFromParcel(Parcel source) {
            return new OrderBean(source);
        }

        @Override
        public OrderBean[] newArray(int size) {
            return new OrderBean[size];
        }
    };
}
