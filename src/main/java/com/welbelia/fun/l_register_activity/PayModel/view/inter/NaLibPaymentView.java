/*
 * Callbacks the payment presenter drives on the payment page, including the countdown from
 * PayOrderCountDownView and the activity results from ActivityResultView.
 */
package com.welbelia.fun.l_register_activity.PayModel.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.ActivityResultView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.l_register_activity.register.model.bean.SubmitApplyFormSuccBean;
import com.welbelia.pay.payOrder.view.inter.PayOrderCountDownView;

/**
 * The payment page (NaLibPaymentPresenter): the amount and the ways to pay, the countdown of the
 * payment time, and the result pages started for payment.
 */
public interface NaLibPaymentView extends PayOrderCountDownView, UserBadAuthorityView<UserInterface>, ActivityResultView {

    /**
     * Fills the page from the order; showAlipay decides whether the Alipay option is offered.
     */
    void updatePaymentInfoUiAction(SubmitApplyFormSuccBean submitApplyFormSuccBean, boolean showAlipay);

    /** Paid (or nothing to pay): the payment screen closes with RESULT_OK. */
    void close4paySucc();

    /**
     * Reports a failed Alipay payment.
     */
    void showAliPayFail();
}
