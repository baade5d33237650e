/*
 * Adds two-decimal price display to the inherited price helper. Each overload converts its input
 * to BigDecimal and ends in the BigDecimal version, which adds the unit from getmPriceUnit.
 */
package com.welbelia.mainland.publibs.helper;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 價格字符串。價格單位與 utils 的 PriceUtils 共用（setmPriceUnit），
 * 另加帶單位的兩位小數顯示 getPriceString2showCN，例如單位"￥"、價格9.9得到"￥9.90"。
 */
public class PriceUtils extends com.welbelia.utils.helper.PriceUtils {

    /**
     * 價格單位 + 四捨五入到兩位小數的價格
     */
    public static String getPriceString2showCN(BigDecimal price) {
        // HALF_UP rounds 9.995 to "10.00" and 9.994 to "9.99"; toPlainString avoids exponent
        // notation for large or tiny values.
        return getmPriceUnit() + price.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String getPriceString2showCN(double price) {
        // Going through Double.toString keeps 0.1 as "0.1"; new BigDecimal(0.1) would carry the
        // full binary expansion.
        return getPriceString2showCN(new BigDecimal(Double.toString(price)));
    }

    /**
     * 字符串形式的價格；不是數字時原樣接在單位後面
     */
    public static String getPriceString2showCN(String price) {
        try {
            return getPriceString2showCN(new BigDecimal(price.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            // Null or non-numeric input is caught and appended after the unit as given, without
            // trimming.
            return getmPriceUnit() + price;
        }
    }
}
