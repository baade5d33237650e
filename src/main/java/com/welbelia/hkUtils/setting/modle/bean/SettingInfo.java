/*
 * Serializable, read-only holder of the three strings in the settings reply. After parsing, only
 * its getters expose them.
 */
package com.welbelia.hkUtils.setting.modle.bean;

import java.io.Serializable;

/**
 * Settings info of the app from GetSettingInfo. Parsed from the server JSON with Gson by field
 * name, so each field name must match its JSON key.
 */
public class SettingInfo implements Serializable {
    /**
     * Phone of the property (management) office.
     */
    String PSPhone;
    /**
     * Phone of the club house.
     */
    String ClubPhone;
    /**
     * Address of the logo image shown on the home page.
     */
    String AndroidAppLogo;

    /**
     * Gson fills the fields by reflection and does not need this constructor. The constructor is
     * for code that builds an instance directly.
     */
    public SettingInfo(String PSPhone, String clubPhone, String androidAppLogo) {
        this.PSPhone = PSPhone;
        ClubPhone = clubPhone;
        AndroidAppLogo = androidAppLogo;
    }

    public String getPSPhone() {
        return PSPhone;
    }

    public String getClubPhone() {
        return ClubPhone;
    }

    public String getAndroidAppLogo() {
        return AndroidAppLogo;
    }
}
