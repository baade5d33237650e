/*
 * Hosts the sport circle pages named by five page tags in one portrait activity. The static start
 * methods fill an ABuilder with one page's fragment builder, and displayActivity packs the tag and
 * all five builder slots into the Intent as extras. onCreate reads the tag and sets up the toolbar
 * through SocialTitleBarManager. showFragmentUi then takes the builder matching the tag back out
 * of the Intent and displays its page. The page handed to setCurrentFragment is held weakly and
 * gets back presses and activity results first. The ScContainerView navigation methods forward to
 * the static starters, so each of them launches a new SocialActivity.
 */
package com.welbelia.fun.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ViewAnimator;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.fun.companyList.CompanyListActivity;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.bean.ScMessageBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.base.ScMessageFragmentBuilder;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter.ScContainerView;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter.ScTitleBarView;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.page.ScHomeFragment;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.page.ScMessageEditorFragment;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.page.ScMessageInfoFragment;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.page.ScMessageMultiListFragment;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.page.ScMessageNoticeMultiListFragment;
import com.welbelia.socialimpl.R;
import com.welbelia.utils.fragment.BaseFragment;

import java.lang.ref.WeakReference;
import java.util.Locale;

import rx.Observable;

/**
 * sport circle module activity class
 */
public class SocialActivity extends CaBaseActivity implements ScContainerView {
    public static int mContainerResID = R.id.container_fl_sc_message_activity_main;
    /**
     * Back-stack size at or below which closeCurrentPage finishes the activity instead of popping.
     * With the default of 1, a stack holding only the first page closes the screen on one back
     * press.
     */
    public static int BACKSTACKENTRYCOUNT = 1;

    /**
     * display user sport circle list
     *
     * @param visitUserId ： visit user id
     */
    public static void startUserScList(Context context, String visitUserId) {
        // The visited user id travels inside the fragment builder, not as an extra of its own.
        new ABuilder(context, ScMessageMultiListFragment.PAGE_TAG).setScMessageListFragmentBuilder(new ScMessageMultiListFragment.Builder(context, visitUserId)).displayActivity();
    }

    /**
     * display sport circle home list
     */
    public static void startScHome(Context context) {
        new ABuilder(context, ScHomeFragment.PAGE_TAG).setScHomeFragmentBuilder(new ScHomeFragment.Builder(context)).displayActivity();
    }

    /**
     * display user sport circle notice list
     *
     * @param visitUserId ： visit user id
     */
    public static void startUserScNoticeList(Context context, String visitUserId) {
        new ABuilder(context, ScMessageNoticeMultiListFragment.PAGE_TAG).setScMessageNoticeMultiListFragmentBuilder(new ScMessageNoticeMultiListFragment.Builder(context)).displayActivity();
    }

    /**
     * display sport circle message editor
     */
    public static void startEditor(Context context) {
        new ABuilder(context, ScMessageEditorFragment.PAGE_TAG).setScMessageEditorFragmentBuilder(new ScMessageEditorFragment.Builder(context, null)).displayActivity();
    }

    /**
     * display  sport circle message info
     *
     * @param messageId : message id
     */
    public static void startDetail(Context context, long messageId) {
        ScMessageInfoFragment.Builder lBuilder = new ScMessageInfoFragment.Builder(context, messageId);
        new ABuilder(context, ScMessageInfoFragment.PAGE_TAG).setScMessageDetailFragmentBuilder(lBuilder).displayActivity();
    }

    /**
     * display  sport circle message info
     *
     * @param scMessageBean : sport circle message bean
     */
    public static void startDetail(Context context, ScMessageBean scMessageBean) {
        // Only the message id is taken from the bean, so this opens the same page as the long
        // overload. The bean must not be null.
        ScMessageInfoFragment.Builder lBuilder = new ScMessageInfoFragment.Builder(context, scMessageBean.getMessageId());
        new ABuilder(context, ScMessageInfoFragment.PAGE_TAG).setScMessageDetailFragmentBuilder(lBuilder).displayActivity();
    }

    /**
     * Set in initData from the launching Intent; decides which builder extra showFragmentUi reads.
     */
    private String mPageTag;
    /**
     * Weak, so the activity does not keep a page alive; every read checks both the reference and
     * its target for null.
     */
    private WeakReference<BaseFragment> mCurrentFragmentWeakRef;
    /**
     * Restored from the Intent in showFragmentUi and used there once to display the page.
     */
    private ScMessageFragmentBuilder mScMessageFragmentBuilder;
    //Sport Circle Title Bar Manager
    private SocialTitleBarManager mToolBarManager;
    public ViewAnimator mViewAnimator;
    public Toolbar mToolbar;

    //PAGE BACK
    @Override
    public void pageBack() {
    }

