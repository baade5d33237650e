/*
 * Serializable holder of the one salt string returned for a login.
 */
package com.welbelia.hkUtils.pc_hk.model.bean;

import java.io.Serializable;

/**
 * Result of GetUserLoginInfo: the salt that the password hash of UserLogin is built with
 * (MD5 of "salt:username:password"). Parsed with Gson by field name.
 */
public class UserInfo implements Serializable {

    /**
     * Gson fills this only from the key Salt. If the key is absent, it stays null.
     */
    String Salt;

    public UserInfo(String salt) {
        Salt = salt;
    }

    public String getSalt() {
        return Salt;
    }
}
