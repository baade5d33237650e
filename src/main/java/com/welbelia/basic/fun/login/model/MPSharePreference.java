/*
 * Keeps login-screen settings in one private SharedPreferences file: the last username and
 * password, whether each should be remembered, a push toggle and a first-install marker. Every
 * method is static and takes a Context, opening the file by name on each call, so there is no
 * instance or setup to manage. Writes use apply(), which updates the in-memory copy at once and
 * writes to disk in the background, so a read straight after a save in the same process already
 * sees the new value.
 */
package com.welbelia.basic.fun.login.model;

import android.content.Context;
import android.content.SharedPreferences;

public class MPSharePreference {
    /**
     * Name of the preferences file every method opens; renaming it leaves values saved under the
     * old name out of reach.
     */
    public static final  String PREFS_NAME         = "MPSharePreference";
    public static final  String USER_NAME          = "user_name";
    public static final  String USER_PASSWORD      = "user_password";
    public static final  String REMEMBER_USERNAME  = "remember_username";
    public static final  String REMEMBER_PASSWORD  = "remember_password";
    private static final String PUSH_STATE         = "push_sate";
    private static final String FIRST_INSTALL      = "first_install";

    private static SharedPreferences getPreferencesInstance(Context context) {
        return context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
    }

    /**
     * Stores false under the first-install key; until this runs the key is absent from the file.
     */
    public static void saveFirstInstall(Context context) {
        SharedPreferences settings = getPreferencesInstance(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(FIRST_INSTALL, false);
        editor.apply();
    }
    
    public static void saveUsername(Context context,String username) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(USER_NAME, username);
        editor.apply();
    }
    
    /**
     * Returns an empty string rather than null when no username has been saved.
     */
    public static String getUsername(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        return settings.getString(USER_NAME, "");
    }
    
    public static void savePassword(Context context,String password) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(USER_PASSWORD, password);
        editor.apply();
    }
    
    public static String getPassword(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        return settings.getString(USER_PASSWORD, "");
    }

    public static void saveUsernameState(Context context, boolean on) {
        SharedPreferences settings = getPreferencesInstance(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(REMEMBER_USERNAME, on);
        editor.apply();
    }

    /**
     * Defaults to true, so the username is remembered until the user switches it off; the password
     * flag below behaves the same.
     */
    public static boolean getUsernameState(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        return settings.getBoolean(REMEMBER_USERNAME, true);
    }

    public static void savePasswordState(Context context, boolean on) {
        SharedPreferences settings = getPreferencesInstance(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(REMEMBER_PASSWORD, on);
        editor.apply();
    }

    public static boolean getPasswordState(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        return settings.getBoolean(REMEMBER_PASSWORD, true);
    }

    public static void savePushState(Context context, boolean on) {
        SharedPreferences settings = getPreferencesInstance(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(PUSH_STATE, on);
        editor.apply();
    }

    /**
     * Unlike the remember flags, push defaults to false until savePushState has stored a value.
     */
    public static boolean getPushState(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        return settings.getBoolean(PUSH_STATE, false);
    }

}
