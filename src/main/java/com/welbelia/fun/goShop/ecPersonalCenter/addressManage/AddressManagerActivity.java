/*
 * Hosts the shipping-address pages in one activity. startChooser or startManager puts a Parcelable
 * AddressListFragment.Builder into the intent, and onCreate reads it back, builds the shared title
 * bar and displays the list as the first back-stack entry. Pages register through
 * setCurrentFragment so that back presses reach them first. closeCurrentPage either pops a page or
 * finishes the activity when one remains. A pick in choose mode travels through
 * afterAddressSelected to the static listener set by startChooser.
 */
package com.welbelia.fun.goShop.ecPersonalCenter.addressManage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ViewAnimator;

import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.ecommerce.function.addressManager.model.bean.AddressBean;
import com.welbelia.fun.goShop.R;
import com.welbelia.fun.goShop.ecPersonalCenter.addressManage.view.base.AddressBaseFragment;
import com.welbelia.fun.goShop.ecPersonalCenter.addressManage.view.base.AddressTitleBarManager;
import com.welbelia.fun.goShop.ecPersonalCenter.addressManage.view.inter.AddressContainerView;
import com.welbelia.fun.goShop.ecPersonalCenter.addressManage.view.inter.AddressTitleBarView;
import com.welbelia.fun.goShop.ecPersonalCenter.addressManage.view.page.AddressListFragment;
import com.welbelia.mainland.publibs.personalcenter.listener.OrderListener;

import java.lang.ref.WeakReference;

/**
 * Host of the shopping-address pages: the address list (choose or manage) and the address editor.
 * In choose mode the address the user picks goes to the OrderListener given to startChooser.
 */
public class AddressManagerActivity extends AppBaseActivity implements AddressContainerView {

    /**
     * Back-stack depth at which a back press finishes the activity instead of popping.
     */
    public static int BACKSTACKENTRYCOUNT = 1;
    private static final String EXTRA_ADDRESS_LIST_FRAGMENT_BUILDER = "EXTRA_ADDRESS_LIST_FRAGMENT_BUILDER";
    /**
     * Who waits for the address picked in choose mode (the checkout). It is held statically
     * because a listener does not survive an Intent; startChooser replaces it, and the first pick
     * hands it the address and lets it go.
     */
    private static OrderListener sOrderListener;

    /**
     * The single title bar shared by every page, handed out through getAddressToolBarView.
     */
    private AddressTitleBarManager mToolBarManager;
    /**
     * Weak, so a removed page is not kept alive by the host; it stays null until the first page
     * registers.
     */
    private WeakReference<AddressBaseFragment> mCurrentFragmentWeakRef;
    private AddressListFragment.Builder mAddressListFragmentBuilder;
    public Toolbar mToolbar;
    public ViewAnimator mViewAnimator;

    /**
     * Opens the address list in choose mode; the address tapped there goes to orderListener.
     */
    public static void startChooser(Context context, OrderListener orderListener) {
        // Set before the activity starts, so it is in place before any page of the new activity
        // can call afterAddressSelected.
        sOrderListener = orderListener;
        start(context, new AddressListFragment.Builder());
    }

    /**
     * Opens the address list in management mode (add, edit, delete, set default).
     */
    public static void startManager(Context context) {
        // setEditionMode is the only difference from the chooser's builder; sOrderListener is left
        // untouched.
        start(context, new AddressListFragment.Builder().setEditionMode());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be found after setContentView, and the builder from initData must be read
        // before AfterViews calls showFragmentUi.
        setContentView(R.layout.address_manager_activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initData();
        initView();
        AfterViews();
    }

    private void initData() {
        // start is the only code shown that writes this extra, so the activity must be launched
        // through it for the builder to be present.
        mAddressListFragmentBuilder = getIntent().getParcelableExtra(EXTRA_ADDRESS_LIST_FRAGMENT_BUILDER);
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_address_manager_title_bar);
        mViewAnimator = (ViewAnimator) findViewById(R.id.ViewAnimator_address_manager_activity_main);
    }

    void AfterViews() {
        // init resets the bar to its defaults (back icon, buttons hidden) before the host title is
        // set; pages may replace the title afterwards.
        mToolBarManager = new AddressTitleBarManager(this, mToolbar);
        mToolBarManager.init().setTitle(R.string.AddrManager_address_management);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        showFragmentUi();
    }

    public void showFragmentUi() {
        mViewAnimator.setDisplayedChild(1);
        // The list becomes the first back-stack entry, the one closeCurrentPage compares against.
        mAddressListFragmentBuilder.setContext(this).clearFragmentStack().display();
    }

    @Override
    public void onBackPressed() {
        try {
            // Before any page has registered the reference is null; the catch then lets the press
            // fall through to closeCurrentPage.
            AddressBaseFragment lBaseFragment = mCurrentFragmentWeakRef.get();
            // When the page returns true it has handled back itself, and nothing is popped or
            // finished.
            if (lBaseFragment != null && lBaseFragment.onBackPressed()) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when no page is registered, the page has been collected, or the page did not
        // handle back.
        closeCurrentPage();
    }

    public void closeCurrentPage() {
        // With only the first page left, popping would leave an empty container, so the activity
        // is finished instead.
        // The pop is immediate, so two page-backs in a row (the editor's closePage) see the count
        // of the first.
        if (getSupportFragmentManager().getBackStackEntryCount() == BACKSTACKENTRYCOUNT) {
            finish();
        } else {
            // More than one entry is left, so super.onBackPressed pops the top page.
            super.onBackPressed();
        }
    }

    @Override
    public void setCurrentFragment(AddressBaseFragment currentFragment) {
        // Each call replaces the previous reference; the last page to attach or create its view
        // receives the back presses.
        mCurrentFragmentWeakRef = new WeakReference<>(currentFragment);
    }

    @Override
    public AddressTitleBarView getAddressToolBarView() {
        return mToolBarManager;
    }

    @Override
    public void pageBack() {
        // Closes through the same path as the back button, but skips the page's own onBackPressed
        // hook.
        closeCurrentPage();
    }

    @Override
    public void afterAddressSelected(AddressBean addressBean) {
        // The field is cleared before the callback, so a startChooser made from inside
        // getAddressSuccess keeps its new listener instead of having it wiped afterwards.
        OrderListener lOrderListener = sOrderListener;
        sOrderListener = null;
        // In management mode, or after a first pick, no listener is set and the address goes
        // nowhere.
        if (lOrderListener != null) {
            lOrderListener.getAddressSuccess(addressBean);
        }
    }

    /** Opens the host on the address list that this builder describes. */
    private static void start(Context context, AddressListFragment.Builder builder) {
        Intent lIntent = new Intent(context, AddressManagerActivity.class);
        // A context that is not an Activity has no task to join.
        if (!(context instanceof Activity)) {
            lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The builder travels as a Parcelable extra; initData reads it back under the same key.
        lIntent.putExtra(EXTRA_ADDRESS_LIST_FRAGMENT_BUILDER, builder);
        context.startActivity(lIntent);
    }
}
