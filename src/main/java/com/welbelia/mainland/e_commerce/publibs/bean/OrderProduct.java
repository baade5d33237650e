/*
 * Holds one product line of an order and supplies the line total required by the
 * CalculatableProduct interface. Its fields are only read through getters, and it is Serializable.
 */
package com.welbelia.mainland.e_commerce.publibs.bean;

import android.text.TextUtils;

import com.welbelia.mainland.e_commerce.publibs.helper.PriceCalculationHelper;

import java.io.Serializable;
import java.math.BigDecimal;

public class OrderProduct implements Serializable, PriceCalculationHelper.CalculatableProduct {
    private String ProductName;
    private long ProductId;

    private String OneSpecName;
    private String TwoSpecName;   //商品属性

    private String ProductLogo;//商品图片
    private BigDecimal ProductPrice;//商品价格
    private long Num;
    private long SpecId;
    private BigDecimal OriginalPrice;
    //优惠活动类型
    private int PrivilegeType;

    public long getProductId() {
        return ProductId;
    }

    public String getProductName() {
        return ProductName;
    }

    /**
     * Joins the two spec names with a slash and drops any that is null or empty. For example,
     * "Red" and "XL" give "Red/XL", only "XL" gives "XL", and neither gives an empty string.
     */
    public String getProductAttribute() {

        if (TextUtils.isEmpty(OneSpecName)) {
            if (TextUtils.isEmpty(TwoSpecName)) {
                return "";
            } else {
                return TwoSpecName;
            }
        } else if (TextUtils.isEmpty(TwoSpecName)) {
            return OneSpecName;
        }

        return OneSpecName + "/" + TwoSpecName;
    }

    /**
     * String.valueOf turns a null price into the text "null" rather than throwing.
     */
    public String getProductPriceString() {
        return String.valueOf(ProductPrice);
    }

    public String getProductOriginalPriceString() {
        return String.valueOf(OriginalPrice);
    }

    public long getProductCount() {
        return Num;
    }

    public String getProductLogo() {
        return ProductLogo;
    }

    public BigDecimal getProductPrice() {
        return ProductPrice;
    }

    /**
     * Multiplies the unit price by the quantity. The quantity is a whole number, so the price's
     * scale is kept: 19.90 × 3 gives 59.70. A null price throws NullPointerException.
     */
    @Override
    public BigDecimal getProductPriceSum() {
        return ProductPrice.multiply(new BigDecimal(Num));
    }

    public long getNum() {
        return Num;
    }

    public String getOneSpecName() {
        return OneSpecName;
    }

    public String getTwoSpecName() {
        return TwoSpecName;
    }

    public long getSpecId() {
        return SpecId;
    }

    public BigDecimal getOriginalPrice() {
        return OriginalPrice;
    }

    public int getPrivilegeType() {
        return PrivilegeType;
    }
}
