/*
 * Holds estate-wide settings: rule texts, per-platform disclaimers, download links, the APK path
 * and the Android version, all as strings. Values are set only through the constructor and exposed
 * through getters, and it can be passed through Java serialization.
 */
package com.welbelia.hkUtils.setting.modle.bean;

import java.io.Serializable;

public class EstateSettingInfo implements Serializable {
    String Rule;
    String IntegralRule;
    String AndroidDisclaimer;
    String IOSDisclaimer;
    String WebDisclaimer;
    String AndroidDownloadLink;
    String IOSDownloadLink;
    String AndroidDownloadApkPath;
    String AndroidVersion;
    /**
     * Parameters follow the field declaration order, so swapping two string arguments compiles
     * without error but stores the wrong values.
     */
    public EstateSettingInfo(String rule, String integralRule, String androidDisclaimer, String IOSDisclaimer, String webDisclaimer, String androidDownloadLink, String IOSDownloadLink, String androidDownloadApkPath, String androidVersion) {
        Rule = rule;
        IntegralRule = integralRule;
        AndroidDisclaimer = androidDisclaimer;
        this.IOSDisclaimer = IOSDisclaimer;
        WebDisclaimer = webDisclaimer;
        AndroidDownloadLink = androidDownloadLink;
        this.IOSDownloadLink = IOSDownloadLink;
        AndroidDownloadApkPath = androidDownloadApkPath;
        AndroidVersion = androidVersion;
    }

    /**
     * Each getter returns its field as stored, which is null when the JSON reply lacked that key.
     */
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
