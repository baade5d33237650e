/*
 * Hosts the announcement list pages. The static starters put a page tag, a class name and ids into
 * an Intent, and onCreate reads them back and shows the class list or the item list fragment
 * through that fragment's Builder. The fragment on screen registers itself with setCurrentFragment
 * and gets first say on back presses and activity results. Back navigation pops the fragment back
 * stack until it holds BACK_STACK_ENTRY_COUNT entries or fewer, then finishes the activity. Detail
 * pages open in AnnounceDetailActivity instead.
 */
package com.welbelia.fun.oldAnnounce;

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

import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.fun.oldAnnounce.view.base.AnnounceBaseFragment;
import com.welbelia.fun.oldAnnounce.view.base.AnnounceToolBarManager;
import com.welbelia.fun.oldAnnounce.view.inter.AnnounceContainerView;
import com.welbelia.fun.oldAnnounce.view.inter.AnnounceTitleBarView;
import com.welbelia.fun.oldAnnounce.view.page.AnnounceClassListFragment;
import com.welbelia.fun.oldAnnounce.view.page.AnnounceItemListFragment;

import java.lang.ref.WeakReference;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class AnnounceActivity extends AppBaseActivity implements AnnounceContainerView {

	/**
	 * Extra keys for the starter Intent. notice_class_name and announce_class_id are written as
	 * literals and must match in getIntent and initArgs.
	 */
	public static final String ANNOUNCE_ID = "ANNOUNCE_ID";
	public static final String GOTO = "go_to";
	public static final String KEY_PUSH_FLAG = "pushFlag";
	public static final String KEY_MSG_ID = "msgId";

	//返回公告首页  BACK_STACK_ENTRY_COUNT=1
	public static int BACK_STACK_ENTRY_COUNT = 1;
	/**
	 * The generated ViewBinder fills in this field, which is why it is not private.
	 */
	@Bind(R.id.toolbar_announce_title_bar)
	Toolbar mToolbar;
	private String mGo_to;
	private String mNoticeClassName;
	private long mNoticeClassId;
	private long mNoticeId;


	private AnnounceToolBarManager mToolBarManager;


	/**
	 * The class list needs no class, so the name is null and both ids are 0.
	 */
	public static void startClassList(Context context) {
		start(context, AnnounceClassListFragment.PAGE_TAG, null, 0, 0);
	}

	public static void startDetail(Context context, String actionSource, long noticeId) {
		AnnounceDetailActivity.start(context, actionSource, noticeId);
	}

	/**
	 * Builds the same Intent as start but launches it through RxActivityResult, so the caller's
	 * fragment gets the outcome as an Observable.
	 */
	public static <T extends Fragment> Observable<Result<T>> startClassList(Context context, T fragment) {
		Intent lIntent = getIntent(context, AnnounceClassListFragment.PAGE_TAG, null, 0, 0);
		return RxActivityResult.on(fragment).startIntent(lIntent);
	}

	public static void start(Context context
			, String go_to
			, String noticeClassName
			, long noticeClassId
			, long noticeId) {
		Intent lIntent = getIntent(context, go_to, noticeClassName, noticeClassId, noticeId);
		context.startActivity(lIntent);
	}

	private static Intent getIntent(Context context, String go_to, String noticeClassName, long noticeClassId, long noticeId) {
		Intent lIntent = new Intent(context, AnnounceActivity.class).putExtra(GOTO, go_to)
				.putExtra("notice_class_name", noticeClassName)
				.putExtra(ANNOUNCE_ID, noticeId)
				.putExtra("announce_class_id", noticeClassId);

		// A non-Activity context has no task to join, so the activity needs FLAG_ACTIVITY_NEW_TASK
		// to start.
		if (!(context instanceof Activity)) {
			lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return lIntent;
	}


	public AnnounceToolBarManager getToolBarManager() {
		return mToolBarManager;
	}


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.announce_activity_main);

		// Binding comes first because initUi uses mToolbar. initArgs must run before initUi
		// because goToFragment reads mGo_to.
		ButterKnife.bind(this);
		initArgs();
		initUi();
	}

	private void initArgs() {
		Intent lIntent = getIntent();
		mGo_to = lIntent.getStringExtra(GOTO);
		mNoticeClassName = lIntent.getStringExtra("notice_class_name");
		// Missing ids read back as 0.
		mNoticeClassId = lIntent.getLongExtra("announce_class_id", 0);
		mNoticeId = lIntent.getLongExtra(ANNOUNCE_ID, 0);
	}

	private void initUi() {
		mToolBarManager = new AnnounceToolBarManager(this, mToolbar);
		mToolBarManager.init();

		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		goToFragment();
	}

	/**
	 * Any other tag shows no fragment. The class name and id are used only by the item list.
	 */
	private void goToFragment() {
		if (mGo_to.equals(AnnounceClassListFragment.PAGE_TAG)) {
			new AnnounceClassListFragment.Builder(this)
					.display();
		} else if (mGo_to.equals(AnnounceItemListFragment.PAGE_TAG)) {
			new AnnounceItemListFragment.Builder(this, mNoticeClassName, mNoticeClassId)
					.display();
		}

	}


	/**
	 * The toolbar arrow also calls this, so it follows the same fragment-first rule.
	 */
	@Override
	public void onBackPressed() {
		//如果Fragment处理不了，则Activity上层页面退栈
		if (!callOnBackPressed()) {
			closeCurrentPage();
		}
	}


	/**
	 * Example: with only the first page on the stack the count is 1, and 1 <= 1 finishes the
	 * activity. With two entries, super.onBackPressed pops back to the first.
	 */
	public void closeCurrentPage() {
		//如果是首页，关闭公告模块
		if (getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
			finish();
		} else {//否则Activity上层退栈
			super.onBackPressed();
		}
	}

	@Override
	public void exitAnnounceModule() {

	}

	@Override
	public void pageBack() {
		closeCurrentPage();
	}

	@Override
	public void goBackPage(int backPageNum) {

	}

	/**
	 * Starts a new AnnounceActivity on the class list instead of switching fragments in this one.
	 */
	@Override
	public <T extends Fragment> Observable<Result<T>> showAnnounceListPage(Context context, T fragment) {
		return startClassList(context, fragment);
	}

	@Override
	public <T extends Fragment> Observable<Result<T>> showAnnounceDetailPage(Context context, T fragment, String actionSource, long noticeId) {
		return AnnounceDetailActivity.start(context, fragment, actionSource, noticeId);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are also passed straight to the registered fragment.
		callOnActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Held weakly so a fragment that has gone away is not kept alive. Callers do nothing when it
	 * was never set or has been cleared.
	 */
	private WeakReference<AnnounceBaseFragment> mCurrentFragmentWeakRef;


	@Override
	public void setCurrentFragment(AnnounceBaseFragment currentFragment) {
		mCurrentFragmentWeakRef = new WeakReference<AnnounceBaseFragment>(currentFragment);
	}

	private void callOnActivityResult(int requestCode, int resultCode, Intent data) {
		if (mCurrentFragmentWeakRef != null) {
			AnnounceBaseFragment lAnnounceBaseFragment = mCurrentFragmentWeakRef.get();
			if (lAnnounceBaseFragment != null) {
				lAnnounceBaseFragment.onActivityResult(requestCode, resultCode, data);
			}
		}

	}

	private boolean callOnBackPressed() {
		if (mCurrentFragmentWeakRef != null) {
			AnnounceBaseFragment lBaseFragment = mCurrentFragmentWeakRef.get();
			if (lBaseFragment != null) {
				// True only when the fragment reports that it handled the press. Otherwise the
				// activity closes or pops a page.
				if (lBaseFragment.onBackPressed()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The toolbar manager itself serves as the title bar view handed out to fragments.
	 */
	@Override
	public AnnounceTitleBarView getAnnounceToolBarView() {
		return mToolBarManager;
	}
}
