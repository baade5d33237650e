package com.welbelia.panatta.circleUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.widget.ViewAnimator;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.bean.ScMessageBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.base.ScMessageFragmentBuilder;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter.ScContainerView;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter.ScTitleBarView;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.page.ScHomeFragment;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.page.ScMessageEditorFragment;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.page.ScMessageInfoFragment;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.page.ScMessageMultiListFragment;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.page.ScMessageNoticeMultiListFragment;
import com.welbelia.utils.fragment.BaseFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;

/**
 * The host of the circle's pages, as the app's SocialActivity is (that activity joins with the app's
 * shell): it shows the page whose builder its Intent carries in the circle container, gives the
 * pages the title bar, the logged-in user and the language, passes them the back key, and opens
 * each other page as a new host.
 */
public class CircleTestHost extends CaBaseActivity implements ScContainerView {
    public static final String EXTRA_BUILDER = "EXTRA_BUILDER";

    /** The logged-in user; null: nobody is logged in. */
    public static UserInterface sUser;

    public final List<String> kickOuts = new ArrayList<>();
    public final List<String> infos = new ArrayList<>();
    private WeakReference<BaseFragment> mCurrentFragment;
    private CircleTestTitleBar mTitleBar;

    public static Intent intent(Context context, ScMessageFragmentBuilder<?> builder) {
        return new Intent(context, CircleTestHost.class).putExtra(EXTRA_BUILDER, builder);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sc_message_activity_main);
        mTitleBar = new CircleTestTitleBar((Toolbar) findViewById(R.id.toolbar_sc_message_title_bar));
        mTitleBar.init().setTitle(R.string.sc_message_title);
        ((ViewAnimator) findViewById(R.id.ViewAnimator_sc_message_activity_main)).setDisplayedChild(1);
        ScMessageFragmentBuilder<?> lBuilder = getIntent().getParcelableExtra(EXTRA_BUILDER);
        lBuilder.setContext(this).clearFragmentStack().display();
    }

    @Override
    public void showInfo(String message) {
        infos.add(message);
        super.showInfo(message);
    }

    @Override
    public void onBackPressed() {
        BaseFragment lFragment = mCurrentFragment == null ? null : mCurrentFragment.get();
        if (lFragment != null && lFragment.onBackPressed()) {
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void setCurrentFragment(BaseFragment currentFragment) {
        mCurrentFragment = new WeakReference<>(currentFragment);
    }

    public BaseFragment getCurrentFragment() {
        return mCurrentFragment == null ? null : mCurrentFragment.get();
    }

    @Override
    public ScTitleBarView getScToolBarManager() {
        return mTitleBar;
    }

    @Override
    public void pageBack() {
        onBackPressed();
    }

    @Override
    public void startMyScList() {
        startUserScList(sUser.getUserId());
    }

    @Override
    public void startUserScList(String userId) {
        startActivity(intent(this, new ScMessageMultiListFragment.Builder(this, userId)));
    }

    @Override
    public void startUserScNoticeList(String visitUserId) {
        startActivity(intent(this, new ScMessageNoticeMultiListFragment.Builder(this)));
    }

    @Override
    public void startEditor() {
        startActivity(intent(this, new ScMessageEditorFragment.Builder(this, null)));
    }

    @Override
    public void startDetail(long messageId) {
        startActivity(intent(this, new ScMessageInfoFragment.Builder(this, messageId)));
    }

    @Override
    public void startDetail(ScMessageBean scMessageBean) {
        startDetail(scMessageBean.getMessageId());
    }

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        if (sUser == null) {
            throw new UserNotLoginException("not logged in");
        }
        return sUser;
    }

    @Override
    public void showKickOutUiAction(String kickOutMessage) {
        kickOuts.add(kickOutMessage);
    }

    @Override
    public void showPermissionRejectUiAction(String permissionRejectMessage) {
        infos.add(permissionRejectMessage);
    }

    @Override
    public void showIdentityInvalidationUiAction(String identityInvalidationMessage) {
        infos.add(identityInvalidationMessage);
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        return Observable.empty();
    }

    @Override
    public void showUserNoExistUiAction() {
        infos.add("no user");
    }

    @Override
    public Locale getLanguageModel() {
        return Locale.ENGLISH;
    }

    /** The start of the circle's home page, as SocialActivity.startScHome makes it. */
    public static Intent home(Context context) {
        return intent(context, new ScHomeFragment.Builder(context));
    }
}
