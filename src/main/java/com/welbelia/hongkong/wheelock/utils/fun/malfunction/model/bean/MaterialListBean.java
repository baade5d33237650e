/*
 * Plain reply entry; only the price getter adds any behaviour.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One material of a material class in the GetMaterialList reply: its id, display name and unit
 * price.
 */
public class MaterialListBean implements Serializable {

    private String MaterialId;
    private String Name;
    private BigDecimal Price;

    public String getMaterialId() {
        return MaterialId;
    }

    public String getName() {
        return Name;
    }

    /**
     * A missing price counts as 0, so totals can always be worked out.
     */
    public BigDecimal getPrice() {
        // The field itself stays null. For example, one item at 12.50 plus one item without a
        // Price gives a total of 12.50.
        return Price == null ? BigDecimal.ZERO : Price;
    }
}
