/*
 * Base activity for the e-commerce screens. It wraps its context in the configured language and
 * answers user lookups through the ECommerce singleton's personal-center module. Tracking and map
 * requests go to the registered container app and are dropped when none is set. Creating any
 * screen built on it starts an upload of unsent orders. A kick-out finishes the screen and then
 * asks for the login UI, which here yields an empty Observable.
 */
package com.welbelia.ecommerce.pub.view.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.Module.moduleImpl.view.inter.MapOpenView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.pub.view.inter.EcommerceContainerApp;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;

import java.util.Locale;

import rx.Observable;

public class ECBaseActivity extends CaBaseActivity implements UserBadAuthorityView<UserInterface>, GoogleAnalyticsView, MapOpenView {
    private AlertDialog mIdentityInvalidationDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale is read before super.attachBaseContext so that the wrapped context, and every
        // resource resolved through it later, uses the configured language.
        Locale lLanguageMode = ECommerce.getConfiguration().getLanguageMode();
        super.attachBaseContext(
                BaseAppConfiguration.createNewLanguageConfigurationContext(
                        newBase,
                        lLanguageMode));
    }

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        // The personal-center module's own not-logged-in exception is turned into the module-level
        // UserNotLoginException with an empty message, so callers catch a single exception type.
        try {
            return ECommerce.getInstance().getPersonalCenterModule().getUser();
        } catch (PersonalCenterException.UserNotLoginException e) {
            throw new UserNotLoginException("");
        }
    }

    @Override
    public void showUserNoExistUiAction() {
        // A user that does not exist is handled the same way as a user who still has to log in.
        showUserLoginUiAction();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, on every creation of any subclass activity, including
        // re-creation after a configuration change.
        ECommerce.getInstance().uploadUnSendOrder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showIdentityInvalidationUiAction(final String identityInvalidationMessage) {
    }

    private void logoutAndClosePage() {
        finish();
    }

    private void callPsPhoneUi(String identityInvalidationMessage, final String PSPhone) {
        // The dialog is built once and cached, so later calls show the same dialog with the first
        // call's title and phone number.
        if (mIdentityInvalidationDialog == null) {
            mIdentityInvalidationDialog = new AlertDialog.Builder(this)
                    .setTitle(identityInvalidationMessage)
                    .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Both buttons end by closing the page, and setCancelable(false) keeps
                            // the back key from dismissing the dialog without a choice.
                            callPhone(PSPhone);
                            logoutAndClosePage();
                        }
                    })
                    .setNegativeButton(R.string.util_text_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            logoutAndClosePage();
                        }
                    }).setCancelable(false).create();
        }
        mIdentityInvalidationDialog.show();
    }

    @Override
    public void showKickOutUiAction(String kickOutMessage) {
        // The page is finished before the login UI is requested, so the kicked-out screen does not
        // stay in the back stack.
        finish();
        showUserLoginUiAction();
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        // This emits no user and completes at once, so subscribers get neither a login result nor
        // an error.
        return Observable.empty();
    }

    @Override
    public void showPermissionRejectUiAction(String PermissionRejectMessage) {

    }

    @Override
    public void sendTracker(String category, String action, String label, int value) {
        // EcommerceContainerApp extends GoogleAnalyticsView, so the container is used directly as
        // the tracker. Null means no container is registered, and the event is dropped.
        GoogleAnalyticsView lGoogleAnalyticsView = ECommerce.getInstance().getEcommerceContainerApp();
        if (lGoogleAnalyticsView != null) {
            lGoogleAnalyticsView.sendTracker(category, action, label, value);
        }
    }

    @Override
    public void openMap(String addressName, double longitude, double latitude, String addressDetail) {
        EcommerceContainerApp lContainerApp = ECommerce.getInstance().getEcommerceContainerApp();
        if (lContainerApp != null) {
            // This activity is passed so the container can start the map screen from it.
            lContainerApp.openMap(this, addressName, longitude, latitude, addressDetail);
        }
    }
}
