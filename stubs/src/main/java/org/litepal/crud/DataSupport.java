/*
 * Stand-in for LitePal (org.litepal, object-relational mapping over SQLite, not served by any
 * registry): a subclass is stored in the table named after its class, one column per field
 * (String, numbers, boolean, Date; a List of Strings is kept as JSON text), plus the "id" key.
 * Tables and new columns are made on first use. Only the members the app uses.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataSupport {

    private static final Set<String> sCheckedTables = new HashSet<>();

    /** Row id; 0 while not saved. */
    private long baseObjId;

    protected long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Inserts the object, or updates its row when it was saved or read before. */
    public synchronized boolean save() {
        SQLiteDatabase lDb = LitePal.getDatabase();
        String lTable = ensureTable(lDb, getClass());
        ContentValues lValues = new ContentValues();
        for (Field lField : columns(getClass())) {
            put(lValues, lField, this);
        }
        if (baseObjId > 0) {
            int lRows = lDb.update(lTable, lValues, "id = ?", new String[]{String.valueOf(baseObjId)});
            if (lRows > 0) {
                return true;
            }
        }
        long lId = lDb.insert(lTable, null, lValues);
        if (lId > 0) {
            baseObjId = lId;
            return true;
        }
        return false;
    }

    public static <T> T findFirst(Class<T> modelClass) {
        List<T> lList = query(modelClass, null, null, "id asc", "1");
        return lList.isEmpty() ? null : lList.get(0);
    }

    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids == null || ids.length == 0) {
            return query(modelClass, null, null, "id asc", null);
        }
        StringBuilder lWhere = new StringBuilder("id in (");
        String[] lArgs = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            lWhere.append(i == 0 ? "?" : ",?");
            lArgs[i] = String.valueOf(ids[i]);
        }
        lWhere.append(')');
        return query(modelClass, lWhere.toString(), lArgs, "id asc", null);
    }

    /**
     * Deletes the rows matching the conditions: conditions[0] is the where clause with "?" and the
     * rest are its arguments. No conditions deletes every row.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase lDb = LitePal.getDatabase();
        String lTable = ensureTable(lDb, modelClass);
        String lWhere = conditions == null || conditions.length == 0 ? null : conditions[0];
        String[] lArgs = conditions == null || conditions.length <= 1 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
        return lDb.delete(lTable, lWhere, lArgs);
    }

    /** Starts a query: conditions[0] is the where clause with "?" and the rest are its arguments. */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    /** A query being built by where(...).order(...).find(...). */
    public static class ClusterQuery {
        private final String[] mConditions;
        private String mOrderBy;

        ClusterQuery(String[] conditions) {
            mConditions = conditions;
        }

        /** e.g. "id desc" */
        public ClusterQuery order(String column) {
            mOrderBy = column;
            return this;
        }

        public <T> List<T> find(Class<T> modelClass) {
            String lWhere = mConditions == null || mConditions.length == 0 ? null : mConditions[0];
            String[] lArgs = mConditions == null || mConditions.length <= 1 ? null
                    : Arrays.copyOfRange(mConditions, 1, mConditions.length);
            return query(modelClass, lWhere, lArgs, mOrderBy, null);
        }
    }

    // ------------------------------------------------------------------ mapping

    static <T> List<T> query(Class<T> modelClass, String where, String[] args, String orderBy, String limit) {
        SQLiteDatabase lDb = LitePal.getDatabase();
        String lTable = ensureTable(lDb, modelClass);
        List<T> lResult = new ArrayList<>();
        Cursor lCursor = lDb.query(lTable, null, where, args, null, null, orderBy, limit);
        try {
            List<Field> lColumns = columns(modelClass);
            while (lCursor.moveToNext()) {
                T lObject = newInstance(modelClass);
                for (Field lField : lColumns) {
                    int lIndex = lCursor.getColumnIndex(lField.getName());
                    if (lIndex >= 0) {
                        read(lCursor, lIndex, lField, lObject);
                    }
                }
                if (lObject instanceof DataSupport) {
                    ((DataSupport) lObject).baseObjId = lCursor.getLong(lCursor.getColumnIndexOrThrow("id"));
                }
                lResult.add(lObject);
            }
        } finally {
            lCursor.close();
        }
        return lResult;
    }

    private static <T> T newInstance(Class<T> modelClass) {
        try {
            java.lang.reflect.Constructor<T> lConstructor = modelClass.getDeclaredConstructor();
            lConstructor.setAccessible(true);
            return lConstructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(modelClass.getName() + " needs a constructor without arguments", e);
        }
    }

    static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase(java.util.Locale.ENGLISH);
    }

    /** Fields stored as columns: the non-static, non-transient fields of supported types. */
    static List<Field> columns(Class<?> modelClass) {
        List<Field> lFields = new ArrayList<>();
        for (Class<?> lClass = modelClass; lClass != null && lClass != DataSupport.class && lClass != Object.class;
             lClass = lClass.getSuperclass()) {
            for (Field lField : lClass.getDeclaredFields()) {
                int lModifiers = lField.getModifiers();
                if (Modifier.isStatic(lModifiers) || Modifier.isTransient(lModifiers) || lField.isSynthetic()
                        || sqlType(lField) == null) {
                    continue;
                }
                lField.setAccessible(true);
                lFields.add(lField);
            }
        }
        return lFields;
    }

    private static String sqlType(Field field) {
        Class<?> lType = field.getType();
        if (lType == String.class || List.class.isAssignableFrom(lType)) {
            return "TEXT";
        }
        if (lType == int.class || lType == Integer.class || lType == long.class || lType == Long.class
                || lType == short.class || lType == Short.class || lType == boolean.class || lType == Boolean.class
                || lType == Date.class) {
            return "INTEGER";
        }
        if (lType == double.class || lType == Double.class || lType == float.class || lType == Float.class) {
            return "REAL";
        }
        return null;
    }

    static synchronized String ensureTable(SQLiteDatabase db, Class<?> modelClass) {
        String lTable = tableName(modelClass);
        String lKey = db.getPath() + "#" + lTable;
        if (sCheckedTables.contains(lKey)) {
            return lTable;
        }
        // Tables are created lazily, the first time a class is saved, queried or deleted in a
        // given database file; LitePal instead builds every table listed in litepal.xml up front.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + lTable + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> lExisting = new HashSet<>();
        Cursor lCursor = db.rawQuery("PRAGMA table_info(" + lTable + ")", null);
        try {
            while (lCursor.moveToNext()) {
                lExisting.add(lCursor.getString(lCursor.getColumnIndexOrThrow("name")).toLowerCase(java.util.Locale.ENGLISH));
            }
        } finally {
            lCursor.close();
        }
        for (Field lField : columns(modelClass)) {
            if (!lExisting.contains(lField.getName().toLowerCase(java.util.Locale.ENGLISH))) {
                // Missing fields only ever gain a new column; columns are never dropped or retyped
                // here, while LitePal rebuilds the schema when the litepal.xml version goes up.
                db.execSQL("ALTER TABLE " + lTable + " ADD COLUMN " + lField.getName() + " " + sqlType(lField));
            }
        }
        sCheckedTables.add(lKey);
        return lTable;
    }

    private static void put(ContentValues values, Field field, Object object) {
        try {
            Object lValue = field.get(object);
            String lName = field.getName();
            if (lValue == null) {
                values.putNull(lName);
            } else if (lValue instanceof String) {
                values.put(lName, (String) lValue);
            } else if (lValue instanceof Boolean) {
                values.put(lName, (Boolean) lValue ? 1 : 0);
            } else if (lValue instanceof Date) {
                values.put(lName, ((Date) lValue).getTime());
            } else if (lValue instanceof Double || lValue instanceof Float) {
                values.put(lName, ((Number) lValue).doubleValue());
            } else if (lValue instanceof Number) {
                values.put(lName, ((Number) lValue).longValue());
            } else if (lValue instanceof List) {
                // A List is flattened into a single JSON text column and read back as an ArrayList
                // of Strings; LitePal keeps such generic collections in a separate table instead.
                values.put(lName, new JSONArray((List<?>) lValue).toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void read(Cursor cursor, int index, Field field, Object object) {
        try {
            Class<?> lType = field.getType();
            if (cursor.isNull(index)) {
                if (!lType.isPrimitive()) {
                    field.set(object, null);
                }
                return;
            }
            if (lType == String.class) {
                field.set(object, cursor.getString(index));
            } else if (lType == int.class || lType == Integer.class) {
                field.set(object, cursor.getInt(index));
            } else if (lType == long.class || lType == Long.class) {
                field.set(object, cursor.getLong(index));
            } else if (lType == short.class || lType == Short.class) {
                field.set(object, cursor.getShort(index));
            } else if (lType == boolean.class || lType == Boolean.class) {
                field.set(object, cursor.getInt(index) != 0);
            } else if (lType == double.class || lType == Double.class) {
                field.set(object, cursor.getDouble(index));
            } else if (lType == float.class || lType == Float.class) {
                field.set(object, cursor.getFloat(index));
            } else if (lType == Date.class) {
                field.set(object, new Date(cursor.getLong(index)));
            } else if (List.class.isAssignableFrom(lType)) {
                JSONArray lArray = new JSONArray(cursor.getString(index));
                ArrayList<String> lList = new ArrayList<>();
                for (int i = 0; i < lArray.length(); i++) {
                    lList.add(lArray.isNull(i) ? null : lArray.getString(i));
                }
                field.set(object, lList);
            }
        } catch (IllegalAccessException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
