/*
 * Persists one string in a private SharedPreferences file, read and written through static
 * helpers.
 */
package com.welbelia.AnnounceModule.bean;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the text of the last pull-to-refresh time, shown in the list header the next time.
 */
public class RefreshTime {
	private static final String PREFERENCE_NAME = "AnnounceModule_RefreshTime";
	private static final String KEY_REFRESH_TIME = "refresh_time";

	public static String getRefreshTime(Context context) {
		SharedPreferences lPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		// Before the first save this returns an empty string.
		return lPreferences.getString(KEY_REFRESH_TIME, "");
	}

	public static void setRefreshTime(Context context, String refreshTime) {
		SharedPreferences lPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		// apply updates the in-memory value at once and writes to disk in the background, so a
		// read right after already sees the new text.
		lPreferences.edit().putString(KEY_REFRESH_TIME, refreshTime).apply();
	}
}
