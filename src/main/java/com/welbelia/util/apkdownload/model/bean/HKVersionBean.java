/*
 * Holds one update record and exposes it through ApkUpdateInfo; no method here writes the rule,
 * disclaimer, link, title or version-info fields. The version string is parsed into the server
 * version code, and the APK path is returned as the download address. Title and description are
 * chosen per Locale by LanguageHelper from three language variants. Only the version name, update
 * level and installed version code change through the interface setters.
 */
package com.welbelia.util.apkdownload.model.bean;

import com.welbelia.utils.resource.LanguageHelper;

import java.util.Locale;

public class HKVersionBean implements ApkUpdateInfo {
    private String ChiRule;
    private String SimChiRule;
    private String EngRule;
    private String ChiIntegralRule;
    private String EngIntegralRule;
    private String AndroidChiDisclaimer;
    private String AndroidSimDisclaimer;
    private String AndroidEngDisclaimer;
    private String AndroidDownloadLink;
    private String AndroidDownloadApkPath;
    /**
     * Source of getServerVersionCode; it must hold a plain decimal int, or that method yields
     * null.
     */
    private String AndroidVersion;
    private String AndroidVersionChiInfo;
    private String AndroidVersionEngInfo;
    private String AndroidVersionSimChiInfo;
    private String ChiAndroidTitle;
    private String SimChiAndroidTitle;
    private String EngAndroidTitle;
    private String SimIntegralRule;
    private String VersionName;
    /**
     * Installed version code, as set through setCurrentVersionCode; nothing in this class compares
     * it with the server code.
     */
    private String mCurrentVersion;
    /**
     * Returned by getUpdateLevel. The presenter shows the new-version view only when this is above
     * 0, and a value of 3 makes that view not cancelable.
     */
    private int AndroidVersionLevel;

    public String getChiRule() {
        return ChiRule;
    }

    public String getSimChiRule() {
        return SimChiRule;
    }

    public String getEngRule() {
        return EngRule;
    }

    public String getChiIntegralRule() {
        return ChiIntegralRule;
    }

    public String getEngIntegralRule() {
        return EngIntegralRule;
    }

    public String getAndroidChiDisclaimer() {
        return AndroidChiDisclaimer;
    }

    public String getAndroidSimDisclaimer() {
        return AndroidSimDisclaimer;
    }

    public String getAndroidEngDisclaimer() {
        return AndroidEngDisclaimer;
    }

    public String getAndroidDownloadLink() {
        return AndroidDownloadLink;
    }

    public String getAndroidDownloadApkPath() {
        return AndroidDownloadApkPath;
    }

    public String getAndroidVersion() {
        return AndroidVersion;
    }

    public String getSimChiAndroidTitle() {
        return SimChiAndroidTitle;
    }

    public String getChiAndroidTitle() {
        return ChiAndroidTitle;
    }

    public String getSimIntegralRule() {
        return SimIntegralRule;
    }

    @Override
    public String getVersionName() {
        return VersionName;
    }

    @Override
    public void setVersionName(String versionName) {
        VersionName = versionName;
    }

    @Override
    public Integer getUpdateLevel() {
        // The int field is boxed here, so this never returns null and the presenter's null check
        // on the level cannot stop the check for this type.
        return AndroidVersionLevel;
    }

    @Override
    public void setUpdateLevel(int updateLevel) {
        AndroidVersionLevel = updateLevel;
    }

    @Override
    public String getCurrentVersionCode() {
        return mCurrentVersion;
    }

    @Override
    public void setCurrentVersionCode(String currentVersion) {
        mCurrentVersion = currentVersion;
    }

    @Override
    public Integer getServerVersionCode() {

        // Stays null when AndroidVersion is null or is not a decimal that fits an int. For
        // example, "12" gives 12, while "1.2" or "99999999999" give null, and the presenter then
        // ends the check without showing anything.
        Integer integer = null;
        try {
             integer = Integer.parseInt(AndroidVersion);
        } catch (NumberFormatException e) {

        }
        return integer;
    }

    @Override
    public void setServerVersionCode(int serverVersionCode) {

    }

    @Override
    public String getDownloadUrl() {
        // Returns AndroidDownloadApkPath, not AndroidDownloadLink.
        return AndroidDownloadApkPath;
    }

    @Override
    public void setUrl(String url) {

    }

    @Override
    public String getDescription8LanguageMode(Locale locale) {
        // Passes the SimChi, Chi and Eng variants, with the Chi variant again as the last
        // argument. Which one comes back depends on LanguageHelper and the given Locale.
        return LanguageHelper.chooseContentAccordingToLanguageMode(locale,
                AndroidVersionSimChiInfo,AndroidVersionChiInfo,AndroidVersionEngInfo,AndroidVersionChiInfo);
    }

    @Override
    public void setDescription8LanguageMode(Locale locale, String description) {

    }

    @Override
    public String getTitle8LanguageMode(Locale locale) {
        // Uses the same argument order as the description: SimChi, Chi, Eng, then Chi again.
        return LanguageHelper.chooseContentAccordingToLanguageMode(locale,
                SimChiAndroidTitle,ChiAndroidTitle,EngAndroidTitle,ChiAndroidTitle);
    }

    @Override
    public void setTitle8LanguageMode(Locale locale, String title) {

    }
}
