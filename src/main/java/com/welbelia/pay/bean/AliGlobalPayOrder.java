package com.welbelia.pay.bean;

/** the interface of the Order paid through Alipay Global (web)
 *
 * 支付宝国际版（网页）支付的订单：在 PayOrder 之上加商户的 partner id、签名 key 和异步通知地址
 * */
public interface AliGlobalPayOrder extends PayOrder {

    /**
     * 支付宝合作伙伴 ID (partner)
     */
    String getAliPayPartnerId();

    /**
     * MD5 签名用的 key
     */
    String getAliPayKey();

    /**
     * 服务器异步通知地址
     */
    String getNotifyUrl();
}
