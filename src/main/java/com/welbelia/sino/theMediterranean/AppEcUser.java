/*
 * Adapts the app's own user object to the shop's User interface by delegation. Every getter and
 * setter forwards to the wrapped UserInterface, so changes the shop makes, such as a renewed
 * token, land in the app's user without copying. AppPersonalCenterModule wraps a user in this
 * class when the kept user is not already a User, and unwraps it again before saving. Shop-only
 * fields with no counterpart return fixed empty values and ignore writes. Visitor status is
 * derived from the user id.
 */
package com.welbelia.sino.theMediterranean;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.support.annotation.Nullable;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.mainland.publibs.personalcenter.User;

import java.util.Locale;

/**
 * The app's logged-in user as the shop's personal-centre User: every value is read from and
 * written to the user the app keeps, so a token the shop renews is the app's token too.
 */
public class AppEcUser implements User {

    private static final long serialVersionUID = 1L;

    /**
     * The only state is the app's user, shared with whoever else holds it, so this wrapper never
     * goes stale and needs no refreshing.
     */
    private final UserInterface mUser;

    public AppEcUser(@NonNull UserInterface user) {
        mUser = user;
    }

    /** The user the app keeps. */
    public UserInterface getUserInterface() {
        return mUser;
    }

    /** The nick name in the language the app shows. */
    @Override
    public String getNickName() {
        // Reads the per-language nick name for the device's default locale; setNickName writes
        // under the same locale, so a value set through either path comes back here.
        return mUser.getNickName8LanguageMode(Locale.getDefault());
    }

    @NonNull
    @Override
    public String getUserId() {
        return mUser.getUserId();
    }

    @NonNull
    @Override
    public String getUserToken() {
        return mUser.getUserToken();
    }

    @NonNull
    @Override
    public String getUserName8LanguageMode(Locale languageMode) {
        return mUser.getUserName8LanguageMode(languageMode);
    }

    @Override
    public void setUserName8LanguageMode(Locale languageMode, @NonNull String userName) {
        mUser.setUserName8LanguageMode(languageMode, userName);
    }

    @Nullable
    @Override
    public String getNickName8LanguageMode(Locale languageMode) {
        return mUser.getNickName8LanguageMode(languageMode);
    }

    @Override
    public void setNickName8LanguageMode(Locale languageMode, String nickName) {
        mUser.setNickName8LanguageMode(languageMode, nickName);
    }

    @Nullable
    @Override
    public String getPassword() {
        return mUser.getPassword();
    }

    @Override
    public void setPassword(String password) {
        mUser.setPassword(password);
    }

    @Override
    public void setUserId(@NonNull String userId) {
        mUser.setUserId(userId);
    }

    @Override
    public void setUserToken(@NonNull String id) {
        // The parameter named id is the token, and it replaces the app user's token in place,
        // which is how a token renewed by the shop reaches the app.
        mUser.setUserToken(id);
    }

    @Override
    public int getUserType() {
        return mUser.getUserType();
    }

    @Override
    public void setUserType(int userType) {
        mUser.setUserType(userType);
    }

    @Nullable
    @Override
    public String getAvator() {
        return mUser.getAvator();
    }

    @Override
    public void setAvator(String avator) {
        mUser.setAvator(avator);
    }

    @Nullable
    @Override
    public String getMobilePhone() {
        return mUser.getMobilePhone();
    }

    @Override
    public void setMobilePhone(String mobilePhone) {
        mUser.setMobilePhone(mobilePhone);
    }

    @Nullable
    @Override
    public String getPayPassword() {
        return mUser.getPayPassword();
    }

    @Override
    public void setPayPassword(String payPassword) {
        mUser.setPayPassword(payPassword);
    }

    @Nullable
    @Override
    public String getAddress8LanguageMode(Locale languageMode) {
        return mUser.getAddress8LanguageMode(languageMode);
    }

    @Override
    public void setAddress8LanguageMode(Locale languageMode, String address) {
        mUser.setAddress8LanguageMode(languageMode, address);
    }

    @Nullable
    @Override
    public String getLastLoginTime() {
        return mUser.getLastLoginTime();
    }

    @Override
    public void setLastLoginTime(String lastLoginTime) {
        mUser.setLastLoginTime(lastLoginTime);
    }

    /*
     * The user kept by the app holds none of the shop's own account fields below (as in UserBean):
     * getters answer "none", setters keep nothing.
     */
    @Override
    public void setNickName(String nickName) {
        // Stored under the device's default locale, the same key getNickName reads, so a set
        // followed by a get returns the same value.
        mUser.setNickName8LanguageMode(Locale.getDefault(), nickName);
    }

    @Override
    public boolean isVisitor() {
        // A user with a null or empty id counts as a visitor, since TextUtils.isEmpty treats both
        // the same.
        return TextUtils.isEmpty(mUser.getUserId());
    }

    @Override
    public void setIsVisitor(boolean visitor) {
    }

    @Override
    public boolean isHasPayPwd() {
        // Always false regardless of what getPayPassword returns; the two are not linked here.
        return false;
    }

    @Override
    public void setHasPayPwd(boolean hasPayPwd) {
    }

    @Override
    public long getGroupId() {
        // Always 0, and the setter below discards its argument, so a group id set by the shop is
        // never read back.
        return 0;
    }

    @Override
    public void setGroupId(long groupId) {
    }

    @Override
    public String getAppUserChiName() {
        return null;
    }

    @Override
    public void setAppUserChiName(String appUserChiName) {
    }

    @Override
    public String getIdCard() {
        return null;
    }

    @Override
    public void setIdCard(String idCard) {
    }

    @Override
    public String getVerifiedEstateIdList() {
        return null;
    }

    @Override
    public void setVerifiedEstateIdList(String verifiedEstateIdList) {
    }
}
