/*
 * Shows the order center: a tab strip over a view pager of seven order-list pages (all,
 * unfinished, awaiting pickup, awaiting shipment, awaiting receipt, awaiting evaluation,
 * exchange/return). Each page is an OrderListFragmentV2 built from a PageFragmentObj that pairs
 * the page position with an order type. When the view is created, the fragment reads the logged-in
 * user and has an UploadOrderPresenter upload orders not yet sent. Only after that upload succeeds
 * are the page descriptors, adapter and tabs built and the starting tab selected. Other screens
 * set static flags and a static list of order types that onResume reads to switch tabs or mark
 * pages for reload, and delayed local broadcasts refresh the visible page or open an evaluation
 * prompt.
 */
package com.welbelia.ecommerce.function.e_commerce.order.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;
import com.welbelia.ecommerce.function.e_commerce.ECommerceBaseFragment;
import com.welbelia.ecommerce.function.e_commerce.ECommerceUserFragmentBuilder;
import com.welbelia.ecommerce.function.e_commerce.pay.model.PayOrderDataManager;
import com.welbelia.mainland.e_commerce.publibs.bean.OrderBean;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.pay.bean.PayOrder;
import com.welbelia.pay.paypal.pay_fail.model.bean.PayOrderResultBean;
import com.welbelia.pay.paypal.pay_fail.presenter.UploadOrderPresenter;
import com.welbelia.pay.paypal.pay_fail.view.UploadOrderView;
import com.welbelia.utils.resource.Toast;
import com.umeng.analytics.MobclickAgent;
import com.zhy.changeskin.SkinManager;

import java.io.Serializable;
import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

/**
 * Go购订单中心页
 */
public class OrderCenterFragment extends ECommerceBaseFragment implements UploadOrderView {
	public final static String PAGE_TAG = OrderCenterFragment.class.getSimpleName();
	/**
	 * Page positions double as tab indices; PAGE_POSITION_UNFINISH_ORDER is the start tab chosen
	 * by Builder.enableDisaplayUnfinishOrderList.
	 */
	public final static int PAGE_POSITION_ALL_ORDER = 0; // 全部订单
	public final static int PAGE_POSITION_UNFINISH_ORDER = 1; // 未完成订单
	/**
	 * Local broadcast actions: registered in setFilterAction, handled in setReceiverAction, and
	 * sent after a delay by refreshCurrentPage and openEvaluateDialog.
	 */
	private static final String ACTION_REFRESH_CURRENT_PAGE = "ACTION_REFRESH_CURRENT_PAGE";
	private static final String ACTION_OPEN_EVALUATE_DIALOG = "ACTION_OPEN_EVALUATE_DIALOG";

	private final static String EXTRA_FIRST_POSITION_TO_SHOW = "EXTRA_FIRST_POSITION_TO_SHOW";

	/**
	 * Static, so a request set by another screen outlives any single instance and waits for the
	 * next onResume of an order center, which clears it once acted on.
	 */
	private static boolean sIfSwitch2AllWhenBack = false;
	private static boolean sIfSwitchWhenBack2SelfTake = false;
	/**
	 * Holds order types, not page positions, whose pages must reload on the next resume;
	 * getPositionByType converts them, and null means nothing is pending.
	 */
	private static ArrayList<Integer> sOrderType2Refresh = null;

	/**
	 * Page descriptors keyed by page position, filled for positions 0 to 6 in initArgs.
	 */
	private SparseArray<PageFragmentObj> mPageFragmentObjSparseArray;
	private OrderListPageAdapter mAdapter;
	TabLayout mTabLayout;
	ViewPager mViewPager;
	/**
	 * Tab selected once the pages are built; read from the arguments, where the Builder stores 0
	 * unless told otherwise.
	 */
	int mFirstPosition2show;

