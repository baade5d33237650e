/*
 * Wraps FragmentBuilder so that both showing and switching fragments wait for an authentication
 * check through PersonalCenterModule. Each call builds a listener and asks the module to
 * authenticate the user type a subclass supplies. On success it stores the returned user and
 * forwards to FragmentBuilder's own method. Unlike the login-check builders, it runs the check
 * even when a user is already set.
 */
package com.welbelia.mainland.publibs.personalcenter.builder;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.mainland.publibs.personalcenter.PersonalCenterModule;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.mainland.publibs.personalcenter.listener.AuthenticationCheckListener;
import com.welbelia.utils.fragment.FragmentBuilder;

public abstract class AuthenticationFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {
    private PersonalCenterModule mModule;
    private User mUser;
    /**
     * Arguments of the pending switchFragment call, kept so the asynchronous success callback can
     * forward them; a second switch before the callback fires replaces them.
     */
    private Fragment mFrom;
    private String mFromTag;
    private String mToTag;

    public static final String ECEPTION_THE_ARGUMENT_CONTEXT_MUST_BE_INSTANCE_OF_ACITIVITY = "Builder的构造参数context必须是Activity类型/the argument ‘context’ must be instance of Acitivity.";

    public AuthenticationFragmentBuilder(Context context, PersonalCenterModule module) {
        super(context);
        mModule = module;
    }

    /**
     * Leaves mModule null, so setPersonalCenterModule must be called before display or
     * switchFragment.
     */
    protected AuthenticationFragmentBuilder() {
        ;
    }

    public AuthenticationFragmentBuilder<T> setUser(User user) {
        mUser = user;
        return this;
    }

    public User getUser() {
        return mUser;
    }

    /**
     * Throws a RuntimeException unless the builder's context is an Activity; both display and
     * switchFragment call this before contacting the module.
     */
    protected Context getContext() {
        Context lContext = super.getContext();
        if (!(lContext instanceof Activity)) {
            throw new RuntimeException(ECEPTION_THE_ARGUMENT_CONTEXT_MUST_BE_INSTANCE_OF_ACITIVITY);
        }
        return lContext;
    }

    @Override
    public void switchFragment(Fragment from, String fromTag, String toTag) {
        mFrom = from;
        mFromTag = fromTag;
        mToTag = toTag;

        AuthenticationCheckListener lAuthenticationCheckListener = new AuthenticationCheckListener() {
            @Override
            public void onAuthenticationSucc(User user) {
                AuthenticationFragmentBuilder.this.setUser(user);
                AuthenticationFragmentBuilder.this.superSwitchFragment();
            }

            @Override
            public void onAuthenticationFail(boolean IsKeeping) {
            }
        };
        int lTargetUserTypeResident = getTargetUserType2authenticate();
        mModule.checkAuthentication(getContext(), lTargetUserTypeResident, lAuthenticationCheckListener);
    }

    /**
     * Uses the saved fields rather than parameters because it runs later, from the success
     * callback.
     */
    private void superSwitchFragment() {
        super.switchFragment(mFrom, mFromTag, mToTag);
    }

    @Override
    public void display() {
        AuthenticationCheckListener lAuthenticationCheckListener = new AuthenticationCheckListener() {
            @Override
            public void onAuthenticationSucc(User user) {
                AuthenticationFragmentBuilder.this.setUser(user);
                AuthenticationFragmentBuilder.this.superDisplay();
            }

            @Override
            public void onAuthenticationFail(boolean IsKeeping) {
            }
        };
        int lTargetUserTypeResident = getTargetUserType2authenticate();
        mModule.checkAuthentication(getContext(), lTargetUserTypeResident, lAuthenticationCheckListener);
    }

    private void superDisplay() {
        super.display();
    }

    protected void loginCancleWhenDiaplay() {

    }

    protected void loginFailureWhenDiaplay() {

    }

    public AuthenticationFragmentBuilder<T> setPersonalCenterModule(PersonalCenterModule module) {
        mModule = module;
        return this;
    }

    /**
     * Supplies the user type passed to checkAuthentication for both display and switchFragment.
     */
    protected abstract int getTargetUserType2authenticate();
}
