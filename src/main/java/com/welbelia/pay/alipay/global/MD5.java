/*
 * Signs and checks text by taking the MD5 of the text with the key appended and comparing
 * lowercase hex digests.
 */
package com.welbelia.pay.alipay.global;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

/** 
 *  MD5签名处理核心类 
 *  
 */  
public class MD5 {  
    /** 
     * "签名"方法 
     * @param text    * 要签名的String类型的文本 
     * @param key    * String类型密钥 
     * @param input_charset    * 编码格式 
     * @return    * 签名后得到的字串 
     */  
    public static String sign(String text, String key, String input_charset) {  
        // Text "a=1&b=2" with key K hashes "a=1&b=2K". DigestUtils.md5(String) encodes the text as
        // UTF-8 first.
        text = text + key;  
        String s = new String(Hex.encodeHex(DigestUtils.md5(text)));  
        return s;  
    }
  
    /** 
     * "验签"方法 
     * @param text    * 要验签的String类型的文本 
     * @param sign    * String类型签名 
     * @param key    * String类型密钥 
     * @param input_charset    * 编码格式 
     * @return    * true:通过验证 false:没通过验证 
     */  
    public static boolean verify(String text, String sign, String key,  
            String input_charset) {  
        text = text + key;  
        // md5Hex gives 32 lowercase hex characters. equals is case-sensitive, so an uppercase
        // signature fails the check.
        String mysign = DigestUtils.md5Hex(getContentBytes(text, input_charset));  
        if (mysign.equals(sign)) {  
            return true;  
        } else {  
            return false;  
        }  
    }  
    /** 
     *  
     * @param content    * 要进行加密的String类型的文本 
     * @param charset    * 编码格式 
     * @return 加密后的字节数组（字节类型） 
     */  
    private static byte[] getContentBytes(String content, String charset) {  
        // A null or empty charset falls back to the platform default encoding. An unknown charset
        // is rethrown as a RuntimeException.
        if (charset == null || "".equals(charset)) {  
            return content.getBytes();  
        }  
        try {  
            return content.getBytes(charset);  
        } catch (UnsupportedEncodingException e) {  
            throw new RuntimeException("MD5签名过程中出现错误,指定的编码集不对,您目前指定的编码集是:" + charset);  
        }  
    }  
}
