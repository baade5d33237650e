/*
 * A shop-list screen whose views filter nearby merchants by category, sort order and three service
 * options, loading them page by page into a pull-to-refresh grid. Loading starts in onAttach,
 * which reads the location and fires the category and first shop-list requests before any view
 * exists. Views are built later in onViewCreated, so both reply handlers check view fields for
 * null first. Every shop-list request goes through requestService_GetShopList. Its reply handler
 * either replaces or appends to mShopListBeans, updates mPage and mCurrentServerTime, and then
 * refreshes the grid or shows the no-result layout.
 */
package com.welbelia.ecommerce.function.e_commerce.merchant;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceBaseFragment;
import com.welbelia.ecommerce.function.e_commerce.ECommerceFragmentBuilder;
import com.welbelia.ecommerce.function.e_commerce.ECommerceServerInterface;
import com.welbelia.ecommerce.function.e_commerce.adapter.ClassifyAdapter;
import com.welbelia.ecommerce.function.e_commerce.adapter.MerchantGVA;
import com.welbelia.ecommerce.function.e_commerce.adapter.SortingAdapter;
import com.welbelia.ecommerce.function.e_commerce.bean.SettingOptionBean;
import com.welbelia.ecommerce.function.e_commerce.bean.ShopCategoryBean;
import com.welbelia.ecommerce.function.e_commerce.bean.ShopListBean;
import com.welbelia.ecommerce.function.e_commerce.statistics.StaticsParamsFactory;
import com.welbelia.ecommerce.function.e_commerce.statistics.StatisticsHelper;
import com.welbelia.ecommerce.function.e_commerce.util.GetLocation;
import com.welbelia.ecommerce.function.e_commerce.util.ServerResultHandler;
import com.welbelia.mainland.publibs.serverrequest.RequestStatus;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.umeng.analytics.MobclickAgent;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The lifecycle order matters here: onAttach starts the network work, onCreateView loads the
 * option arrays, and onViewCreated binds views and listeners, using any shop data that has already
 * arrived.
 */
public class MerchantInformationFragment extends ECommerceBaseFragment {

	/**
	 * Returned by Builder.getPageTag to identify this page.
	 */
	public static final String PAGE_TAG = MerchantInformationFragment.class.getSimpleName();

	/**
	 * Longitude and Latitude are read once in initData and passed unchanged as strings with every
	 * shop-list request.
	 */
	private String Longitude;
	private String Latitude;
	private GetLocation mGetLocation;
	/**
	 * Page counter for pull-up paging. It starts at 1 and is set back to 1 whenever a condition
	 * changes or the list is pulled down. The reply handler steps it back when a further page
	 * fails or comes back empty.
	 */
	private int mPage = 1;
	private LinearLayout mSearchNoResultLL;

	private TextView mClassify;
	private TextView mSorting;
	private TextView mFilter;
	private LinearLayout mConditionLinearLayout;
	private ImageView mClassifyImage;
	private ImageView mSortingImage;
	private ImageView mFilterImage;

	private PopupWindow mPopupWindowClassify;
	private PopupWindow mPopupWindownSorting;
	private PopupWindow mPopupWindownFilter;
	private View mAllclassify;
	private View mFilterListViewFoot;
	private ListView mClassifyListView;
	private ListView mSortingListView;
	private ListView mFilterListView;
	private ClassifyAdapter mClassifyAdapter;
	/**
	 * Loaded from resources on each onCreateView; being static, both arrays are shared by every
	 * instance of this fragment.
	 */
	private static String[] sortings;
	private static String[] filters;
	private ArrayAdapter mArrayAdapter;
	private PullToRefreshGridView mPullToRefreshGridView;
	private RelativeLayout mClassifyRL;
	private RelativeLayout mSortingRL;
	private RelativeLayout mFilterRL;

	/**
	 * Keys 0, 1 and 2 are the filter list positions; they map to delivery, online pay and self
	 * pickup in the filter item listener.
	 */
	private Map<Integer, Boolean> mFilterMap = new HashMap<Integer, Boolean>();
	/**
	 * Key 0 holds the category id (0 for all categories) and key 1 holds the sort value; every
	 * request passes get(1) as Sort and get(0) as ShopCategoryId.
	 */
	private Map<Integer, Integer> mClassifyAndSortingMap = new HashMap<Integer, Integer>();

