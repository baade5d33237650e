/*
 * Keeps the app-wide settings in one object that BaseAppConfiguration creates, stores and hands
 * out. Each accessor here reads or changes a field, and the per-user marks are saved at once
 * through commitSave. The selected estate is held twice: as JSON text, which is the part that
 * survives storage, and as a transient bean rebuilt lazily from that text or from the defaults in
 * ServerUtil. Setting the login user also passes it to AppApplication so that the modules see the
 * same user. Setters return this so calls can be chained.
 */
package com.welbelia.basic.pub.model;

import android.content.Context;
import android.text.TextUtils;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.basic.pub.model.bean.EstateBean;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.sino.theMediterranean.AppApplication;
import com.google.gson.Gson;

import java.util.HashSet;

/**
 * The app's process-wide settings on top of BaseAppConfiguration: the login user as a UserBean,
 * the selected estate, the push switch, and per-user marks (first login done, handover notice
 * confirmed). Like the base it is kept through Java serialization, so the estate, which is only
 * Parcelable, is kept as its JSON text.
 * <p>
 * {@code new AppConfiguration.InnerBuilder().create(context)} must run first (Application.onCreate).
 */
public class AppConfiguration extends BaseAppConfiguration {

    /**
     * Stored configurations are read back by this number; changing it makes an older stored copy
     * fail to deserialize instead of loading.
     */
    static final long serialVersionUID = 5177291430962213804L;

    /**
     * JSON of the selected estate; null means the default estate of ServerUtil.
     */
    private String mCurrentSelectedEstateJson;
    /**
     * Being transient, it is null after a stored copy is read back; getCurrentSelectedEstate
     * rebuilds it from the JSON on first use.
     */
    private transient EstateBean mCurrentSelectedEstate;

    private boolean mOpenJpushNotification = true;
    /**
     * Ids of the users whose first login has been handled (the reset-password prompt was shown).
     */
    private HashSet<String> mNoFirstLoginUserIds = new HashSet<>();
    /**
     * Ids of the users who confirmed the notice of handover reservation.
     */
    private HashSet<String> mConfirmedHandoverNoticeUserIds = new HashSet<>();

    public AppConfiguration() {
        super();
    }

    public static AppConfiguration getInstance() {
        // The cast holds only because InnerBuilder creates an AppConfiguration; a configuration
        // made by another builder would fail here with ClassCastException.
        return (AppConfiguration) BaseAppConfiguration.getInstance();
    }

    public static Context getContext() {
        return BaseAppConfiguration.getContext();
    }

    // <editor-fold desc="login user">

    /**
     * The stored user is always a UserBean here, since every setter below stores one.
     */
    @Override
    public UserBean getUserLoginBean() throws UserNotLoginException {
        return (UserBean) super.getUserLoginBean();
    }

    @Override
    public AppConfiguration setUserLoginBean(UserInterface userLoginBean) {
        super.setUserLoginBean(userLoginBean);
        // userLoginBean must be a UserBean or null: any other UserInterface fails this cast after
        // super has already stored it, while null passes the cast and is handed on as it is.
        AppApplication.setModulesUser((UserBean) userLoginBean);
        return this;
    }

    /**
     * Stores the user that the server returned as JSON text (GetCurrentUserInfo, EditUserInfo...).
     * Empty text clears the login.
     */
    public AppConfiguration setUserLoginBeanStr(String userLoginBeanStr) {
        // Gson throws on malformed JSON before anything is stored, so a bad reply leaves the
        // current user unchanged; the text "null" parses to null and so also clears the login.
        UserBean lUserBean = TextUtils.isEmpty(userLoginBeanStr) ? null : new Gson().fromJson(userLoginBeanStr, UserBean.class);
        return setUserLoginBean(lUserBean);
    }

    // </editor-fold>

    // <editor-fold desc="estate">

    /**
     * The estate chosen in the app, or the app's default estate when none was chosen.
     */
    public EstateBean getCurrentSelectedEstate() {
        // Worked case: after a restart the cached bean is null; if JSON is stored it is parsed
        // once and cached, and if none is stored the default estate is built and cached.
        if (mCurrentSelectedEstate == null) {
            if (mCurrentSelectedEstateJson != null) {
                mCurrentSelectedEstate = new Gson().fromJson(mCurrentSelectedEstateJson, EstateBean.class);
            }
            // This also covers JSON that parses to null. The default is not written back to the
            // JSON, so it is rebuilt on every fresh read until an estate is chosen.
            if (mCurrentSelectedEstate == null) {
                mCurrentSelectedEstate = newDefaultSelectedEstate();
            }
        }
        return mCurrentSelectedEstate;
    }

