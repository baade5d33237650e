/*
 * Hosts every visitor management page in one activity and routes navigation into it. The static
 * start methods and the container-interface show methods all go through ABuilder, which packs a
 * page tag plus a parcelable fragment builder into an Intent; the plain variants start it
 * directly, and the Rx variants start it through RxActivityResult so the calling fragment gets the
 * result as an Observable. On creation the activity reads the tag, picks the matching builder from
 * the extras and lets it display the fragment. Fragments register through setCurrentFragment, and
 * back presses and activity results are then offered to that fragment.
 */
package com.welbelia.fun.visitorregister.visitormanagement.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ViewAnimator;

import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.fun.visitorregister.visitormanagement.model.bean.VisitorManagementBean;
import com.welbelia.fun.visitorregister.visitormanagement.view.inter.VisitorManagementBaseView;
import com.welbelia.fun.visitorregister.visitormanagement.view.inter.VisitorManagementContainerView;
import com.welbelia.fun.visitorregister.visitormanagement.view.inter.VisitorManagementTitleBarView;
import com.welbelia.fun.visitorregisterimpl.visitormanagement.view.base.BaseVisitorManagementFragmentBuilder;
import com.welbelia.fun.visitorregisterimpl.visitormanagement.view.base.VisitorManagementTitleBarManager;
import com.welbelia.fun.visitorregisterimpl.visitormanagement.view.page.VisitorManagementDetailFragment;
import com.welbelia.fun.visitorregisterimpl.visitormanagement.view.page.VisitorManagementEditFragment;
import com.welbelia.fun.visitorregisterimpl.visitormanagement.view.page.VisitorManagementMultiListFragment;
import com.welbelia.fun.visitorregisterimpl.visitormanagement.view.page.VisitorSelectMultiListFragment;
import com.welbelia.sino.theMediterranean.AppApplication;
import com.welbelia.sino.theMediterranean.R;