	private ArrayList<ShopCategoryBean> mShopCategoryBeans;
	/**
	 * The most recently parsed page only; it is merged into mShopListBeans by the reply handler.
	 */
	private ArrayList<ShopListBean> mShopLists;
	private SettingOptionBean mSettingOptionBean;
	private MerchantGVA mMerchantGVA;

	/**
	 * The accumulated list handed to the grid adapter; it is changed in place with clear and
	 * addAll rather than replaced.
	 */
	private ArrayList<ShopListBean> mShopListBeans = new ArrayList<ShopListBean>();
	/**
	 * Sent with each shop-list request and replaced by the server time of the last loaded shop
	 * after every non-empty result.
	 */
	private String mCurrentServerTime = "2015-09-23T16:52:07";
	private SortingAdapter mSortingAdapter;

	/**
	 * Starts the analytics page session that onPause ends with the same page name.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getContext());
		MobclickAgent.onPageStart("Go购商户资讯列表页");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Go购商户资讯列表页");
		MobclickAgent.onPause(getContext());
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The sort array feeds SortingAdapter, and the filter array's order must match the 0..2
		// mapping used by the filter listener.
		sortings = getActivity().getResources().getStringArray(R.array.sort_ways);
		filters = getActivity().getResources().getStringArray(R.array.filter_ways);
		return inflater.inflate(R.layout.fragment_ec_merchantinformation, container, false);
	}

	@Override
	public void onAttach(Activity activity) {
		// Requests start here, before onCreateView, so their replies may arrive while every view
		// field is still null.
		super.onAttach(activity);
		initArgs();
		getGoShopGAPresenter().sendGoShopTracker_Shoplist_Enter();
	}

	private void initArgs() {
		initData();
		reqDatas();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		uiAction();
	}

	/**
	 * If a shop list arrived before the views existed, updateUI returned early at that point, so
	 * the grid adapter is created here instead.
	 */
	private void uiAction() {
		findViews();
		initUI();
		if (mShopListBeans.size() > 0) {
			updataUIAfter();
		}
	}

	/**
	 * Every view is looked up through the hosting activity's view hierarchy rather than the
	 * fragment's own view.
	 */
	private void findViews() {
		mClassify = (TextView) getActivity().findViewById(R.id.classify);
		mSorting = (TextView) getActivity().findViewById(R.id.sorting);
		mFilter = (TextView) getActivity().findViewById(R.id.filter);
		mConditionLinearLayout = (LinearLayout) getActivity().findViewById(R.id.condition_tv);
		mClassifyImage = (ImageView) getActivity().findViewById(R.id.classify_im);
		mSortingImage = (ImageView) getActivity().findViewById(R.id.sorting_im);
		mFilterImage = (ImageView) getActivity().findViewById(R.id.filter_im);
		mPullToRefreshGridView = (PullToRefreshGridView) getActivity().findViewById(R.id.merchant_PTRGV);
		mSearchNoResultLL = (LinearLayout) getActivity().findViewById(R.id.merchant_information_no_result);

		mClassifyRL = (RelativeLayout) getActivity().findViewById(R.id.classify_rl);
		mSortingRL = (RelativeLayout) getActivity().findViewById(R.id.sorting_rl);
		mFilterRL = (RelativeLayout) getActivity().findViewById(R.id.filter_rl);
	}

	private void initData() {
		// The location is read once at attach time; later requests reuse these values and do not
		// refresh them.
		mGetLocation = new GetLocation(mActivity);
		Longitude = mGetLocation.getLocationLong();
		Latitude = mGetLocation.getLocationLat();
	}

	/**
	 * Initial state: the filter map is all false and the condition map is {0:0, 1:1}. The first
	 * request therefore asks for sort 1, category 0 and no options, with page size 10 and page 1.
	 */
	private void reqDatas() {
		requestService_GetShopCategoryList();
		StatisticsHelper.getInstance(mActivity).statistics(StaticsParamsFactory.getMerchantInfo(), "N/A");
		for (int i = 0; i < 3; i++) {
			mFilterMap.put(i, false);
		}
		for (int i = 0; i < 2; i++) {
			mClassifyAndSortingMap.put(i, i);
		}
		mSettingOptionBean = new SettingOptionBean(false, false, false);
		String SettingOption = new Gson().toJson(mSettingOptionBean);
		requestService_GetShopList(ECommerce.getConfiguration().getAppEstateId(), Longitude, Latitude, mClassifyAndSortingMap.get(1), mClassifyAndSortingMap.get(0), SettingOption, 10, 1, mCurrentServerTime);
	}

