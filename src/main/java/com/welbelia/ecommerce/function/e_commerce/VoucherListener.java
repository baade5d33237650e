/*
 * Implementations should read the voucher bean only when the enable flag is true; the failure
 * callback carries no detail.
 */
package com.welbelia.ecommerce.function.e_commerce;

import com.welbelia.ecommerce.function.e_commerce.voucher.bean.VoucherBean;

/**
 * 选择购物券的回调. chooseSuccListener(true, voucher) hands back the voucher chosen;
 * chooseSuccListener(false, null) tells that no voucher is to be used; chooseFailListener that
 * the choice could not be made.
 */
public interface VoucherListener {

    void chooseSuccListener(boolean enable, VoucherBean voucherBean);

    void chooseFailListener();
}
