package com.welbelia.pay.paypal.pay_fail.view;

import com.welbelia.utils.mvp.BaseView;

/**
 * 上传【已支付待通知后台订单列表】结果的 View
 */
public interface UploadOrderView extends BaseView {

    /**
     * 列表中已没有待上传的订单
     */
    void uploadOrderSucc();

    /**
     * 仍有订单未能上传
     */
    void uploadOrderFail();
}
