/*
 * Implements the user contract but keeps only an id, a token and three name variants in fields.
 * Every other interface getter returns null or 0, and every other setter discards its argument.
 * getVisitor builds a placeholder user keyed by a device identifier from SysRes and gives it no
 * token. A fixed serialVersionUID keeps stored copies readable as long as the field layout stays
 * compatible.
 */
package com.welbelia.Module.bean;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.welbelia.utils.resource.SysRes;

import java.io.Serializable;
import java.util.Locale;

public class UserInfo implements UserInterface, Serializable {
    /**
     * BaseAppConfiguration writes the logged-in user with Java serialization, so this id must stay
     * stable for saved configurations to load again.
     */
    static final long serialVersionUID = 4265322536910022277L;
    private String mUserId;

    private String mUserToken;//user token

    private String mUserChiName;

    private String mUserSimChiname;

    private String mUserEngName;

    /**
     * Leaves every field null; callers fill them in through the setters.
     */
    public UserInfo() {
    }

    public UserInfo(String userId, String mUserToken, String userChiName, String userSimChiname, String userEngName) {
        this.mUserId = userId;
        this.mUserToken = mUserToken;
        this.mUserChiName = userChiName;
        this.mUserSimChiname = userSimChiname;
        this.mUserEngName = userEngName;
    }

    @Override
    public String getUserId() {
        return mUserId;
    }

    @Override
    public String getUserToken() {
        return mUserToken;
    }
    /**
     * The three names go into the traditional Chinese, simplified Chinese and English fields in
     * that order. The token is null, so getUserToken on a visitor returns null.
     */
    public static UserInfo getVisitor(Context context){
        String userId = SysRes.getDeviceUniqueID(context);
        return new UserInfo(userId, null, "遊客", "游客", "Visitor");
    }

    @Override
    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    @Override
    public void setUserToken(String userToken) {
        this.mUserToken = userToken;
    }

    @NonNull
    @Override
    public String getUserName8LanguageMode(Locale languageMode) {
        return null;
    }

    @Override
    public void setUserName8LanguageMode(Locale languageMode, @NonNull String userName) {

    }

    @Nullable
    @Override
    public String getNickName8LanguageMode(Locale languageMode) {
        return null;
    }

    @Override
    public void setNickName8LanguageMode(Locale languageMode, String nickName) {

    }

    @Nullable
    @Override
    public String getPassword() {
        return null;
    }

    @Override
    public void setPassword(String password) {

    }

    /**
     * Every instance reports user type 0, and setUserType below does not store its value.
     */
    @Override
    public int getUserType() {
        return 0;
    }

    @Override
    public void setUserType(int userType) {

    }

    @Nullable
    @Override
    public String getAvator() {
        return null;
    }

    @Override
    public void setAvator(String avator) {

    }

    @Nullable
    @Override
    public String getMobilePhone() {
        return null;
    }

    @Override
    public void setMobilePhone(String mobilePhone) {

    }

    @Nullable
    @Override
    public String getPayPassword() {
        return null;
    }

    @Override
    public void setPayPassword(String payPassword) {

    }

    @Nullable
    @Override
    public String getAddress8LanguageMode(Locale languageMode) {
        return null;
    }

    @Override
    public void setAddress8LanguageMode(Locale languageMode, String address) {

    }

    @Nullable
    @Override
    public String getLastLoginTime() {
        return null;
    }

    @Override
    public void setLastLoginTime(String lastLoginTime) {

    }

    /**
     * The three name fields can only be reached through these class-specific accessors, not
     * through UserInterface.
     */
    public String getUserChiName() {
        return mUserChiName;
    }

    public void setUserChiName(String userChiName) {
        this.mUserChiName = userChiName;
    }

    public String getUserSimChiname() {
        return mUserSimChiname;
    }

    public void setUserSimChiname(String userSimChiname) {
        this.mUserSimChiname = userSimChiname;
    }

    public String getUserEngName() {
        return mUserEngName;
    }

    public void setUserEngName(String userEngName) {
        this.mUserEngName = userEngName;
    }
}
