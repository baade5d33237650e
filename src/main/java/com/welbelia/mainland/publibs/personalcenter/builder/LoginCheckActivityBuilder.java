/*
 * Shows an activity only after making sure a user is logged in. display uses the stored user if
 * one is set; otherwise it asks PersonalCenterModule to check login and reacts through a listener.
 * Success stores the user and calls loginSuccWhenDiaplay, while failure and cancel go to their own
 * hooks. Subclasses implement displayActivity and may override the hooks to add steps.
 */
package com.welbelia.mainland.publibs.personalcenter.builder;

import android.content.Context;

import com.welbelia.mainland.publibs.personalcenter.PersonalCenterModule;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.mainland.publibs.personalcenter.listener.CheckLoginListener;

import java.lang.ref.WeakReference;

public abstract class LoginCheckActivityBuilder {

    protected PersonalCenterModule mModule;
    protected User mUser;
    /**
     * Held weakly, so getContext may return null once the context is collected, and that null is
     * then passed on to checkUserLogin.
     */
    protected WeakReference<Context> mContextWeakReference;

    public LoginCheckActivityBuilder(Context context, PersonalCenterModule module) {
        mContextWeakReference = new WeakReference<Context>(context);
        mModule = module;
    }

    public LoginCheckActivityBuilder setUser(User user) {
        mUser = user;
        return this;
    }

    public void display() {
        Context lContext = getContext();
        if (mUser == null) {
            CheckLoginListener lCheckLoginListener = new CheckLoginListener() {
                @Override
                public void loginSuccess(User user) {
                    LoginCheckActivityBuilder.this.setUser(user);
                    LoginCheckActivityBuilder.this.loginSuccWhenDiaplay();
                }

                @Override
                public void loginFailure() {
                    LoginCheckActivityBuilder.this.loginFailureWhenDiaplay();
                }

                @Override
                public void loginCancle() {
                    LoginCheckActivityBuilder.this.loginCancleWhenDiaplay();
                }
            };
            mModule.checkUserLogin(lContext, lCheckLoginListener);
        } else {
            displayActivity();
        }
    }

    public User getUser() {
        return mUser;
    }

    /**
     * Default success step; AuthenticationActivityBuilder overrides it to put an authentication
     * check in front of this.
     */
    protected void loginSuccWhenDiaplay() {
        displayActivity();
    }

    protected Context getContext() {
        return mContextWeakReference.get();
    }

    /**
     * Called from the listener when login is cancelled; empty unless a subclass overrides it.
     */
    protected void loginCancleWhenDiaplay() {

    }

    protected void loginFailureWhenDiaplay() {

    }

    protected abstract void displayActivity();
}
