/*
 * getUrl2PayGoods puts the order fields into a map and filters it through AlipayCore.paraFilter.
 * It signs the sorted, unencoded string with MD5 and the merchant key, then builds the gateway URL
 * from the same filtered fields plus sign and sign_type. The key itself never goes into the URL.
 */
package com.welbelia.pay.alipay.global;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 支付宝国际版（境外）手机网页支付：组装参数并用商户 key 做 MD5 签名，得到要在 WebView 中打开的支付地址
 */
public class GlobalAlipayManager {
    /**
     * 支付宝网关地址
     */
    public static final String ALIPAY_GATEWAY = "https://mapi.alipay.com/gateway.do";
    public static final String SERVICE_FOREX_TRADE_WAP = "create_forex_trade_wap";
    public static final String INPUT_CHARSET = "utf-8";
    public static final String SIGN_TYPE = "MD5";
    public static final String CURRENCY = "HKD";

    /**
     * Sent in every request as the partner field.
     */
    private final String mPartnerId;
    private final String mKey;

    /**
     * @param partnerId 合作伙伴 ID
     * @param key       MD5 签名 key
     */
    public GlobalAlipayManager(String partnerId, String key) {
        mPartnerId = partnerId;
        mKey = key;
    }

    /**
     * 生成支付地址
     *
     * @param outTradeNo  商户订单号
     * @param totalFee    金额，如 "12.50"
     * @param subject     商品名称
     * @param body        商品描述
     * @param merchantUrl 用户中途退出时返回的商户页面，可为 null
     * @param returnUrl   支付完成后跳转的页面（WebView 以此判断结果）
     * @param notifyUrl   服务器异步通知地址
     */
    public String getUrl2PayGoods(String outTradeNo, String totalFee, String subject, String body,
                                  String merchantUrl, String returnUrl, String notifyUrl) {
        Map<String, String> sParaTemp = new HashMap<>();
        sParaTemp.put("service", SERVICE_FOREX_TRADE_WAP);
        sParaTemp.put("partner", mPartnerId);
        sParaTemp.put("_input_charset", INPUT_CHARSET);
        sParaTemp.put("out_trade_no", outTradeNo);
        sParaTemp.put("subject", subject);
        sParaTemp.put("body", body);
        sParaTemp.put("total_fee", totalFee);
        sParaTemp.put("currency", CURRENCY);
        // merchant_url may be null; paraFilter then drops it, so it is left out of both the
        // signature and the URL.
        sParaTemp.put("merchant_url", merchantUrl);
        sParaTemp.put("return_url", returnUrl);
        sParaTemp.put("notify_url", notifyUrl);

        Map<String, String> sPara = AlipayCore.paraFilter(sParaTemp);
        // 签名用未编码的“参数=参数值”串
        String prestr = AlipayCore.createLinkString(sPara);
        String sign = MD5.sign(prestr, mKey, INPUT_CHARSET);

        Uri.Builder lBuilder = Uri.parse(ALIPAY_GATEWAY).buildUpon();
        // The TreeMap gives the same sorted order that was signed. appendQueryParameter
        // URL-encodes each value, while the signed string was not encoded.
        for (Map.Entry<String, String> entry : new TreeMap<>(sPara).entrySet()) {
            lBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        // Added after filtering, so sign and sign_type are not part of the signed string.
        lBuilder.appendQueryParameter("sign", sign);
        lBuilder.appendQueryParameter("sign_type", SIGN_TYPE);
        return lBuilder.build().toString();
    }
}
