/*
 * Static helpers that turn shop configuration and numeric codes into display text: the COD or
 * cheque label, payment method names, and discount text chosen by the configured language mode.
 */
package com.welbelia.ecommerce.function.e_commerce;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.bean.ProductObj;
import com.welbelia.utils.resource.LanguageHelper;

import java.util.Locale;

/**
 * 获取当前的模块配置信息
 */
public class ECommerceConfigUtils {

    public static int getPaymentCodText() {
        // The cheque label replaces COD when the configuration's mIsShowCheque flag is set.
        return ECommerce.getConfiguration().getCodChequeConfig().mIsShowCheque ? R.string.payment_Cheque : R.string.payment_COD;
    }

    public static String getPayWayStringByInt(Context context, int payway) {
        // 0 gives an empty string, and 1–4 and 7 map to named methods, with 4 going through
        // getPaymentCodText. Any other value, such as 5, shows the unknown-type text.
        return payway == 0 ? ""
                : 1 == payway ? context.getResources().getString(R.string.pay_type_balance)
                : 2 == payway ? context.getResources().getString(R.string.pay_type_wechat)
                : 3 == payway ? context.getResources().getString(R.string.pay_type_ali_pay)
                : 4 == payway ? context.getResources().getString(getPaymentCodText())
                : 7 == payway ? context.getResources().getString(R.string.paypal_payment)
                : context.getResources().getString(R.string.unknown_type);
    }

    @NonNull
    public static String getDiscountString(Context context, ProductObj productObj) {
        int lDiscount = productObj.getDiscount();
        return getDiscountString(context, lDiscount);
    }

    @NonNull
    public static String getDiscountString(Context context, int discount) {
        String lDiscountChiStr;
        String lDiscountEnStr;

        String contextString = context.getString(R.string.discount);

        // For 80 this gives 8 plus the discount word. For 85 the remainder is 5, so the float
        // branch gives 8.5. The other form gives 100 - 85 = 15.
        if (discount % 10 == 0) {
            lDiscountChiStr = (discount / 10) + contextString;
        } else {
            lDiscountChiStr = ((float) discount / 10f) + contextString;
        }
        lDiscountEnStr = (100 - discount) + contextString;

        Locale lLanguageMode = ECommerce.getConfiguration().getLanguageMode();
        // The first string fills the first two language slots and the 100-minus form fills the
        // last two.
        return LanguageHelper.chooseContentAccordingToLanguageMode(lLanguageMode, lDiscountChiStr, lDiscountChiStr, lDiscountEnStr, lDiscountEnStr);
    }
}
