/*
 * Represents one trade made of several orders, carries the server's timestamps, and derives money
 * totals from the order list. Most amount getters sum each OrderBean's figure on first use and
 * cache the result in a field, so OrdersList must be filled before they are called, and later list
 * changes are not reflected. The voucher total is the exception and is recomputed on every call.
 * The payment-option checks cache the same way, and getAllCanCOD and getAllCanOnlinePay only
 * return those caches. A local creation time is derived by shifting the server time by the clock
 * gap between device and server.
 */
package com.welbelia.mainland.e_commerce.publibs.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.joda.time.DateTime;

public class TradeBean implements Parcelable {

    private String TradeNo;  //交易号
    private String TradeCreateTime;
    private String CurrentTime;
    private String CurrentLocalTime;
    private String mLocalTradeCreateTime;
    private ArrayList<OrderBean> OrdersList;

    private BigDecimal mProductPriceSum;   //商品总价
    private BigDecimal mDeliveryFee; //运费
    private BigDecimal mSelfSubtracting;  //自减
    private BigDecimal mVouchersMoney;    //优惠券钱
    private BigDecimal mRealPaymentPrice; //实际支付

    private Boolean mIsAllCanCOD;   //是否所有都支持货到付款
    private Boolean mIsAllCanOnlinePay;    //是否所有都支持在线支付


