/*
 * Builds the screens of a PreferenceActivity from XML resources and wires their events.
 * addPref_General loads the general screen, then keeps or removes each of four entries (language,
 * text size, notification, clear cache) from the group "pref_key_setting". Each kept entry
 * forwards its event to an optional listener supplied through the setters. Those listener fields
 * are read when the event fires, so the setters may be called before or after addPref_General.
 * addPref_About loads the about screen, shows the version name, hides a test-version entry that
 * repeated clicks on the version entry can toggle, and wires feedback by email and a store rating
 * link.
 */
package com.welbelia.utils.preferent;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;

import com.welbelia.utils.R;
import com.welbelia.utils.helper.MutiHitHelper;
import com.welbelia.utils.resource.SysRes;

import java.util.Locale;

/**
 * 用来在一个PreferenceActivity中显示两个preference页面的辅助类
 */
public class SettingsPrefHelper {
    /**
     * The host activity; every lookup and resource read goes through it, and it must outlive this
     * helper's listeners.
     */
    private PreferenceActivity preferenceActivity;

    /**
     * Set by addPref_General before the init methods run, because they remove hidden entries from
     * this group.
     */
    private PreferenceGroup mGeneralPreferenceGroup;
    /**
     * Each of these listeners may stay null; every call site checks for null before forwarding.
     */
    private Preference.OnPreferenceChangeListener mOnLanguagePreferenceChangeListener;
    private Preference.OnPreferenceChangeListener mOnTextsizePreferenceChangeListener;
    private Preference.OnPreferenceChangeListener mOnNotificationPreferenceChangeListener;
    private Preference.OnPreferenceClickListener mOnClearCachePreferenceChangeListener;
    /**
     * Held in a field because the entry is removed from its group, and findPreference can no
     * longer reach it afterwards, yet it has to be re-added on toggle.
     */
    private Preference test_version;
    private MutiHitHelper versionHitHelper;

    public SettingsPrefHelper(PreferenceActivity preferenceActivity) {
        this.preferenceActivity = preferenceActivity;
    }

    /**
     * 初始化"常规"选项
     */
    public void addPref_General(Locale languageMode, boolean ifShowLanguage,
                                boolean ifShowTextSize, boolean ifShowNotification, boolean ifShowClearCache) {
        // Must come first, since every later findPreference call looks up keys defined in this
        // resource.
        preferenceActivity.addPreferencesFromResource(R.xml.pref_general);
        mGeneralPreferenceGroup = (PreferenceGroup) preferenceActivity.findPreference("pref_key_setting");
        initUI_ChooseLanguage(ifShowLanguage, languageMode);
        initUI_TextSize(ifShowTextSize);
        initEvent_Notification(ifShowNotification);
        initEvent_ClearCache(ifShowClearCache);
    }

