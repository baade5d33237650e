/*
 * Carries an update record whose version code, file path and text are set through its own setters,
 * and serves it through ApkUpdateInfo. VersionCode is parsed into the server version code, and
 * VersionFilePath is the download address. The description is TextContext whatever the Locale, and
 * the title is always null. VersionExplain has its own getter and setter, but no interface method
 * returns it.
 */
package com.welbelia.util.apkdownload.model.bean;

import java.util.Locale;

public class MainLandVersionBean implements ApkUpdateInfo {
    private String AppMerchatnId;
    private String VersionCode;
    private String VersionName;
    private String VersionExplain;
    private int ClientType;
    /**
     * Boxed by getUpdateLevel, so the presenter always receives a non-null level. Values above 0
     * show the new-version view, and 3 makes that view not cancelable.
     */
    private int UpdateLevel;
    private String VersionFilePath;
    /**
     * Installed version code from setCurrentVersionCode. It is kept as a String, unlike the parsed
     * server code.
     */
    private String mCurrentVersion;
    private String TextContext;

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
        // Null unless VersionCode is a decimal that fits an int. For example, "15" gives 15, while
        // null, "v15" or "1.5" give null, which makes the presenter end the check silently.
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
        // Ignores the Locale and returns TextContext rather than VersionExplain. A record that
        // carries only an explanation therefore yields a null description.
        return getTextContext();
    }

    @Override
    public void setDescription8LanguageMode(Locale locale, String description) {

    }

    @Override
    public String getTitle8LanguageMode(Locale locale) {
        // Always null, so the presenter hands a null title to the new-version view.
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

    public String getTextContext() {
        return TextContext;
    }

    public void setTextContext(String textContext) {
        TextContext = textContext;
    }
}
