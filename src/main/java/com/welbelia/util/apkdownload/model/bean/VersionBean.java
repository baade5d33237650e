/*
 * Carries an update record set through its own setters and serves it through ApkUpdateInfo.
 * VersionCode is parsed into the server version code, VersionFilePath is the download address, and
 * VersionExplain is the description for every Locale. The title is always null. It differs from
 * MainLandVersionBean only in having no TextContext field and in using VersionExplain as the
 * description.
 */
package com.welbelia.util.apkdownload.model.bean;

import java.util.Locale;

public class VersionBean implements ApkUpdateInfo {
    private String AppMerchatnId;
    private String VersionCode;
    private String VersionName;
    private String VersionExplain;
    private int ClientType;
    /**
     * Boxed by getUpdateLevel, so the presenter's level is never null. Values above 0 open the
     * new-version view, and 3 makes it not cancelable.
     */
    private int UpdateLevel;
    private String VersionFilePath;
    /**
     * Installed version code stored as given by setCurrentVersionCode; it is not parsed here.
     */
    private String mCurrentVersion;

    public void setAppMerchatnId(String AppMerchatnId) {
        this.AppMerchatnId = AppMerchatnId;
    }
    @Override
    public void setVersionName(String versionName) {
        VersionName = versionName;
    }

    public void setVersionCode(String VersionCode) {
        this.VersionCode = VersionCode;
    }

    public String getVersionExplain() {
        return VersionExplain;
    }

    public void setVersionExplain(String VersionExplain) {
        this.VersionExplain = VersionExplain;
    }

    public void setClientType(int ClientType) {
        this.ClientType = ClientType;
    }
    @Override
    public void setUpdateLevel(int updateLevel) {
        UpdateLevel = updateLevel;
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
        // Null unless VersionCode is a decimal that fits an int. For example, "20" gives 20, while
        // null or "2.0" give null and the presenter stops the check.
        Integer integer = null;
        try {
            integer = Integer.parseInt(VersionCode);
        } catch (NumberFormatException e) {

        }
        return integer;
    }

    @Override
    public void setServerVersionCode(int serverVersionCode) {

    }

    @Override
    public String getDownloadUrl() {
        return VersionFilePath;
    }

    @Override
    public void setUrl(String url) {

    }

    @Override
    public String getDescription8LanguageMode(Locale locale) {
        // The Locale is not used; every language gets the same VersionExplain text.
        return VersionExplain;
    }

    @Override
    public void setDescription8LanguageMode(Locale locale, String description) {

    }

    @Override
    public String getTitle8LanguageMode(Locale locale) {
        // Always null, so the new-version view is given a null title.
        return null;
    }

    @Override
    public void setTitle8LanguageMode(Locale locale, String title) {

    }

    public void setVersionFilePath(String VersionFilePath) {
        this.VersionFilePath = VersionFilePath;
    }

    public String getAppMerchatnId() {
        return AppMerchatnId;
    }

    @Override
    public String getVersionName() {
        return VersionName;
    }

    public String getVersionCode() {
        return VersionCode;
    }

    public int getClientType() {
        return ClientType;
    }

    @Override
    public Integer getUpdateLevel() {
        return UpdateLevel;
    }

    public String getVersionFilePath() {
        return VersionFilePath;
    }
}
