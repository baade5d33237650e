/*
 * Shows a review screen for one order and submits the reviews. Each product in the order gets one
 * Feedback4UploadBean, and the list is shown in a RecyclerView through EvaluationAdapter.
 * Arguments packed by the nested Builder are read in onAttach, which runs before onViewCreated
 * builds the bean list from them. A toolbar commit click starts an Rx chain that shows a progress
 * dialog on the main thread. On the io thread it then uploads every local image, attaches the
 * returned URLs to the beans and posts the beans as JSON. On success it marks the order, flags the
 * order pages to refresh and finishes the activity.
 */
package com.welbelia.ecommerce.function.e_commerce.order.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;
import com.welbelia.ecommerce.function.e_commerce.ECommerceBaseFragment;
import com.welbelia.ecommerce.function.e_commerce.ECommerceServerInterface;
import com.welbelia.ecommerce.function.e_commerce.ECommerceUserFragmentBuilder;
import com.welbelia.ecommerce.function.e_commerce.bean.Feedback4UploadBean;
import com.welbelia.ecommerce.function.e_commerce.model.OrderEvaluationDataManager;
import com.welbelia.ecommerce.function.e_commerce.model.bean.PostMessageResult;
import com.welbelia.ecommerce.function.e_commerce.order.EcOrderServerInterface;
import com.welbelia.ecommerce.function.e_commerce.order.adapter.EvaluationAdapter;
import com.welbelia.ecommerce.function.e_commerce.order.cv.EvaluationItemCcv;
import com.welbelia.ecommerce.function.e_commerce.util.EcMultiImageUploader;
import com.welbelia.ecommerce.function.e_commerce.util.ServerResultHandler;
import com.welbelia.mainland.e_commerce.publibs.bean.OrderBean;
import com.welbelia.mainland.e_commerce.publibs.bean.OrderProduct;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.mainland.publibs.imagemodule.MultiImageUploader;
import com.welbelia.mainland.publibs.imagemodule.uploadImgs.UploadMultiImageCallback;
import com.welbelia.mainland.publibs.layout_manager.HsaLinearLayoutManager;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.mainland.publibs.serverrequest.RequestStatus;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.TranProgressDialog;
import com.welbelia.utils.widget.multiImageView.model.MultiImageInterfaces;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OrderEvaluationFragment extends ECommerceBaseFragment {

	/**
	 * Argument keys shared by Builder.create, which writes them, and onAttach, which reads them
	 * back.
	 */
	private static final String EXTRA_USER_BEAN = "EXTRA_USER_BEAN";
	private static final String EXTRA_ORDER_BEAN = "EXTRA_ORDER_BEAN";
	/**
	 * Used both as the builder's page tag and as the tag handed to ECommerceActivity.ABuilder in
	 * displayInActivity.
	 */
	public static final String PAGE_TAG = OrderEvaluationFragment.class.getSimpleName();

	LinearLayout mLinearLayout;
	RecyclerView mRecyclerView;
	OrderBean mOrderBean;
	User mUser;
	/**
	 * One bean per order product, in product-list order; the adapter edits them and the upload
	 * chain reads and serializes them.
	 */
	ArrayList<Feedback4UploadBean> mFeedback4UploadBeanArrayList;
	/**
	 * Assigned only in startUpload; onDestroyView cancels it if still active.
	 */
	private Subscription mSubscription;
	/**
	 * Created on the first commit and reused with show() on later commits.
	 */
	private TranProgressDialog mTranProgressDialog;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Builder.create always sets these arguments. The user is read as a Serializable and the
		// order as a Parcelable, matching how they were put.
		Bundle lBundle = getArguments();
		mUser = (User) lBundle.getSerializable(EXTRA_USER_BEAN);
		mOrderBean = lBundle.getParcelable(EXTRA_ORDER_BEAN);
	}

	@Override
	public void onResume() {
		super.onResume();
		//友盟统计相关
		MobclickAgent.onResume(getContext());
		MobclickAgent.onPageStart("Go购订单评价页");
		//友盟统计相关
	}

	@Override
	public void onPause() {
		super.onPause();
		//友盟统计相关
		MobclickAgent.onPageEnd("Go购订单评价页");
		MobclickAgent.onPause(getContext());
		//友盟统计相关
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_ec_evaluation, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Data must come first: updateUI passes mFeedback4UploadBeanArrayList to the adapter, and
		// with the order reversed it would still be null and the empty UI would be chosen.
		dataAction();
		uiAction(view);
	}

	void dataAction() {
		initArgs();
		reqDatas();
	}

	private void initArgs() {
		mFeedback4UploadBeanArrayList = new ArrayList<>();
		// Builder.display and displayInActivity refuse to open this page when the product list is
		// null or empty, so this loop expects at least one product.
		for (OrderProduct lOrderProduct : mOrderBean.getProductList()) {
			// Each bean starts with the good_review string as its text and keeps references to the
			// user, the order and its product.
			Feedback4UploadBean lFeedback4UploadBean = new Feedback4UploadBean(
					mActivity.getString(R.string.good_review), mUser, mOrderBean, lOrderProduct);
			// The nickname is set only when a user was passed in the arguments.
			if (mUser != null) {
				lFeedback4UploadBean.setUserName(mUser.getNickName());
			}
			mFeedback4UploadBeanArrayList.add(lFeedback4UploadBean);
		}
	}

	private void reqDatas() {
	}

	void uiAction(View view) {
		findViews(view);
		initUI();
		updateUI();
	}

	private void findViews(View view) {
		mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_ec_evaluation);
		mLinearLayout = (LinearLayout) view.findViewById(R.id.ll_ec_evaluation);
	}

	private void initUI() {
		initViews();
		setOnInteractListener();
	}

	private void initViews() {
		// The commit button shown here is the one whose clicks setOnInteractListener wires to the
		// upload chain.
		mECommerceToolBarManager.setTitle(mActivity.getString(R.string.evaluate))
				.showCommitEvalute(true);

		mRecyclerView.setLayoutManager(new HsaLinearLayoutManager(mActivity));
	}

	private void setOnInteractListener() {
		// Every click starts a new upload chain; errors in the click stream itself are only
		// printed.
		mECommerceToolBarManager.clickCommitEvaluteObservable().subscribe(new Action1<Void>() {
			@Override
			public void call(Void aVoid) {
				setUploadSubscription();
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				throwable.printStackTrace();
			}
		});
	}

	private void setUploadSubscription() {
		// The value 1 is only a trigger. The first observeOn puts the dialog work on the main
		// thread, the second moves image upload and submission to io, and the third brings the
		// result back to the main thread for UI work.
		Observable.just(1).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Integer>() {
			@Override
			public void call(Integer value) {
				if (mTranProgressDialog == null) {
					mTranProgressDialog = TranProgressDialog.show(mActivity);
				} else {
					mTranProgressDialog.show();
				}
			}
		}).observeOn(Schedulers.io()).flatMap(new Func1<Integer, Observable<PostMessageResult>>() {
			@Override
			public Observable<PostMessageResult> call(Integer value) {
				// Builds a fresh upload-and-submit observable per click, so getAllBitmapList
				// re-reads the beans as they are at commit time.
				return getPostMessageResultObservable();
			}
		}).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<PostMessageResult>() {
					@Override
					public void call(PostMessageResult postMessageResult) {
						// Status 17 is set on the local OrderBean. The static flags tell the order
						// center, detail and list pages to refresh or reset when this activity
						// finishes.
						mOrderBean.setOrdersStatus(17);
						Toast.Long(mActivity, mActivity.getString(R.string.OrderEvaluationFragment2));
						mTranProgressDialog.dismiss();
						OrderCenterFragment.refreshCurrentPage(mActivity);
						OrderDetailFragment.backFromEvaluationRefresh = true;
						OrderListFragmentV2.isBackToAll = true;
						mActivity.finish();
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						throwable.printStackTrace();
						// The dialog is dismissed and the generic failure toast shown only when
						// dealCommonException returns false; when it returns true, neither happens
						// here.
						if (!ModelSourceExceptionUtils.dealCommonException(throwable,
								OrderEvaluationFragment.this)) {
							mTranProgressDialog.dismiss();
							Toast.Long(mActivity, mActivity.getString(R.string.OrderDrawbackFragment3));
						}
					}
				});

	}

	/**
	 * Maps an image's position in the flattened path list to its bean. Example: bean A with two
	 * paths and bean B with one gives keys 0 and 1 for A and key 2 for B.
	 */
	private HashMap<Integer, Feedback4UploadBean> mIntegerFeedback4UploadBeanHashMap;

	/**
	 * Uploads through EcMultiImageUploader and adds each single URL to the bean found by its
	 * index. Once all are done it submits through req2SubmitFeedbackformOrders; a failure
	 * re-enables the commit button.
	 */
	private void startUploadImages() {
		ArrayList<String> lBitmaps = getAllBitmapList();

		// 图片上传
		new EcMultiImageUploader(mActivity, mUser).setListener(
				new MultiImageUploader.Listener() {
					@Override
					public void onUploadAllDone(ArrayList<String> imageUrlList) {
						//图片上传完成
						req2SubmitFeedbackformOrders();
					}

					@Override
					public void onUploadFail(int failcode) {
						mECommerceToolBarManager.setCommitClickable(true);
					}

					@Override
					public void onUploadSingleSucc(int index, String imgUrl) {
						//单张图片上传完成
						Feedback4UploadBean lFeedback4UploadBean =
								mIntegerFeedback4UploadBeanHashMap.get(index);

						lFeedback4UploadBean.addImageUrl(imgUrl);
					}
				}).startUpload(lBitmaps);
	}

	/**
	 * Serializes with a plain Gson, which omits null fields, unlike the serializeNulls Gson used
	 * in getPostMessageResultObservable; the reply is passed to ServerResultHandler.
	 */
	private void req2SubmitFeedbackformOrders() {
		final FeedbackObj lSrc = new FeedbackObj(mFeedback4UploadBeanArrayList);
		final String lFeedbackjsonString = new Gson().toJson(lSrc);
		HttpRequestable lSubmitFeedbackformOrders =
				new EcOrderServerInterface.SubmitFeedbackformOrders(mUser, mOrderBean.getOrdersNo(),
						lFeedbackjsonString);
		mActivity.getServerRequestBuilder().setHttpRequester(lSubmitFeedbackformOrders)
				.setOnReceiveHttpResultListener(
						new OnReceiveHttpSuccResultListener(getContext()) {
							@Override
							public void OnReceiveSuccHttpResult(String tag, String resultJson) {
								dealResult4SubmitFeedbackformOrders2Succ(resultJson);
							}
						}).start();
	}

	private void dealResult4SubmitFeedbackformOrders2Succ(String resultJson) {
		// Both outcomes re-enable the commit button; success also marks the order, sets the
		// refresh flags and opens the order center before finishing.
		new ServerResultHandler(getContext(), resultJson, new ServerResultHandler.Listener() {
			@Override
			public void onEcRequestFail(RequestStatus requestStatus) {
				mECommerceToolBarManager.setCommitClickable(true);
			}

			@Override
			public void onResultSucc(RequestStatus lRequestStatus, String resultData) {
				mECommerceToolBarManager.setCommitClickable(true);

				mOrderBean.setOrdersStatus(17);
				Toast.Long(mActivity, mActivity.getString(R.string.OrderEvaluationFragment2));
				OrderCenterFragment.refreshCurrentPage(mActivity);
				OrderDetailFragment.backFromEvaluationRefresh = true;
				OrderListFragmentV2.isBackToAll = true;
				ECommerce.getInstance().displayOrderCenterInActivity(mActivity, null);
				mActivity.finish();
			}
		}).start();
	}

	/**
	 * Subscribes to the same observable without a progress dialog or a thread switch before it,
	 * and keeps the subscription so onDestroyView can cancel it.
	 */
	private void startUpload() {
		Observable<PostMessageResult> lPostMessageResultObservable =
				getPostMessageResultObservable();
		mSubscription = lPostMessageResultObservable.observeOn(AndroidSchedulers.mainThread()).
				subscribe(new Action1<PostMessageResult>() {
					@Override
					public void call(PostMessageResult postMessageResult) {
						mOrderBean.setOrdersStatus(17);
						Toast.Long(mActivity, mActivity.getString(R.string.OrderEvaluationFragment2));
						mTranProgressDialog.dismiss();
						OrderCenterFragment.refreshCurrentPage(mActivity);
						OrderDetailFragment.backFromEvaluationRefresh = true;
						OrderListFragmentV2.isBackToAll = true;
						mActivity.finish();
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						if (!ModelSourceExceptionUtils.dealCommonException(throwable,
								OrderEvaluationFragment.this)) {
							mTranProgressDialog.dismiss();
							Toast.Long(mActivity, mActivity.getString(R.string.OrderDrawbackFragment3));
						}
					}
				});
	}

	/**
	 * The path list and the index map are built immediately when this method is called, not when
	 * the observable is subscribed.
	 */
	private Observable<PostMessageResult> getPostMessageResultObservable() {
		ArrayList<String> lLocalPathList = getAllBitmapList();
		// Builds one upload request per image from the user token, the merchant id, the image
		// bytes and the file name.
		UploadMultiImageCallback lUploadMultiImageCallback = new UploadMultiImageCallback() {
			@Override
			public MultiImageInterfaces.UploadImageRequestable createUploadImageRequestable(
					String lImageFileName, byte[] byteArray) {
				return ECommerceServerInterface.UploadImage.getInstance(mUser.getUserToken(),
						ECommerce.getConfiguration().getAppMerchantId(),
						byteArray,
						lImageFileName);
			}
		};

		return Observable.just(lLocalPathList)
				.flatMap(new Func1<ArrayList<String>, Observable<ArrayList<String>>>() {
					@Override
					public Observable<ArrayList<String>> call(ArrayList<String> lLocalFileImageStrList) {
						Observable<ArrayList<String>> observable;
						// With no images, a one-element list holding an empty string is emitted
						// instead of uploading, so submission still runs. The index map is then
						// empty, so key 0 finds no bean and nothing is added.
						if (lLocalFileImageStrList.size() == 0) {
							ArrayList<String> lValue = new ArrayList<String>();
							lValue.add("");
							observable = Observable.just(lValue);
						} else {
							ServerOption serverOption =
									ECommerce.getConfiguration().getMerchantServerOption();
							observable = ImageModule.getInstance().uploadMutilImages(mActivity,
									serverOption,
									lUploadMultiImageCallback,
									lLocalFileImageStrList,
									new Func1<String, String>() {
										@Override
										public String call(String resultData) {
											// Pulls the ImageUrl field from each upload response;
											// a response that does not parse yields an empty
											// string for that image.
											String imageUrl = "";
											try {
												JSONObject lJSONObject = new JSONObject(resultData);
												imageUrl = lJSONObject.getString("ImageUrl");
											} catch (JSONException e) {
												e.printStackTrace();
											}
											return imageUrl;
										}
									});
						}
						return observable;
					}
				})
				.flatMap(new Func1<ArrayList<String>, Observable<PostMessageResult>>() {
					@Override
					public Observable<PostMessageResult> call(ArrayList<String> imageUrlList) {
						// URLs are matched to beans by position, which assumes uploadMutilImages
						// returns them in the same order as the paths it was given.
						for (int i = 0; i < imageUrlList.size(); i++) {
							Feedback4UploadBean lFeedback4UploadBean =
									mIntegerFeedback4UploadBeanHashMap.get(i);
							if (lFeedback4UploadBean != null) {
								lFeedback4UploadBean.addImageUrl(imageUrlList.get(i));
							}
						}
						// Before serialization each bean's local paths and URL list are set to
						// null, and an empty review text falls back to the good_review string, so
						// every product sends some text.
						for (Feedback4UploadBean lFeedback4UploadBean : mFeedback4UploadBeanArrayList) {
							lFeedback4UploadBean.setLocalBitmapPathList(null);
							lFeedback4UploadBean.setImageUrlList(null);
							if (TextUtils.isEmpty(lFeedback4UploadBean.getFeedback())) {
								lFeedback4UploadBean.setFeedback(getString(R.string.good_review));
							}
						}
						// FeedbackObj puts the list under the JSON key ResultData, and
						// serializeNulls writes the nulled fields as explicit JSON nulls.
						final FeedbackObj lSrc = new FeedbackObj(mFeedback4UploadBeanArrayList);
						final String lFeedbackjsonString =
								new GsonBuilder().serializeNulls().create().toJson(lSrc);
						return OrderEvaluationDataManager.SubmitEvaluate(mActivity, mUser,
								mOrderBean.getOrdersNo(),
								lFeedbackjsonString);
					}
				});
	}

	// Collects all local image paths and maps each image's index to the bean it belongs to
	private ArrayList<String> getAllBitmapList() {
		// A new map on each call drops keys left over from an earlier commit.
		mIntegerFeedback4UploadBeanHashMap = new HashMap<>();
		ArrayList<String> allBitmapList = new ArrayList<>();
		Integer key = 0;
		for (Feedback4UploadBean lFeedback4UploadBean : mFeedback4UploadBeanArrayList) {
			ArrayList<String> lLocalBitmapPathList = lFeedback4UploadBean.getLocalBitmapPathList();
			// Beans with a null path list add no paths and take no key, so keys stay contiguous.
			if (lLocalBitmapPathList != null) {
				for (String lS : lLocalBitmapPathList) {
					mIntegerFeedback4UploadBeanHashMap.put(key, lFeedback4UploadBean);
					allBitmapList.add(lS);
					key++;
				}
			}
		}
		return allBitmapList;
	}

	private void updateUI() {
		// initArgs always builds the list before this runs from onViewCreated, so showEmptyUI is
		// reached only if that list was never built.
		if (mFeedback4UploadBeanArrayList != null) {
			updateRv();
		} else {
			showEmptyUI();
		}
	}

	private void updateRv() {
		EvaluationAdapter lAdapter =
				new EvaluationAdapter(mActivity, mUser, mOrderBean, mFeedback4UploadBeanArrayList);
		// When an item's image grid changes height, the outer LinearLayout is resized to the
		// RecyclerView's new height.
		lAdapter.setListener(new EvaluationItemCcv.Listener() {
			@Override
			public void onImageRvHeightChange() {
				// Posting defers the resize until after the pending layout pass, so
				// getMeasuredHeight returns the updated height.
				mRecyclerView.post(new Runnable() {

					@Override
					public void run() {
						setLinearLayoutHeight();
					}
				});
			}
		});
		mRecyclerView.setAdapter(lAdapter);
	}

	private void setLinearLayoutHeight() {
		int lMeasuredHeight = mRecyclerView.getMeasuredHeight();
		// FrameLayout params assume mLinearLayout sits in a FrameLayout; its width fills the
		// parent and its height copies the list's measured height.
		FrameLayout.LayoutParams lLayoutParams =
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lMeasuredHeight);
		mLinearLayout.setLayoutParams(lLayoutParams);
	}

	private class FeedbackObj {
		/**
		 * The field name is the JSON key Gson writes, so it must stay ResultData.
		 */
		private final ArrayList<Feedback4UploadBean> ResultData;

		public FeedbackObj(ArrayList<Feedback4UploadBean> feedback4UploadBeens) {
			ResultData = feedback4UploadBeens;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Only the subscription stored by startUpload is cancelled here.
		if (mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
	}

	private void showEmptyUI() {
		//TODO 没有数据时的界面
	}

	/**
	 * Holds the order to review; create packs it with getUser() into the arguments that onAttach
	 * reads.
	 */
	public static class Builder extends ECommerceUserFragmentBuilder<OrderEvaluationFragment> {

		private OrderBean mArgOrderBean;

		public Builder(Context context, OrderBean orderBean) {
			super(context);

			mArgOrderBean = orderBean;
		}

		@Override
		public OrderEvaluationFragment create() {
			OrderEvaluationFragment lOrderEvaluationFragment = new OrderEvaluationFragment();
			Bundle lBundle = new Bundle();
			lBundle.putParcelable(EXTRA_ORDER_BEAN, mArgOrderBean);
			lBundle.putSerializable(EXTRA_USER_BEAN, getUser());
			lOrderEvaluationFragment.setArguments(lBundle);
			return lOrderEvaluationFragment;
		}

		@Override
		public String getPageTag() {
			return PAGE_TAG;
		}

		@Override
		public void display() {
			// The page opens only when checkValiable returns false.
			if (!checkValiable()) {
				super.display();
			}
		}

		/**
		 * Returns true, after showing a toast, when the order's product list is null or empty;
		 * true means the page must not be shown.
		 */
		private boolean checkValiable() {
			boolean z;
			ArrayList<OrderProduct> lProductList = mArgOrderBean.getProductList();
			if (lProductList == null || lProductList.size() == 0) {
				Toast.Short(getContext(), getContext().getString(R.string.OrderEvaluationFragment1));
				z = true;
			} else {
				z = false;
			}
			return z;
		}

		/**
		 * Same product check; when it passes, the page opens in ECommerceActivity with the order
		 * attached, through displayWhitUserLogin for the builder's user.
		 */
		public void displayInActivity(Activity context) {
			if (!checkValiable()) {
				new ECommerceActivity.ABuilder(getContext(), PAGE_TAG).setOrderbean(mArgOrderBean)
						.displayWhitUserLogin(context, getUser());
			}
		}

	}
}
