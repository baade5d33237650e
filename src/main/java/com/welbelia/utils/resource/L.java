/*
 * Every public overload leads into the private log. It applies the global switch, formats the
 * message, appends any stack trace, resolves the tag through tagOf, and writes the text to Logcat
 * in pieces of at most MAX_LOG_LENGTH characters. The json helpers pretty-print first and then log
 * at DEBUG. The only state is the enable flag, which all threads share.
 */
package com.welbelia.utils.resource;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日誌工具，包裝 {@link Log}。
 * <ul>
 * <li>tag 可傳任何對象：String 直接作為 tag，其它對象取其類名。</li>
 * <li>帶可變參數時用 {@link String#format} 格式化信息，無參數時原樣輸出（信息中的 % 不會出錯）。</li>
 * <li>帶 boolean ifLog 參數的方法，ifLog 為 false 時不輸出。</li>
 * <li>{@link #setEnabled(boolean)} 可關閉全部輸出。</li>
 * </ul>
 */
public final class L {

    public static final String DEFAULT_TAG = "L";
    /** Logcat 單條日誌的長度上限，超過會被截斷，所以分段輸出 */
    private static final int MAX_LOG_LENGTH = 3000;

    /**
     * volatile, so setEnabled on one thread is seen at once by logging calls on others.
     */
    private static volatile boolean sEnabled = true;

    private L() {
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static boolean isEnabled() {
        return sEnabled;
    }

    // ------------------------------------------------------------------ v
    public static void v(String msg) {
        log(Log.VERBOSE, DEFAULT_TAG, null, msg);
    }

    public static void v(Object tag, String msg) {
        log(Log.VERBOSE, tag, null, msg);
    }

    public static void v(Object tag, String fmt, Object... args) {
        log(Log.VERBOSE, tag, null, fmt, args);
    }

    public static void v(boolean ifLog, Object tag, String msg) {
        if (ifLog) log(Log.VERBOSE, tag, null, msg);
    }

    public static void v(boolean ifLog, Object tag, String fmt, Object... args) {
        if (ifLog) log(Log.VERBOSE, tag, null, fmt, args);
    }

    // ------------------------------------------------------------------ d
    public static void d(String msg) {
        log(Log.DEBUG, DEFAULT_TAG, null, msg);
    }

    public static void d(Object tag, String msg) {
        log(Log.DEBUG, tag, null, msg);
    }

    public static void d(Object tag, String fmt, Object... args) {
        log(Log.DEBUG, tag, null, fmt, args);
    }

    public static void d(boolean ifLog, Object tag, String msg) {
        if (ifLog) log(Log.DEBUG, tag, null, msg);
    }

    public static void d(boolean ifLog, Object tag, String fmt, Object... args) {
        if (ifLog) log(Log.DEBUG, tag, null, fmt, args);
    }

    // ------------------------------------------------------------------ i
    public static void i(String msg) {
        log(Log.INFO, DEFAULT_TAG, null, msg);
    }

    public static void i(Object tag, String msg) {
        log(Log.INFO, tag, null, msg);
    }

    /**
     * There is no i(Object, String, Object...) overload, so a formatted INFO message needs this
     * ifLog form.
     */
    public static void i(boolean ifLog, Object tag, String msg) {
        if (ifLog) log(Log.INFO, tag, null, msg);
    }

    public static void i(boolean ifLog, Object tag, String fmt, Object... args) {
        if (ifLog) log(Log.INFO, tag, null, fmt, args);
    }

    // ------------------------------------------------------------------ w
    public static void w(String msg) {
        log(Log.WARN, DEFAULT_TAG, null, msg);
    }

    public static void w(Object tag, String msg) {
        log(Log.WARN, tag, null, msg);
    }

    public static void w(Object tag, String fmt, Object... args) {
        log(Log.WARN, tag, null, fmt, args);
    }

    /**
     * The stack trace is appended after the message on a new line.
     */
    public static void w(Throwable t, String msg) {
        log(Log.WARN, DEFAULT_TAG, t, msg);
    }

    // ------------------------------------------------------------------ e
    public static void e(String msg) {
        log(Log.ERROR, DEFAULT_TAG, null, msg);
    }

    public static void e(Object tag, String msg) {
        log(Log.ERROR, tag, null, msg);
    }

    public static void e(Object tag, String fmt, Object... args) {
        log(Log.ERROR, tag, null, fmt, args);
    }

    public static void e(Object tag, Throwable t) {
        // Logs the exception's message; String.valueOf turns a null message into the word null,
        // and a null throwable logs one empty line.
        log(Log.ERROR, tag, t, t == null ? "" : String.valueOf(t.getMessage()));
    }

    public static void e(Throwable t, String msg) {
        log(Log.ERROR, DEFAULT_TAG, t, msg);
    }

    public static void e(Object tag, Throwable t, String fmt, Object... args) {
        log(Log.ERROR, tag, t, fmt, args);
    }

    public static void e(boolean ifLog, Object tag, String fmt, Object... args) {
        if (ifLog) log(Log.ERROR, tag, null, fmt, args);
    }

    // ------------------------------------------------------------------ json

    /** 以縮進格式輸出 JSON 字符串（不是 JSON 時原樣輸出） */
    public static void json(String json) {
        json(DEFAULT_TAG, json);
    }

    public static void json(Object tag, String json) {
        log(Log.DEBUG, tag, null, formatJson(json));
    }

    /** JSON 縮進 4 格，不是 JSON 的字符串原樣返回 */
    public static String formatJson(String json) {
        if (json == null) {
            return "null";
        }
        String lTrim = json.trim();
        try {
            if (lTrim.startsWith("{")) {
                // toString(4) indents each nesting level by four spaces. Text that starts with
                // neither brace nor bracket, or fails to parse, falls through to return the
                // untrimmed original.
                return new JSONObject(lTrim).toString(4);
            }
            if (lTrim.startsWith("[")) {
                return new JSONArray(lTrim).toString(4);
            }
        } catch (JSONException ignored) {
        }
        return json;
    }

    // ------------------------------------------------------------------ 實現

    static String tagOf(Object tag) {
        // Null or empty text falls back to DEFAULT_TAG. A Class gives its simple name, so passing
        // MainActivity.class or, inside it, this produces the same tag.
        if (tag == null) {
            return DEFAULT_TAG;
        }
        if (tag instanceof CharSequence) {
            String lTag = tag.toString();
            return lTag.length() == 0 ? DEFAULT_TAG : lTag;
        }
        if (tag instanceof Class) {
            return ((Class<?>) tag).getSimpleName();
        }
        String lName = tag.getClass().getSimpleName();
        // Anonymous classes have an empty simple name, so the binary name, such as
        // com.example.Outer$1, is used instead.
        return lName.length() == 0 ? tag.getClass().getName() : lName;
    }

    private static void log(int priority, Object tag, Throwable t, String fmt, Object... args) {
        if (!sEnabled) {
            return;
        }
        String lMsg = fmt == null ? "null" : fmt;
        if (args != null && args.length > 0) {
            try {
                // A mismatch such as %d with a String throws. The pattern is then kept raw with
                // each argument appended after " | ", so a bad pattern never stops the line from
                // being logged.
                lMsg = String.format(lMsg, args);
            } catch (RuntimeException e) {
                StringBuilder lSb = new StringBuilder(lMsg);
                for (Object lArg : args) {
                    lSb.append(" | ").append(lArg);
                }
                lMsg = lSb.toString();
            }
        }
        if (t != null) {
            lMsg = lMsg + '\n' + Log.getStackTraceString(t);
        }
        String lTag = tagOf(tag);
        // A 7000-character message prints as pieces 0–3000, 3000–6000 and 6000–7000. The lStart ==
        // 0 condition still prints one empty line for an empty message.
        for (int lStart = 0; lStart < lMsg.length() || lStart == 0; lStart += MAX_LOG_LENGTH) {
            int lEnd = Math.min(lMsg.length(), lStart + MAX_LOG_LENGTH);
            Log.println(priority, lTag, lMsg.substring(lStart, lEnd));
            if (lEnd >= lMsg.length()) {
                break;
            }
        }
    }
}
