/*
 * Serializable carrier of one product stock row, with plain getters and setters and no checks.
 * Each row holds its own stock, price and limit, so two rows of one product can differ in any of
 * them.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One stock row of a product: a combination of up to two specifications (the second id is 0 when
 * the product has one), with its stock, price and per-user limit.
 */
public class InventoryObj implements Serializable {

    /**
     * Row id. OrderCreateModifyBean carries a field of the same name.
     */
    private long InventoryAndPriceId;
    /**
     * Id of the first specification value, shown as OneName.
     */
    private long OneSpecNameId;
    private String OneName;
    private long TwoSpecNameId;
    private String TwoName;
    /**
     * A long, 0 unless set; nothing here keeps it from going negative.
     */
    private long Inventory;
    /**
     * Per-row price as BigDecimal; null when absent.
     */
    private BigDecimal Price;
    /**
     * Limit per user for this row, 0 unless set.
     */
    private long LimitBuyNum;

    public long getInventoryAndPriceId() {
        return InventoryAndPriceId;
    }

    public void setInventoryAndPriceId(long inventoryAndPriceId) {
        InventoryAndPriceId = inventoryAndPriceId;
    }

    public long getOneSpecNameId() {
        return OneSpecNameId;
    }

    public void setOneSpecNameId(long oneSpecNameId) {
        OneSpecNameId = oneSpecNameId;
    }

    public String getOneName() {
        return OneName;
    }

    public void setOneName(String oneName) {
        OneName = oneName;
    }

    public long getTwoSpecNameId() {
        return TwoSpecNameId;
    }

    public void setTwoSpecNameId(long twoSpecNameId) {
        TwoSpecNameId = twoSpecNameId;
    }

    public String getTwoName() {
        return TwoName;
    }

    public void setTwoName(String twoName) {
        TwoName = twoName;
    }

    public long getInventory() {
        return Inventory;
    }

    public void setInventory(long inventory) {
        Inventory = inventory;
    }

    public BigDecimal getPrice() {
        return Price;
    }

    public void setPrice(BigDecimal price) {
        Price = price;
    }

    public long getLimitBuyNum() {
        return LimitBuyNum;
    }

    public void setLimitBuyNum(long limitBuyNum) {
        LimitBuyNum = limitBuyNum;
    }
}
