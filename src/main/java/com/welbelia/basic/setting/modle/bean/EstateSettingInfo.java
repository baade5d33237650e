/*
 * Serializable holder for estate-wide settings: points rules and notices, disclaimers for Android,
 * iOS and web, the Android and iOS download links, an Android APK path and an Android version
 * string. Every value is set once through the constructor and read back through plain getters; no
 * setters are declared.
 */
package com.welbelia.basic.setting.modle.bean;

import java.io.Serializable;

public class EstateSettingInfo implements Serializable{
    String Rule;//积分规则
    String IntegralRule;//积分须知
    String AndroidDisclaimer;//安卓免责声明
    String IOSDisclaimer;//IOS免责声明
    String WebDisclaimer;//web免责声明
    String AndroidDownloadLink;//安卓下载地址
    String IOSDownloadLink;//IOS下载地址
    String AndroidDownloadApkPath;
    String AndroidVersion;//Android版本号

    /**
     * Parameters map to fields in the order the fields are declared, so callers must pass the nine
     * strings in exactly that order. A swap between two strings would still compile.
     */
    public EstateSettingInfo(String rule, String integralRule, String androidDisclaimer,
                             String IOSDisclaimer, String webDisclaimer,
                             String androidDownloadLink, String IOSDownloadLink,
                             String androidDownloadApkPath, String androidVersion) {
        Rule = rule;
        IntegralRule = integralRule;
        AndroidDisclaimer = androidDisclaimer;
        // The iOS parameters have the same names as their fields, so this line and the iOS
        // download-link assignment need this. to write the field rather than the parameter.
        this.IOSDisclaimer = IOSDisclaimer;
        WebDisclaimer = webDisclaimer;
        AndroidDownloadLink = androidDownloadLink;
        this.IOSDownloadLink = IOSDownloadLink;
        AndroidDownloadApkPath = androidDownloadApkPath;
        AndroidVersion = androidVersion;

    }

    public String getRule() {
        return Rule;
    }

    public String getIntegralRule() {
        return IntegralRule;
    }

    public String getAndroidDisclaimer() {
        return AndroidDisclaimer;
    }

    public String getIOSDisclaimer() {
        return IOSDisclaimer;
    }

    public String getWebDisclaimer() {
        return WebDisclaimer;
    }

    public String getAndroidDownloadLink() {
        return AndroidDownloadLink;
    }

    public String getIOSDownloadLink() {
        return IOSDownloadLink;
    }

    public String getAndroidDownloadApkPath() {
        return AndroidDownloadApkPath;
    }

    public String getAndroidVersion() {
        return AndroidVersion;
    }
}
