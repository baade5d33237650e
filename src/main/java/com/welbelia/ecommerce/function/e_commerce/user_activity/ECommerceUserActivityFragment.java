/*
 * Shows a promotion page with a banner image, rule text from the server and a paged product list
 * with pull-to-refresh in both directions. onViewCreated first fires the product, banner and rule
 * requests, then finds and sets up the views. Each reply passes through a ServerResultHandler
 * listener that fills a field and updates the UI. mPage and mCurrentServerTime are shared between
 * the request builder and the product reply handler and drive paging. mUserActivityProductBeans is
 * the one list the adapter displays.
 */
package com.welbelia.ecommerce.function.e_commerce.user_activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;
import com.welbelia.ecommerce.function.e_commerce.ECommerceBaseFragment;
import com.welbelia.ecommerce.function.e_commerce.ECommerceFragmentBuilder;
import com.welbelia.ecommerce.function.e_commerce.ECommerceServerInterface;
import com.welbelia.ecommerce.function.e_commerce.adapter.UserActivityAdapter;
import com.welbelia.ecommerce.function.e_commerce.bean.ImageBannerBean;
import com.welbelia.ecommerce.function.e_commerce.bean.UserActivityProductBean;
import com.welbelia.ecommerce.function.e_commerce.util.ServerResultHandler;
import com.welbelia.ecommerce.function.e_commerce.util.ToastUtil;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.mainland.publibs.personalcenter.listener.CheckLoginListener;
import com.welbelia.mainland.publibs.serverrequest.RequestStatus;
import com.welbelia.mainland.publibs.view.NonFocusingPtrScrollView;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

public class ECommerceUserActivityFragment extends ECommerceBaseFragment {

	/**
	 * Rule type sent to GetSpecialOfferRule when asking for this page's rule text.
	 */
	private static final int USER_ACTIVITY = 15;
	/**
	 * Returned by Builder.getPageTag to identify this page.
	 */
	public static final String PAGE_TAG = ECommerceUserActivityFragment.class.getSimpleName();
	/** server */
	private ArrayList<UserActivityProductBean> mUserActivityProductObjs;
	/**
	 * One-based page requested next; pull-down sets it to 1, pull-up adds 1, and an empty later
	 * page steps it back by one.
	 */
	private long mPage = 1;
	/**
	 * Sent with every product request and replaced after each successful load by the last shown
	 * product's getCurrentServerTime.
	 */
	private String mCurrentServerTime = "2015-09-23T16:52:07";
	/**
	 * Null while no user is logged in; it then decides an empty token for product requests and the
	 * login dialog on cart clicks.
	 */
	private User mUser;
	private ArrayList<ImageBannerBean> mImageBannerList;

	/** UI */
	NonFocusingPtrScrollView mNonFocusingPtrScrollView;
	ImageView mBannerImg;
	RecyclerView mRecycleView;
	TextView mTextView;
	TextView mTitle;
	LinearLayout mBack;
	ImageView mGoToShopCart;

	// adapter
	private UserActivityAdapter mUserActivityAdapter;
	/**
	 * Shared with the adapter by reference, so clearing or appending here and calling
	 * notifyDataSetChanged is how the list on screen changes.
	 */
	private ArrayList<UserActivityProductBean> mUserActivityProductBeans = new ArrayList<UserActivityProductBean>();

	public static class Builder extends ECommerceFragmentBuilder<ECommerceUserActivityFragment> {

		public Builder(Context context) {
			super(context);
		}

		@Override
		public ECommerceUserActivityFragment create() {
			return new ECommerceUserActivityFragment();
		}

		@Override
		public String getPageTag() {
			return PAGE_TAG;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_ecommerce_user_activity, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The three requests are started here, before afterViews finds the views that their
		// replies later write to.
		afterInject();
		afterViews(view);
	}

	void afterInject() {
		reqData();
	}

	/**
	 * getUser throws when nobody is logged in; the exception is caught and mUser keeps its old
	 * value, so the product request still goes out.
	 */
	private void reqData(){
		try {
			mUser = ECommerce.getInstance().getPersonalCenterModule().getUser();
		} catch (PersonalCenterException.UserNotLoginException e) {
			e.printStackTrace();
		}
			req_GetSpecialOfferProductList();

		requestService_getBannerImage();
		requestService_GetRuleInfo(USER_ACTIVITY);
	}

