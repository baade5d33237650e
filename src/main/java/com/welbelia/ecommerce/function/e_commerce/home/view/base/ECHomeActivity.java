/*
 * Hosts the e-commerce screens. On creation it applies an optional configured theme, prepares
 * request builders from the merchant server option and sets up the toolbar through
 * ECHomeToolBarManager. It then displays whichever fragment builder matches the page tag in its
 * Intent. Callers start it through ABuilder, which packs the page tag and builders into Intent
 * extras that initData reads back. Attached fragments register themselves as the current fragment.
 * A back press goes first to an optional cart dialog, then to that fragment, and only then to the
 * back stack or finish.
 */
package com.welbelia.ecommerce.function.e_commerce.home.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.home.view.page.ECHomeFragment;
import com.welbelia.ecommerce.function.e_commerce.home.view.page.MerchantProductListFragment;
import com.welbelia.ecommerce.pub.view.base.ECBaseActivity;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.welbelia.utils.serverrequest.ServerRequestConfiguration;
import com.zhy.changeskin.SkinManager;

import java.lang.ref.WeakReference;

public class ECHomeActivity extends ECBaseActivity implements GoogleAnalyticsView
{

	public static final String EXTRA_EC_HOME_FRAGMENTV2_BUILDER = "EXTRA_EC_HOME_FRAGMENTV2_BUILDER";
	public static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
	public static final String EXTRA_EC_HOME_FRAGMENT_BUILDER = "EXTRA_EC_HOME_FRAGMENT_BUILDER";
	public static final String EXTRA_MERCHANT_PRODUCT_LIST_FRAGMENT_BUILDER = "EXTRA_MERCHANT_PRODUCT_LIST_FRAGMENT_BUILDER";
	private ServerRequest.ServerRequestBuilder mServerRequestBuilder;
	private ECHomeToolBarManager mToolBarManager;
	public Toolbar mToolbar;

	//切换界面标识（首页，列表，二级）
	private String mPageTag;
	private ECHomeFragment.Builder mECHomeFragmentBuilder;
	private MerchantProductListFragment.Builder mMerchantProductListFragmentBuilder;

	/**
	 * Held weakly, so this field does not by itself keep a fragment alive; each ECHomeBaseFragment
	 * sets it from its onAttach.
	 */
	private WeakReference<ECHomeBaseFragment> mCurrentFragmentWeakRef;

	public static int mContainerResId = R.id.container_fl_main;

	// 购物车对话框
	private CartDialogListener mCartDialogListener;

	/**
	 * The back stack depth at which a back press finishes the activity instead of popping, so the
	 * last fragment is never popped out of an otherwise empty container.
	 */
	public static int BACKSTACKENTRYCOUNT = 1;// FragmentManager的堆中的Fragment个数

	public ServerRequest.ServerRequestBuilder mBuilder;

	/**
	 * Static, so any code can set it. When true, the next back press is spent showing the cart
	 * dialog if a listener is set, and the flag is cleared, so it affects one press only.
	 */
	public static boolean mBackFlag;

	public Refresh mRefresh;

	public interface Refresh
	{
		public void refresh(SwipeRefreshLayout viewById);

	}

	public void setCartDialogListener(CartDialogListener cartDialogListener)
	{
		mCartDialogListener = cartDialogListener;
	}

	public interface CartDialogListener
	{
		public void showCartDialog();
	}

