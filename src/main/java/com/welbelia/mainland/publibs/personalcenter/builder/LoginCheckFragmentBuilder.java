/*
 * Guards FragmentBuilder's display and switchFragment behind a login check. Each method first
 * requires an Activity context, then, if no user is stored, asks PersonalCenterModule to check
 * login. On success it stores the returned user and calls itself again, which now takes the branch
 * that forwards to FragmentBuilder. Failure and cancel go to overridable hooks, and setUser lets
 * callers skip the check.
 */
package com.welbelia.mainland.publibs.personalcenter.builder;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.mainland.publibs.personalcenter.PersonalCenterModule;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.mainland.publibs.personalcenter.listener.CheckLoginListener;
import com.welbelia.utils.fragment.FragmentBuilder;

public abstract class LoginCheckFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {
    private PersonalCenterModule mModule;
    private User mUser;


    /**
     * Message for the RuntimeException thrown when the context is not an Activity, given in
     * Chinese and English.
     */
    public static final String ECEPTION_THE_ARGUMENT_CONTEXT_MUST_BE_INSTANCE_OF_ACITIVITY = "Builder的构造参数context必须是Activity类型/the argument ‘context’ must be instance of Acitivity.";

    public LoginCheckFragmentBuilder(Context context, PersonalCenterModule module) {
        super(context);
        mModule = module;
    }

    /**
     * Creates a builder without a module; setPersonalCenterModule must be called before any login
     * check runs.
     */
    public LoginCheckFragmentBuilder() {
        ;
    }

    public LoginCheckFragmentBuilder<T> setUser(User user) {
        mUser = user;
        return this;
    }

    public User getUser() {
        return mUser;
    }

    @Override
    public void switchFragment(final Fragment from, final String fromTag, final String toTag) {
        Context lContext = getContext();
        if (!(lContext instanceof Activity)) {
            throw new RuntimeException(ECEPTION_THE_ARGUMENT_CONTEXT_MUST_BE_INSTANCE_OF_ACITIVITY);
        }
        // With a user already set, the switch happens at once with no login check.
        if (mUser == null) {
            CheckLoginListener lCheckLoginListener = new CheckLoginListener() {
                @Override
                public void loginSuccess(User user) {
                    LoginCheckFragmentBuilder.this.setUser(user);
                    // Re-enters switchFragment; since mUser is now set, the second pass reaches
                    // FragmentBuilder. A null user here leads into another login check instead.
                    LoginCheckFragmentBuilder.this.afterLoginSucc4Switch(from, fromTag, toTag);
                }

                @Override
                public void loginFailure() {
                    LoginCheckFragmentBuilder.this.loginFailureWhenDiaplay();
                }

                @Override
                public void loginCancle() {
                    LoginCheckFragmentBuilder.this.loginCancleWhenDiaplay();
                }
            };

            mModule.checkUserLogin(lContext, lCheckLoginListener);
        } else {
            super.switchFragment(from, fromTag, toTag);
        }
    }

    /**
     * Routes back through switchFragment, so the Activity check runs again before switching.
     */
    private void afterLoginSucc4Switch(Fragment from, String fromTag, String toTag) {
        switchFragment(from, fromTag, toTag);
    }

    @Override
    public void display() {
        Context lContext = getContext();
        if (!(lContext instanceof Activity)) {
            throw new RuntimeException(ECEPTION_THE_ARGUMENT_CONTEXT_MUST_BE_INSTANCE_OF_ACITIVITY);
        }
        if (mUser == null) {
            CheckLoginListener lCheckLoginListener = new CheckLoginListener() {
                @Override
                public void loginSuccess(User user) {
                    LoginCheckFragmentBuilder.this.setUser(user);
                    // Same re-entry as for switchFragment: the Activity check runs again, then
                    // with mUser set super.display runs.
                    LoginCheckFragmentBuilder.this.display();
                }

                @Override
                public void loginFailure() {
                    LoginCheckFragmentBuilder.this.loginFailureWhenDiaplay();
                }

                @Override
                public void loginCancle() {
                    LoginCheckFragmentBuilder.this.loginCancleWhenDiaplay();
                }
            };

            mModule.checkUserLogin(lContext, lCheckLoginListener);
        } else {
            super.display();
        }
    }

    protected void afterLoginSucc4Display() {
        display();
    }

    /**
     * Hook called when the login check is cancelled during display or switchFragment; empty by
     * default.
     */
    protected void loginCancleWhenDiaplay() {

    }

    protected void loginFailureWhenDiaplay() {

    }

    public LoginCheckFragmentBuilder<T> setPersonalCenterModule(PersonalCenterModule module) {
        mModule = module;
        return this;
    }
}