	/**
	 * get banner images【获取banner图片】
	 */
	private void requestService_getBannerImage() {
		String AppEstateId = ECommerce.getConfiguration().getAppEstateId();
		int QueryType = 5;
		final HttpRequestable lHttpRequestable = ECommerceServerInterface.getBannerImage.getInstance(AppEstateId, QueryType);
		ECommerce.getInstance().getBuilder().
				setHttpRequester(lHttpRequestable)
				.setTimeout(60000)
				.setOnReceiveHttpResultListener(getBannerImage())
				.start();
	}

	/**
	 * Public so callers get a fresh listener that parses the banner reply and reports network
	 * errors with a toast.
	 */
	public ServerRequest.OnReceiveHttpResultListener getBannerImage() {
		return new OnReceiveHttpSuccResultListener(getActivity()) {
			@Override
			public void OnReceiveSuccHttpResult(String tag, String result) {

				new ServerResultHandler(
						getActivity(),
						result,
						new ServerResultHandler.Listener(
						) {
							@Override
							protected void onResultSucc(RequestStatus lRequestStatus, String resultData) {
								Gson gson = new Gson();
								// resultData is parsed as a list of ImageBannerBean; a null or
								// empty list leaves the banner untouched.
								mImageBannerList = gson.fromJson(resultData, new TypeToken<ArrayList<ImageBannerBean>>() {
								}.getType());
								if(mImageBannerList!=null && mImageBannerList.size()>0 ){
									updateImage();
								}
							}

							@Override
							public void onEcRequestFail(RequestStatus requestStatus) {
								// getActivity() is null once the fragment is detached, so the
								// toast is skipped then.
								if (getActivity() != null)
									ToastUtil.showToast(getActivity(),getActivity().getString(R.string.network_erro));

							}
						}
				).start();
			}

			@Override
			public void OnReceiveFailHttpResult(String tag, String result) {
				if (getActivity() != null)
					ToastUtil.showToast(getActivity(), getActivity().getString(R.string.network_erro));
			}
		};
	}

