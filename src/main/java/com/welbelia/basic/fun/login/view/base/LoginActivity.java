/*
 * Hosts the LoginFragment and FindPassword8EmailFragment pages as fragments under a shared
 * toolbar. Every start helper puts a page tag into EXTRA_page. onCreate reads that tag and closes
 * at once if the login page is asked for while a user is already logged in. Otherwise it inflates
 * the layout, binds the toolbar, builds the PubToolBarManager and displays the fragment matching
 * the tag. Fragments extending LoginBaseFragment register themselves through setCurrentFragment so
 * that activity results reach them, and back presses finish the activity once one back-stack entry
 * is left.
 */
package com.welbelia.basic.fun.login.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.basic.fun.login.view.page.FindPassword8EmailFragment;
import com.welbelia.basic.fun.login.view.page.LoginFragment;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.basic.pub.view.base.PubToolBarManager;
import com.welbelia.sino.theMediterranean.R;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class LoginActivity extends AppBaseActivity {

    @Bind(R.id.toolbar_pub_title_bar)
    Toolbar mToolbar;
    private PubToolBarManager mToolBarManager;
    private String mGo_to;

    public static int mContainerResID = R.id.container_fragment;
    /**
     * Back-stack size at which onBackPressed finishes the activity instead of popping. It is
     * public and non-final, so assigning it changes the rule for every instance.
     */
    public static int BACKSTACKENTRYCOUNT = 1;

    public static final String EXTRA_page = "EXTRA_page";

    /**
     * Starts the login page without waiting for a result. A context that is not an Activity has no
     * task to join, so FLAG_ACTIVITY_NEW_TASK is added.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra(EXTRA_page, LoginFragment.PAGE_TAG);
        new Throwable().printStackTrace();
        context.startActivity(starter);
    }
    /**
     * Opens the FindPassword8EmailFragment page through RxActivityResult, so the returned
     * Observable emits the launched activity's result to the given activity when it finishes.
     */
    public static <T extends Activity> Observable<Result<T>> startFindPassword8Email(T context) {
        Intent lIntent = new Intent(context, LoginActivity.class);
        lIntent.putExtra(EXTRA_page, FindPassword8EmailFragment.PAGE_TAG);
        return RxActivityResult.on(context).startIntent(lIntent);
    }
    public static <T extends Activity> Observable<Result<T>> start(T context) {
        Intent lIntent = new Intent(context, LoginActivity.class);
        lIntent.putExtra(EXTRA_page, LoginFragment.PAGE_TAG);
        return RxActivityResult.on(context).startIntent(lIntent);
    }

    /**
     * Result-returning launch from a fragment: the result is routed to that fragment, not to
     * context. Unlike addFlags in start(Context), setFlags here replaces any flags already on the
     * intent.
     */
    public static  <T  extends  Fragment> Observable<Result<T>> start(Context context,T fragment) {
        Intent lIntent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        lIntent.putExtra(EXTRA_page, LoginFragment.PAGE_TAG);
        return RxActivityResult.on(fragment).startIntent(lIntent);
    }


    public PubToolBarManager getToolBarManager() {
        return mToolBarManager;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArgs();
        // Only the login page is skipped for a logged-in user. If getUserLoginBean returns
        // normally, a user exists and the activity finishes before any layout is set. A
        // UserNotLoginException falls through and builds the UI. The find-password page always
        // builds its UI.
        if (isLogin()) {
            try{
                AppConfiguration.getInstance().getUserLoginBean();
                finish();
                return;
            }catch (UserNotLoginException e){
            }
        }
        // The layout must be set before ButterKnife.bind, which looks up mToolbar in it, and
        // initUi then needs that toolbar.
        setContentView(R.layout.pub_activity_base);
        ButterKnife.bind(this);
        initArgs();
        initUi();
    }

    private void initArgs() {
        mGo_to = getIntent().getStringExtra(EXTRA_page);
    }

    private void initUi() {
        // The manager is created before goToFragment, so displayed fragments can fetch it through
        // getToolBarManager in their onCreateView.
        mToolBarManager = new PubToolBarManager(this, mToolbar);
        mToolBarManager.init();
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        goToFragment();
    }

    private void goToFragment() {
        // The two checks are independent, so a tag matching neither displays no fragment. mGo_to
        // must be non-null here, which each start helper in this class ensures.
        if (mGo_to.equals(LoginFragment.PAGE_TAG)) {
            new LoginFragment.Builder(this).display();
        }
        if (mGo_to.equals(FindPassword8EmailFragment.PAGE_TAG)) {
            new FindPassword8EmailFragment.Builder(this).display();
        }

    }

    @Override
    public void onBackPressed() {
        // With exactly one entry left the activity finishes rather than popping it and leaving the
        // container empty. For example, a count of 2 pops one entry, while a count of 1 closes the
        // activity.
        if (getSupportFragmentManager().getBackStackEntryCount() == BACKSTACKENTRYCOUNT) {
            finish();
        } else {
            super.onBackPressed();
        }

    }

    private boolean isLogin() {
        return LoginFragment.PAGE_TAG.equals(mGo_to);
    }

    /**
     * Strong reference to the last LoginBaseFragment attached, set from its onAttach; nothing here
     * clears it when that fragment goes away.
     */
    private LoginBaseFragment mCurrentFragment;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is forwarded to the current fragment before the superclass handles it.
        // Nothing is forwarded until some fragment has attached.
        if(mCurrentFragment!=null){
            mCurrentFragment.onActivityResult(requestCode,resultCode,data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setCurrentFragment(LoginBaseFragment currentFragment) {
        mCurrentFragment = currentFragment;
    }
}
