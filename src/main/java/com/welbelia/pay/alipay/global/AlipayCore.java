/*
 * paraFilter and then createLinkString build the string that gets signed: the first drops empty
 * entries and signature entries, and the second sorts and joins the rest.
 */
package com.welbelia.pay.alipay.global;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付宝请求参数的公用处理：过滤参数、按“参数=参数值”拼接
 */
public class AlipayCore {

    /**
     * 去掉空值参数以及签名参数（sign、sign_type），返回新的参数表
     *
     * @param sArray 签名前的参数
     * @return 去掉空值与签名参数后的新参数
     */
    public static Map<String, String> paraFilter(Map<String, String> sArray) {
        Map<String, String> result = new HashMap<>();
        if (sArray == null || sArray.size() <= 0) {
            return result;
        }
        for (Map.Entry<String, String> entry : sArray.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Example: {a=1, b="", SIGN=x} gives {a=1}. The sign keys match in any letter case,
            // and null values count as empty.
            if (TextUtils.isEmpty(value) || "sign".equalsIgnoreCase(key)
                    || "sign_type".equalsIgnoreCase(key)) {
                continue;
            }
            result.put(key, value);
        }
        return result;
    }

    /**
     * 把所有元素按参数名排序，并按照“参数=参数值”的模式用“&”字符拼接成字符串
     *
     * @param params 需要排序并参与字符拼接的参数
     * @return 拼接后的字符串，如 a=1&b=2
     */
    public static String createLinkString(Map<String, String> params) {
        List<String> keys = new ArrayList<>(params.keySet());
        // Keys sort in natural String order, so upper case comes before lower case: keys b, A, a
        // with values 2, 3, 1 join as A=3&a=1&b=2. Nothing is URL-encoded.
        Collections.sort(keys);

        StringBuilder prestr = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            if (i > 0) {
                prestr.append('&');
            }
            prestr.append(key).append('=').append(params.get(key));
        }
        return prestr.toString();
    }
}
