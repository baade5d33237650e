/*
 * Shows the settings screen and keeps each entry in step with the app configuration: language,
 * cache size, version, store link, disclaimer and the push notification switch. onCreate adds the
 * preferences, then onCreateView creates and attaches the two presenters before filling in each
 * entry, because the init steps that follow use those presenters. Taps reach onPreferenceClick or
 * a dedicated listener. Stored value changes reach onSharedPreferenceChanged, which only listens
 * between onResume and onPause. Account and login UI actions are handed to the host activity.
 */
package com.welbelia.basic.fun.settings.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBasePreferenceFragment;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.fun.pushMsg.model.AppJpushManager;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.hkUtils.setting.presenter.DisclaimerPresenter;
import com.welbelia.hkUtils.setting.presenter.SettingPresenter;
import com.welbelia.hkUtils.setting.view.inter.DisclaimerView;
import com.welbelia.hkUtils.setting.view.inter.SettingBaseView;
import com.welbelia.sino.theMediterranean.AppApplication;
import com.welbelia.sino.theMediterranean.R;
import com.welbelia.utils.helper.FileUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

import rx.Observable;

/**
 * 设置页面
 *
 */
public class SettingsFragment extends CaBasePreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener, SettingBaseView, DisclaimerView {

    //缓存清理的key
    private static final String PREF_KEY_CACHE_CLEAR = "clear_cache";
    /**
     * These keys must match the keys in R.xml.settings, because findPreference returns null for a
     * key it cannot find and the init step using the result would then throw.
     */
    private static final String PREF_KEY_VERSION = "version";
    private static final String PREF_KEY_COMMENT = "score_comment";
    private static final String PREF_KEY_disclaim = "disclaim";
    //语言模式
    public static final String PREF_KEY_LANGUAGE = "language_mode";
    /**
     * The language and notification keys are the two cases acted on in onSharedPreferenceChanged;
     * any other stored key is ignored there.
     */
    public static final String PREF_KEY_NOTIFICATION = "notification";
    public static final String PREF_KEY_FONT_SIZE = "text_size";
    /**
     * Both presenters are created and attached in onCreateView and detached in onDestroy, so they
     * are null before onCreateView runs.
     */
    private SettingPresenter mSettingPresenter;
    private DisclaimerPresenter<DisclaimerView> mDisclaimerPresenter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArgs();
        // This must run before onCreateView, whose init steps look up these preferences by key.
        addPreferencesFromResource(R.xml.settings);
    }

    private void initArgs() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must be the same as the one passed to onPageEnd in onPause, so that the
        // two calls pair up.
        MobclickAgent.onPageStart("设定");
        MobclickAgent.onResume(getActivity());
        // The listener is registered here and removed in onPause, so stored changes made while the
        // page is paused are never acted on.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("设定");
        MobclickAgent.onPause(getActivity());
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenters are attached before the init calls because initVersion and
        // initScoreComment read from mSettingPresenter.
        mSettingPresenter = new SettingPresenter();
        mSettingPresenter.attachView(this);
        mDisclaimerPresenter = new DisclaimerPresenter<DisclaimerView>();
        mDisclaimerPresenter.attachView(this);
        initLanguage();
        initClearCache();
        initVersion();
        initScoreComment();
        initDisclaimer();
        initNotification();

        return inflater.inflate(R.layout.settings_fragment_home, container, false);
    }

    private void initNotification() {
        SwitchPreference notificationPref = (SwitchPreference) findPreference(PREF_KEY_NOTIFICATION);
        boolean l = AppConfiguration.getInstance().isOpenJpushNotification();
        // setChecked also saves the value to the preference store. The change listener is only
        // registered later, in onResume, so this sync does not trigger onSharedPreferenceChanged.
        notificationPref.setChecked(l);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These calls pair with the attach calls in onCreateView.
        mSettingPresenter.detachView(false);
        mDisclaimerPresenter.detachView(false);
    }

    private void initLanguage() {
        ListPreference languagePref = (ListPreference) findPreference(PREF_KEY_LANGUAGE);
        // The index picks both the summary text and the selected list entry. It must agree with
        // onSharedPreferenceChanged, which reads 0 as traditional Chinese, 1 as English and any
        // other value as simplified Chinese.
        int lan = AppConfiguration.chooseObj8LanguageMode(2, 0, 1);
        // language_items needs an entry at each index that can be returned above, in the same
        // order as the list values.
        languagePref.setSummary(getResources().getStringArray(R.array.language_items)[lan]);
        languagePref.setValueIndex(lan);
    }

    private void initClearCache() {
        Preference clearCache = findPreference(PREF_KEY_CACHE_CLEAR);
        // The summary shows the current cache size. After a successful clear, onPreferenceClick
        // replaces it with a formatted zero.
        String cacheSize = FileUtil.getCacheFileSize(getActivity());
        clearCache.setSummary(cacheSize);
        clearCache.setOnPreferenceClickListener(this);
    }

    private void initVersion() {
        Preference version = findPreference(PREF_KEY_VERSION);
        String lVersionNum = mSettingPresenter.getVersionNum(getActivity(), false, "2.0.0_180726");
        version.setSummary(lVersionNum);
    }

    private void initScoreComment() {
        Preference comment = findPreference(PREF_KEY_COMMENT);
        // When the entry is tapped, the preference framework starts this intent, so no click
        // listener is needed for it.
        Intent lAppStortIntent = mSettingPresenter.getAppStortIntent(getActivity());
        comment.setIntent(lAppStortIntent);

    }


    @Override
    public Context getContext() {
        // Returns the host activity, so the result is null while the fragment is not attached.
        return getActivity();
    }

    private void initDisclaimer() {
        android.preference.Preference disclaimDialog = findPreference(PREF_KEY_disclaim);
        disclaimDialog.setOnPreferenceClickListener(new android.preference.Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                mDisclaimerPresenter.showDisclaimer();
                // Returning true marks the tap as handled.
                return true;
            }
        });
    }

    @Override
    public void showDisclaimerUi(String disclaimerTitle, String disclaimerMessage) {
        // Read-only mode: the button reads as confirm, the dialog can be cancelled, and no extra
        // action runs when it closes.
        SettingsFragment.showDisclaimerDialog(getActivity(), disclaimerTitle, disclaimerMessage, false, null);
    }


    /**
     * Shows nothing unless context is an Activity; in that case confirmBtnListener is never
     * called. With isShowAgreeMode true, the button keeps the layout's text and the back key or an
     * outside touch cannot close the dialog, so the button is the only way out. With false, the
     * button reads as confirm and cancelling is allowed.
     */
    public static void showDisclaimerDialog(final Context context, String disclaimerTitle, String disclaimerMessage, boolean isShowAgreeMode, final View.OnClickListener confirmBtnListener) {
        if (context instanceof Activity) {
            final View v = View.inflate(context, R.layout.settings_layout_disclaimer_dialog, null);
            final AlertDialog lDialog = new AlertDialog.Builder(context).create();

            WebView msg_wv = (WebView) v.findViewById(R.id.msgWv_settings_layout_disclaimer_dialog);
            // The message is rendered as HTML with a null base URL, so relative links or resources
            // in it have no base to resolve against.
            msg_wv.loadDataWithBaseURL(null, disclaimerMessage, "text/html", "utf-8", null);
            TextView lAgreeBtn = (TextView) v.findViewById(R.id.agreeBtn_settings_layout_disclaimer_dialog);
            if (!isShowAgreeMode) {
                lAgreeBtn.setText(com.welbelia.pay.R.string.util_text_confirm);
            }
            lAgreeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the caller's listener runs.
                    lDialog.dismiss();
                    if (confirmBtnListener != null) {
                        confirmBtnListener.onClick(v);
                    }
                }
            });

            lDialog.setTitle(disclaimerTitle);
            lDialog.setView(v);
            lDialog.setCancelable(!isShowAgreeMode);
            lDialog.show();
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Only the clear-cache entry does any work here. Any other entry routed to this method is
        // still reported as handled by the true below.
        if (preference.getKey().equals(PREF_KEY_CACHE_CLEAR)) {
            Context lContext = getActivity();
            mSettingPresenter.clearCache(lContext, new SettingPresenter.HandleStateListener() {
                @Override
                public void HandleSucc() {
                    // On success, the summary is set to the formatted size of zero rather than
                    // measured again. On failure, the old size stays shown.
                    preference.setSummary(FileUtil.getFormatFileSize(0.0));
                }

                @Override
                public void HandleFail() {
                }
            });
        }

        return true;
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        switch (key) {
            case PREF_KEY_LANGUAGE:
                // The stored value must be a numeric string, because parseInt throws
                // NumberFormatException when the value is missing or not a number. Example: "1"
                // gives lan 1 and English, while "2" falls to the else branch and gives simplified
                // Chinese.
                int lan = Integer.parseInt(sharedPreferences.getString(key, null));
                Locale toChangeLanguage;
                if (lan == 0) {
                    toChangeLanguage = Locale.TRADITIONAL_CHINESE;
                } else if (lan == 1) {
                    toChangeLanguage = Locale.ENGLISH;
                } else {
                    toChangeLanguage = Locale.SIMPLIFIED_CHINESE;
                }
                // The locale is saved first, then applied by initLanguage and handed to the modules,
                // then the user info is updated. MainActivity is then started with CLEAR_TOP, so the activities above it
                // are finished.
                AppConfiguration.getInstance().setLanguageMode(toChangeLanguage).commitSave();
                AppConfiguration.initLanguage();
                ((AppApplication) getActivity().getApplication()).initModules();

                mSettingPresenter.updateCurrentUserInfo();

                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case PREF_KEY_NOTIFICATION:
                // The value is read when the runnable runs, 500 ms after the change, so it is the
                // latest stored value at that moment. Each change posts its own runnable, so rapid
                // toggles save and re-register push more than once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The default true is used only when the key is absent.
                        boolean lBoolean = sharedPreferences.getBoolean(key, true);
                        AppConfiguration.getInstance().setOpenJpushNotification(lBoolean).commitSave();
                        AppJpushManager.registerJpushManager();
                    }
                }, 500);
                break;
            default:
                break;
        }
    }

    @Override
    public void doAfterGetUserInfo(String json) {
    }

    /**
     * The user and the bad-authority screens are those of the host (SettingsActivity, an
     * AppBaseActivity), as for the app's other pages.
     */
    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        return ((AppBaseActivity) getActivity()).getUser_2();
    }

    /**
     * This and the UI actions below forward to the host. A host that is not an AppBaseActivity
     * makes each cast throw ClassCastException.
     */
    @Override
    public void showKickOutUiAction(String kickOutMessage) {
        ((AppBaseActivity) getActivity()).showKickOutUiAction(kickOutMessage);
    }

    @Override
    public void showPermissionRejectUiAction(String permissionRejectMessage) {
        ((AppBaseActivity) getActivity()).showPermissionRejectUiAction(permissionRejectMessage);
    }

    @Override
    public void showIdentityInvalidationUiAction(String identityInvalidationMessage) {
        ((AppBaseActivity) getActivity()).showIdentityInvalidationUiAction(identityInvalidationMessage);
    }

    /**
     * Returns the host's login observable unchanged.
     */
    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        return ((AppBaseActivity) getActivity()).showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        ((AppBaseActivity) getActivity()).showUserNoExistUiAction();
    }
}