	User mUser;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Expects the arguments bundle set by Builder.create; both keys read here are the ones it
		// writes.
		mFirstPosition2show = getArguments().getInt(EXTRA_FIRST_POSITION_TO_SHOW);
		String lActionSource = getArguments().getString("ARG_ActionSource");
		if (!TextUtils.isEmpty(lActionSource)) {
			getGoShopGAPresenter().sendGoShopTracker_Orderlist_Enter(lActionSource);
		}
	}

	private UploadOrderPresenter mUploadOrderPresenter;

	@Override
	public void onResume() {
		super.onResume();
		// Both calls also apply sOrderType2Refresh, but the first one to run sets it to null, so
		// the second finds nothing left to do with it.
		switch2All();
		switch2SelfTake();
		// 友盟统计
		MobclickAgent.onResume(getContext());
		MobclickAgent.onPageStart("Go购订单中心页");
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPageEnd("Go购订单中心页");
		MobclickAgent.onPause(getContext());
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_ec_order_center, container, false);
	}

	@Override
	public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		try {
			// When no user is logged in, the exception is printed and mUser keeps its previous
			// value, null on first creation, which is then passed on to the upload function and
			// the pages.
			mUser = ECommerce.getInstance().getPersonalCenterModule().getUser();
		} catch (PersonalCenterException.UserNotLoginException e) {
			e.printStackTrace();
		}

		// 检索未发送的订单，并进行上传
		Func1<PayOrder, Observable<PayOrderResultBean>> lPayOrderObservableFunc = PayOrderDataManager
				.getPayOrderObservableFunc(mUser);
		// The presenter receives a function that turns each PayOrder into an upload observable for
		// this user.
		mUploadOrderPresenter = new UploadOrderPresenter(lPayOrderObservableFunc);
		mUploadOrderPresenter.attachView(this);
		// No pages exist yet; they are built in uploadOrderSucc, and on failure only a toast is
		// shown.
		mUploadOrderPresenter.uploadUnSendOrder();
	}

	@Override
	public void onDestroyView() {
		// Detached before the base teardown so the presenter stops calling back into this view.
		mUploadOrderPresenter.detachView(false);
		super.onDestroyView();
	}

	@Override
	public void uploadOrderSucc() {
		// Order matters: dataAction creates the descriptors and adapter that uiAction then
		// attaches to the pager.
		OrderCenterFragment.this.dataAction();
		OrderCenterFragment.this.uiAction(getView());
	}

	@Override
	public void uploadOrderFail() {
		Toast.Short(mActivity, mActivity.getString(R.string.fail_to_get_order_list));
	}

	void dataAction() {
		initArgs();
		reqDatas();
	}

	private void initArgs() {
		initArgOfSwitch2All();
		// Paired with the unregister in onDestroy.
		SkinManager.getInstance().register(mActivity);

		// Each descriptor holds position, title, order type and a starting scroll of 0. Position
		// and type differ; for example, the unfinished page is position 1 with type 6, and
		// getPositionByType inverts this table.
		mPageFragmentObjSparseArray = new SparseArray<>();
		// 全部
		PageFragmentObj lAll = new PageFragmentObj(PAGE_POSITION_ALL_ORDER, mActivity.getString(R.string.OrderCenterFragment1),
				0, 0);
		mPageFragmentObjSparseArray.put(lAll.getPagePosition(), lAll);
		// 未完成
		PageFragmentObj lUnfinished = new PageFragmentObj(PAGE_POSITION_UNFINISH_ORDER, mActivity.getString(R.string.OrderCenterFragment2),
				6, 0);
		mPageFragmentObjSparseArray.put(lUnfinished.getPagePosition(), lUnfinished);
		// 待提货
		PageFragmentObj lSelfTake = new PageFragmentObj(2, mActivity.getString(R.string.OrderCenterFragment3), 1, 0);
		mPageFragmentObjSparseArray.put(lSelfTake.getPagePosition(), lSelfTake);
		// 待发货
		PageFragmentObj lShipment = new PageFragmentObj(3, mActivity.getString(R.string.OrderCenterFragment4), 2, 0);
		mPageFragmentObjSparseArray.put(lShipment.getPagePosition(), lShipment);
		// 待收货
		PageFragmentObj lReceipt = new PageFragmentObj(4, mActivity.getString(R.string.OrderCenterFragment5), 3, 0);
		mPageFragmentObjSparseArray.put(lReceipt.getPagePosition(), lReceipt);
		// 待评价
		PageFragmentObj lEvaluation = new PageFragmentObj(5, mActivity.getString(R.string.OrderCenterFragment6), 5, 0);
		mPageFragmentObjSparseArray.put(lEvaluation.getPagePosition(), lEvaluation);
		// 换货/退货
		PageFragmentObj lDrawback = new PageFragmentObj(6, mActivity.getString(R.string.OrderCenterFragment7), 4, 0);
		mPageFragmentObjSparseArray.put(lDrawback.getPagePosition(), lDrawback);

		// Handed to the adapter so a list page can ask the center to switch tabs; height changes
		// are ignored.
		final OrderListFragmentV2.OnFragmentCallBack callback = new OrderListFragmentV2.OnFragmentCallBack() {
			@Override
			public void onFragmentHeightChange(int pagePosition, int measuredHeight) {
			}

			@Override
			public void switchViewPagerInCenterByPosition(int targetPosition) {
				setCurrentItem(targetPosition);
			}
		};

		// The child fragment manager makes the pages belong to this fragment rather than the
		// activity.
		mAdapter = new OrderListPageAdapter(mActivity, mUser, OrderCenterFragment.this.getChildFragmentManager(), mPageFragmentObjSparseArray, callback);
	}

	/**
	 * Selecting a tab also moves the pager because the two are linked in updateSpeUI1; an index
	 * with no tab yields null and is ignored.
	 */
	private void setCurrentItem(int targetPosition) {
		TabLayout.Tab lTabAt = mTabLayout.getTabAt(targetPosition);
		if (lTabAt != null) {
			lTabAt.select();
		}
	}

	private void reqDatas() {

	}

	void uiAction(final View view) {
		initUI(view);
		updateUI();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SkinManager.getInstance().unregister(mActivity);
	}

	private void initUI(View view) {
		findViews(view);
		initViews();
		setOnInteractListener();
	}

	private void findViews(View view) {
		mViewPager = (ViewPager) view.findViewById(R.id.pagerview_order_center);
		mTabLayout = (TabLayout) view.findViewById(R.id.tabLayout_order_center);
	}

	private void initViews() {
		getECommerceToolBarManager().setTitle(mActivity.getString(R.string.OrderCenterFragment8));
		// Keeps two pages on each side of the current one alive.
		mViewPager.setOffscreenPageLimit(2);

		// Assumes descriptors exist at every position 0 to 6, as initArgs builds them.
		for (int i = 0; i < 7; i++) {
			PageFragmentObj lPageFragmentObj = mPageFragmentObjSparseArray.get(i);
			TabLayout.Tab lTab = mTabLayout.newTab()
					.setText(lPageFragmentObj.getPageTitle());
			mTabLayout.addTab(lTab);
		}
	}

	private void setOnInteractListener() {
	}

	private void updateUI() {
		updateSpeUI1();
		// Posting defers the selection until the pager has handled the adapter just set.
		mViewPager.post(new Runnable() {
			@Override
			public void run() {
				setCurrentItem(mFirstPosition2show);
			}
		});
	}

	private void updateSpeUI1() {
		// setupWithViewPager fills the tabs from the adapter's page titles and keeps tab and pager
		// selection in step.
		mViewPager.setAdapter(mAdapter);
		mTabLayout.setupWithViewPager(mViewPager);
	}

	private void showEmptyUI() {

	}

	private void initArgOfSwitch2All() {
		sIfSwitch2AllWhenBack = false;
	}

	private void switch2SelfTake() {
		if (sIfSwitchWhenBack2SelfTake) {
			// After 500 ms, selects position 2 and sends refresh type 1, the order type that
			// initArgs gives position 2; the flag is cleared only when the runnable runs.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					setCurrentItem(2);
					OrderListFragmentV2.sendRefreshActionIntent(mActivity, 1);
					sIfSwitchWhenBack2SelfTake = false;
				}
			}, 500);
		}

		// mAdapter stays null until the upload succeeds, so pending types are kept until a later
		// resume.
		if (sOrderType2Refresh != null && mAdapter != null) {
			for (Integer lInteger : sOrderType2Refresh) {
				int position = getPositionByType(lInteger);
				// Casts, relying on every page the adapter builds being an OrderListFragmentV2.
				OrderListFragmentV2 lOrderListFragment = (OrderListFragmentV2) mAdapter.getItem(position);
				lOrderListFragment.setRefreshWhenResume();
			}
			sOrderType2Refresh = null;
		}
	}

	public void switch2All() {
		if (sIfSwitch2AllWhenBack) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					setCurrentItem(0);
					// Type 0 is the order type of the all-orders page at position 0.
					OrderListFragmentV2.sendRefreshActionIntent(mActivity, 0);
					sIfSwitch2AllWhenBack = false;
				}
			}, 500);
		}

		if (sOrderType2Refresh != null && mAdapter != null) {
			for (Integer lInteger : sOrderType2Refresh) {
				int position = getPositionByType(lInteger);
				OrderListFragmentV2 lOrderListFragment = (OrderListFragmentV2) mAdapter.getItem(position);
				lOrderListFragment.setRefreshWhenResume();
			}
			sOrderType2Refresh = null;
		}
	}

	/**
	 * Inverse of the descriptor table in initArgs. Type 6 gives position 1, type 5 gives 5, and
	 * any unlisted type, including 4, gives 6.
	 */
	private int getPositionByType(Integer integer) {
		int i;
		switch (integer) {
			case 0:
				i = 0;
				break;
			case 1:
				i = 2;
				break;
			case 2:
				i = 3;
				break;
			case 3:
				i = 4;
				break;
			case 5:
				i = 5;
				break;
			case 6:
				i = 1;
				break;
			default:
				i = 6;
				break;
		}
		return i;
	}

	/**
	 * Only sets the flag; the switch happens on the next onResume of an order center.
	 */
	public static void switch2AllIfFragmentExist() {
		sIfSwitch2AllWhenBack = true;
	}

	public static void switch2SelfTakeIfFragmentExist() {
		sIfSwitchWhenBack2SelfTake = true;
	}

	/**
	 * Type 6 maps to position 1, the unfinished page.
	 */
	public static void refreshUnfinishedOrderPageList() {
		sOrderType2Refresh = new ArrayList<>();
		sOrderType2Refresh.add(6);
	}

	/**
	 * Types 3 and 5 map to positions 4 and 5.
	 */
	public static void refreshPage4Drawback() {
		sOrderType2Refresh = new ArrayList<>();
		sOrderType2Refresh.add(3);
		sOrderType2Refresh.add(5);
	}

	@Override
	protected void setFilterAction(IntentFilter filter) {
		filter.addAction(ACTION_REFRESH_CURRENT_PAGE);
		filter.addAction(ACTION_OPEN_EVALUATE_DIALOG);
	}

	public static void refreshCurrentPage(Context context) {
		// The application context means the delayed runnable holds no activity; new Handler needs
		// a Looper on the calling thread.
		final Context appContext = context.getApplicationContext();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				LocalBroadcastManager.getInstance(appContext).sendBroadcast(
						new Intent(ACTION_REFRESH_CURRENT_PAGE));
			}
		}, 500);
	}

	/**
	 * 处理刷新当前页和打开评价对话框的广播
	 */
	@Override
	protected void setReceiverAction(String action, Intent intent) {
		switch (action) {
			case ACTION_REFRESH_CURRENT_PAGE:
				// Reloads the visible page and, when that is not position 0, the all-orders page
				// as well, so both lists stay in step.
				int lCurrentItem = mViewPager.getCurrentItem();
				OrderListFragmentV2 lItem = (OrderListFragmentV2) mAdapter.getItem(lCurrentItem);
				lItem.dataAction();

				if (lCurrentItem != 0) {
					OrderListFragmentV2 lAllItem = (OrderListFragmentV2) mAdapter.getItem(0);
					lAllItem.dataAction();
				}

				break;
			case ACTION_OPEN_EVALUATE_DIALOG:
				// Reads the order from the "OrderBean" extra that openEvaluateDialog puts in.
				final OrderBean lOrderBean = intent.getParcelableExtra("OrderBean");
				AlertDialog.Builder lDialog = new AlertDialog.Builder(mActivity);
				// The payment is turned into text, parsed as a float and rounded, so 12.6 becomes
				// "13" in the message.
				lDialog
						.setMessage(String.format(mActivity.getString(R.string.go_to_evaluate),
								"" + Math.round(Float.parseFloat(lOrderBean.getActualPayment() + ""))))
						.setPositiveButton(mActivity.getString(R.string.goto_evaluate), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The positive button opens the evaluation screen for this order.
								new OrderEvaluationFragment.Builder(mActivity, lOrderBean)
										.displayInActivity(mActivity);
							}
						})
						.setNegativeButton(mActivity.getString(R.string.cancel), null)
						.create()
						.show();
				break;
		}
	}

	public static void openEvaluateDialog(Context context, OrderBean orderBean) {
		final Context appContext = context.getApplicationContext();
		Bundle lBundle = new Bundle();
		lBundle.putParcelable(OrderBean.class.getSimpleName(), orderBean);
		final Intent lIntent = new Intent(ACTION_OPEN_EVALUATE_DIALOG);
		// The extra key must match the one setReceiverAction reads.
		lIntent.putExtra("OrderBean", orderBean);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				LocalBroadcastManager.getInstance(appContext).sendBroadcast(lIntent);
			}
		}, 500);
	}

	/**
	 * Inner class because createFragment needs the outer fragment's mActivity.
	 */
	public class PageFragmentObj implements Serializable {
		public PageFragmentObj(int pagePosition, CharSequence pageTitle, int orderType, int scrollY) {
			mPagePosition = pagePosition;
			mPageTitle = pageTitle;
			mOrderType = orderType;
			mScrollY = scrollY;
		}

		int mPagePosition;
		CharSequence mPageTitle;
		private final int mOrderType;
		int mScrollY;

		public ECommerceBaseFragment createFragment(User user,
		                                            final OrderListFragmentV2.OnFragmentCallBack callBack) {
			// Passes the page's order type and position to the list page builder.
			return new OrderListFragmentV2.Builder(mActivity, mOrderType, mPagePosition)
					.setPagePosition(mPagePosition)
					.setUser(user)
					.create();
		}

		public int getPagePosition() {
			return mPagePosition;
		}

		public int getScrollY() {
			return mScrollY;
		}

		public void setScrollY(int scrollY) {
			mScrollY = scrollY;
		}

		public CharSequence getPageTitle() {
			return mPageTitle;
		}
	}

	/**
	 * Builds all seven pages up front and then tracks the instance actually shown at each
	 * position.
	 */
	private class OrderListPageAdapter extends FragmentPagerAdapter {
		private SparseArray<ECommerceBaseFragment> mNeighbourhoodBaseFragments;
		private SparseArray<PageFragmentObj> mPageFragmentObjSparseArray;

		public OrderListPageAdapter(Context context, User userLoginBean,
		                            FragmentManager fm, SparseArray<PageFragmentObj> pageFragmentObjSparseArray, final OrderListFragmentV2.OnFragmentCallBack callBack) {
			super(fm);
			mNeighbourhoodBaseFragments = new SparseArray<>();
			mPageFragmentObjSparseArray = pageFragmentObjSparseArray;
			// get(i) assumes keys run from 0 to size minus 1 without gaps, which initArgs
			// guarantees.
			for (int i = 0; i < mPageFragmentObjSparseArray.size(); i++) {
				PageFragmentObj lPageFragmentObj = mPageFragmentObjSparseArray.get(i);
				ECommerceBaseFragment lFragment = lPageFragmentObj.createFragment(userLoginBean, callBack);
				mNeighbourhoodBaseFragments.put(lPageFragmentObj.getPagePosition(), lFragment);
			}
		}

		@Override
		public ECommerceBaseFragment getItem(int position) {
			return mNeighbourhoodBaseFragments.get(position);
		}

		/**
		 * The pager finds a page it already holds by its tag, so the page it shows may be one an
		 * earlier adapter built; that page is kept here, so getItem hands back the page shown.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ECommerceBaseFragment lFragment = (ECommerceBaseFragment) super.instantiateItem(container, position);
			mNeighbourhoodBaseFragments.put(position, lFragment);
			return lFragment;
		}

		@Override
		public int getCount() {
			// The count equals the number of pages built in the constructor.
			return mNeighbourhoodBaseFragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mPageFragmentObjSparseArray.get(position).getPageTitle();
		}
	}

	/**
	 * Parcelable so it can be handed to ECommerceActivity; it carries the start tab and the action
	 * source.
	 */
	public static class Builder extends ECommerceUserFragmentBuilder<OrderCenterFragment> implements Parcelable {
		private int mFirstPosition2show = 0;

		private String mActionSource;
		public Builder(Context context, String actionSource) {
			super(context);
			mActionSource = actionSource;
		}

		/**
		 * Reads the fields in the same order writeToParcel writes them.
		 */
		protected Builder(Parcel in) {
			mFirstPosition2show = in.readInt();
			mActionSource = in.readString();
		}

		public static final Creator<Builder> CREATOR = new Creator<Builder>() {
			@Override
			public Builder createFromParcel(Parcel in) {
				return new Builder(in);
			}

			@Override
			public Builder[] newArray(int size) {
				return new Builder[size];
			}
		};

		@Override
		public OrderCenterFragment create() {
			OrderCenterFragment lOrderCenterFragment = new OrderCenterFragment();
			Bundle lBundle = new Bundle();
			// These keys are the ones read back in onAttach.
			lBundle.putInt(EXTRA_FIRST_POSITION_TO_SHOW, mFirstPosition2show);
			lBundle.putString("ARG_ActionSource", mActionSource);
			lOrderCenterFragment.setArguments(lBundle);
			return lOrderCenterFragment;
		}

		@Override
		public String getPageTag() {
			return PAGE_TAG;
		}

		public void displayInActivity() {
			// Hands itself to the activity builder, which displays the page under PAGE_TAG.
			new ECommerceActivity.AuserBuilder(getContext(), PAGE_TAG)
					.setOrderCenterFragmentBuilder(this)
					.display();
		}

		/**
		 * 设置为查看未完成订单列表
		 */
		public Builder enableDisaplayUnfinishOrderList() {
			mFirstPosition2show = PAGE_POSITION_UNFINISH_ORDER;
			return this;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Write order must match the Parcel constructor.
			dest.writeInt(mFirstPosition2show);
			dest.writeString(mActionSource);
		}
	}
}
