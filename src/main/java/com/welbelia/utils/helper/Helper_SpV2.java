/*
 * Reads and writes one private preferences file. It picks the typed SharedPreferences call from
 * the runtime class of the value on write and of the default on read. put commits synchronously
 * and reports success, and a null value removes the key. get returns the default when the key is
 * absent or was stored as another type, and with a null default it returns whatever was stored.
 */
package com.welbelia.utils.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * SharedPreferences 存取工具：按值的類型（String、Integer、Boolean、Float、Long、Set&lt;String&gt;）保存，
 * 讀取時按默認值的類型取出。所有數據存在同一個文件 {@link #FILE_NAME} 中。
 */
public class Helper_SpV2 {

    /** 保存數據的文件名 */
    public static final String FILE_NAME = "share_data_v2";

    private static SharedPreferences sp(Context context) {
        // Falls back to the passed context when it has no application context.
        return context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                : context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存數據；其它類型的對象按 toString() 保存，null 則刪除該 key。
     *
     * @return 是否寫入成功
     */
    @SuppressWarnings("unchecked")
    public static boolean put(Context context, String key, Object object) {
        SharedPreferences.Editor lEditor = sp(context).edit();
        if (object == null) {
            lEditor.remove(key);
        } else if (object instanceof String) {
            lEditor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            lEditor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            lEditor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            lEditor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            lEditor.putLong(key, (Long) object);
        } else if (object instanceof Set) {
            lEditor.putStringSet(key, (Set<String>) object);
        } else {
            // Any other type, such as a Double 1.5, is stored as the string "1.5" and must be read
            // back with a String default.
            lEditor.putString(key, object.toString());
        }
        // commit writes on the calling thread and returns false if the write failed.
        return lEditor.commit();
    }

    /**
     * 按默認值的類型讀取數據；沒有該 key 時返回默認值。
     * 默認值為 null 時返回原始保存的對象（沒有則為 null）。
     */
    @SuppressWarnings("unchecked")
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences lSp = sp(context);
        if (defaultObject == null) {
            // getAll yields the stored object as saved (an Integer, String and so on), or null
            // when the key is absent.
            return lSp.getAll().get(key);
        }
        // This check comes first, so a missing key returns the caller's default object itself.
        if (!lSp.contains(key)) {
            return defaultObject;
        }
        // For example, a key saved with put(..., 5) and read with a "" default makes getString
        // throw, and the default is returned.
        try {
            if (defaultObject instanceof String) {
                return lSp.getString(key, (String) defaultObject);
            } else if (defaultObject instanceof Integer) {
                return lSp.getInt(key, (Integer) defaultObject);
            } else if (defaultObject instanceof Boolean) {
                return lSp.getBoolean(key, (Boolean) defaultObject);
            } else if (defaultObject instanceof Float) {
                return lSp.getFloat(key, (Float) defaultObject);
            } else if (defaultObject instanceof Long) {
                return lSp.getLong(key, (Long) defaultObject);
            } else if (defaultObject instanceof Set) {
                return lSp.getStringSet(key, (Set<String>) defaultObject);
            }
            // Matches put's toString fallback: a default of any other type reads the key as a
            // string, and the result is a String, not the default's type.
            return lSp.getString(key, defaultObject.toString());
        } catch (ClassCastException e) {
            // 同一個 key 以前存了別的類型
            return defaultObject;
        }
    }

    /** 刪除某個 key */
    public static boolean remove(Context context, String key) {
        // Commits synchronously, like put.
        return sp(context).edit().remove(key).commit();
    }
}
