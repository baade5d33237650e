/*
 * Stand-in for LitePal (org.litepal, object-relational mapping over SQLite, not served by any
 * registry): where the database lives. The app calls initialize(context) once at start; without it
 * the running Application is used.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LitePal {

    public static final String DATABASE_NAME = "litepal.db";

    private static Context sContext;
    private static SQLiteOpenHelper sHelper;
    private static Context sHelperContext;

    public static synchronized void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sHelper = null;
    }

    /** The database, opened on first use. */
    public static synchronized SQLiteDatabase getDatabase() {
        Context lContext = sContext != null ? sContext : currentApplication();
        if (sHelper == null || lContext != sHelperContext) {
            if (lContext == null) {
                throw new IllegalStateException("LitePal.initialize(context) was not called");
            }
            sHelperContext = lContext;
            // The database name and version are fixed here (litepal.db, version 1) and both hooks
            // are empty, whereas LitePal reads the name and version from the app's litepal.xml and
            // creates the mapped tables when the database is made.
            sHelper = new SQLiteOpenHelper(lContext, DATABASE_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // Tables are made on first use of each class.
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return sHelper.getWritableDatabase();
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
