/*
 * Joins byte arrays, in order, into one newly allocated array.
 */
package com.lvrenyang.utils;

/**
 * 字節數組工具
 */
public class DataUtils {

    /**
     * 按順序把多個字節數組接成一個；null 的數組跳過
     */
    public static byte[] byteArraysToBytes(byte[][] data) {
        // The first pass sums the lengths so the result is allocated exactly once. Joining {1,2},
        // null and {3} gives {1,2,3}, and input holding only nulls or no arrays gives an empty
        // array.
        int length = 0;
        for (byte[] bytes : data) {
            if (bytes != null) {
                length += bytes.length;
            }
        }
        byte[] result = new byte[length];
        int offset = 0;
        for (byte[] bytes : data) {
            if (bytes != null) {
                System.arraycopy(bytes, 0, result, offset, bytes.length);
                offset += bytes.length;
            }
        }
        return result;
    }
}