	// 商户分类
	private void requestService_GetShopCategoryList() {
		// No reply on failure is acted on; without categories, the classify popup shows its empty
		// view.
		HttpRequestable lHttpRequestable = ECommerceServerInterface.GetShopCategoryList.getInstance(ECommerce.getConfiguration().getAppEstateId());
		ServerRequest.ServerRequestBuilder lServerRequestBuilder = mActivity.getServerRequestBuilder();
		if (lServerRequestBuilder != null) {
			lServerRequestBuilder.setHttpRequester(lHttpRequestable).setTranProgressDialogSerReqListener(null).setTimeout(60 * 1000)
					.setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(mActivity) {
						@Override
						public void OnReceiveSuccHttpResult(String pRequestTag, String pResult) {
							handleServerResult_ShopCategoryList(pResult);
						}
					}).start();
		}
	}

	private void handleServerResult_ShopCategoryList(String result) {
		ServerResultHandler.Listener lCallback = new ServerResultHandler.Listener() {
			@Override
			public void onEcRequestFail(RequestStatus pRequestStatus) {
			}

			@Override
			public void onResultSucc(RequestStatus pRequestStatus, String pGoRequestData) {
				// The category list replaces any earlier one. initUI is rerun only when the views
				// exist and at least one category came back, so the popup gains its adapter and
				// header.
				mShopCategoryBeans = new Gson().fromJson(pGoRequestData, new TypeToken<ArrayList<ShopCategoryBean>>() {
				}.getType());
				if (mShopCategoryBeans != null && mShopCategoryBeans.size() > 0 && mClassify != null) {
					initUI();
				}
			}
		};
		new ServerResultHandler(mActivity, result, lCallback).start();
	}

	/**
	 * The parameter order puts Sort before ShopCategoryId. Page is final so the reply handler
	 * knows which page this reply answers, even if mPage has changed since the request was sent.
	 */
	private void requestService_GetShopList(String AppEstateId, String Lng, String Lat, int Sort, long ShopCategoryId, String SettingOption, final int PageSize, final int Page, String CurrentServerTime) {
		HttpRequestable lHttpRequestable = ECommerceServerInterface.GetShopList.getInstance(Page, CurrentServerTime, AppEstateId, Lng, Lat, Sort, ShopCategoryId, SettingOption, PageSize);
		ServerRequest.ServerRequestBuilder lServerRequestBuilder = mActivity.getServerRequestBuilder();
		if (lServerRequestBuilder != null) {
			lServerRequestBuilder.setHttpRequester(lHttpRequestable).setTimeout(60 * 1000).setTranProgressDialogSerReqListener(null)
					.setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(mActivity) {
						@Override
						public void OnReceiveSuccHttpResult(String pRequestTag, String pResult) {
							handleServerResult_GetShopList(pResult, Page);
						}
					}).start();
		}
	}

	private void handleServerResult_GetShopList(String result, final int Page) {
		ServerResultHandler.Listener lCallback = new ServerResultHandler.Listener() {
			// Failures leave the current list unchanged, and a failed further page steps the page
			// counter back.
			@Override
			public void onEcRequestFail(RequestStatus pRequestStatus) {
			}

			@Override
			protected void onResultFail(RequestStatus pRequestStatus, String pData) {
				if (mPage > 1) {
					mPage--;
				}
			}

			@Override
			public void onResultSucc(RequestStatus pRequestStatus, String pGoRequestData) {
				// The reply is parsed into a fresh list each time, and the grid is made visible
				// again before its contents are checked.
				mShopLists = new Gson().fromJson(pGoRequestData, new TypeToken<ArrayList<ShopListBean>>() {
				}.getType());
				if (mSearchNoResultLL != null) {
					mSearchNoResultLL.setVisibility(View.GONE);
					mPullToRefreshGridView.setVisibility(View.VISIBLE);
				}
				// A null parse on the first page shows the no-result layout; on a later page the
				// existing list stays.
				if (mShopLists == null) {
					if (mPage == 1) {
						showEmptyUI();
					}
				} else if (mShopLists.size() == 0 && mPage > 1) {
					// Example: a pull-up from page 1 raises mPage to 2. An empty reply sets it
					// back to 1 and shows a toast, and the loaded list stays as it was.
					mPage = mPage - 1;
					Toast.Short(mActivity,R.string.pull_no_merchant_information);
					// 暂无更多商户信息
				} else {
					// The request's own page decides between replace and append. Page 1 replaces
					// the list, as on any condition change or pull-down; a later page appends to
					// it.
					if (Page == 1) {
						mShopListBeans.clear();
						mShopListBeans.addAll(mShopLists);
						if (mSearchNoResultLL != null) {
							mSearchNoResultLL.setVisibility(View.GONE);
							mPullToRefreshGridView.setVisibility(View.VISIBLE);
						}
					} else {
						mShopListBeans.addAll(mShopLists);
					}
					if (mShopListBeans.size() > 0) {
						// The next request will carry the server time reported by the last shop in
						// the list.
						mCurrentServerTime = mShopListBeans.get(mShopListBeans.size() - 1).getCurrentServerTime();
						if (mSearchNoResultLL != null) {
							mSearchNoResultLL.setVisibility(View.GONE);
							mPullToRefreshGridView.setVisibility(View.VISIBLE);
						}
					} else {
						showEmptyUI();
					}
					// Creates the grid adapter on first use, otherwise only notifies it; this does
					// nothing while the grid view is still null.
					updateUI();
				}
			}
		};
		new ServerResultHandler(mActivity, result, lCallback).start();

	}

	/**
	 * This can run twice, from onViewCreated and again when categories arrive. Each run inflates
	 * new popups and replaces the popup, list and header fields, so only the latest ones are used.
	 */
	@SuppressLint("NewApi")
	private void initUI() {

		// The toolbar search action opens the merchant search page.
		mECommerceToolBarManager.setTitle(mActivity.getString(R.string.merchant_information)).showeSearch(true).clickeSearch(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new MerchantSearchFragment.Builder(mActivity).display();
			}
		});
		LayoutInflater lInflater = LayoutInflater.from(mActivity);
		View lPopupClassity = lInflater.inflate(R.layout.popupwindown_ec_merchantinformation_classity, null);
		View lPopupSorting = lInflater.inflate(R.layout.popupwindown_ec_merchantinformation_sorting, null);
		View lPopupFilter = lInflater.inflate(R.layout.popupwindown_ec_merchantinformation_filter, null);
		mAllclassify = lInflater.inflate(R.layout.item_ec_merchantinformation_header_classity, null);
		mFilterListViewFoot = lInflater.inflate(R.layout.item_ec_merchantinformation_foot_filter, null);
		mClassifyListView = (ListView) lPopupClassity.findViewById(R.id.classitylistview);
		mSortingListView = (ListView) lPopupSorting.findViewById(R.id.sorting_listview);
		mFilterListView = (ListView) lPopupFilter.findViewById(R.id.filter_listview);

		// Each popup's dismiss listener restores the plain text colour and down arrow that the
		// matching toggle method changed when it opened the popup.
		mPopupWindowClassify = new PopupWindow(lPopupClassity);
		setPopupWindownParams(mPopupWindowClassify);
		mPopupWindowClassify.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mClassify.setTextColor(getResources().getColor(R.color.color_impart_big_text));
				mClassifyImage.setBackgroundResource(R.drawable.ec_merchant_list_arrow_down);
			}
		});

		mPopupWindownSorting = new PopupWindow(lPopupSorting);
		setPopupWindownParams(mPopupWindownSorting);
		mPopupWindownSorting.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mSorting.setTextColor(getResources().getColor(R.color.color_impart_big_text));
				mSortingImage.setBackgroundResource(R.drawable.ec_merchant_list_arrow_down);
			}
		});

		mPopupWindownFilter = new PopupWindow(lPopupFilter);
		setPopupWindownParams(mPopupWindownFilter);
		mPopupWindownFilter.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mFilter.setTextColor(getResources().getColor(R.color.color_impart_big_text));
				mFilterImage.setBackgroundResource(R.drawable.ec_merchant_list_arrow_down);
			}
		});

		// classify
		if (mShopCategoryBeans == null) {
			// With no categories yet, the classify list has no adapter, header or item listener;
			// only the empty view is attached.
			mClassifyListView.setEmptyView(lPopupClassity.findViewById(R.id.empty_view));
		} else {
			mClassifyAdapter = new ClassifyAdapter(mActivity, mShopCategoryBeans, mClassify.getText().toString());
			mClassifyListView.setDivider(null);
			// The header row for all categories takes list position 0, which is why item clicks
			// subtract 1 to index mShopCategoryBeans.
			mClassifyListView.addHeaderView(mAllclassify);
			mAllclassify.findViewById(R.id.all_classity_im).setBackground(SkinManager.getInstance().getResourceManager().getDrawableByName("ec_merchant_categories_tick_ic"));
			((TextView) mAllclassify.findViewById(R.id.all_classity_tv)).setTextColor(SkinManager.getInstance().getResourceManager().getColor("main_color"));
			mClassifyListView.setAdapter(mClassifyAdapter);
			mAllclassify.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mClassify.setText(R.string.all_classify);
					((TextView) mAllclassify.findViewById(R.id.all_classity_tv)).setTextColor(SkinManager.getInstance().getResourceManager().getColor("main_color"));
					mAllclassify.findViewById(R.id.all_classity_im).setVisibility(View.VISIBLE);
					// Category 0 stands for all categories. The request always asks for page 1, so
					// the reply replaces the list.
					mClassifyAndSortingMap.put(0, 0);
					mPage = 1;
					// The popup is open while its rows are clickable, so this toggle closes it.
					ClassityRLClick();
					requestService_GetShopList(ECommerce.getConfiguration().getAppEstateId(), Longitude, Latitude, mClassifyAndSortingMap.get(1), mClassifyAndSortingMap.get(0), new Gson().toJson(mSettingOptionBean), 10, 1, mCurrentServerTime);
				}
			});
			mClassifyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					mClassify.setText(((TextView) view.findViewById(R.id.classityitem_tv)).getText());
					// Example: the first category row has position 1 and maps to
					// mShopCategoryBeans.get(0); its id is narrowed to int before being stored.
					mClassifyAndSortingMap.put(0, (int) mShopCategoryBeans.get(position - 1).getShopCategoryId());
					mPage = 1;
					((TextView) mAllclassify.findViewById(R.id.all_classity_tv)).setTextColor(getResources().getColor(R.color.color_impart_big_text));
					mAllclassify.findViewById(R.id.all_classity_im).setVisibility(View.GONE);
					ClassityRLClick();
					requestService_GetShopList(ECommerce.getConfiguration().getAppEstateId(), Longitude, Latitude, mClassifyAndSortingMap.get(1), mClassifyAndSortingMap.get(0), new Gson().toJson(mSettingOptionBean), 10, 1, mCurrentServerTime);
				}
			});
			lPopupClassity.findViewById(R.id.classify_view).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ClassityRLClick();
				}
			});
		}

		// sorting
		mSortingAdapter = new SortingAdapter(mActivity, sortings, mSorting.getText().toString());
		mSortingListView.setDivider(null);
		mSortingListView.setAdapter(mSortingAdapter);
		mSortingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mSorting.setText(((TextView) view.findViewById(R.id.sorting_tv)).getText());
				// Sort values start at 1. The first sorting row gives 1, the same value as the
				// default set in reqDatas.
				mClassifyAndSortingMap.put(1, position + 1);
				mPage = 1;
				requestService_GetShopList(ECommerce.getConfiguration().getAppEstateId(), Longitude, Latitude, mClassifyAndSortingMap.get(1), mClassifyAndSortingMap.get(0), new Gson().toJson(mSettingOptionBean), 10, 1, mCurrentServerTime);
				SortingRLClick();
			}
		});
		lPopupSorting.findViewById(R.id.sorting_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SortingRLClick();
			}
		});

		// Filter
		mArrayAdapter = new ArrayAdapter<String>(mActivity, R.layout.item_ec_merchantinformation_filter, R.id.filter_item, filters);
		mFilterListView.setDivider(null);
		// The footer holds the OK button, which is the only place a filter change triggers a
		// request.
		mFilterListView.addFooterView(mFilterListViewFoot);
		mFilterListViewFoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		Button lOkButton = (Button) mFilterListViewFoot.findViewById(R.id.ok);
		lOkButton.setBackground(SkinManager.getInstance().getResourceManager().getDrawableByName("ok_rounded_button"));
		// Sends the options as currently set in mSettingOptionBean, from page 1, and then closes
		// the filter popup.
		lOkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPage = 1;
				requestService_GetShopList(ECommerce.getConfiguration().getAppEstateId(), Longitude, Latitude, mClassifyAndSortingMap.get(1), mClassifyAndSortingMap.get(0), new Gson().toJson(mSettingOptionBean), 10, 1, mCurrentServerTime);
				FilterRLClick();
			}
		});
		mFilterListView.setAdapter(mArrayAdapter);
		// Each tap flips the row's checkbox and copies all three flags into mSettingOptionBean. No
		// request is sent until OK is pressed.
		mFilterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CheckBox lCheckBox = (CheckBox) view.findViewById(R.id.filter_cb);
				if (lCheckBox.isChecked()) {
					lCheckBox.setChecked(false);
				} else {
					lCheckBox.setChecked(true);
				}
				mFilterMap.put(position, lCheckBox.isChecked());
				mSettingOptionBean.setIsDelivery(mFilterMap.get(0));
				mSettingOptionBean.setCanOnlinePay(mFilterMap.get(1));
				mSettingOptionBean.setCanSelf(mFilterMap.get(2));
			}
		});
		lPopupFilter.findViewById(R.id.filter_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FilterRLClick();
			}
		});
		// Hooks up the three condition bars; on a second initUI run they are pointed at that run's
		// popups.
		setOnInteractListener();
	}

	private void setOnInteractListener() {
		mClassifyRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClassityRLClick();
			}
		});
		mSortingRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SortingRLClick();
			}
		});
		mFilterRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FilterRLClick();
			}
		});
	}

	/**
	 * Toggles the classify popup. On opening, it highlights the bar and rebuilds the adapter from
	 * the current label, so the list reflects the latest choice.
	 */
	private void ClassityRLClick() {
		if (mPopupWindowClassify.isShowing()) {
			mPopupWindowClassify.dismiss();
		} else {
			mPopupWindowClassify.showAsDropDown(mConditionLinearLayout);
			mClassify.setTextColor(SkinManager.getInstance().getResourceManager().getColor("main_color"));
			// View.setBackground exists only from API 16, so older platforms use the deprecated
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT >= 16) {
				mClassifyImage.setBackground(SkinManager.getInstance().getResourceManager().getDrawableByName("ec_merchant_categories_arrow_up"));
			} else {
				mClassifyImage.setBackgroundDrawable(SkinManager.getInstance().getResourceManager().getDrawableByName("ec_merchant_categories_arrow_up"));
			}
			if (mShopCategoryBeans != null) {
				mClassifyAdapter = new ClassifyAdapter(mActivity, mShopCategoryBeans, mClassify.getText().toString());
				mClassifyListView.setAdapter(mClassifyAdapter);
				mClassifyAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Works the same as ClassityRLClick for the sorting popup; the adapter is always rebuilt
	 * because the sort array is never null here.
	 */
	private void SortingRLClick() {
		if (mPopupWindownSorting.isShowing()) {
			mPopupWindownSorting.dismiss();
		} else {
			mPopupWindownSorting.showAsDropDown(mConditionLinearLayout);
			mSorting.setTextColor(SkinManager.getInstance().getResourceManager().getColor("main_color"));
			if (Build.VERSION.SDK_INT >= 16) {
				mSortingImage.setBackground(SkinManager.getInstance().getResourceManager().getDrawableByName("ec_merchant_categories_arrow_up"));
			} else {
				mSortingImage.setBackgroundDrawable(SkinManager.getInstance().getResourceManager().getDrawableByName("ec_merchant_categories_arrow_up"));
			}
			mSortingAdapter = new SortingAdapter(mActivity, sortings, mSorting.getText().toString());
			mSortingListView.setAdapter(mSortingAdapter);
			mSortingAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Toggles the filter popup; unlike the other two, it does not rebuild the list adapter, so the
	 * checkbox states stay as the user left them.
	 */
	private void FilterRLClick() {
		if (mPopupWindownFilter.isShowing()) {
			mPopupWindownFilter.dismiss();
		} else {
			mPopupWindownFilter.showAsDropDown(mConditionLinearLayout);
			mFilter.setTextColor(SkinManager.getInstance().getResourceManager().getColor("main_color"));
			if (Build.VERSION.SDK_INT >= 16) {
				mFilterImage.setBackground(SkinManager.getInstance().getResourceManager().getDrawableByName("ec_merchant_categories_arrow_up"));
			} else {
				mFilterImage.setBackgroundDrawable(SkinManager.getInstance().getResourceManager().getDrawableByName("ec_merchant_categories_arrow_up"));
			}

		}
	}

	private void updateUI() {
		// A null grid means the view is not created yet; uiAction builds the adapter once it is.
		if (mPullToRefreshGridView == null) {
			return;
		}
		if (mMerchantGVA == null) {
			updataUIAfter();
		} else {
			mMerchantGVA.notifyDataSetChanged();
		}
	}

	/**
	 * Binds the grid to mShopListBeans and enables pulling in both directions: pull-down reloads
	 * page 1 and pull-up asks for the next page.
	 */
	private void updataUIAfter() {
		mMerchantGVA = new MerchantGVA(mActivity, mShopListBeans);
		mPullToRefreshGridView.setAdapter(mMerchantGVA);
		mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				mPage = 1;
				String SettingOption = new Gson().toJson(mSettingOptionBean);
				requestService_GetShopList(ECommerce.getConfiguration().getAppEstateId(), Longitude, Latitude, mClassifyAndSortingMap.get(1), mClassifyAndSortingMap.get(0), SettingOption, 10, mPage, mCurrentServerTime);
				// The refresh indicator is ended as soon as the request is started, not when its
				// reply arrives.
				mPullToRefreshGridView.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// The counter is raised before sending; the reply handler lowers it again if that
				// page fails or comes back empty.
				mPage = mPage + 1;
				String SettingOption = new Gson().toJson(mSettingOptionBean);
				requestService_GetShopList(ECommerce.getConfiguration().getAppEstateId(), Longitude, Latitude, mClassifyAndSortingMap.get(1), mClassifyAndSortingMap.get(0), SettingOption, 10, mPage, mCurrentServerTime);
				mPullToRefreshGridView.onRefreshComplete();
			}
		});
		mPullToRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid position indexes mShopListBeans directly, so it must match the
				// adapter's order.
				long lShopId = mShopListBeans.get(position).getShopId();
				String lActionSource = "Merchantinfo";
				ECommerce.getInstance().displayMerchantDetailInActivity((Activity) getContext(), lShopId, 9, lActionSource);
			}
		});
	}

	/**
	 * Does nothing before the views exist; otherwise it swaps the grid for the no-result layout.
	 */
	private void showEmptyUI() {
		if (mSearchNoResultLL == null) {
			return;
		}
		mSearchNoResultLL.setVisibility(View.VISIBLE);
		mPullToRefreshGridView.setVisibility(View.GONE);
	}

	/**
	 * Full-size, focusable and outside-touchable, with a translucent dark background, so the popup
	 * covers the screen below the condition bar.
	 */
	private void setPopupWindownParams(PopupWindow mPopupWindown) {
		mPopupWindown.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindown.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindown.setAnimationStyle(R.style.AppTheme);
		mPopupWindown.setOutsideTouchable(true);
		mPopupWindown.setFocusable(true);
		mPopupWindown.setBackgroundDrawable(new ColorDrawable(0x55000000));
	}

	/**
	 * Lets callers display this page through the shared fragment builder; each create call makes a
	 * new instance.
	 */
	public static class Builder extends ECommerceFragmentBuilder<MerchantInformationFragment> {
		public Builder(Context context) {
			super(context);
		}

		@Override
		public MerchantInformationFragment create() {
			return new MerchantInformationFragment();
		}

		@Override
		public String getPageTag() {
			return PAGE_TAG;
		}
	}
}
