/*
 * Runs a two-stage check. First the personal center module confirms that the user is logged in.
 * Then, unless the target user type is 3, a subclass performs its own authentication. Call start()
 * after construction: results arrive only through the AuthenticationCheckListener, never as return
 * values. Login failure and login cancel both report onAuthenticationFail(false), so the listener
 * cannot tell them apart.
 */
package com.welbelia.mainland.publibs.personalcenter;

import android.content.Context;

import com.welbelia.mainland.publibs.personalcenter.listener.AuthenticationCheckListener;
import com.welbelia.mainland.publibs.personalcenter.listener.CheckLoginListener;

public abstract class AuthenticationChecker {

    private final Context mContext;

    private final PersonalCenterModule mPersonalCenter;

    private final int mTargetUserType;

    private final AuthenticationCheckListener mAuthenticationCheckListener;

    public AuthenticationChecker(Context context,
                                 PersonalCenterModule personalCenterModule,
                                 final int targetUserType,
                                 AuthenticationCheckListener authenticationCheckListener){
        mContext = context;
        mPersonalCenter = personalCenterModule;
        mTargetUserType = targetUserType;
        mAuthenticationCheckListener = authenticationCheckListener;
    }

    public void start(){

        // The outcome is decided inside these callbacks, so nothing in start() runs after
        // checkUserLogin returns.
        CheckLoginListener checkLoginListener = new CheckLoginListener() {
            @Override
            public void loginSuccess(User user) {

                afterLoginSuccWhenCheckAuthentication(user);

            }

            @Override
            public void loginFailure() {

                mAuthenticationCheckListener.onAuthenticationFail(false);

            }

            @Override
            public void loginCancle() {

                mAuthenticationCheckListener.onAuthenticationFail(false);

            }
        };

        mPersonalCenter.checkUserLogin(mContext, checkLoginListener);

    }

    /**
     * 在用户成功登录后的动作.
     * @param user
     */
    private void afterLoginSuccWhenCheckAuthentication(User user){

        switch (mTargetUserType){
            // 目标类型3无需额外认证
            case 3:
                mAuthenticationCheckListener.onAuthenticationSucc(user);
                break;
            default:
                // The subclass gets the listener and must report success or failure itself; this
                // class sends nothing more to the listener for these types.
                Authentication( user, mTargetUserType, mAuthenticationCheckListener);
                break;
        }

    }

    /**
     * 进行用户认证.
     * @param targetType 目标用户类型
     * @param authenticationCheckListener
     */
    protected abstract void Authentication(final User user, final int targetType,
                                           AuthenticationCheckListener authenticationCheckListener);

    /**
     * 显示认证提示对话框.
     */
    protected abstract void showAuthenticationDialog();

    /**
     * Lets subclasses reach the Context passed at construction, since the field itself is private.
     */
    protected Context getContext(){
        return mContext;
    }

}
