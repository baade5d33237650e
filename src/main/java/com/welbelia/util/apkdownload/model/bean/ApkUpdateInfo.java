/*
 * Describes one available update as ApkDownloadPresenter reads it from the download cache. The
 * download URL is what the presenter fetches, and update level 3 makes the download screen
 * non-cancelable and keeps it open after install. The remaining members hold version numbers and
 * per-locale title and description text.
 */
package com.welbelia.util.apkdownload.model.bean;

import java.util.Locale;

/**
 * 版本更新信息：服务器版本号、更新级别（0 不提示，3 强制更新）、APK 下载地址，
 * 以及按语言取的标题和说明。
 */
public interface ApkUpdateInfo {

    String getVersionName();

    void setVersionName(String versionName);

    /**
     * 更新级别，大于 0 才提示更新，3 为强制更新
     */
    Integer getUpdateLevel();

    void setUpdateLevel(int updateLevel);

    String getCurrentVersionCode();

    void setCurrentVersionCode(String currentVersion);

    /**
     * 服务器上的 versionCode；无法解析时为 null
     */
    Integer getServerVersionCode();

    void setServerVersionCode(int serverVersionCode);

    /**
     * APK 下载地址
     */
    String getDownloadUrl();

    void setUrl(String url);

    String getDescription8LanguageMode(Locale locale);

    void setDescription8LanguageMode(Locale locale, String description);

    String getTitle8LanguageMode(Locale locale);

    void setTitle8LanguageMode(Locale locale, String title);
}
