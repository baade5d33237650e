/*
 * Computes an order's product total and its amount to pay. The self-pickup and delivery terms are
 * fixed at construction, while the pickup choice, the voucher and the product list can change. The
 * constructor and setters turn null amounts into zero and a null list into an empty one, so the
 * calculation never meets null. Every getter recomputes from the current fields, so after a setter
 * call the next getActualpayment reflects the change.
 */
package com.welbelia.mainland.e_commerce.publibs.helper;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 訂單（購物車）價格計算：
 * <pre>
 * 商品總價 = Σ 商品的價格×數量
 * 自提：   實付 = 商品總價 − 自提返現（有自提返現時）
 * 送貨：   實付 = 商品總價 + 運費（免運費時為0） − 運費減免（有減免且商品總價達到滿減金額時）
 * 使用抵價券時再減去抵價券金額，實付最少為0
 * </pre>
 */
public class PriceCalculationHelper {

    /**
     * A single zero value, used as the start of sums and as the floor of the payment.
     */
    private static final BigDecimal ZERO = new BigDecimal(0);

    /**
     * Chooses the self-pickup branch or the delivery branch of getActualpayment; it can change
     * later through setCanSelf.
     */
    private boolean mCanSelf;
    private final boolean mIsSelfSub;
    private final BigDecimal mSelfSubtracting;
    private final boolean mIsFreeShipping;
    private final BigDecimal mDeliveryFee;
    private final boolean mIsDeliverySub;
    private final BigDecimal mSatisfiedValue;
    private final BigDecimal mDeliverySubtracting;
    private boolean mIsUseVouchers;
    private BigDecimal mVouchersMoney;
    /**
     * Kept as passed in, not copied, so later changes to the caller's list show in the next
     * calculation.
     */
    private ArrayList<CalculatableProduct> mProductList;

    /**
     * @param canSelf             是否自提
     * @param isSelfSub           自提是否有返現
     * @param selfSubtracting     自提返現金額
     * @param isFreeShipping      是否免運費
     * @param deliveryFee         運費
     * @param isDeliverySub       送貨是否有滿減
     * @param satisfiedValue      滿減需要達到的商品總價
     * @param deliverySubtracting 滿減金額
     * @param isUseVouchers       是否使用抵價券
     * @param vouchersMoney       抵價券金額
     * @param productList         商品
     */
    public PriceCalculationHelper(boolean canSelf,
                                  boolean isSelfSub,
                                  BigDecimal selfSubtracting,
                                  boolean isFreeShipping,
                                  BigDecimal deliveryFee,
                                  boolean isDeliverySub,
                                  BigDecimal satisfiedValue,
                                  BigDecimal deliverySubtracting,
                                  boolean isUseVouchers,
                                  BigDecimal vouchersMoney,
                                  ArrayList<CalculatableProduct> productList) {
        mCanSelf = canSelf;
        mIsSelfSub = isSelfSub;
        mSelfSubtracting = orZero(selfSubtracting);
        mIsFreeShipping = isFreeShipping;
        mDeliveryFee = orZero(deliveryFee);
        mIsDeliverySub = isDeliverySub;
        mSatisfiedValue = orZero(satisfiedValue);
        mDeliverySubtracting = orZero(deliverySubtracting);
        mIsUseVouchers = isUseVouchers;
        mVouchersMoney = orZero(vouchersMoney);
        // Stores the caller's list itself; only null becomes a new empty list.
        mProductList = productList == null ? new ArrayList<CalculatableProduct>() : productList;
    }

    private static BigDecimal orZero(BigDecimal value) {
        return value == null ? ZERO : value;
    }

    public void setCanSelf(boolean canSelf) {
        mCanSelf = canSelf;
    }

    public void setUseVouchers(boolean useVouchers) {
        mIsUseVouchers = useVouchers;
    }

    public void setVouchersMoney(BigDecimal vouchersMoney) {
        mVouchersMoney = orZero(vouchersMoney);
    }

    public void setProductList(ArrayList<CalculatableProduct> productList) {
        mProductList = productList == null ? new ArrayList<CalculatableProduct>() : productList;
    }

    /**
     * 商品總價
     */
    public BigDecimal getProductPriceSum() {
        BigDecimal lSum = ZERO;
        for (CalculatableProduct lProduct : mProductList) {
            // Each product supplies its own price times quantity, and the sum starts at zero, so
            // an empty list totals 0.
            lSum = lSum.add(lProduct.getProductPriceSum());
        }
        return lSum;
    }

    /**
     * 實付款，最少為0
     */
    public BigDecimal getActualpayment() {
        // The pre-fee product total is kept separately, because the delivery reduction threshold
        // compares against it, not against the running payment.
        BigDecimal lProductPriceSum = getProductPriceSum();
        BigDecimal lPayment = lProductPriceSum;
        // Self-pickup ignores every delivery term, fee and reduction alike.
        if (mCanSelf) {
            if (mIsSelfSub) {
                lPayment = lPayment.subtract(mSelfSubtracting);
            }
        } else {
            // Free shipping skips only the fee; the threshold reduction below can still apply.
            if (!mIsFreeShipping) {
                lPayment = lPayment.add(mDeliveryFee);
            }
            // Example: a total of 100, a fee of 10, a threshold of 100 and a reduction of 20 give
            // 100+10−20 = 90, while a total of 99.99 gets no reduction and pays 109.99.
            if (mIsDeliverySub && lProductPriceSum.compareTo(mSatisfiedValue) >= 0) {
                lPayment = lPayment.subtract(mDeliverySubtracting);
            }
        }
        // The voucher applies in both branches, after the pickup or delivery adjustments.
        if (mIsUseVouchers) {
            lPayment = lPayment.subtract(mVouchersMoney);
        }
        // Example: a total of 30, a self-pickup refund of 5 and a voucher of 40 give 30−5−40 =
        // −15, which is returned as 0.
        return lPayment.compareTo(ZERO) < 0 ? ZERO : lPayment;
    }

    /**
     * 參與價格計算的商品
     */
    public interface CalculatableProduct {
        /**
         * 該商品的價格×數量
         */
        BigDecimal getProductPriceSum();
    }
}