import java.lang.ref.WeakReference;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class VisitorManagementActivity extends AppBaseActivity implements VisitorManagementContainerView
{
    /**
     * Assigned in initView; showFragmentUi switches it to its child at index 1 before a page is
     * displayed.
     */
    public ViewAnimator                     mViewAnimator;

    public Toolbar                          mToolbar;

    private VisitorManagementTitleBarManager   mToolBarManager;

    private BaseVisitorManagementFragmentBuilder mVisitorManagementFragmentBuilder;

    /**
     * Page tag from the launching intent, compared against the four PAGE_TAG constants to decide
     * which builder extra to read.
     */
    private String                          mPageTag;

    /**
     * Weak, so this registration alone does not keep a fragment reachable; readers handle both a
     * null field (nothing registered yet) and a cleared reference.
     */
    private WeakReference<VisitorManagementBaseView> mCurrentFragmentWeakRef;

    /**
     * Back stack depth at or below which a back step finishes the activity instead of popping a
     * fragment; it is public and non-final, so changing it changes the threshold for every
     * instance.
     */
    public static int BACK_STACK_ENTRY_COUNT = 1;


  public static void startVisitorManagementListPage(Context pContext)
  {
    new ABuilder(pContext, VisitorManagementMultiListFragment.PAGE_TAG).setVisitorManagementListFragmentBuilder(
        new VisitorManagementMultiListFragment.Builder()).displayActivity();
  }

  /**
   * Builds the same intent as the plain variant but starts it through RxActivityResult bound to
   * pFragment, so subscribing to the returned Observable delivers the launched page's result to
   * that fragment.
   */
  public static <T extends Fragment> Observable<Result<T>> startVisitorManagementListPage(Context pContext,
      T pFragment)
  {
    Intent lIntent = (new ABuilder(pContext, VisitorManagementMultiListFragment.PAGE_TAG)).setVisitorManagementListFragmentBuilder(
        new VisitorManagementMultiListFragment.Builder()).getIntent();
    return RxActivityResult.on(pFragment).startIntent(lIntent);
  }

  public static <T extends Fragment> Observable<Result<T>> startVisitorSelectMultiListFragmentPage(Context pContext,
      T pFragment)
  {
    Intent lIntent = (new ABuilder(pContext, VisitorSelectMultiListFragment.PAGE_TAG)).setVisitorSelectListFragmentBuilder(
        new VisitorSelectMultiListFragment.Builder()).getIntent();
    return RxActivityResult.on(pFragment).startIntent(lIntent);
  }

  /**
   * Starts without a result channel; use the overload taking a Fragment when the caller needs the
   * outcome.
   */
  public static void startVisitorManagementDetailPage(Context pContext, String pVisitormanagementId)
  {
    new ABuilder(pContext, VisitorManagementDetailFragment.PAGE_TAG).setVisitorManagementDetailFragmentBuilder(
        new VisitorManagementDetailFragment.Builder(pContext, pVisitormanagementId)).displayActivity();
  }

  public static <T extends Fragment> Observable<Result<T>> startVisitorManagementDetailPage(Context pContext, T pFragment,
      String pVisitormanagementId)
  {
    Intent lIntent = (new ABuilder(pContext, VisitorManagementDetailFragment.PAGE_TAG)).setVisitorManagementDetailFragmentBuilder(new VisitorManagementDetailFragment.Builder(pContext, pVisitormanagementId)).getIntent();
    return RxActivityResult.on(pFragment).startIntent(lIntent);
  }

  public static <T extends Fragment> Observable<Result<T>> startVisitorManagementEditPage(Context pContext, T pFragment,
      VisitorManagementBean pVisitorManagementBean)
  {
    Intent lIntent = (new ABuilder(pContext, VisitorManagementEditFragment.PAGE_TAG)).setVisitorManagementEditFragmentBuilder(new VisitorManagementEditFragment.Builder(pContext, pVisitorManagementBean)).getIntent();
    return RxActivityResult.on(pFragment).startIntent(lIntent);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // When the activity is not the task root and was started by a MAIN intent with the LAUNCHER
    // category, it finishes and returns before setContentView, so no view or fragment setup runs;
    // any other intent is only logged and continues.
    if (!isTaskRoot())
    {
      Intent intent = getIntent();
      if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction()))
      {
        Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
        finish();
        return;
      }
      Log.w("test", "Main Activity is not the root. " + intent.hasCategory(Intent.CATEGORY_LAUNCHER) + "  " + intent.getAction());
    }
    setContentView(R.layout.visitormanagement_activity_main);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    // Order matters: initData reads the page tag, initView finds the toolbar and animator, and
    // afterViews needs both to build the title bar and show the fragment.
    initData();
    initView();
    afterViews();
  }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    private void initData()
    {
        mPageTag = getIntent().getStringExtra(ABuilder.EXTRA_PAGE_TAG);
    }

    private void initView()
    {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_visitormanagement_title_bar);
        mViewAnimator = (ViewAnimator) findViewById(R.id.ViewAnimator_visitormanagement_activity_main);
    }

    void afterViews()
    {
        mToolBarManager = new VisitorManagementTitleBarManager(this, mToolbar);
        mToolBarManager.init().setTitle("");
        // The toolbar navigation button takes the same path as the system back key, so the current
        // fragment can intercept it as well.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        showFragmentUi();
    }

    public void showFragmentUi()
    {
        mViewAnimator.setDisplayedChild(1);

        // The tag must equal one of the four PAGE_TAG constants so that a builder is assigned
        // before the chained display call below; each tag reads only its own extra, even though
        // getIntent always writes all four.
        if (VisitorManagementMultiListFragment.PAGE_TAG.equals(mPageTag))
        {
            mVisitorManagementFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_VisitorManagementListFragmentBuilder);
        }
        if (VisitorManagementDetailFragment.PAGE_TAG.equals(mPageTag))
        {
            mVisitorManagementFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_VisitorManagementDetailFragmentBuilder);
        }
        if (VisitorManagementEditFragment.PAGE_TAG.equals(mPageTag))
        {
            mVisitorManagementFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_VisitorManagementEditFragmentBuilder);
        }
        if (VisitorSelectMultiListFragment.PAGE_TAG.equals(mPageTag))
        {
            mVisitorManagementFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_VisitorSelectListFragmentBuilder);
        }

        // The builder is bound to this activity before clearFragmentStack and display are chained
        // on it.
        mVisitorManagementFragmentBuilder.setContext(this).clearFragmentStack().display();
    }

    @Override
    public void onBackPressed()
    {
        // The registered fragment gets the first chance; only when it returns false, or none is
        // registered or still alive, does the activity close a page.
        if (!callOnBackPressed())
        {
            closeCurrentPage();
        }
    }

    public void closeCurrentPage()
    {
        // With BACK_STACK_ENTRY_COUNT at 1, a stack of 0 or 1 entries finishes the activity, while
        // a stack of 3 pops one entry through the default back handling, leaving 2.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT)
        {
            finish();
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The default dispatch runs first, then the same result is handed to the registered
        // fragment.
        super.onActivityResult(requestCode, resultCode, data);
        callOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setCurrentFragment(VisitorManagementBaseView pCurrentFragment)
    {
        // Each call replaces the previous registration, so only the most recently registered
        // fragment receives forwarded back presses and results.
        mCurrentFragmentWeakRef = new WeakReference<>(pCurrentFragment);
    }

    private void callOnActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (mCurrentFragmentWeakRef != null)
        {
            VisitorManagementBaseView lVisitorManagementBaseView = mCurrentFragmentWeakRef.get();
            if (lVisitorManagementBaseView != null)
            {
                lVisitorManagementBaseView.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private boolean callOnBackPressed()
    {
        if (mCurrentFragmentWeakRef != null)
        {
            VisitorManagementBaseView lBaseFragment = mCurrentFragmentWeakRef.get();
            // True only when a live fragment reports that it consumed the press.
            if (lBaseFragment != null && lBaseFragment.onBackPressed())
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public void pageBack()
    {
        closeCurrentPage();
    }

    @Override
    public VisitorManagementTitleBarView getVisitorManagementToolBarView()
    {
        return mToolBarManager;
    }

  @Override
  public void exitVisitorManagementModule()
  {
    // Leaves the module by delegating to MainActivity.start with this activity as context.
    MainActivity.start(this);
  }

  @Override
  public void goBackPage(int pBackNum)
  {
    // The step-back count is passed unchanged to AppApplication.goBackPage.
    AppApplication.goBackPage(pBackNum);
  }

  /**
   * The show methods below satisfy the container interface by delegating to the matching static
   * starters with the same arguments.
   */
  @Override
  public <T extends Fragment> Observable<Result<T>> showVisitorManagementListPage(Context pContext, T pFragment)
  {
    return startVisitorManagementListPage(pContext, pFragment);
  }

  @Override
  public <T extends Fragment> Observable<Result<T>> showVisitorManagementDetailPage(Context pContext, T pFragment,
      String pVisitormanagementId)
  {
    return startVisitorManagementDetailPage(pContext, pFragment, pVisitormanagementId);
  }

  @Override
  public <T extends Fragment> Observable<Result<T>> showVisitorManagementEditPage(Context pContext, T pFragment,
      VisitorManagementBean pVisitorManagementBean)
  {
    return startVisitorManagementEditPage(pContext, pFragment, pVisitorManagementBean);
  }

  @Override
  public <T extends Fragment> Observable<Result<T>> showVisitorSelectMultiListFragmentPage(Context pContext,
      T pFragment)
  {
    return startVisitorSelectMultiListFragmentPage(pContext, pFragment);
  }

    /**
     * Collects a page tag, an optional new-task request and at most one builder per page type,
     * then turns them into an Intent for this activity.
     */
    public static class ABuilder
    {
        static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
        static final String EXTRA_VisitorManagementListFragmentBuilder = "EXTRA_VisitorManagementListFragmentBuilder";
        static final String EXTRA_VisitorManagementDetailFragmentBuilder = "EXTRA_VisitorManagementDetailFragmentBuilder";
        static final String EXTRA_VisitorManagementEditFragmentBuilder = "EXTRA_VisitorManagementEditFragmentBuilder";
        static final String EXTRA_VisitorSelectListFragmentBuilder = "EXTRA_VisitorSelectListFragmentBuilder";

        String                                    mPageTag;

        private Context                           mContext;

        private boolean mFlagActivityNewTask;

        private VisitorManagementMultiListFragment.Builder mVisitorManagementListFragmentBuilder;
        private VisitorSelectMultiListFragment.Builder mVisitorSelectListFragmentBuilder;
        private VisitorManagementDetailFragment.Builder mVisitorManagementDetailFragmentBuilder;
        private VisitorManagementEditFragment.Builder mVisitorManagementEditFragmentBuilder;

        public ABuilder(Context pContext, String pPageTag)
        {
            mContext = pContext;
            mPageTag = pPageTag;
        }

        /**
         * Only records the request; getIntent applies it.
         */
        public ABuilder setFlagActivityNewTask()
        {
            mFlagActivityNewTask = true;

            return this;
        }

        /**
         * Starts the activity with no result channel; the Rx starters call getIntent instead and
         * launch through RxActivityResult.
         */
        public void displayActivity()
        {
            Intent lIntent = getIntent();
            mContext.startActivity(lIntent);
        }

        @NonNull
        public Intent getIntent()
        {
            Intent lIntent = new Intent(mContext, VisitorManagementActivity.class);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so
            // the flag is added even when not requested; setFlags replaces any flags already on
            // the intent.
            if (mFlagActivityNewTask || !(mContext instanceof Activity))
            {
                lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            lIntent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            // All four builder extras are always written, unset ones as null, and showFragmentUi
            // reads back with getParcelableExtra only the one matching the page tag.
            lIntent.putExtra(EXTRA_VisitorManagementListFragmentBuilder, mVisitorManagementListFragmentBuilder);
            lIntent.putExtra(EXTRA_VisitorManagementDetailFragmentBuilder, mVisitorManagementDetailFragmentBuilder);
            lIntent.putExtra(EXTRA_VisitorManagementEditFragmentBuilder, mVisitorManagementEditFragmentBuilder);
            lIntent.putExtra(EXTRA_VisitorSelectListFragmentBuilder, mVisitorSelectListFragmentBuilder);

            return lIntent;
        }

        public ABuilder setVisitorManagementListFragmentBuilder(VisitorManagementMultiListFragment.Builder pVisitorManagementListFragmentBuilder)
        {
            mVisitorManagementListFragmentBuilder = pVisitorManagementListFragmentBuilder;
            return this;
        }

        public ABuilder setVisitorSelectListFragmentBuilder(VisitorSelectMultiListFragment.Builder pVisitorSelectListFragmentBuilder)
        {
            mVisitorSelectListFragmentBuilder = pVisitorSelectListFragmentBuilder;
            return this;
        }

         /**
          * Package-private, unlike the list and select setters, so only code in this package can
          * attach detail or edit builders.
          */
         ABuilder setVisitorManagementDetailFragmentBuilder(VisitorManagementDetailFragment.Builder pVisitorManagementDetailFragmentBuilder)
        {
            mVisitorManagementDetailFragmentBuilder = pVisitorManagementDetailFragmentBuilder;
            return this;
        }

         ABuilder setVisitorManagementEditFragmentBuilder(VisitorManagementEditFragment.Builder pVisitorManagementEditFragmentBuilder)
        {
            mVisitorManagementEditFragmentBuilder = pVisitorManagementEditFragmentBuilder;
            return this;
        }
    }

}
