/*
 * All values live in one private preferences file named by FILE_NAME.
 */
package com.welbelia.mainland.publibs.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取：按值的類型保存（String、Integer、Boolean、Float、Long，其餘按toString保存），
 * 讀取時按默認值的類型取出。
 */
public class Helper_Sp {

    /**
     * 保存數據的文件名
     */
    public static final String FILE_NAME = "mainland_share_data";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A null value removes the key. Any type other than the five listed is stored as its toString
     * text and reads back as a String.
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor lEditor = getSp(context).edit();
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
        } else {
            lEditor.putString(key, object.toString());
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a get right after put already sees the value.
        lEditor.apply();
    }

    /**
     * 沒有該key時返回默認值；默認值為null時返回原樣保存的對象。
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences lSp = getSp(context);
        if (defaultObject == null) {
            // With no default, whatever the preferences hold is returned as stored, or null if the
            // key is absent.
            return lSp.getAll().get(key);
        }
        if (!lSp.contains(key)) {
            // The default object itself is returned when the key is missing.
            return defaultObject;
        }
        if (defaultObject instanceof String) {
            // The default's type picks the getter. Reading a key that was stored as another type
            // throws ClassCastException from SharedPreferences.
            return lSp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return lSp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return lSp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return lSp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return lSp.getLong(key, (Long) defaultObject);
        }
        // Any other default type reads a String. For example, a Double default of 1.5 reads the
        // stored text, or "1.5" if none, rather than a Double.
        return lSp.getString(key, defaultObject.toString());
    }
}
