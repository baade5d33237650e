/*
 * Builds the "general" and "about" sections of a PreferenceActivity from XML resources and wires
 * up their rows. For each optional general row, the row is either given a summary and a wrapper
 * listener, or removed from the settings group. Each wrapper looks up the caller's listener field
 * only when the event fires, so the setters may be called before or after addPref_General.
 * addPref_General must run before isNotificationChecked, because it inflates the rows that method
 * looks up. The about section shows the app version, and it shows a test-version row only after
 * repeated clicks on the version row.
 */
package com.welbelia.utils.helper;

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
import com.welbelia.utils.resource.SysRes;

import java.util.Locale;

public class SettingsPrefHelper
{
	/**
	 * Host activity; every resource read and every findPreference lookup goes through it.
	 */
	private PreferenceActivity preferenceActivity;
	/**
	 * Caller callbacks, each null until its setter is called; the wrappers skip a null callback
	 * and still return true, so the change or click is accepted either way.
	 */
	private Preference.OnPreferenceChangeListener mOnLanguagePreferenceChangeListener;
	private Preference.OnPreferenceChangeListener mOnTextsizePreferenceChangeListener;
	private Preference.OnPreferenceChangeListener mOnNotificationPreferenceChangeListener;
	private Preference.OnPreferenceClickListener mOnClearCachePreferenceChangeListener;
	/**
	 * Group with key "pref_key_setting" that hidden rows are removed from; only addPref_General
	 * assigns it, and the init methods it calls depend on it.
	 */
	private PreferenceGroup mGeneralPreferenceGroup;

	public SettingsPrefHelper(PreferenceActivity preferenceActivity)
	{
		super();
		this.preferenceActivity = preferenceActivity;
	}

	public void addPref_General(Locale languageMode, boolean ifShowLanguage, boolean ifShowTextSize, boolean ifShowNotification, boolean ifShowClearCache)
	{
		// The XML must be inflated before any findPreference call below, or the lookups find no
		// rows.
		preferenceActivity.addPreferencesFromResource(R.xml.pref_general);
		mGeneralPreferenceGroup = (PreferenceGroup) preferenceActivity.findPreference("pref_key_setting");

		initUI_ChooseLanguage(ifShowLanguage, languageMode);
		initUI_TextSize(ifShowTextSize);
		initEvent_Notification(ifShowNotification);
		initEvent_ClearCache(ifShowClearCache);

	}