    /**
     * Maps the locale to an entry index: SIMPLIFIED_CHINESE gives 0, TRADITIONAL_CHINESE gives 1,
     * anything else (including null) gives 2. The entries array must therefore have at least three
     * items in that order.
     */
    private void initUI_ChooseLanguage(boolean ifShowLanguage, Locale languageMode) {
        ListPreference languagePref = getLanguagePreference();
        if (ifShowLanguage) {
            String[] languageModestringArray = preferenceActivity.getResources().getStringArray(R.array.pref_general_entries_language);
            final int i;
            if (Locale.SIMPLIFIED_CHINESE.equals(languageMode)) {
                i = 0;
            } else if (Locale.TRADITIONAL_CHINESE.equals(languageMode)) {
                i = 1;
            } else {
                i = 2;
            }
            CharSequence languageModeCharSequence = languageModestringArray[i];
            languagePref.setSummary(languageModeCharSequence);
            // setValueIndex selects the matching value, so the list opens with the current
            // language checked.
            languagePref.setValueIndex(i);
            languagePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    if (null != mOnLanguagePreferenceChangeListener) {
                        mOnLanguagePreferenceChangeListener.onPreferenceChange(preference, newValue);
                    }
                   // Returning true always lets the new value be saved, whatever the forwarded
                   // listener returns.
                   return true;
                }
            });
        } else {
            mGeneralPreferenceGroup.removePreference(languagePref);
        }
    }

    private ListPreference getTextsizePreference() {
        String keyTextsize = preferenceActivity.getString(R.string.pref_general_key_text_size);
        return ((ListPreference) preferenceActivity.findPreference(keyTextsize));
    }

    private ListPreference getLanguagePreference() {
        String keyLanguageMode = preferenceActivity.getString(R.string.pref_general_key_language);
        return ((ListPreference) preferenceActivity.findPreference(keyLanguageMode));
    }

    /**
     * Compares against the entry values (not the display entries), using the same 0/1/other order
     * as initUI_ChooseLanguage. For example, a value equal to entryvalues[1] gives
     * TRADITIONAL_CHINESE, and any unmatched value gives ENGLISH. The argument must not be null.
     */
    public Locale getLanguageMode(Object languageModeValue) {
        String[] languageModestringArray = preferenceActivity.getResources().getStringArray(R.array.pref_general_entryvalues_language);
        return languageModeValue.equals(languageModestringArray[0]) ? Locale.SIMPLIFIED_CHINESE
                : languageModeValue.equals(languageModestringArray[1]) ? Locale.TRADITIONAL_CHINESE : Locale.ENGLISH;
    }

    private void initUI_TextSize(boolean ifShowTextSize) {
        String keytext_size = preferenceActivity.getString(R.string.pref_general_key_text_size);
        Preference text_sizePref = preferenceActivity.findPreference(keytext_size);
        if (ifShowTextSize) {
            String[] text_sizestringArray = preferenceActivity.getResources().getStringArray(R.array.pref_general_entries_text_size);
            // The stored value is a string holding an index into the entries array, and it
            // defaults to "1". For example, "2" shows entries[2] as the summary; a non-numeric
            // value throws NumberFormatException.
            String text_sizeValue = PreferenceManager.getDefaultSharedPreferences(preferenceActivity).getString(keytext_size, "1");
            CharSequence languageModeCharSequence = text_sizestringArray[Integer.valueOf(text_sizeValue)];
            text_sizePref.setSummary(languageModeCharSequence);
            text_sizePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // The change callback runs before the new value is saved, so this re-run still
                    // reads the old value and re-registers the listener. The next line then
                    // overwrites the summary with the new value.
                    initUI_TextSize(true);//update preference.setsummary
                    text_sizePref.setSummary(text_sizestringArray[Integer.valueOf((String) newValue)]);
                    if (null != mOnTextsizePreferenceChangeListener) {
                        mOnTextsizePreferenceChangeListener.onPreferenceChange(preference, newValue);
                    }
                    return true;
                }
            });
        } else {
            mGeneralPreferenceGroup.removePreference(text_sizePref);
        }
    }

    private void initEvent_Notification(boolean ifShowNotification) {
        CharSequence KEY_Notification = preferenceActivity.getString(R.string.pref_general_key_Notification);
        Preference notificationPref = preferenceActivity.findPreference(KEY_Notification);
        if (ifShowNotification) {
            notificationPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    if (null != mOnNotificationPreferenceChangeListener) {
                        mOnNotificationPreferenceChangeListener.onPreferenceChange(preference, newValue);
                    }
                    return true;
                }
            });
        } else {
            mGeneralPreferenceGroup.removePreference(notificationPref);
        }
    }

    /**
     * Reads the widget state of the notification entry. The cast depends on the API level, so the
     * XML must declare a SwitchPreference on API 14 and above and a CheckBoxPreference below that.
     */
    @TargetApi(14)
    public boolean isNotificationChecked() {
        CharSequence KEY_Notification = preferenceActivity.getString(R.string.pref_general_key_Notification);
        Preference clearClearPref = preferenceActivity.findPreference(KEY_Notification);
        boolean checked;
        if (Build.VERSION.SDK_INT >= 14) {
            SwitchPreference notificationSwitchPreference = (SwitchPreference) clearClearPref;
            checked = notificationSwitchPreference.isChecked();
        } else {
            CheckBoxPreference notificationSwitchPreference = (CheckBoxPreference) clearClearPref;
            checked = notificationSwitchPreference.isChecked();
        }
        return checked;
    }

    /**
     * Clear cache is an action rather than a stored setting, so it uses a click listener;
     * returning true marks the click as handled.
     */
    private void initEvent_ClearCache(boolean ifShowClearCache) {
        CharSequence KEY_CLEAR_CACHE = preferenceActivity.getString(R.string.pref_general_key_clear_cache);
        Preference clearClearPref = preferenceActivity.findPreference(KEY_CLEAR_CACHE);
        if (ifShowClearCache) {
            clearClearPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    if (null != mOnClearCachePreferenceChangeListener) {
                        mOnClearCachePreferenceChangeListener.onPreferenceClick(preference);
                    }
                    return true;
                }
            });
        } else {
            mGeneralPreferenceGroup.removePreference(clearClearPref);
        }
    }

    public void setOnLanguagePreferenceChangeListener(Preference.OnPreferenceChangeListener onLanguagePreferenceChangeListener) {
        mOnLanguagePreferenceChangeListener = onLanguagePreferenceChangeListener;
    }

    public void setOnTextsizePreferenceChangeListener(Preference.OnPreferenceChangeListener onTextsizePreferenceChangeListener) {
        this.mOnTextsizePreferenceChangeListener = onTextsizePreferenceChangeListener;
    }


    public void setOnNotificationPreferenceChangeListener(Preference.OnPreferenceChangeListener onNotificationPreferenceChangeListener) {
        this.mOnNotificationPreferenceChangeListener = onNotificationPreferenceChangeListener;
    }

    public void setOnClearCachePreferenceChangeListener(Preference.OnPreferenceClickListener onClearCachePreferenceChangeListener) {
        this.mOnClearCachePreferenceChangeListener = onClearCachePreferenceChangeListener;
    }

    /**
     * testVersionNum becomes the summary of the hidden test-version entry. The version name shown
     * comes from this app's own PackageInfo.
     */
    public void addPref_About(CharSequence testVersionNum) {
        preferenceActivity.addPreferencesFromResource(R.xml.pref_about);
        PackageManager manager = preferenceActivity.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    preferenceActivity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        {//test版本信息
            String test_versionKey = preferenceActivity.getString(R.string.pref_about_key01_test_version);
            test_version = preferenceActivity.findPreference(test_versionKey);
            test_version.setSummary(testVersionNum);
            String aboutKey = preferenceActivity.getString(R.string.pref_about_key_about);
            PreferenceGroup about = (PreferenceGroup) preferenceActivity.findPreference(aboutKey);
            // The test-version entry is removed right away, so it is hidden by default until the
            // click toggle re-adds it.
            about.removePreference(test_version);
        }

        {//版本信息
            String versionKey = preferenceActivity.getString(R.string.pref_about_key02_version);
            Preference version = preferenceActivity.findPreference(versionKey);
            String versionNum = info.versionName;
            version.setSummary(versionNum);
            versionHitHelper = new MutiHitHelper(new MutiHitHelper.OnMutiHitListener() {
                // Starts false to match the entry having just been removed; each onMaxHit flips it
                // and adds or removes the entry to match.
                private boolean testVersionVisible;
                @Override
                public void onHitDoing(int indexOfHit) {
                }

                @Override
                public void onMaxHit() {
                    String aboutKey = preferenceActivity.getString(R.string.pref_about_key_about);
                    if (testVersionVisible) {
                        PreferenceGroup about = (PreferenceGroup) preferenceActivity.findPreference(aboutKey);
                        about.removePreference(test_version);
                    } else {
                        PreferenceGroup about = (PreferenceGroup) preferenceActivity.findPreference(aboutKey);
                        about.addPreference(test_version);
                    }
                    testVersionVisible = !testVersionVisible;
                    // Resetting the count means the next series of clicks toggles the entry again.
                    // For example, one series shows it and the following series hides it.
                    versionHitHelper.resetHitTag();
                }
            });
            // Each click on the version entry is passed to versionHitHelper.Hit(), with 5 set
            // through setMax_hit as the helper's limit.
            versionHitHelper.setMax_hit(5);
            version.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    versionHitHelper.Hit();
                    return true;
                }
            });
        }

        //反馈
        initEvent_Feedback();

        {//给个好评吧
            CharSequence score_and_commentKey = preferenceActivity.getString(R.string.pref_about_key_score_and_comment);
            Preference scoreAndComment = preferenceActivity.findPreference(score_and_commentKey);
            // The market: scheme opens this app's page in an installed store app. NEW_TASK is
            // added because the intent is started from a preference click.
            Uri uri = Uri.parse("market://details?id=" + preferenceActivity.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            scoreAndComment.setIntent(intent);
        }
    }

    /**
     * 反馈
     */
    private void initEvent_Feedback() {
        //用户反馈使用发送邮件; 若有其他的反馈方式,此处可更改
        CharSequence feedBackKey = preferenceActivity.getString(R.string.pref_about_key_feedback);
        // Clicking sends an email to the address in the string resource; the remaining sendEmail
        // arguments are passed as null.
        Preference emailPreference = preferenceActivity.findPreference(feedBackKey);
        emailPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                String address = preferenceActivity.getString(R.string.pref_about_intentdata_feedback_email);
                SysRes.sendEmail(preferenceActivity, address, null, null, null);
                return true;
            }
        });
    }
}
