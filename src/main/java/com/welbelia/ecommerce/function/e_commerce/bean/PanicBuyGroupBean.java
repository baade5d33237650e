/*
 * Wraps a PanicBuyBean together with its own reminder flag, and implements FlashSaleListBean so it
 * can be used where that type is expected.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.bean.FlashSaleListBean;

import java.io.Serializable;

public class PanicBuyGroupBean implements Serializable, FlashSaleListBean {

    private PanicBuyBean mPanicBuyBean;

    /**
     * This flag is separate from PanicBuyBean's IsRemindMe. Setting or toggling it here leaves the
     * wrapped bean's flag unchanged.
     */
    private boolean IsRemindMe;

    public PanicBuyGroupBean(PanicBuyBean panicBuyBean, boolean isRemindMe) {
        mPanicBuyBean = panicBuyBean;
        IsRemindMe = isRemindMe;
    }

    public PanicBuyBean getPanicBuyBean() {
        return mPanicBuyBean;
    }

    public void setPanicBuyBean(PanicBuyBean panicBuyBean) {
        mPanicBuyBean = panicBuyBean;
    }

    public boolean isRemindMe() {
        return IsRemindMe;
    }

    public void setIsRemindMe(boolean isRemindMe) {
        IsRemindMe = isRemindMe;
    }

    /**
     * Flips only this wrapper's flag.
     */
    public void toggle(){
        IsRemindMe = !IsRemindMe;
    }
}
