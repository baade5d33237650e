/*
 * Serializable carrier of one reported order change, with plain getters and setters and no checks
 * on the codes it holds.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A change the server reports when an order cannot be created as sent (CreateOrdersV5 with state
 * 2010): ChangeType 1 price, 2 stock, 3 off shelf; LimitState tells which flash-sale limit was hit.
 */
public class OrderCreateModifyBean implements Serializable {

    /**
     * A plain int; values outside the ones listed in the type comment are kept as given.
     */
    private int ChangeType;
    /**
     * Names the stock row the change applies to.
     */
    private long InventoryAndPriceId;
    /**
     * BigDecimal, null when absent.
     */
    private BigDecimal ProductPrice;
    /**
     * A long code, 0 unless set.
     */
    private long LimitState;
    /**
     * Free text carried as received.
     */
    private String InfoMessage;

    public int getChangeType() {
        return ChangeType;
    }

    public void setChangeType(int changeType) {
        ChangeType = changeType;
    }

    public long getInventoryAndPriceId() {
        return InventoryAndPriceId;
    }

    public void setInventoryAndPriceId(long inventoryAndPriceId) {
        InventoryAndPriceId = inventoryAndPriceId;
    }

    public BigDecimal getProductPrice() {
        return ProductPrice;
    }

    public void setProductPrice(BigDecimal productPrice) {
        ProductPrice = productPrice;
    }

    public long getLimitState() {
        return LimitState;
    }

    public void setLimitState(long limitState) {
        LimitState = limitState;
    }

    public String getInfoMessage() {
        return InfoMessage;
    }

    public void setInfoMessage(String infoMessage) {
        InfoMessage = infoMessage;
    }
}