	/**
	 * Only the first banner's URL is shown; the same drawable stands in while loading, on failure
	 * and for an empty URL.
	 */
	private void updateImage(){
		new ImageBuilder()
				.setImageResOnLoading(R.drawable.ec_loading_bg_cn_1_1)
				.setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1)
				.setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1)
				.animate()
				.display(mBannerImg,mImageBannerList.get(0).getImageUrl());
	}

	/**
	 * get Rule message from server【从服务器获取规则信息】
	 * @param ruleType
	 */
	private void requestService_GetRuleInfo(int ruleType){
		final HttpRequestable lHttpRequestable = ECommerceServerInterface.GetSpecialOfferRule.getInstance(ruleType);
		mActivity.mBuilder.setHttpRequester(lHttpRequestable)
				.setTimeout(60000)
				.setOnReceiveHttpResultListener(new ServerRequest.OnReceiveHttpResultListener() {
					@Override
					public void OnReceiveSuccHttpResult(String tag, String result) {
						handleServerGetRuleInfoResult(result);
					}

					// Failures are ignored, so the rule text keeps whatever the layout shows.
					@Override
					public void OnReceiveFailHttpResult(String tag, String result) {
					}
				})
				.setTranProgressDialogSerReqListener(null)
				.start();
	}

	/**
	 * handle with fetched data
	 * @param result
	 */
	private void handleServerGetRuleInfoResult(String result) {
		ServerResultHandler.Listener lListener = new ServerResultHandler.Listener() {
			@Override
			public void onEcRequestFail(RequestStatus requestStatus) {
			}

			@Override
			public void onResultSucc(RequestStatus lRequestStatus, String resultData) {
				// A null body shows the TPGS1 string; otherwise the body is rendered as HTML.
				if(resultData!=null) {
					mTextView.setText(Html.fromHtml(resultData));
				}else {
					mTextView.setText(mActivity.getString(R.string.TPGS1));
				}
			}
		};
		new ServerResultHandler(mActivity, result, lListener).start();
	}


	/**
	 * get data from server【从服务器获取数据】
	 */
	private void req_GetSpecialOfferProductList() {
			ServerOption lServerOption = ECommerce.getConfiguration().getMerchantServerOption();
			// Stays empty when mUser is null, so logged-out users still get the product list.
			String userToken = "";
			if(mUser !=null)
				userToken = mUser.getUserToken();
			// The current mPage and mCurrentServerTime are read at call time, so callers must
			// change mPage before calling.
			final HttpRequestable lHttpRequestable = ECommerceServerInterface.GetSpecialOfferProductList.getInstance(userToken, ECommerce.getConfiguration().getAppMerchantId(), ECommerce.getConfiguration().getAppEstateId(), 0, "", 0, mPage, mCurrentServerTime);
			mActivity.getServerRequestBuilder()
					.setHttpRequester(lHttpRequestable)
					.setServerOption(lServerOption)
					.setTranProgressDialogSerReqListener(null)
					.setTimeout(60000)
					.setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(mActivity) {
						@Override
						public void OnReceiveSuccHttpResult(String tag, String result) {
							handleServerResult_SpecialOfferProductList(result);
						}
					})
					.start();
	}

	/**
	 * handle with fetched data【处理获取的数据】
	 * @param result
	 */
	private void handleServerResult_SpecialOfferProductList(String result){
		ServerResultHandler.Listener lCallback = new ServerResultHandler.Listener() {
			@Override
			public void onEcRequestFail(RequestStatus requestStatus) {
			}

			@Override
			public void onResultSucc(RequestStatus lRequestStatus, String resultData) {
				Gson gson = new Gson();
				// Parsed into a new list on every reply; mUserActivityProductObjs may be null.
				mUserActivityProductObjs = gson.fromJson(resultData, new TypeToken<ArrayList<UserActivityProductBean>>() {
				}.getType());

				// A null reply for page 1 does nothing; an empty page 1 clears the list and ends
				// in the "no data" toast from updateProductListUI.
				if(mUserActivityProductObjs!=null || mPage != 1){

					//when pulling up, if the page has no data, go back to the previous page
					if((mUserActivityProductObjs==null || mUserActivityProductObjs.size()==0) && mPage >1){
						mPage = mPage-1;
						Toast.Short(mActivity, R.string.pull_no_merchant_goods_information);
					}else {
						if(mPage==1) {
							//pull down to refresh【下拉刷新数据】
							mUserActivityProductBeans.clear();
							// Non-null here, because page 1 only gets past the outer check with a
							// non-null result.
							mUserActivityProductBeans.addAll(mUserActivityProductObjs);
						}else {
							mUserActivityProductBeans.addAll(mUserActivityProductObjs);

							//if no data in current page,restore to previous page【当前页没有数据就还原到上一页】
							if (mUserActivityProductObjs.size() == 0){
								mPage = mPage-1;
								Toast.Short(mActivity, R.string.pull_no_merchant_goods_information);
							}
						}

						// The last loaded product's time becomes the time sent with the next page
						// request.
						if (mUserActivityProductBeans.size() > 0) {
							//get time from server【获取时间块值】
							mCurrentServerTime = mUserActivityProductBeans.get(mUserActivityProductBeans.size() - 1).getCurrentServerTime();
						}

						updateProductListUI();
					}
				}
			}
		};
		new ServerResultHandler(mActivity, result, lCallback).start();
	}


	/**
	 * find views【查找视图】
	 * @param view
	 */
	private void findViews(View view) {
		// Each lookup is cast to its layout type, so these ids must exist with matching view
		// classes in fragment_ecommerce_user_activity.
		mNonFocusingPtrScrollView = (NonFocusingPtrScrollView) view.findViewById(R.id.user_activity_ptr_sv);
		mBannerImg = (ImageView) view.findViewById(R.id.user_activity_banner_img);
		mRecycleView = (RecyclerView) view.findViewById(R.id.user_activity_lv);
		mTextView = (TextView) view.findViewById(R.id.rule_user_activity);
		mTitle = (TextView) view.findViewById(R.id.user_activity_title);
		mBack = (LinearLayout) view.findViewById(R.id.user_activity_back);
		mGoToShopCart = (ImageView) view.findViewById(R.id.user_activity_shopcart);

	}

	void afterViews(View view) {
		findViews(view);
		initView();

		// Banner and product data already held in fields are redrawn onto the newly found views.
		if(mImageBannerList!=null && mImageBannerList.size()>0)
		updateImage();

		// When products are already held, the list is redrawn and the adapter and refresh listener
		// are bound again to the new views.
		if (mUserActivityProductBeans != null && mUserActivityProductBeans.size() > 0) {
			updateProductListUI();
			updataProductListUIAfter();

		}
	}

	private void initView(){
		// The shared toolbar is hidden because this layout has its own title, back button and cart
		// icon.
		mECommerceToolBarManager.getToolbar().setVisibility(View.GONE);
		mTitle.setText(mActivity.getString(R.string.ECommerceUserActivityFragment1));

		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.onBackPressed();
			}
		});

		mGoToShopCart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cart opens directly only when mUser was set in reqData; otherwise it opens
				// through the login dialog's success callback.
				if(mUser!=null)
					ECommerceActivity.startShopCart(mActivity, "GoHome");
				else
					showLoginDialog();
			}
		});

		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		// Screen width in pixels, used for both sides of the banner.
		int width = wm.getDefaultDisplay().getWidth();
		// square banner as wide as the screen
		mBannerImg.setLayoutParams(new FrameLayout.LayoutParams(width, width));

		// BOTH allows pull-down and pull-up; the labels below are set only on the end proxy
		// (false, true), that is, the pull-up footer.
		mNonFocusingPtrScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		mNonFocusingPtrScrollView.getLoadingLayoutProxy(false, true).setPullLabel(getActivity().getResources().getString(R.string.pull_label));

		mNonFocusingPtrScrollView.getLoadingLayoutProxy(false, true).setReleaseLabel(getActivity().getResources().getString(R.string.release_label));
		mNonFocusingPtrScrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getActivity().getResources().getString(R.string.refreshing_label));

		//setLayoutManager is must
		mRecycleView.setLayoutManager(new LinearLayoutManager(mActivity));
	}

	/**
	 * Display fetched data on page
	 */
	private void updateProductListUI(){

		// The first non-empty load creates the adapter; later loads only notify it; an empty list
		// shows the ECommerceUserActivityFragment2 toast.
		if(mUserActivityProductBeans.size()>0) {

			if (mUserActivityAdapter == null) {
				updataProductListUIAfter();

			} else {
				mUserActivityAdapter.notifyDataSetChanged();
			}
		}
		else {
			Toast.Short(mActivity, mActivity.getString(R.string.ECommerceUserActivityFragment2));
		}
	}

	/**
	 * add data to control from server array adapter
	 */
	private void updataProductListUIAfter(){
		//set adapter
		mUserActivityAdapter = new UserActivityAdapter(mActivity, mUserActivityProductBeans, new UserActivityAdapter.UserActivityViewHolderClicks() {
			// Position indexes mUserActivityProductBeans, the same list the adapter shows; the
			// product opens with "NewUser" as its action source.
			@Override
			public void UserActivityItemClick(int Position) {
				String lActionSource = "NewUser";
				long lProductId = mUserActivityProductBeans.get(Position).getProductId();
				// go to detail page of specific good【转跳到指定产品的详情页】
				ECommerce.getInstance().displayProductDetailInActivity(
						mActivity
						, lProductId
						, lActionSource
				);
			}
		});
		// The refresh listener below is set together with the adapter, so pull-to-refresh only
		// pages once a first non-empty list has been shown.
		mRecycleView.setAdapter(mUserActivityAdapter);

		/**
		 * pull to refresh【下拉刷新】
		 */
		mNonFocusingPtrScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
				// Page 1 tells the reply handler to clear the list rather than append.
				mPage = 1;

				//reload the first page
				req_GetSpecialOfferProductList();
				// onRefreshComplete runs right after the request starts, not when the reply
				// arrives, so the indicator closes at once.
				mNonFocusingPtrScrollView.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
				// Raised before the request so that page is the one requested; an empty reply
				// steps it back.
				mPage = mPage + 1;

				//load the next page
				req_GetSpecialOfferProductList();
				mNonFocusingPtrScrollView.onRefreshComplete();
			}
		});
	}

	private void showLoginDialog(){
		CheckLoginListener lCheckLoginListener = new CheckLoginListener(){
			@Override
			public void loginSuccess(User user) {
				// The logged-in user is handed to ECommerce before the cart opens.
				ECommerce.getInstance().setUser(user);
				ECommerceActivity.startShopCart(mActivity, "GoHome");
			}

			@Override
			public void loginFailure() {
				super.loginFailure();
			}

			@Override
			public void loginCancle() {
				super.loginCancle();
			}
		};

		if(!ECommerce.getInstance().getPersonalCenterModule().checkUserLogin(getActivity(), lCheckLoginListener)){

		}
	}
}
