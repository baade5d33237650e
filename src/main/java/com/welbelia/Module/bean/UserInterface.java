/*
 * Declares the user contract that the app configuration stores: id and token, a name, nickname and
 * address per Locale, plus password, pay password, user type, avatar, phone and last login time.
 * The Locale-taking methods let callers pass the app's current language mode. The interface
 * extends Serializable so implementations can be persisted and written into a Parcel.
 */
package com.welbelia.Module.bean;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.Locale;

public interface UserInterface extends Serializable {

    @NonNull
    String getUserId();

    @NonNull
    String getUserToken();

    @NonNull
    String getUserName8LanguageMode(Locale languageMode);

    void setUserName8LanguageMode(Locale languageMode, @NonNull String userName);

    @Nullable
    String getNickName8LanguageMode(Locale languageMode);

    void setNickName8LanguageMode(Locale languageMode, String nickName);

    @Nullable
    String getPassword();

    void setPassword(String password);

    void setUserId(@NonNull String userId);

    void setUserToken(@NonNull String id);

    int getUserType();

    void setUserType(int userType);

    @Nullable
    String getAvator();

    void setAvator(String avator);

    @Nullable
    String getMobilePhone();

    void setMobilePhone(String mobilePhone);

    @Nullable
    String getPayPassword();

    void setPayPassword(String payPassword);

    @Nullable
    String getAddress8LanguageMode(Locale languageMode);

    void setAddress8LanguageMode(Locale languageMode, String address);

    @Nullable
    String getLastLoginTime();

    void setLastLoginTime(String lastLoginTime);
}
