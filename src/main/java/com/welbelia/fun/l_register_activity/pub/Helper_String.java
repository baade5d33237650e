/*
 * Normalizes values for display: null or whitespace-only strings become empty, while other strings
 * come back untrimmed.
 */
package com.welbelia.fun.l_register_activity.pub;

import android.text.TextUtils;

public class Helper_String {
    public static String isValidStr(String originalStr){
        if(originalStr == null || TextUtils.isEmpty(originalStr.trim())){
            originalStr = "";
        }
        return originalStr;
    }

    /**
     * The int zero becomes an empty string, and any other int becomes its decimal text.
     */
    public static String isValidStr(int originalInt){
        String originalStr = String.valueOf(originalInt);
        if(originalInt == 0 || originalStr == null || TextUtils.isEmpty(originalStr.trim())){
            originalStr = "";
        }
        return originalStr;
    }
}