    /**
     * Captures the device clock at construction so getLocalTradeCreateTime can measure its offset
     * from the server's CurrentTime.
     */
    public TradeBean() {
        CurrentLocalTime = new DateTime().toString();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so the two must change
     * together. The totals and flags not read here start as null and are recomputed from
     * OrdersList on demand.
     */
    protected TradeBean(Parcel in) {
        TradeNo = in.readString();
        TradeCreateTime = in.readString();
        CurrentTime = in.readString();
        CurrentLocalTime = in.readString();
        OrdersList = in.createTypedArrayList(OrderBean.CREATOR);
        mRealPaymentPrice = (BigDecimal) in.readSerializable();
    }

    public static final Creator<TradeBean> CREATOR = new Creator<TradeBean>() {
        @Override
        public TradeBean createFromParcel(Parcel source) {
            return new TradeBean(source);
        }

        @Override
        public TradeBean[] newArray(int size) {
            return new TradeBean[size];
        }
    };

    public String getTradeNo() {
        return TradeNo;
    }

    /**
     * Parses the stored ISO-style timestamp with Joda and reformats it in the default time zone.
     * It does not apply the server-to-device shift that getLocalTradeCreateTime adds.
     */
    public String getTradeCreateTimeString() {
        DateTime lDateTime = new DateTime(TradeCreateTime);
        return lDateTime.toString("yyyy-MM-dd HH:mm:ss");
    }

    public ArrayList<OrderBean> getOrdersList() {
        return OrdersList;
    }

    public String getRealPaymentPriceString() {
        return getRealPaymentPrice().toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(TradeNo);
        dest.writeString(TradeCreateTime);
        dest.writeString(CurrentTime);
        dest.writeString(CurrentLocalTime);
        dest.writeTypedList(OrdersList);
        dest.writeSerializable(mRealPaymentPrice);
    }

    /**
     * True for an empty list and false if any order's shop disallows cash on delivery. The loop
     * continues after a false, which does not change the result. The value is computed once and
     * then cached.
     */
    public boolean isAllCanCOD() {

        if (mIsAllCanCOD == null) {

            mIsAllCanCOD = true;

            for (int i = 0; i < OrdersList.size(); i++) {
                if (!OrdersList.get(i).getShop().isCanCOD()) {

                    mIsAllCanCOD = false;
                }
            }
        }

        return mIsAllCanCOD;
    }

    /**
     * Adds each order's actual payment starting from zero and caches the sum, unless unparceling
     * already restored it. A null list or null amount raises NullPointerException, which is
     * caught, so the sum reached so far stays cached: orders paying 10 and then null leave 10.
     */
    public BigDecimal getRealPaymentPrice() {

        if (mRealPaymentPrice == null) {
            mRealPaymentPrice = new BigDecimal(0);

            try {
                for (OrderBean lOrderBean : OrdersList) {
                    mRealPaymentPrice = mRealPaymentPrice.add(lOrderBean.getActualPayment());
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        return mRealPaymentPrice;
    }


    public boolean isAllCanOnlinePay() {

        if (mIsAllCanOnlinePay == null) {

            mIsAllCanOnlinePay = true;

            for (int i = 0; i < OrdersList.size(); i++) {
                if (!OrdersList.get(i).getShop().isCanOnlinePay()) {

                    mIsAllCanOnlinePay = false;
                }
            }
        }

        return mIsAllCanOnlinePay;
    }

    /**
     * Uses the same lazy, partial-on-null summation over each order's product total. It is not
     * written to the parcel, so it is recomputed after unparceling.
     */
    public BigDecimal getProductPriceSum() {

        if (mProductPriceSum == null) {
            mProductPriceSum = new BigDecimal(0);

            try {
                for (OrderBean lOrderBean : OrdersList) {
                    mProductPriceSum = mProductPriceSum.add(lOrderBean.getProductPriceSum());
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        return mProductPriceSum;
    }

    /**
     * Sums the delivery fees of all orders; the result is cached after the first call and behaves
     * the same way on null.
     */
    public BigDecimal getDeliveryFee() {
        if (mDeliveryFee == null) {
            mDeliveryFee = new BigDecimal(0);

            try {
                for (OrderBean lOrderBean : OrdersList) {
                    mDeliveryFee = mDeliveryFee.add(lOrderBean.getDeliveryFee());
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        return mDeliveryFee;
    }

    /**
     * Sums each order's self-subtracting amount with the same caching and catch.
     */
    public BigDecimal getSelfSubtracting() {

        if (mSelfSubtracting == null) {

            mSelfSubtracting = new BigDecimal(0);
            try {
                for (OrderBean lOrderBean : OrdersList) {
                    mSelfSubtracting = mSelfSubtracting.add(lOrderBean.getSelfSubtracting());
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        return mSelfSubtracting;
    }


    /**
     * Not cached; recomputed on every call. The order amounts are summed as BigDecimal, so decimal
     * values such as 0.1 stay exact.
     */
    public BigDecimal getVouchersMoney() {

        BigDecimal lVouchersMoneySum = new BigDecimal(0);
        // Reading size() here requires OrdersList to be non-null, since there is no catch around
        // it.
        int lCnt = OrdersList.size();

        if (lCnt > 0) {
            for (int i = 0; i < lCnt; i++) {
                OrderBean lOrderBean = OrdersList.get(i);
                BigDecimal lVouchersMoney = lOrderBean.getVouchersMoney();
                lVouchersMoneySum = lVouchersMoneySum.add(lVouchersMoney);
            }
        }

        // Overwrites the field on every call so it matches the current list.
        mVouchersMoney = lVouchersMoneySum;

        return mVouchersMoney;
    }

    public String getTradeCreateTime() {
        return TradeCreateTime;
    }

    /**
     * Shifts the server creation time by the device-minus-server clock gap. If the server reported
     * 12:00:00 while the device read 12:00:05, the gap is 5000 ms and a trade created at 11:30:00
     * becomes 11:30:05. CurrentLocalTime survives parceling, so the gap stays tied to the original
     * construction.
     */
    public String getLocalTradeCreateTime() {
        if (mLocalTradeCreateTime == null) {
            long lBettwen = new DateTime(CurrentLocalTime).getMillis() - new DateTime(CurrentTime).getMillis();
            long lL = new DateTime(TradeCreateTime).getMillis() + lBettwen;
            mLocalTradeCreateTime = new DateTime(lL).toString();
        }
        return mLocalTradeCreateTime;
    }

    public String getCurrentTime() {
        return CurrentTime;
    }

    /**
     * Returns null until isAllCanCOD has run; call that method to force the computation.
     */
    public Boolean getAllCanCOD() {
        return mIsAllCanCOD;
    }

    public Boolean getAllCanOnlinePay() {
        return mIsAllCanOnlinePay;
    }
}