    /**
     * The estate this app serves until another one is chosen (ids in ServerUtil).
     */
    public static EstateBean newDefaultSelectedEstate() {
        // Builds a new bean on each call, so callers may change it without touching the cached
        // estate.
        return new EstateBean(ServerUtil.DEFAULT_APP_ESTATE_ID, "", ServerUtil.DEFAULT_ESTATE_ID,
                ServerUtil.DEFAULT_ESTATE_CODE, ServerUtil.DEFAULT_APP_CODE, ServerUtil.DEFAULT_ESTATE_CSS);
    }

    /**
     * A null estate leaves the current one unchanged (as BaseCicAppConfiguration does).
     */
    public AppConfiguration setCurrentSelectedEstate(EstateInterface currentSelectedEstate) {
        if (currentSelectedEstate != null) {
            // The JSON is written first because it is the part that gets stored, and the cached
            // bean is replaced in the same call so reads never see the old estate; nothing here
            // calls commitSave.
            mCurrentSelectedEstateJson = new Gson().toJson(currentSelectedEstate);
            // An EstateInterface that is not an EstateBean goes through a JSON round trip, so only
            // the fields whose names EstateBean shares carry over.
            mCurrentSelectedEstate = currentSelectedEstate instanceof EstateBean
                    ? (EstateBean) currentSelectedEstate
                    : new Gson().fromJson(mCurrentSelectedEstateJson, EstateBean.class);
        }
        return this;
    }

    // </editor-fold>

    // <editor-fold desc="push">

    public boolean isOpenJpushNotification() {
        return mOpenJpushNotification;
    }

    public AppConfiguration setOpenJpushNotification(boolean openJpushNotification) {
        mOpenJpushNotification = openJpushNotification;
        return this;
    }

    // </editor-fold>

    // <editor-fold desc="per-user marks">

    /**
     * True until {@link #saveNoFirstLogin(String)} ran for this user on this device.
     */
    public boolean isFirstLogin(String userId) {
        // A null id never counts as a first login. Example: after saveNoFirstLogin("42"),
        // isFirstLogin("42") is false and isFirstLogin("7") is still true.
        return userId != null && !getNoFirstLoginUserIds().contains(userId);
    }

    public void saveNoFirstLogin(String userId) {
        if (userId != null) {
            getNoFirstLoginUserIds().add(userId);
            // Saved at once so the mark outlives the process.
            commitSave();
        }
    }

    public boolean hasConfirmNoticeOfHandoverReservation(String userId) {
        // A null id always counts as not confirmed.
        return userId != null && getConfirmedHandoverNoticeUserIds().contains(userId);
    }

    /**
     * Marks the notice as confirmed by the logged-in user; without a login nothing is marked.
     */
    public void setHasConfirmNoticeOfHandoverReservation() {
        try {
            // Without a login, getUserLoginBean throws before add runs, so nothing is marked or
            // saved and the exception is only printed.
            getConfirmedHandoverNoticeUserIds().add(getUserLoginBean().getUserId());
            commitSave();
        } catch (UserNotLoginException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets read from an older stored configuration have no value; they start empty.
     */
    private HashSet<String> getNoFirstLoginUserIds() {
        // Java deserialization does not run field initializers, so a copy stored before this set
        // existed reads back with the field null.
        if (mNoFirstLoginUserIds == null) {
            mNoFirstLoginUserIds = new HashSet<>();
        }
        return mNoFirstLoginUserIds;
    }

    private HashSet<String> getConfirmedHandoverNoticeUserIds() {
        if (mConfirmedHandoverNoticeUserIds == null) {
            mConfirmedHandoverNoticeUserIds = new HashSet<>();
        }
        return mConfirmedHandoverNoticeUserIds;
    }

    // </editor-fold>

    /**
     * Creates the app's configuration; a stored one is read back first.
     */
    public static class InnerBuilder extends BaseAppConfiguration.InnerBuilder {
        @Override
        protected BaseAppConfiguration createConfiguration() {
            // The base builder gets its new object here; returning AppConfiguration is what lets
            // getInstance cast the stored instance.
            return new AppConfiguration();
        }
    }
}
