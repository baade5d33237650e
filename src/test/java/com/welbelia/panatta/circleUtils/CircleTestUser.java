package com.welbelia.panatta.circleUtils;

import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;

import java.util.Locale;

/**
 * The logged-in user as the circle's pages get it from their host (the app's user bean): id, token
 * and name.
 */
public class CircleTestUser implements UserInterface {
    private String mUserId;
    private String mUserToken;
    private String mUserName;
    private String mNickName;
    private String mAvator;
    private int mUserType = 1;

    public CircleTestUser(String userId, String userToken, String userName) {
        mUserId = userId;
        mUserToken = userToken;
        mUserName = userName;
    }

    @NonNull @Override public String getUserId() { return mUserId; }
    @NonNull @Override public String getUserToken() { return mUserToken; }
    @NonNull @Override public String getUserName8LanguageMode(Locale languageMode) { return mUserName; }
    @Override public void setUserName8LanguageMode(Locale languageMode, @NonNull String userName) { mUserName = userName; }
    @Override public String getNickName8LanguageMode(Locale languageMode) { return mNickName; }
    @Override public void setNickName8LanguageMode(Locale languageMode, String nickName) { mNickName = nickName; }
    @Override public String getPassword() { return null; }
    @Override public void setPassword(String password) { }
    @Override public void setUserId(@NonNull String userId) { mUserId = userId; }
    @Override public void setUserToken(@NonNull String id) { mUserToken = id; }
    @Override public int getUserType() { return mUserType; }
    @Override public void setUserType(int userType) { mUserType = userType; }
    @Override public String getAvator() { return mAvator; }
    @Override public void setAvator(String avator) { mAvator = avator; }
    @Override public String getMobilePhone() { return null; }
    @Override public void setMobilePhone(String mobilePhone) { }
    @Override public String getPayPassword() { return null; }
    @Override public void setPayPassword(String payPassword) { }
    @Override public String getAddress8LanguageMode(Locale languageMode) { return null; }
    @Override public void setAddress8LanguageMode(Locale languageMode, String address) { }
    @Override public String getLastLoginTime() { return null; }
    @Override public void setLastLoginTime(String lastLoginTime) { }
}
