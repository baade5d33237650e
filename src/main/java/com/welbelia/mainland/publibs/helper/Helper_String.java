/*
 * String checks and formatting for user input and numbers: detecting characters in chosen
 * emoji-related ranges, and inserting thousands separators into numeric strings.
 */
package com.welbelia.mainland.publibs.helper;

import android.text.TextUtils;

public class Helper_String {

    /**
     * 是否含有emoji等不能保存到服務器的字符（輔助平面字符、雜項符號、變體選擇符等）
     */
    public static boolean containsEmoji(String source) {
        if (TextUtils.isEmpty(source)) {
            return false;
        }
        int lLength = source.length();
        // Steps by code point, so a surrogate pair such as U+1F600 is checked as one character and
        // the index moves by 2.
        for (int i = 0; i < lLength; ) {
            int lCodePoint = source.codePointAt(i);
            if (isEmojiCodePoint(lCodePoint)) {
                return true;
            }
            i += Character.charCount(lCodePoint);
        }
        return false;
    }

    private static boolean isEmojiCodePoint(int codePoint) {
        // Any code point above 0xFFFF matches, whatever its Unicode category.
        return codePoint > 0xFFFF                                   // 表情、國旗等輔助平面字符
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)     // 雜項符號、裝飾符號
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)     // 箭頭、星形等符號
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)     // 變體選擇符
                || codePoint == 0x200D                              // 零寬連字
                || codePoint == 0x20E3;                             // 組合用的方框
    }

    /**
     * 給數字的整數部分每三位加逗號，例如 "1234567.89" 得到 "1,234,567.89"，"-1234" 得到 "-1,234"。
     * 非數字內容原樣返回。
     */
    public static String addComma(String number) {
        if (TextUtils.isEmpty(number)) {
            return number;
        }
        String lSign = "";
        String lRest = number;
        // A leading sign is set aside and restored at the end, so "+1234" becomes "+1,234".
        if (lRest.startsWith("-") || lRest.startsWith("+")) {
            lSign = lRest.substring(0, 1);
            lRest = lRest.substring(1);
        }
        int lDotIndex = lRest.indexOf('.');
        String lInteger = lDotIndex < 0 ? lRest : lRest.substring(0, lDotIndex);
        String lDecimal = lDotIndex < 0 ? "" : lRest.substring(lDotIndex);
        // An empty or non-digit integer part returns the input unchanged; for example ".5", "-"
        // and "12a" all come back as given.
        if (lInteger.isEmpty() || !TextUtils.isDigitsOnly(lInteger)) {
            return number;
        }
        StringBuilder lBuilder = new StringBuilder();
        int lLength = lInteger.length();
        for (int i = 0; i < lLength; i++) {
            // A comma goes before each digit whose distance to the end is a multiple of 3. For
            // "1234567" (length 7), that is before index 1 and index 4.
            if (i != 0 && (lLength - i) % 3 == 0) {
                lBuilder.append(',');
            }
            lBuilder.append(lInteger.charAt(i));
        }
        // The decimal part, including its dot, is appended untouched.
        return lSign + lBuilder + lDecimal;
    }
}
