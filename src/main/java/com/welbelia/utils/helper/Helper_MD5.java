/*
 * Computes the MD5 digest of UTF-8 text and hex-encodes it by hand, two characters per byte,
 * giving 32 characters.
 */
package com.welbelia.utils.helper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要。
 */
public class Helper_MD5 {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * 字符串（UTF-8）的 MD5，32 位小寫十六進制；null 當作空字符串。
     */
    public static String encryptToMD5(String str) {
        try {
            MessageDigest lDigest = MessageDigest.getInstance("MD5");
            byte[] lBytes = lDigest.digest((str == null ? "" : str).getBytes(StandardCharsets.UTF_8));
            char[] lOut = new char[lBytes.length * 2];
            for (int i = 0; i < lBytes.length; i++) {
                // The & 0x0f undoes sign extension: byte 0xAB is -85, -85 >> 4 is -6, and -6 &
                // 0x0f is 10, giving 'a'; then 0xAB & 0x0f gives 'b'.
                lOut[i * 2] = HEX[(lBytes[i] >> 4) & 0x0f];
                lOut[i * 2 + 1] = HEX[lBytes[i] & 0x0f];
            }
            return new String(lOut);
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this branch is not expected to run.
            throw new IllegalStateException("MD5 not available", e);
        }
    }
}
