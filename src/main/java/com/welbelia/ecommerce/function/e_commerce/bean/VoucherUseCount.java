/*
 * Serializable summary of voucher counts and price for one point and estate pair. The constructor
 * sets all five values and only getters are exposed, so an instance cannot change once built.
 * PointId is a String here, while VoucherBean holds its PointId as a long.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import java.io.Serializable;

public class VoucherUseCount implements Serializable {

    //地产公司ID
    private String PointId;

    //地产公司合作机构ID
    private String EstateId;

    private int PointIdType;

    private long VoucherCount;

    /**
     * Stored as a float, so it keeps less precision than the double amounts in VoucherBean.
     */
    private float Price;

    public VoucherUseCount(String pointId, String estateId, int pointIdType, long voucherCount, float price) {
        PointId = pointId;
        EstateId = estateId;
        PointIdType = pointIdType;
        VoucherCount = voucherCount;
        Price = price;
    }

    public String getPointId() {
        return PointId;
    }

    public String getEstateId() {
        return EstateId;
    }

    public int getPointIdType() {
        return PointIdType;
    }

    public long getVoucherCount() {
        return VoucherCount;
    }

    public float getPrice() {
        return Price;
    }
}