	public void setCurrentFragment(ECHomeBaseFragment currentFragment)
	{
		mCurrentFragmentWeakRef = new WeakReference<ECHomeBaseFragment>(currentFragment);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		ECommerce.EcConfiguration lConfiguration = ECommerce.getConfiguration();
		if (lConfiguration != null)
		{
			int lCustomTheme = lConfiguration.getCustomActivityTheme();
			// A theme of 0 means none is configured. setTheme runs before super.onCreate so the
			// theme applies before any view is inflated.
			if (lCustomTheme != 0)
			{
				setTheme(lCustomTheme);
			}
		}

		super.onCreate(savedInstanceState);

		// When a launcher intent starts this activity while it is not the task root, finishing
		// here returns the user to the existing task instead of stacking a second copy. Any other
		// intent continues and is only logged.
		if (!isTaskRoot())
		{
			final Intent intent = getIntent();

			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction()))
			{
				Log.w("test","Main Activity is not the root.  Finishing Main Activity instead of launching.");
				finish();
				return;
			}
			Log.w("test","Main Activity is not the root. "+intent.hasCategory(Intent.CATEGORY_LAUNCHER) +"  "+intent.getAction());
		}


		setContentView(R.layout.ec_activity_home);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Order matters: initData reads the extras and configures requests, initView finds the
		// toolbar, and AfterViews needs both before it displays a fragment.
		initData();
		initView();
		AfterViews();
	}

	private void initData()
	{
		mPageTag = getIntent().getStringExtra(EXTRA_PAGE_TAG);
		mECHomeFragmentBuilder = getIntent().getParcelableExtra(EXTRA_EC_HOME_FRAGMENT_BUILDER);
		mMerchantProductListFragmentBuilder = getIntent().getParcelableExtra(EXTRA_MERCHANT_PRODUCT_LIST_FRAGMENT_BUILDER);

		ServerOption lServerOption = ECommerce.getConfiguration().getMerchantServerOption();
		ServerRequestConfiguration configuration = new ServerRequestConfiguration(true, lServerOption);
		// The shared ServerRequest singleton is initialised with the merchant option before either
		// builder is created from it.
		ServerRequest.getInstance().init(configuration);

		// Two builders are made with the same option: this one is exposed as a public field, and
		// mServerRequestBuilder is exposed through getServerRequestBuilder.
		mBuilder = ServerRequest.getInstance().createBuilder(this, null);
		mBuilder.setDebugMode().setServerOption(lServerOption)
				.setTranProgressDialogSerReqListener(null);


		mServerRequestBuilder =  ServerRequest.getInstance().createBuilder(this, null)
				.setServerOption(lServerOption)
				.setTranProgressDialogSerReqListener(null)
				.setDebugMode();


		// 统计打开app
		ECommerce.getInstance().statistics_openApp(this);

		//换肤
		SkinManager.getInstance().register(this);
	}

	private void initView()
	{
		mToolbar = (Toolbar)findViewById(R.id.my_awesome_ecommerce_toolbar);
	}

	private void AfterViews()
	{

		mToolBarManager = new ECHomeToolBarManager(this, mToolbar);
		mToolBarManager.init();

		mToolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
		// Runs last because fragments, once their views are created, ask this activity for the
		// toolbar manager built just above.
		goToFragment();

	}



	/**
	 * Picks the builder by page tag; for example, ECHomeFragment.PAGE_TAG selects
	 * mECHomeFragmentBuilder. A null or unknown tag, or a tag whose builder extra was not
	 * supplied, displays nothing. Calling equals on the constant keeps a null tag from throwing.
	 */
	private void goToFragment()
	{
		ECHomeFragmentBuilder lECHomeFragmentBuilder = null;
		if (ECHomeFragment.PAGE_TAG.equals(mPageTag))
		{
			lECHomeFragmentBuilder = mECHomeFragmentBuilder;
		}
		else if (MerchantProductListFragment.PAGE_TAG.equals(mPageTag))
		{
			lECHomeFragmentBuilder = mMerchantProductListFragmentBuilder;
		}
		if (lECHomeFragmentBuilder != null)
		{
			lECHomeFragmentBuilder.setContext(this).display();
		}
	}


	public ECHomeToolBarManager getToolBarManager()
	{
		return mToolBarManager;
	}

	public ServerRequest.ServerRequestBuilder getServerRequestBuilder()
	{
		return mServerRequestBuilder;
	}

	@Override
	public void onBackPressed()
	{
		if (checkBack())
		{
			try
			{
				// A fragment returning true consumes the press. If no fragment has registered yet,
				// the reference field is null, and the resulting exception is caught here, so
				// handling still reaches the back stack check.
				ECHomeBaseFragment lECHomeBaseFragment = mCurrentFragmentWeakRef.get();
				if (lECHomeBaseFragment != null)
				{
					if (lECHomeBaseFragment.onBackPressed())
					{
						return;
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// With exactly one entry left, finish closes the screen; with any other count, the
			// default handling pops the back stack.
			if (getSupportFragmentManager().getBackStackEntryCount() == BACKSTACKENTRYCOUNT)
				finish();
			else
				super.onBackPressed();
		}

	}

	/**
	 * Returns false only when the flag was set and a cart dialog listener exists; the dialog is
	 * then shown in place of going back. In every flagged case the flag is reset first.
	 */
	private boolean checkBack()
	{
		boolean lBackFlag;
		if (mBackFlag)
		{
			mBackFlag = false;
			if (mCartDialogListener != null)
			{
				mCartDialogListener.showCartDialog();
				lBackFlag = false;
			}
			else
			{
				lBackFlag = true;
			}
		}
		else
		{
			lBackFlag = true;
		}
		return lBackFlag;
	}
	public void setRefresh(Refresh refresh)
	{
		mRefresh = refresh;
	}

	/**
	 * Builds the launch Intent. The fragment builders travel as Parcelable extras, and any builder
	 * not set is sent as null.
	 */
	public static class ABuilder
	{
		private Context mContext;
		private String mPageTag;
		private ECHomeFragment.Builder mECHomeFragmentBuilder;
		private MerchantProductListFragment.Builder mMerchantProductListFragmentBuilder;


		public ABuilder(Context context, String pageTag)
		{
			mContext = context;
			mPageTag = pageTag;
		}


		public void displayActivity()
		{
			Intent lIntent = new Intent(mContext, ECHomeActivity.class);
			lIntent.putExtra(EXTRA_PAGE_TAG, mPageTag);
			lIntent.putExtra(EXTRA_EC_HOME_FRAGMENT_BUILDER, mECHomeFragmentBuilder);
			lIntent.putExtra(EXTRA_MERCHANT_PRODUCT_LIST_FRAGMENT_BUILDER, mMerchantProductListFragmentBuilder);

			// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
			if (!(mContext instanceof Activity))
			{
				lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			mContext.startActivity(lIntent);
		}

		public ABuilder setECHomeFragmentBuilder(ECHomeFragment.Builder ecHomeFragmentBuilder)
		{
			mECHomeFragmentBuilder = ecHomeFragmentBuilder;
			return this;
		}

		public ABuilder setMerchantProductListFragmentBuilder(MerchantProductListFragment.Builder merchantProductListFragmentBuilder)
		{
			mMerchantProductListFragmentBuilder = merchantProductListFragmentBuilder;
			return this;
		}

	}

}