	private void initUI_ChooseLanguage(boolean ifShowLanguage, Locale languageMode)
	{
		ListPreference languagePref = getLanguagePreference();
		if (ifShowLanguage)
		{
			final String[] languageModestringArray = preferenceActivity.getResources().getStringArray(R.array.pref_general_entries_language);
			final int i;
			// Maps the locale to one index that serves both the summary label and the selected
			// entry value: SIMPLIFIED_CHINESE gives 0, TRADITIONAL_CHINESE gives 1, and any other
			// locale (ENGLISH, or one with a country such as Locale.US) gives 2.
			if (Locale.SIMPLIFIED_CHINESE.equals(languageMode))
			{
				i = 0;
			}
			else if (Locale.TRADITIONAL_CHINESE.equals(languageMode))
			{
				i = 1;
			}
			else
			{
				i = 2;
			}
			CharSequence languageModeCharSequence = languageModestringArray[i];
			languagePref.setSummary(languageModeCharSequence);
			// Selects the entry value at the same index as the summary label, so the two stay in
			// step only if the entries and entryvalues arrays share an order.
			languagePref.setValueIndex(i);

			languagePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
			{
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue)
				{
					if (mOnLanguagePreferenceChangeListener != null)
					{
						mOnLanguagePreferenceChangeListener.onPreferenceChange(preference, newValue);
					}
					// Returning true lets the new value be saved whatever the caller's listener
					// returns.
					return true;
				}
			});
		}
		else
		{
			mGeneralPreferenceGroup.removePreference(languagePref);
		}
	}

	private ListPreference getTextsizePreference()
	{
		String keyTextsize = preferenceActivity.getString(R.string.pref_general_key_text_size);
		return (ListPreference) preferenceActivity.findPreference(keyTextsize);
	}

	private ListPreference getLanguagePreference()
	{
		String keyLanguageMode = preferenceActivity.getString(R.string.pref_general_key_language);
		return (ListPreference) preferenceActivity.findPreference(keyLanguageMode);
	}

	/**
	 * Inverse of the index mapping above, using the stored entry values: a value equal to entry
	 * value 0 gives SIMPLIFIED_CHINESE, one equal to entry value 1 gives TRADITIONAL_CHINESE, and
	 * anything else gives ENGLISH. A null argument throws NullPointerException because equals is
	 * called on it.
	 */
	public Locale getLanguageMode(Object languageModeValue)
	{
		final String[] languageModestringArray = preferenceActivity.getResources().getStringArray(R.array.pref_general_entryvalues_language);
		return languageModeValue.equals(languageModestringArray[0]) ? Locale.SIMPLIFIED_CHINESE : (languageModeValue.equals(languageModestringArray[1]) ? Locale.TRADITIONAL_CHINESE : Locale.ENGLISH);

	}

	private void initUI_TextSize(boolean ifShowTextSize)
	{
		final String keytext_size = preferenceActivity.getString(R.string.pref_general_key_text_size);
		final Preference text_sizePref = preferenceActivity.findPreference(keytext_size);
		if (ifShowTextSize)
		{
			final String[] text_sizestringArray = preferenceActivity.getResources().getStringArray(R.array.pref_general_entries_text_size);
			// With nothing saved yet the value defaults to "1", which is parsed as an index, so
			// the summary shows the second text-size label. A stored value that is not a number
			// would throw NumberFormatException at the next line.
			String text_sizeValue = PreferenceManager.getDefaultSharedPreferences(preferenceActivity).getString(keytext_size, "1");
			CharSequence languageModeCharSequence = text_sizestringArray[Integer.valueOf(text_sizeValue)];
			text_sizePref.setSummary(languageModeCharSequence);

			text_sizePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
			{
				@Override
				public boolean onPreferenceChange(final Preference preference, Object newValue)
				{
					// onPreferenceChange runs before the new value is saved, so this re-run reads
					// the old value and installs a fresh listener. The next line then replaces
					// that summary with the label for newValue; for example, "2" shows the third
					// entry.
					initUI_TextSize(true);
					text_sizePref.setSummary(text_sizestringArray[Integer.valueOf((String) newValue)]);

					if (mOnTextsizePreferenceChangeListener != null)
					{
						mOnTextsizePreferenceChangeListener.onPreferenceChange(preference, newValue);
					}
					return true;
				}
			});
		}
		else
		{
			mGeneralPreferenceGroup.removePreference(text_sizePref);
		}
	}

	private void initEvent_Notification(boolean ifShowNotification)
    {
		CharSequence KEY_Notification = preferenceActivity.getString(R.string.pref_general_key_Notification);
		final Preference notificationPref = preferenceActivity.findPreference(KEY_Notification);
		if (ifShowNotification)
		{
			notificationPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
			{
				@Override
				public boolean onPreferenceChange(final Preference preference, Object newValue)
				{
					if (mOnNotificationPreferenceChangeListener != null)
					{
						mOnNotificationPreferenceChangeListener.onPreferenceChange(preference, newValue);
					}
					return true;
				}
			});
		}
		else
		{
			mGeneralPreferenceGroup.removePreference(notificationPref);
		}
		
    }

	/**
	 * Which cast is used depends on the API level: on 14 and above the notification row must be a
	 * SwitchPreference, and below that a CheckBoxPreference. Any other type throws
	 * ClassCastException.
	 */
	@TargetApi(14)
    public boolean isNotificationChecked()
    {
		CharSequence KEY_Notification = preferenceActivity.getString(R.string.pref_general_key_Notification);
		final Preference clearClearPref = preferenceActivity.findPreference(KEY_Notification);
		final boolean checked;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			SwitchPreference notificationSwitchPreference = (SwitchPreference) clearClearPref;
			checked = notificationSwitchPreference.isChecked();
		}
		else
		{
			CheckBoxPreference notificationSwitchPreference = (CheckBoxPreference) clearClearPref;
			checked = notificationSwitchPreference.isChecked();
		}
		
	    return checked;
    }
	
	private void initEvent_ClearCache(boolean ifShowClearCache)
    {
		CharSequence KEY_CLEAR_CACHE = preferenceActivity.getString(R.string.pref_general_key_clear_cache);
		final Preference clearClearPref = preferenceActivity.findPreference(KEY_CLEAR_CACHE);

		if (ifShowClearCache)
		{
			// A click listener is used because this row stores no value; returning true marks the
			// click as handled.
			clearClearPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
			{
				@Override
				public boolean onPreferenceClick(Preference preference)
				{
					if (mOnClearCachePreferenceChangeListener != null)
					{
						mOnClearCachePreferenceChangeListener.onPreferenceClick(preference);
					}
					return true;
				}

			});
		}
		else
		{
			mGeneralPreferenceGroup.removePreference(clearClearPref);
		}
	    
    }
	/**
	 * Each setter only swaps the callback field, which the matching wrapper reads on each event.
	 */
	public void setOnLanguagePreferenceChangeListener(Preference.OnPreferenceChangeListener onLanguagePreferenceChangeListener)
    {
	    this.mOnLanguagePreferenceChangeListener = onLanguagePreferenceChangeListener;
    }

	public void setOnTextsizePreferenceChangeListener(Preference.OnPreferenceChangeListener onTextsizePreferenceChangeListener)
    {
	    this.mOnTextsizePreferenceChangeListener = onTextsizePreferenceChangeListener;
    }

	public void setOnNotificationPreferenceChangeListener(Preference.OnPreferenceChangeListener onNotificationPreferenceChangeListener)
    {
	    this.mOnNotificationPreferenceChangeListener = onNotificationPreferenceChangeListener;
    }

	public void setOnClearCachePreferenceChangeListener(Preference.OnPreferenceClickListener onClearCachePreferenceChangeListener)
    {
	    this.mOnClearCachePreferenceChangeListener = onClearCachePreferenceChangeListener;
    }


	/**
	 * Both are set in addPref_About and later used by the version row's click handler to show or
	 * hide test_version.
	 */
	private MutiHitHelper versionHitHelper;
	private Preference test_version;

	public void addPref_About(CharSequence testVersionNum)
	{
		preferenceActivity.addPreferencesFromResource(R.xml.pref_about);

		// version
		PackageManager manager = preferenceActivity.getPackageManager();
		// Stays null if the package lookup fails; versionName is read from it further down.
		PackageInfo info = null;
		try
		{
			info = manager.getPackageInfo(preferenceActivity.getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		{
			String test_versionKey = preferenceActivity.getString(R.string.pref_about_key01_test_version);
			test_version = preferenceActivity.findPreference(test_versionKey);

			// The summary is set before the row is removed, so the row hides with its text already
			// filled in. The field keeps the Preference object so onMaxHit can add it back.
			test_version.setSummary(testVersionNum);
			String aboutKey = preferenceActivity.getString(R.string.pref_about_key_about);
			((PreferenceGroup) preferenceActivity.findPreference(aboutKey)).removePreference(test_version);
		}

		String versionKey = preferenceActivity.getString(R.string.pref_about_key02_version);
		Preference version = preferenceActivity.findPreference(versionKey);
		String versionNum = info.versionName;
		version.setSummary(versionNum);

		versionHitHelper = new MutiHitHelper(new MutiHitHelper.OnMutiHitListener()
		{
			// Starts false to match the row just removed; each onMaxHit call flips it, so the
			// first time the limit is reached the row is added and the next time it is removed.
			private boolean testVersionVisible;

			@Override
			public void onMaxHit()
			{
				String aboutKey = preferenceActivity.getString(R.string.pref_about_key_about);

				if (testVersionVisible)
				{
					((PreferenceGroup) preferenceActivity.findPreference(aboutKey)).removePreference(test_version);
				}
				else
				{
					((PreferenceGroup) preferenceActivity.findPreference(aboutKey)).addPreference(test_version);
				}
				testVersionVisible = !testVersionVisible;

				// Resets the hit count so the next run of clicks can toggle the row again.
				versionHitHelper.resetHitTag();
			}

			@Override
			public void onHitDoing(int indexOfHit)
			{
			}
		});
		// Sets the number of clicks the helper counts before it calls onMaxHit.
		versionHitHelper.setMax_hit(5);

		version.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{

			@Override
			public boolean onPreferenceClick(Preference preference)
			{
				// Each click on the version row is counted; returning true consumes the click.
				versionHitHelper.Hit();
				return true;
			}
		});

		

		initEvent_Feedback();

		CharSequence score_and_commentKey = preferenceActivity.getString(R.string.pref_about_key_score_and_comment);
		Preference scoreAndComment = preferenceActivity.findPreference(score_and_commentKey);
		// A market: URI for this app's own package. setIntent makes a click on the row launch it
		// with no click listener, and NEW_TASK starts the store activity in its own task.
		Uri uri = Uri.parse("market://details?id=" + preferenceActivity.getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		scoreAndComment.setIntent(intent);
	}

	private void initEvent_Feedback()
	{
		CharSequence feedBackKey = preferenceActivity.getString(R.string.pref_about_key_feedback);
		Preference emailPreference = preferenceActivity.findPreference(feedBackKey);
		emailPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(Preference preference)
			{
				// The recipient address comes from a string resource; the other fields passed to
				// sendEmail are left null.
				String address = preferenceActivity.getString(R.string.pref_about_intentdata_feedback_email);
				SysRes.sendEmail(preferenceActivity, address, null, null, null);
				return true;
			}
		});
	}

}