    @Override
    public void setCurrentFragment(BaseFragment currentFragment) {
        // Each call replaces the previous reference, so only the most recently set page receives
        // back presses and activity results.
        mCurrentFragmentWeakRef = new WeakReference<BaseFragment>(currentFragment);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is not the root of its task and was launched as the launcher entry
        // (ACTION_MAIN with CATEGORY_LAUNCHER), it finishes and returns before any layout or data
        // is set up. Any other Intent only logs and carries on.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intentAction)) {
                Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            }
            Log.w("test", "Main Activity is not the root. " + intent.hasCategory(Intent.CATEGORY_LAUNCHER) + "  " + intent.getAction());
        }
        setContentView(R.layout.sc_message_activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Order matters: initData reads the page tag, initView finds the toolbar and animator, and
        // AfterViews needs both before showFragmentUi uses them.
        initData();
        initView();
        AfterViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        mPageTag = getIntent().getStringExtra(ABuilder.EXTRA_PAGE_TAG);
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_sc_message_title_bar);
        mViewAnimator = (ViewAnimator) findViewById(R.id.ViewAnimator_sc_message_activity_main);
    }

    void AfterViews() {
        //初始化 Sport Circle Title Bar Manager
        mToolBarManager = new SocialTitleBarManager(SocialActivity.this, mToolbar);
        // init hides the optional toolbar buttons. The company list click therefore only has
        // effect once a page makes that button visible.
        mToolBarManager.init().clickCompanyList((view) -> {
            CompanyListActivity.showCompanyMultiList(this);
        }).setTitle(R.string.sc_message_title);
        // The navigation icon goes through onBackPressed, so the current page can consume the
        // press just as it can a hardware back.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SocialActivity.this.onBackPressed();
            }
        });
        //显示Fragment UI
        showFragmentUi();
    }

    /**
     * 显示Fragment UI
     */
    public void showFragmentUi() {
        mViewAnimator.setDisplayedChild(1);
        // Only the extra named by the tag is read. The tag must be one of these five so that the
        // builder field is set before the final display call.
        if (ScMessageMultiListFragment.PAGE_TAG.equals(mPageTag)) {
            mScMessageFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_ScMessageListFragmentBuilder);
        }
        if (ScMessageEditorFragment.PAGE_TAG.equals(mPageTag)) {
            mScMessageFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_ScMessageEditorFragmentBuilder);
        }
        if (ScMessageInfoFragment.PAGE_TAG.equals(mPageTag)) {
            mScMessageFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_ScMessageDetailFragmentBuilder);
        }
        if (ScMessageNoticeMultiListFragment.PAGE_TAG.equals(mPageTag)) {
            mScMessageFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_ScMessageNoticeMultiListFragmentBuilder);
        }
        if (ScHomeFragment.PAGE_TAG.equals(mPageTag)) {
            mScMessageFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_ScHomeFragmentBuilder);
        }
        // The builder came out of a Parcelable extra, so this activity is handed to it as context
        // before clearFragmentStack and display run, in that order.
        mScMessageFragmentBuilder.setContext(this).clearFragmentStack().display();
    }

    @Override
    public void onBackPressed() {
        // The current page gets the first say: if its onBackPressed returns true, the press is
        // consumed. Otherwise, or when no page is set or it has been collected, closeCurrentPage
        // runs.
        if (mCurrentFragmentWeakRef != null) {
            BaseFragment lBaseFragment = mCurrentFragmentWeakRef.get();
            if (lBaseFragment != null) {
                boolean lBoolean = lBaseFragment.onBackPressed();
                if (lBoolean == true) {
                    return;
                }
            }
        }
        closeCurrentPage();
    }

    public void closeCurrentPage() {
        // Example: with one entry on the support back stack, 1 <= 1, so the activity finishes.
        // With three entries, the base class pops the top one and two remain.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACKSTACKENTRYCOUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public ScTitleBarView getScToolBarManager() {
        // Returns the manager created in AfterViews, or null if called before onCreate reaches it.
        return mToolBarManager;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class handles the result first, then the current page gets the same codes and
        // data, if it is still reachable.
        if (mCurrentFragmentWeakRef != null) {
            BaseFragment lScMessageBaseFragment = mCurrentFragmentWeakRef.get();
            if (lScMessageBaseFragment != null) {
                lScMessageBaseFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void startMyScList() {
        UserBean lUserBean = null;
        // With no logged-in user the exception is printed and nothing opens. Otherwise the
        // logged-in user's own list is started.
        try {
            lUserBean = AppConfiguration.getInstance().getUserLoginBean();
        } catch (UserNotLoginException e) {
            e.printStackTrace();
            return;
        }
        String visitUserId = lUserBean.getUserId();
        startUserScList(SocialActivity.this, visitUserId);
    }

    @Override
    public void startUserScList(String userId) {
        startUserScList(SocialActivity.this, userId);
    }

    @Override
    public void startUserScNoticeList(String visitUserId) {
        startUserScNoticeList(SocialActivity.this, visitUserId);
    }

    @Override
    public void startEditor() {
        startEditor(SocialActivity.this);
    }

    @Override
    public void startDetail(long messageId) {
        startDetail(SocialActivity.this, messageId);
    }

    @Override
    public void startDetail(ScMessageBean scMessageBean) {
        startDetail(SocialActivity.this, scMessageBean);
    }

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        // When no user is logged in, the exception is printed and null is returned rather than
        // thrown.
        UserBean lUserBean = null;
        try {
            lUserBean = AppConfiguration.getInstance().getUserLoginBean();
        } catch (UserNotLoginException e) {
            e.printStackTrace();
        }
        return lUserBean;
    }

    @Override
    public void showKickOutUiAction(String kickOutMessage) {

    }

    @Override
    public void showPermissionRejectUiAction(String PermissionRejectMessage) {

    }

    @Override
    public void showIdentityInvalidationUiAction(String identityInvalidationMessage) {

    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        return null;
    }

    @Override
    public void showUserNoExistUiAction() {

    }

    @Override
    public Locale getLanguageModel() {
        return AppConfiguration.getInstance().getLanguageMode();
    }

    /**
     * Builder
     */
    public static class ABuilder {
        /**
         * Extra keys shared with showFragmentUi, which reads each builder back by the same key.
         */
        public static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
        public static final String EXTRA_ScMessageListFragmentBuilder = "EXTRA_ScMessageListFragmentBuilder";
        public static final String EXTRA_ScMessageDetailFragmentBuilder = "EXTRA_ScMessageDetailFragmentBuilder";
        public static final String EXTRA_ScMessageEditorFragmentBuilder = "EXTRA_ScMessageEditorFragmentBuilder";
        public static final String EXTRA_ScMessageNoticeMultiListFragmentBuilder = "EXTRA_ScMessageNoticeMultiListFragmentBuilder";
        public static final String EXTRA_ScHomeFragmentBuilder = "EXTRA_ScHomeFragmentBuilder";
        /**
         * True only after setFlagActivityNewTask.
         */
        private boolean mFlagActivityNewTask;
        private Context mContext;
        // page tag
        String mPageTag;
        // multi user list
        private ScMessageMultiListFragment.Builder mScMessageListFragmentBuilder;
        // user sport circle notice list
        private ScMessageNoticeMultiListFragment.Builder mScMessageNoticeMultiListFragmentBuilder;
        // editor
        private ScMessageEditorFragment.Builder mScMessageEditorFragmentBuilder;
        // sport circle message detail info
        private ScMessageInfoFragment.Builder mScMessageDetailFragmentBuilder;
        //sport circle home builder
        private ScHomeFragment.Builder mScHomeFragmentBuilder;

        public ABuilder(Context context, String pageTag) {
            mContext = context;
            mPageTag = pageTag;
        }

        public ABuilder setFlagActivityNewTask() {
            mFlagActivityNewTask = true;
            return this;
        }

        public void displayActivity() {
            Intent lIntent = new Intent(mContext, SocialActivity.class);
            // A context that is not an Activity cannot start an activity without
            // FLAG_ACTIVITY_NEW_TASK, so the flag is added then even if setFlagActivityNewTask was
            // not called.
            if (mFlagActivityNewTask || !(mContext instanceof Activity)) {
                lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            lIntent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            // All five slots are written, including those left null because their setter was not
            // called. The receiving side reads only the one named by the page tag.
            lIntent.putExtra(EXTRA_ScMessageListFragmentBuilder, mScMessageListFragmentBuilder);
            lIntent.putExtra(EXTRA_ScMessageEditorFragmentBuilder, mScMessageEditorFragmentBuilder);
            lIntent.putExtra(EXTRA_ScMessageDetailFragmentBuilder, mScMessageDetailFragmentBuilder);
            lIntent.putExtra(EXTRA_ScMessageNoticeMultiListFragmentBuilder, mScMessageNoticeMultiListFragmentBuilder);
            lIntent.putExtra(EXTRA_ScHomeFragmentBuilder, mScHomeFragmentBuilder);
            mContext.startActivity(lIntent);
        }

        /**
         * Each setter stores one page's builder and returns this, so a start method can chain
         * construction, setter and displayActivity.
         */
        public ABuilder setScMessageListFragmentBuilder(ScMessageMultiListFragment.Builder builder) {
            mScMessageListFragmentBuilder = builder;
            return this;
        }

        public ABuilder setScMessageEditorFragmentBuilder(ScMessageEditorFragment.Builder scMessageEditorFragmentBuilder) {
            mScMessageEditorFragmentBuilder = scMessageEditorFragmentBuilder;
            return this;
        }

        public ABuilder setScMessageDetailFragmentBuilder(ScMessageInfoFragment.Builder scMessageDetailFragmentBuilder) {
            mScMessageDetailFragmentBuilder = scMessageDetailFragmentBuilder;
            return this;
        }

        public ABuilder setScMessageNoticeMultiListFragmentBuilder(ScMessageNoticeMultiListFragment.Builder builder) {
            mScMessageNoticeMultiListFragmentBuilder = builder;
            return this;
        }

        public ABuilder setScHomeFragmentBuilder(ScHomeFragment.Builder scHomeFragmentBuilder) {
            mScHomeFragmentBuilder = scHomeFragmentBuilder;
            return this;
        }
    }
}
