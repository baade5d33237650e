/*
 * Delays showing an activity until the user is both logged in and authenticated. It hooks into
 * LoginCheckActivityBuilder's login-success step. Instead of displaying at once, it asks the
 * module to authenticate the user type a subclass names. Only on success does it store the
 * returned user and resume the parent's display path.
 */
package com.welbelia.mainland.publibs.personalcenter.builder;

import android.content.Context;

import com.welbelia.mainland.publibs.personalcenter.PersonalCenterModule;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.mainland.publibs.personalcenter.listener.AuthenticationCheckListener;

public abstract class  AuthenticationActivityBuilder extends LoginCheckActivityBuilder {

    public AuthenticationActivityBuilder(Context context, PersonalCenterModule module) {
        super(context, module);
    }

    @Override
    protected void loginSuccWhenDiaplay() {
        AuthenticationCheckListener lAuthenticationCheckListener = new AuthenticationCheckListener() {
            @Override
            public void onAuthenticationSucc(User user) {
                AuthenticationActivityBuilder.this.setUser(user);
                AuthenticationActivityBuilder.this.superSwitchFragment();
            }

            @Override
            public void onAuthenticationFail(boolean IsKeeping) {
            }
        };
        // The user type comes from the subclass; on authentication failure the listener does
        // nothing, so the activity stays hidden.
        int lTargetUserTypeResident = getTargetUserType2authenticate();
        mModule.checkAuthentication(getContext(), lTargetUserTypeResident, lAuthenticationCheckListener);
    }

    // Continues with the parent's handling, which displays the activity.
    private void superSwitchFragment() {
        super.loginSuccWhenDiaplay();
    }

    protected abstract int getTargetUserType2authenticate();
}
