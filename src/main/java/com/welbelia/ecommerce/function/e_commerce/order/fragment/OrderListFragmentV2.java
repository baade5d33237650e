/*
 * Shows one tab of the signed-in user's order list. It pages results from the merchant server and
 * expands each order or unpaid trade into several typed RecyclerView rows. Setup runs in a fixed
 * order: onAttach reads the list type from the arguments, dataAction builds the paging helper and
 * adapter and requests page one, then uiAction binds views, swipe and scroll listeners and
 * attaches the adapter. Each server reply is parsed into order or trade beans by list type and
 * handed back to the helper, whose UI callbacks fill, extend or empty the list. Reloads come from
 * swipe, order actions, a local broadcast keyed by list type, or static flags read in onResume.
 */
package com.welbelia.ecommerce.function.e_commerce.order.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceBaseFragment;
import com.welbelia.ecommerce.function.e_commerce.ECommerceConfigUtils;
import com.welbelia.ecommerce.function.e_commerce.ECommerceUserFragmentBuilder;
import com.welbelia.ecommerce.function.e_commerce.PaymentFactory;
import com.welbelia.ecommerce.function.e_commerce.order.EcOrderServerInterface;
import com.welbelia.ecommerce.function.e_commerce.order.bean.ClientOrderBean;
import com.welbelia.ecommerce.function.e_commerce.order.bean.ClientTradeBean;
import com.welbelia.ecommerce.function.e_commerce.order.bean.OrderListItem;
import com.welbelia.ecommerce.function.e_commerce.order.bean.OrderProduct4Client;
import com.welbelia.ecommerce.function.e_commerce.order.cv.OrderActionBtnCv;
import com.welbelia.ecommerce.function.e_commerce.order.cv.OrderIdEntryCv;
import com.welbelia.ecommerce.function.e_commerce.order.cv.OrderItemCcv;
import com.welbelia.ecommerce.function.e_commerce.order.cv.TradeItemCcv;
import com.welbelia.ecommerce.function.e_commerce.pay.Pay;
import com.welbelia.ecommerce.function.e_commerce.pay.PayListener;
import com.welbelia.ecommerce.function.e_commerce.util.ServerResultHandler;
import com.welbelia.ecommerce.function.e_commerce.util.SimpleProductItemCcv;
import com.welbelia.mainland.e_commerce.publibs.bean.OrderBean;
import com.welbelia.mainland.e_commerce.publibs.bean.OrderProduct;
import com.welbelia.mainland.e_commerce.publibs.bean.TradeBean;
import com.welbelia.mainland.publibs.helper.PriceUtils;
import com.welbelia.mainland.publibs.layout_manager.HsaLinearLayoutManager;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.mainland.publibs.serverrequest.MultiPageHelper;
import com.welbelia.mainland.publibs.serverrequest.RequestStatus;
import com.welbelia.pay.bean.OrderItemBean;
import com.welbelia.pay.bean.PayOrderBean;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.github.captain_miao.recyclerviewutils.BaseLoadMoreRecyclerAdapter;
import com.github.captain_miao.recyclerviewutils.EndlessRecyclerOnScrollListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.changeskin.SkinManager;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.format.DateTimeFormat;

/**
 * 订单列表
 * 
 */
public class OrderListFragmentV2 extends ECommerceBaseFragment implements View.OnClickListener {
	/**
	 * Base tag that Builder.getPageTag combines with the list type.
	 */
	public static final String PAGE_TAG = OrderListFragmentV2.class.getSimpleName();
	
	/**
	 * List type codes. Types 0 to 5 go to the server with the order query and are parsed as
	 * orders. Any other value, such as 6, takes the unpaid-trade query and is parsed as trades.
	 */
	public static final int ORDER_TYPE_ALL = 0; // 0：全部
	public static final int ORDER_TYPE_SELF_TAKE = 1; // 1：待自提
	public static final int ORDER_TYPE_FOR_SHIPMENT = 2; // 2：待发货
	public static final int ORDER_TYPE_FOR_RECEIPT = 3; // 3：待收货
	public static final int ORDER_TYPE_FOR_EVALUATION = 4; // 4：待评价
	public static final int ORDER_TYPE_FOR_DRAWBACK = 5; // 5：待退款
	public static final int ORDER_TYPE_FOR_UNFINISHED = 6; // 未完成订单全部
	/**
	 * Argument keys shared by Builder.create and onAttach. A key missing from the bundle reads
	 * back as 0, which is ORDER_TYPE_ALL.
	 */
	private static final String EXTRA_ORDER_TYPE = "EXTRA_ORDER_TYPE";
	public static final String EXTRA_NAME_ORDER_ITEM_TYPE = "EXTRA_NAME_ORDER_ITEM_TYPE";
	private static final String EXTRA_PAGE_POSITION = "EXTRA_PAGE_POSITION";
	/**
	 * Prefix of the refresh broadcast action. The list type is appended, so each tab listens to
	 * its own action; for example, type 2 listens for this text followed by 2.
	 */
	public static final String ACTION_REFRESH = "SWITCH_2_ALL_PAGE";
	
	OnFragmentCallBack mCallBack;
	/**
	 * Holds one of the ORDER_TYPE_ values. It decides which query is built, how replies are parsed
	 * and which broadcast action is heard.
	 */
	int mOrderListType;
	int mPagePosition;
	
	RecyclerView mRecyclerView;
	SwipeRefreshLayout mSwipeRefreshLayout;
	ViewAnimator mViewAnimator;

	/**
	 * Replaced on every dataAction call, so a new adapter starts with no listeners until
	 * updateRecyclerView wires them and attaches it.
	 */
	private OrderItemAdapter mAdapter;
	private EndlessRecyclerOnScrollListener mEndlessRecyclerOnScrollListener;
	/**
	 * Created in dataAction before the first request; reloadData checks it for null because it can
	 * be called earlier.
	 */
	private MultiPageHelper<OrderListItem> mMultiPageHelper;

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Requires the arguments bundle that Builder.create sets; getArguments returns null
		// without it.
		Bundle lBundle = getArguments();
		mOrderListType = lBundle.getInt(EXTRA_ORDER_TYPE);
		mPagePosition = lBundle.getInt(EXTRA_PAGE_POSITION);
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
		@Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_ec_order_list_v2, container, false);
	}



	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Data setup runs before the views are looked up, because updateUI inside uiAction reads
		// mAdapter and so needs the adapter to exist already.
		dataAction();
		uiAction(view);
	}

	/**
	 * Rebuilds the paging helper and adapter from scratch and asks for page one. It is used at
	 * first setup, after an order is deleted or its receipt confirmed, and from the empty-state
	 * tap.
	 */
	void dataAction() {
		initArgs();
		reqDatas();
	}

	public void setCallBack(OnFragmentCallBack callBack) {
		mCallBack = callBack;
	}

	private void initArgs() {
		initMultiPageHelper();
		initBzsDatas();
	}

	/**
	 * The adapter is built only when a user is logged in. On UserNotLoginException the trace is
	 * printed and mAdapter keeps its previous value, which is null on first setup. The
	 * no-more-data footer text starts empty and gets real text only when a first page looks full.
	 */
	private void initBzsDatas() {
		try {
			User mUser = ECommerce.getInstance().getPersonalCenterModule().getUser();
			mAdapter = new OrderItemAdapter(mActivity, this, mUser,mOrderListType);
			mAdapter.setFooterLoadingShowStringResource(mActivity.getResources().getString(R.string.loading))
					.setFooterNoMoreDataShowStringResource("");
		} catch (PersonalCenterException.UserNotLoginException e) {
			e.printStackTrace();
		}
	}

	private void reqDatas() {
		// Always restarts from page one; swipe, broadcast and resume all come through here.
		mMultiPageHelper.reloadFirstPage();
	}

	private void initMultiPageHelper() {
		// Supplies the helper with server option, requester and timeout. getDataFromString returns
		// null and parses through handleServerResult instead, which hands the list back via
		// afterReceiveDataSucc.
		MultiPageHelper.DataCallBack<OrderListItem> lDataCallBack = new MultiPageHelper.DataCallBack<OrderListItem>() {

			@Override
			public ServerOption setServerOption() {
				return ECommerce.getConfiguration().getMerchantServerOption();
			}

			@Override
			public MutiPageRequester setMutiPageRequester() {
				MutiPageRequester lQueryOrders = null;

				// Keep this split in step with onResultSucc, because the requester chosen here
				// decides the reply shape that the parser expects. If no user is logged in, the
				// trace is printed and null is returned as the requester.
				switch (mOrderListType) {
				case ORDER_TYPE_ALL:
				case ORDER_TYPE_SELF_TAKE:
				case ORDER_TYPE_FOR_SHIPMENT:
				case ORDER_TYPE_FOR_RECEIPT:
				case ORDER_TYPE_FOR_EVALUATION:
				case ORDER_TYPE_FOR_DRAWBACK:
					try {
						User mUser = ECommerce.getInstance().getPersonalCenterModule().getUser();
						lQueryOrders = EcOrderServerInterface.QueryOrdersV2.newInstance(mUser, mOrderListType);
					} catch (PersonalCenterException.UserNotLoginException e) {
						e.printStackTrace();
					}
					break;
				default:
					try {
						User mUser = ECommerce.getInstance().getPersonalCenterModule().getUser();
						lQueryOrders = EcOrderServerInterface.QueryWaitPayOrdersV3.get1stInstance(mUser);
					} catch (PersonalCenterException.UserNotLoginException e) {
						e.printStackTrace();
					}
					break;

				}

				return lQueryOrders;
			}

			@Override
			public int setTimeOut() {
				// Timeout value passed to the helper for page requests.
				return 2000;
			}

			@Override
			public String getDtNowFromItem(OrderListItem item) {
				return null;
			}

			@Override
			public ArrayList<OrderListItem> getDataFromString(String result) {
				handleServerResult(result);
				return null;
			}
		};

		// Maps helper events to list updates. The first page replaces all rows, later pages
		// append, reaching the end switches the footer, and no data shows the empty child.
		MultiPageHelper.UiCallBack<OrderListItem> lUiCallBack = new MultiPageHelper.UiCallBack<OrderListItem>() {
			@Override
			public void closeRefreshUi() {
				// Stops the swipe spinner, so mSwipeRefreshLayout must be bound by the time a
				// reply arrives.
				mSwipeRefreshLayout.setRefreshing(false);
			}

			@Override
			public void showRreshUI() {

			}

			@Override
			public void onLoadMore(ArrayList<OrderListItem> records) {
				updateRv4More(records);
			}

			@Override
			public void onReachEnd() {
				updateRv4ReachEnd();
			}

			@Override
			public void onLoadFirst(ArrayList<OrderListItem> records) {
				updateRv4LoadFirst(records);
			}

			@Override
			public void onNoDatas() {
				showEmptyUI();
			}
		};

		mMultiPageHelper = new MultiPageHelper<>(mActivity, lDataCallBack, lUiCallBack);
		mMultiPageHelper.showLogInJson();
	}

	/**
	 * Wraps the raw reply in ServerResultHandler. A failed request shows the empty child; a
	 * successful one is parsed according to the list type.
	 */
	private void handleServerResult(String result) {
		ServerResultHandler.Listener lCallback = new ServerResultHandler.Listener() {
			@Override
			public void onEcRequestFail(RequestStatus requestStatus) {
				showEmptyUI();
			}

			@Override
			public void onResultSucc(RequestStatus lRequestStatus, String resultData) {
				// Types 0 to 5 parse as ClientOrderBean and everything else as ClientTradeBean,
				// matching the requester chosen in setMutiPageRequester.
				switch (mOrderListType) {
				case ORDER_TYPE_ALL:
				case ORDER_TYPE_SELF_TAKE:
				case ORDER_TYPE_FOR_SHIPMENT:
				case ORDER_TYPE_FOR_RECEIPT:
				case ORDER_TYPE_FOR_EVALUATION:
				case ORDER_TYPE_FOR_DRAWBACK:
					parseOrderDatas(resultData);
					break;
				default:
					parseTradeDatas(resultData);
					break;

				}

			}
		};
		new ServerResultHandler(mActivity, result, lCallback).start();
	}

	/**
	 * Copies into a list of the interface type, because a list of ClientTradeBean cannot be passed
	 * where a list of OrderListItem is expected. Each trade later expands into a block of trade
	 * rows in the adapter.
	 */
	private void parseTradeDatas(String resultData) {
		ArrayList<OrderListItem> lOrderListItems = new ArrayList<>();
		Gson lGson = new Gson();
		ArrayList<ClientTradeBean> lTradeBeans = lGson.fromJson(resultData, new TypeToken<ArrayList<ClientTradeBean>>() {
		}.getType());
		for (ClientTradeBean lTradeBean : lTradeBeans) {
			lOrderListItems.add(lTradeBean);
		}

		mMultiPageHelper.afterReceiveDataSucc(lOrderListItems);
	}

	/**
	 * Same copy for orders; each ClientOrderBean later expands into a standalone order block that
	 * has pay-info and action-button rows.
	 */
	private void parseOrderDatas(String resultData) {
		ArrayList<OrderListItem> lOrderListItems = new ArrayList<>();
		Gson lGson = new Gson();
		ArrayList<ClientOrderBean> lOrderBeans = lGson.fromJson(resultData, new TypeToken<ArrayList<ClientOrderBean>>() {
		}.getType());
		for (ClientOrderBean lOrderBean : lOrderBeans) {
			lOrderListItems.add(lOrderBean);
		}

		mMultiPageHelper.afterReceiveDataSucc(lOrderListItems);
	}

	/**
	 * Requires dataAction to have run first: initUI wires listeners into mAdapter and updateUI
	 * attaches it.
	 */
	void uiAction(View view) {
		findViews(view);
		initUI();
		updateUI();
	}

	void findViews(View view) {
		mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_ec_orderlist_v2);
		mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_ec_orderlist_v2);
		mViewAnimator = (ViewAnimator) view.findViewById(R.id.ViewAnimator_ec_orderlist_v2);
	}

	private void initUI() {
		initViews();
		setOnInteractListener();
	}

	/**
	 * This manager must be set before setOnInteractListener, which reads it back and casts it to
	 * LinearLayoutManager for the endless-scroll listener.
	 */
	private void initViews() {
		HsaLinearLayoutManager lLayout = new HsaLinearLayoutManager(mActivity);
		mRecyclerView.setLayoutManager(lLayout);
	}

	private void setOnInteractListener() {
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				reqDatas();
			}
		});
		LinearLayoutManager lLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
		// Asks the helper for the next page when the listener fires. The listener's page state is
		// reset by restoreStatus and initFirstPage on each first-page load.
		mEndlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(lLayoutManager) {
			@Override
			public void onLoadMore(int currentPage) {
				mMultiPageHelper.loadNextPage();
			}
		};
		mRecyclerView.addOnScrollListener(mEndlessRecyclerOnScrollListener);

		setAdapterListener();
	}

	/**
	 * Reload entry for outside callers; it does nothing until dataAction has created the helper.
	 */
	public void reloadData() {
		if (mMultiPageHelper != null){
			mMultiPageHelper.reloadFirstPage();
		}
	}

	private void setAdapterListener() {
		// Only the pay tap and the trade-row tap do work here; the other callbacks are left empty.
		TradeItemCcv.Listener lListener = new TradeItemCcv.Listener() {

			@Override
			public void onPayTradeClick(TradeBean orderBean) {
				// Becomes 1 when any product in any order of the trade is a PANIC_BUY item, and it
				// is passed to both payment paths. For example, a trade with two orders where only
				// the second holds one panic-buy product still gets 1.
				int IsLimitPayWay = 0;
				ArrayList<OrderBean> lOrderBeenList = orderBean.getOrdersList();
				for (int i = 0; i < lOrderBeenList.size(); i++) {
					OrderBean lOrderBean = lOrderBeenList.get(i);
					ArrayList<OrderProduct> lOrderProductList = lOrderBean.getProductList();
					for (int j = 0; j < lOrderProductList.size(); j++) {
						OrderProduct lOrderProduct = lOrderProductList.get(j);
						if (lOrderProduct.getPrivilegeType() == OrderBean.PANIC_BUY) {
							IsLimitPayWay = 1;
						}
					}
				}
				String lOrderNo = orderBean.getTradeNo();
				BigDecimal mRealTotalPrice = orderBean.getRealPaymentPrice();
				int lOrderType = 3;
				boolean lIsCanOnlinePay = orderBean.isAllCanOnlinePay();
				boolean lIsCanCOD = orderBean.isAllCanCOD();
				// If no user is logged in, the trace is printed and null is passed on to the
				// payment call.
				User lUser = null;
				try {
					lUser = ECommerce.getInstance().getPersonalCenterModule().getUser();
				} catch (PersonalCenterException.UserNotLoginException e) {
					e.printStackTrace();
				}

				String lTradeCreateTimeString = orderBean.getLocalTradeCreateTime();
				// The space in the local creation time becomes T before the time goes to either
				// payment path, so "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-ddTHH:mm:ss".
				lTradeCreateTimeString = lTradeCreateTimeString.replace(" ", "T");
				PaymentFactory lPaymentFactory = ECommerce.getInstance().getPaymentFactory();
				// Without a PaymentFactory, the built-in Pay flow is used. It gets one summary
				// item of quantity 1 priced at the trade's real total, with the same text as name
				// and description. Otherwise the factory's callback receives the same trade data.
				if (lPaymentFactory == null) {
					String lOrderName = getContext().getString(R.string.ec_order_name_go_shop);
					String lOrderDescription = getContext().getString(R.string.ec_order_name_go_shop);
					ArrayList<OrderItemBean> lOrderItems = new ArrayList<>();
					long lQuantity = 1;
					lOrderItems.add(new OrderItemBean(lOrderName, mRealTotalPrice, lQuantity));
					PayOrderBean lPayOrder = new PayOrderBean(lOrderName, lOrderNo, lOrderType, mRealTotalPrice,
							lOrderDescription, lOrderItems);
					PayListener lPayListener = new PayListener() {

						@Override
						public void paySuccListener() {
							// On success the order center switches to the all tab and the
							// unfinished list is refreshed, both through static
							// OrderCenterFragment calls. The factory path below does the same.
							OrderCenterFragment.switch2AllIfFragmentExist();
							OrderCenterFragment.refreshUnfinishedOrderPageList();
						}

						@Override
						public void payFailListener() {
							Toast.Long(mActivity, R.string.pay_fail);
						}
					};
					
					
					
					// Project and environment flags are read from the ECommerce configuration and
					// passed straight to Pay.pay.
					boolean lIfGlobal = ECommerce.getConfiguration().isFromHkProject();
					boolean lInReleaseEnvironment = ECommerce.getConfiguration().isRelease();
					String lActionSource = "ToPayOrder";
					Pay.pay(getContext().getApplicationContext(), lUser, lPayOrder, lPayListener, lIsCanOnlinePay,
							lIsCanCOD, IsLimitPayWay, lTradeCreateTimeString, lIfGlobal,
							lInReleaseEnvironment, lActionSource);
					
				} else {
					PaymentFactory.PaymentCallback lPaymentCallback = lPaymentFactory.createPaymentCallback();

					PaymentFactory.PaymentLisener lPaymentListener = new PaymentFactory.PaymentLisener() {

						@Override
						public void success() {
							OrderCenterFragment.switch2AllIfFragmentExist();
							OrderCenterFragment.refreshUnfinishedOrderPageList();
						}

						@Override
						public void fail() {
							Toast.Long(mActivity, R.string.pay_fail);
						}
					};

					// Takes the same trade data as the Pay path, apart from the built
					// PayOrderBean.
					lPaymentCallback.go2pay(lUser, lOrderNo, lOrderType, mRealTotalPrice, IsLimitPayWay,
							lPaymentListener, lIsCanOnlinePay, lIsCanCOD, lTradeCreateTimeString);
				}

			}

			@Override
			public void afterBuyerCancelTraderSucc(TradeBean orderBean) {

			}

			@Override
			public void refreshPage() {

			}

			@Override
			public void onOrderSelect(OrderBean orderBean, int orderPosition) {

			}

			@Override
			public void onProductSelect(OrderBean orderBean, int orderPosition, OrderProduct reward, int position) {

			}

			@Override
			public void onCloseCountDown(TradeItemCcv.TextCountDownTimer textCountDownTimer) {

			}

			@Override
			public void onTradeClick(TradeBean tradeBean) {
				// The cast relies on trade rows being built from ClientTradeBean, which is the
				// only trade type parseTradeDatas produces.
				new TradeDetailFragment.Builder(OrderListFragmentV2.this.mActivity, (ClientTradeBean) tradeBean)
						.displayInActivity(OrderListFragmentV2.this.mActivity);
			}

		};

		mAdapter.setTradeListener(lListener);
		
		OrderActionBtnCv.OnBtnListener lMOnBtnListener = new OrderActionBtnCv.OnBtnListener() {
			
			@Override
			public void onDeleteOrderBtnClickForSucc(OrderBean orderBean) {
				// Deleting an order rebuilds the helper and adapter and reloads from page one.
				dataAction();
			}
			
			@Override
			public void afterReqComfirmReceiptSucc(final OrderBean orderBean) {
				// Reloads first, then offers an evaluation. The paid amount is read through its
				// string form as a float and rounded to a whole number. Any amount strictly
				// between 0 and 1 is raised to 1: 0.3 shows 1, 12.6 shows 13, and 0 stays 0.
				dataAction();
				AlertDialog.Builder lDialog = new AlertDialog.Builder(mActivity);
				float lTempActualPayment = Float.parseFloat(orderBean.getActualPayment()+ "");
				float lActualPayment = 0;
				if (lTempActualPayment > 0 && lTempActualPayment < 1){
					lActualPayment = 1;
				}else {
					lActualPayment = lTempActualPayment;
				}
				
				lDialog.setMessage(String.format(mActivity.getString(R.string.go_to_evaluate),
						Math.round(lActualPayment)+""))
						.setPositiveButton(mActivity.getString(R.string.goto_evaluate),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										new OrderEvaluationFragment.Builder(mActivity, orderBean)
												.displayInActivity(mActivity);
										// The hosting activity is closed once the evaluation page
										// has been opened.
										mActivity.finish();
									}
								})
						.setNegativeButton(mActivity.getString(R.string.cancel), null).create().show();
			}
		};
		
		mAdapter.setOrderItemOnBtnListener(lMOnBtnListener);
		
		// For standalone orders only the order tap does work, opening the detail page; product
		// taps are ignored.
		mAdapter.setOnItemSelectListener(new OrderItemCcv.onItemSelectListener() {
			
			@Override
			public void onProductSelect(OrderBean orderBean,
					OrderProduct product, int productPosition) {
				
			}
			
			@Override
			public void onOrderSelect(OrderBean orderBean) {
				go2OrderDetailPage(orderBean);
			}
		});
	}

	@Override
	public void onClick(View v) {
		int lViewId = v.getId();
		// Tapping the empty-state tip switches to the loading child, then rebuilds and reloads
		// everything.
		if (R.id.emptyTips_tv_ec_order == lViewId) {
			showLoadingUI();
			dataAction();
		}
	}

	private void updateUI() {
	
		// Content is shown only when rows already exist. Otherwise the animator is left as it is
		// until a helper callback picks loading, content or empty.
		if (mAdapter.getBzsObjsItemCount() > 0) {
			showContentUI();
		}
		updateRecyclerView();
	}

	private void updateRecyclerView() {
		// Listeners are wired before attaching because dataAction may have swapped in a new
		// adapter that has none yet.
		setAdapterListener();
		mRecyclerView.setAdapter(mAdapter);
	}

	/**
	 * Replaces all rows with page one. More data is assumed when at least 10 records arrive: 10
	 * records keep paging on and set the no-more text, while 7 turn paging off and leave the
	 * footer text empty. The count is of server records, not of the rows each record expands into.
	 */
	private void updateRv4LoadFirst(ArrayList<OrderListItem> records) {
		showContentUI();

		// Resets the scroll listener's paging state so that paging restarts from this first page.
		mEndlessRecyclerOnScrollListener.restoreStatus();

		boolean lHasMoreData = records.size() >= 10;

		if (lHasMoreData) {
			mAdapter.setFooterNoMoreDataShowStringResource(mActivity.getResources().getString(R.string.app_no_more_data));
		}

		mAdapter.setHasMoreDataAndFooter(lHasMoreData, true);
		mAdapter.clear();
		mAdapter.appendOrderListItems(records);

		updateRecyclerView();

		// Seeds the scroll listener with the adapter's full item count after the rows have been
		// rebuilt.
		mEndlessRecyclerOnScrollListener.initFirstPage(mAdapter.getItemCount());

	}

	/**
	 * Appends a further page and notifies only the new range. For example, 20 existing rows plus
	 * two standalone orders of 3 products each (7 rows apiece) inserts 14 rows starting at
	 * position 20.
	 */
	private void updateRv4More(ArrayList<OrderListItem> records) {
		// add items to adapter
		mAdapter.setHasMoreDataAndFooter(true, true);
		int lItemCount = mAdapter.getBzsObjsItemCount();
		mAdapter.appendOrderListItems(records);
		mAdapter.notifyItemRangeInserted(lItemCount, mAdapter.getBzsObjsItemCount() - lItemCount);
	}

	private void updateRv4ReachEnd() {
		// Switches the footer to its no-more state and redraws only the last position.
		mAdapter.setHasMoreDataAndFooter(false, true);
		mAdapter.notifyItemChanged(mAdapter.getItemCount() - 1);
	}
	
	private void go2OrderDetailPage(OrderBean orderBean){
		new OrderDetailFragment.Builder(mActivity, orderBean).displayInActivity(mActivity);
	}

	private void showEmptyUI() {
		// ViewAnimator children are used by index (0 loading, 1 content, 2 empty), so the layout
		// must keep that order.
		mViewAnimator.setDisplayedChild(2);
	}

	private void showContentUI() {
		mViewAnimator.setDisplayedChild(1);
	}

	private void showLoadingUI() {
		mViewAnimator.setDisplayedChild(0);
	}

	/**
	 * Static flag shared by all instances. When it is set, the next onResume of any list switches
	 * to the all tab and clears the flag.
	 */
	public static boolean isBackToAll;

	public interface OnFragmentCallBack {
		void switchViewPagerInCenterByPosition(int position);

		void onFragmentHeightChange(int oldHeight, int newHeight);
	}

	/**
	 * Builds a list fragment for one list type. The type and page position travel in the arguments
	 * that onAttach reads back.
	 */
	public static class Builder extends ECommerceUserFragmentBuilder<ECommerceBaseFragment> {
		private int mOrderType;
		private int mPagePosition;

		public Builder(Context context, int orderType, int pagePosition) {
			super(context);
			this.mOrderType = orderType;
			this.mPagePosition = pagePosition;
		}

		public Builder setPagePosition(int viewpagerPositionMessage) {
			this.mPagePosition = viewpagerPositionMessage;
			return this;
		}

		@Override
		public OrderListFragmentV2 create() {
			OrderListFragmentV2 lOrderListFragmentV2 = new OrderListFragmentV2();
			getUser();
			Bundle lBundle = new Bundle();
			lBundle.putInt(EXTRA_ORDER_TYPE, mOrderType);
			lBundle.putInt(EXTRA_PAGE_POSITION, this.mPagePosition);
			lOrderListFragmentV2.setArguments(lBundle);
			return lOrderListFragmentV2;
		}

		@Override
		public String getPageTag() {
			// Gives a distinct tag per list type; for example, type 4 gives the simple class name
			// followed by 4.
			return PAGE_TAG + mOrderType;
		}
	}

	/**
	 * Flattens orders and trades into typed rows. A standalone order becomes head, merchant, up to
	 * two products, a more row when it has over two, pay info and action buttons. A trade becomes
	 * a trade head, then each of its orders as head, merchant, products and more only, then a
	 * trade tail with the total and pay button.
	 */
	public static class OrderItemAdapter extends BaseLoadMoreRecyclerAdapter<OrderListItem, RecyclerView.ViewHolder> {
		/**
		 * View type codes. 2 is also the fallback for any unknown row class in getItemViewType2.
		 */
		private static final int TYPE_ORDER_LIST_HEAD_BEAN = 3;
		private static final int TYPE_ORDER_LIST_PAYINFO_BEAN = 4;
		private static final int TYPE_TRADE_LIST_HEAD_BEAN = 5;
		private static final int TYPE_TRADE_LIST_TAIL_BEAN = 6;
		private static final int TYPE_ORDER_LIST_MERCHANT_BEAN = 7;
		private static final int TYPE_ORDER_LIST_ACTBTN_BEAN = 8;
		private static final int TYPE_ORDER_LIST_MORE_BEAN = 9;
		private static final int TYPE_ORDER_LIST_PRODUCT_BEAN = 2;
		private LayoutInflater mLayoutInflater;
		private Context mContext;
		private OrderActionBtnCv.OnBtnListener mOrderItemOnBtnListener;
		/**
		 * Held weakly so that the adapter alone does not keep the fragment reachable.
		 */
		private WeakReference<OrderListFragmentV2> mOrderListFragmentV2;
		private User mUser;
		/**
		 * True only for the all list; forwarded to OrderIdEntryCv.initView for each order head.
		 */
		private boolean mIsInAllList;
		private TradeItemCcv.Listener mTradeListener;
		private OrderItemCcv.onItemSelectListener mOnItemSelectListener;

		public OrderItemAdapter(Context context, OrderListFragmentV2 fragment, User u,int orderListType) {
			this.mContext = context;
			this.mOrderListFragmentV2 = new WeakReference<OrderListFragmentV2>(fragment);
			this.mUser = u;
			this.mIsInAllList = orderListType == ORDER_TYPE_ALL;
			mLayoutInflater = LayoutInflater.from(context);
		}
		
		public void setOnItemSelectListener(OrderItemCcv.onItemSelectListener onItemSelectListener) {
			this.mOnItemSelectListener = onItemSelectListener;
		}

		public void setTradeListener(TradeItemCcv.Listener listener) {
			this.mTradeListener = listener;
		}

		/**
		 * Picks the view type from the row bean's class; an unknown class falls back to the
		 * product type.
		 */
		@Override
		public int getItemViewType2(int position) {
			int lViewType = TYPE_ORDER_LIST_PRODUCT_BEAN;
			OrderListItem lOrderListItem = getItem(position);
			if (lOrderListItem instanceof OrderListHeadBean) {
				lViewType = TYPE_ORDER_LIST_HEAD_BEAN;
			} else if (lOrderListItem instanceof OrderListMerchantBean) {
				lViewType = TYPE_ORDER_LIST_MERCHANT_BEAN;
			} else if (lOrderListItem instanceof OrderListProductBean) {
				lViewType = TYPE_ORDER_LIST_PRODUCT_BEAN;
			} else if (lOrderListItem instanceof OrderListMoreBean) {
				lViewType = TYPE_ORDER_LIST_MORE_BEAN;
			} else if (lOrderListItem instanceof OrderListPayinfoBean) {
				lViewType = TYPE_ORDER_LIST_PAYINFO_BEAN;
			} else if (lOrderListItem instanceof OrderListActBtnBean) {
				lViewType = TYPE_ORDER_LIST_ACTBTN_BEAN;
			} else if (lOrderListItem instanceof TradeListHeadBean) {
				lViewType = TYPE_TRADE_LIST_HEAD_BEAN;
			} else if (lOrderListItem instanceof TradeListTailBean) {
				lViewType = TYPE_TRADE_LIST_TAIL_BEAN;
			}

			return lViewType;
		}

		@Override
		public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
			RecyclerView.ViewHolder lHolder = null;
			switch (viewType) {
			case TYPE_ORDER_LIST_HEAD_BEAN:
				View lView = mLayoutInflater.inflate(R.layout.cv_ec_order_list_head, viewGroup, false);
				lHolder = new OrderListHeadBeanViewHolder(lView);
				break;
			case TYPE_ORDER_LIST_MERCHANT_BEAN:
				View lCvEcOrderListMerchant = mLayoutInflater.inflate(R.layout.cv_ec_order_list_merchant, viewGroup,
						false);
				lHolder = new OrderListMerchantBeanViewHolder(lCvEcOrderListMerchant);
				break;

			case TYPE_ORDER_LIST_PRODUCT_BEAN:
				View lCvEcOrderListProduct = mLayoutInflater.inflate(R.layout.item_ec_simple_good, viewGroup, false);
				lHolder = new OrderListProductBeanViewHolder(lCvEcOrderListProduct);
				break;
			case TYPE_ORDER_LIST_MORE_BEAN:
				View lCvEcOrderListMore = mLayoutInflater.inflate(R.layout.cv_ec_order_list_more, viewGroup, false);
				lHolder = new OrderListMoreBeanViewHolder(lCvEcOrderListMore);
				break;
			case TYPE_ORDER_LIST_PAYINFO_BEAN:
				View lCvEcOrderListTail = mLayoutInflater.inflate(R.layout.cv_ec_order_list_payinfo, viewGroup, false);
				lHolder = new OrderListPayinfoBeanViewHolder(lCvEcOrderListTail);
				break;
			case TYPE_ORDER_LIST_ACTBTN_BEAN:
				View lCvEcTradeListActBtn = mLayoutInflater.inflate(R.layout.cv_ec_trade_list_act_btn, viewGroup, false);
				lHolder = new OrderListActBtnBeanViewHolder(lCvEcTradeListActBtn);
				break;

			case TYPE_TRADE_LIST_HEAD_BEAN:
				 View lCvEcTradeListHead = mLayoutInflater.inflate(R.layout.cv_ec_trade_list_head, viewGroup, false);
		         lHolder = new TradeListHeadBeanViewHolder(lCvEcTradeListHead);
		         break;

			// Type 6, and any code not matched above, inflates the trade tail layout.
			default:
				// 支付尾部
				View lCvEcTradeListTail = mLayoutInflater.inflate(R.layout.cv_ec_trade_list_tail, viewGroup, false);
				lHolder = new TradeListTailBeanViewHolder(lCvEcTradeListTail);
				break;
			}

			return lHolder;
		}

		@Override
		public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
			OrderListItem lOrderListItem = getItem(position);
			// The skin is applied on every bind because holders are reused across rows.
			SkinManager.getInstance().applySkin(holder.itemView);
			int lItemViewType = getItemViewType(position);
			switch (lItemViewType) {
			case TYPE_ORDER_LIST_HEAD_BEAN:
				OrderListHeadBeanViewHolder lOrderListHeadBeanViewHolder = (OrderListHeadBeanViewHolder) holder;
				OrderListHeadBean lOrderListHeadBean = (OrderListHeadBean) lOrderListItem;
				OrderBean lOrderBean = lOrderListHeadBean.mOrderBean;
				lOrderListHeadBeanViewHolder.mOrderIdEntryCv.initView(lOrderBean, mIsInAllList, false);
				// The divider under an order head shows only for standalone orders, not for orders
				// inside a trade.
				SysRes.setVisibleOrGone(lOrderListHeadBeanViewHolder.mDivider, lOrderListHeadBean.mTradeBean == null);
				setListener(lOrderListHeadBeanViewHolder.itemView, lOrderListHeadBean.mTradeBean, lOrderListHeadBean.mOrderBean);
				break;
			case TYPE_ORDER_LIST_MERCHANT_BEAN:
				OrderListMerchantBeanViewHolder lOrderListMerchantBeanViewHolder = (OrderListMerchantBeanViewHolder) holder;
				OrderListMerchantBean lOrderListMerchantBean = (OrderListMerchantBean) lOrderListItem;
				lOrderListMerchantBeanViewHolder.mShopNameTv
						.setText(lOrderListMerchantBean.mOrderBean.getShop().getShopName());
				setListener(lOrderListMerchantBeanViewHolder.itemView, lOrderListMerchantBean.mTradeBean, lOrderListMerchantBean.mOrderBean);
				break;
			case TYPE_ORDER_LIST_PRODUCT_BEAN:
				OrderListProductBeanViewHolder lOrderListProductBeanViewHolder = (OrderListProductBeanViewHolder) holder;
				OrderListProductBean lOrderListProductBean = (OrderListProductBean) lOrderListItem;
				lOrderListProductBeanViewHolder.mSimpleProductItemCcv.initView(new OrderProduct4Client(lOrderListProductBean.mOrderProduct));
				// Product taps inside the row get an empty listener, while the row itself still
				// responds through setListener.
				lOrderListProductBeanViewHolder.mSimpleProductItemCcv.setListener(new SimpleProductItemCcv.Listener() {
					
					@Override
					public void onSimProductClick(SimpleProductItemCcv.SimpleProduct simpleProduct) {
					}
				});
				
				setListener(lOrderListProductBeanViewHolder.itemView, lOrderListProductBean.mTradeBean, lOrderListProductBean.mOrderBean);
				break;

			case TYPE_ORDER_LIST_MORE_BEAN:
				OrderListMoreBeanViewHolder lOrderListMoreBeanViewHolder = (OrderListMoreBeanViewHolder) holder;
				OrderListMoreBean lOrderListMoreBean = (OrderListMoreBean) lOrderListItem;
				setListener(lOrderListMoreBeanViewHolder.itemView, lOrderListMoreBean.mTradeBean, lOrderListMoreBean.mOrderBean);
				break;
			case TYPE_ORDER_LIST_PAYINFO_BEAN:
				OrderListPayinfoBeanViewHolder lOrderListPayinfoBeanViewHolder = (OrderListPayinfoBeanViewHolder) holder;
				OrderListPayinfoBean lOrderListPayinfoBean = (OrderListPayinfoBean) lOrderListItem;
				OrderBean lOrderBean1 = lOrderListPayinfoBean.mOrderBean;
				String lPayWayString = ECommerceConfigUtils.getPayWayStringByInt(mContext, lOrderBean1.getPayWay());
				lOrderListPayinfoBeanViewHolder.mPayWayTv.setText(lPayWayString);
				// Sets the positive price unit before the order's actual payment is formatted.
				PriceUtils.setmPriceUnit(mContext.getResources().getString(R.string.price_unit_positive));
				lOrderListPayinfoBeanViewHolder.mRealPaymentPriceTv1.setText(PriceUtils.getPriceString2show(lOrderBean1.getActualPayment()));
				setListener(lOrderListPayinfoBeanViewHolder.itemView, lOrderListPayinfoBean.mTradeBean, lOrderListPayinfoBean.mOrderBean);
				break;
			case TYPE_ORDER_LIST_ACTBTN_BEAN:
				OrderListActBtnBeanViewHolder lOrderListActBtnBeanViewHolder = (OrderListActBtnBeanViewHolder) holder;
				OrderListActBtnBean lOrderListActBtnBean = (OrderListActBtnBean) lOrderListItem;
				lOrderListActBtnBeanViewHolder.mOrderActionBtnCv.initView(mUser, lOrderListActBtnBean.mOrderBean, false);
				lOrderListActBtnBeanViewHolder.mOrderActionBtnCv.setOnBtnListener(mOrderItemOnBtnListener);
				setListener(lOrderListActBtnBeanViewHolder.itemView, lOrderListActBtnBean.mTradeBean, lOrderListActBtnBean.mOrderBean);
				break;

			case TYPE_TRADE_LIST_HEAD_BEAN:
				
				TradeListHeadBeanViewHolder lTradeListHeadBeanViewHolder = (TradeListHeadBeanViewHolder) holder;
				TradeListHeadBean lTradeListHeadBean = (TradeListHeadBean) lOrderListItem;
				lTradeListHeadBeanViewHolder.mTradingNumCodeTv.setText(lTradeListHeadBean.mTradeBean.getTradeNo());
				setListener(lTradeListHeadBeanViewHolder.itemView,lTradeListHeadBean.mTradeBean,null);
				break;
			case TYPE_TRADE_LIST_TAIL_BEAN:
				final TradeListTailBeanViewHolder lTradeListTailBeanViewHolder = (TradeListTailBeanViewHolder) holder;
				// Marked not recyclable, so this tail view is not reused for other rows.
				lTradeListTailBeanViewHolder.setIsRecyclable(false);
				final TradeListTailBean  lTradeListTailBean = (TradeListTailBean) lOrderListItem;
				String lRealPaymentPriceString = PriceUtils.getPriceString2show(lTradeListTailBean.mTradeBean.getRealPaymentPrice());
				lTradeListTailBeanViewHolder.mRealPaymentPriceTv.setText(lRealPaymentPriceString);
				// A pay tap hands the whole trade to onPayTradeClick, but only when a trade
				// listener is set.
				lTradeListTailBeanViewHolder.mPayTv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (mTradeListener != null){
							mTradeListener.onPayTradeClick(lTradeListTailBean.mTradeBean);
						}
					}
				});
				setListener(lTradeListTailBeanViewHolder.itemView,lTradeListTailBean.mTradeBean,null);
				break;
			}
		}

		/**
		 * Routes row taps by ownership. A row tied to a trade opens the trade through
		 * onTradeClick, and a standalone order row opens the order through onOrderSelect. A row
		 * with neither does nothing.
		 */
		private void setListener(View itemView, final TradeBean tradeBean, final OrderBean orderBean) {
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (tradeBean == null){
						if (mOnItemSelectListener != null && orderBean != null){
							mOnItemSelectListener.onOrderSelect(orderBean);
						}
					}else{
						if (mTradeListener != null){
							mTradeListener.onTradeClick(tradeBean);
						}
					}
				}
			});
		}

		public void setOrderItemOnBtnListener(OrderActionBtnCv.OnBtnListener orderItemOnBtnListener) {
			mOrderItemOnBtnListener = orderItemOnBtnListener;
		}

		/**
		 * Each OrderBean becomes a standalone order block with tail rows, and each TradeBean
		 * becomes a trade block. Items of any other type add no rows.
		 */
		private void appendOrderListItems(ArrayList<OrderListItem> orderListItems) {
			for (OrderListItem orderListItem : orderListItems) {
				if (orderListItem instanceof OrderBean){
					OrderBean lOrderBean = (OrderBean) orderListItem;
					appendOrderBean(null,lOrderBean, true);
				}
				if (orderListItem instanceof TradeBean){
					TradeBean lTradeBean = (TradeBean) orderListItem;
					appendTradeBean(lTradeBean);
				}
			}
		}

		/**
		 * A null order list still yields the trade head and tail rows, with nothing between them.
		 */
		private void appendTradeBean(TradeBean tradeBean) {
			TradeListHeadBean lTradeListHeadBean = new TradeListHeadBean(tradeBean);
			append(lTradeListHeadBean);
			ArrayList<OrderBean> lOrdersList = tradeBean.getOrdersList();
			
			if (lOrdersList != null){
				for (OrderBean lOrderBean : lOrdersList) {
					appendOrderBean(tradeBean, lOrderBean, false);
				}	
			}
			
			TradeListTailBean lOrderListTailBean = new TradeListTailBean(tradeBean);
			append(lOrderListTailBean);
		}

		/**
		 * tradeBean is null for standalone orders, which is how setListener and the head divider
		 * tell the two cases apart. addTail adds the pay-info and action-button rows; trades pass
		 * false and show their total in the trade tail. For example, a 5-product order inside a
		 * trade gives head, merchant, two products and more: 5 rows.
		 */
		private void appendOrderBean(TradeBean tradeBean, OrderBean orderBean, boolean addTail) {
			OrderListHeadBean lOrderListHeadBean = new OrderListHeadBean(tradeBean, orderBean);
			append(lOrderListHeadBean);
			OrderListMerchantBean lOrderListMerchantBean = new OrderListMerchantBean(tradeBean, orderBean);
			append(lOrderListMerchantBean);
			
			ArrayList<OrderProduct> lProductList = orderBean.getProductList();
			if (lProductList != null){
				int i=0;
				for (OrderProduct lOrderProduct : lProductList) {
					OrderListProductBean lOrderListProductBean = new OrderListProductBean(tradeBean, orderBean, lOrderProduct);
					append(lOrderListProductBean);
					i++;
					// Only the first two products are listed; the more row below stands for the
					// rest.
					if (i == 2) break;
				}	
			
				if (lProductList.size() > 2){
					append(new OrderListMoreBean(tradeBean, orderBean));
				}
			}
			
			if (addTail) {
				OrderListPayinfoBean lOrderListPayinfoBean = new OrderListPayinfoBean(tradeBean, orderBean);
				append(lOrderListPayinfoBean);
				append(new OrderListActBtnBean(tradeBean, orderBean));
			}
		}

		/**
		 * Each holder caches the child views that its bind case writes. The product and
		 * action-button holders use the inflated root itself as the custom view.
		 */
		static class OrderListHeadBeanViewHolder extends RecyclerView.ViewHolder {
			public OrderIdEntryCv mOrderIdEntryCv;
			private final View mDivider;
			public OrderListHeadBeanViewHolder(View itemView) {
				super(itemView);
				mOrderIdEntryCv = (OrderIdEntryCv) itemView.findViewById(R.id.OrderIdEntryCv_order_item);
				mDivider = itemView.findViewById(R.id.divider_order_list_head);
			}
		}

		static class OrderListMerchantBeanViewHolder extends RecyclerView.ViewHolder {
			public TextView mShopNameTv;
			public OrderListMerchantBeanViewHolder(View itemView) {
				super(itemView);
				mShopNameTv = (TextView) itemView.findViewById(R.id.ShopName_tv_order_shop_productlist_cv);
			}
		}

		static class OrderListProductBeanViewHolder extends RecyclerView.ViewHolder {
			public SimpleProductItemCcv mSimpleProductItemCcv;
			public OrderListProductBeanViewHolder(View itemView) {
				super(itemView);
				mSimpleProductItemCcv = (SimpleProductItemCcv) itemView;
			}
		}

		static class OrderListMoreBeanViewHolder extends RecyclerView.ViewHolder {
			public OrderListMoreBeanViewHolder(View itemView) {
				super(itemView);
			}
		}

		static class OrderListPayinfoBeanViewHolder extends RecyclerView.ViewHolder {
			private final TextView mPayWayTv;
			private final TextView mRealPaymentPriceTv1;

			public OrderListPayinfoBeanViewHolder(View itemView) {
				super(itemView);
				mRealPaymentPriceTv1 = (TextView) itemView.findViewById(R.id.RealPaymentPrice1_rv_order_item);
				mPayWayTv = (TextView) itemView.findViewById(R.id.PayWay_tv_order_item);
			}
		}

		static class OrderListActBtnBeanViewHolder extends RecyclerView.ViewHolder {
			public OrderActionBtnCv mOrderActionBtnCv;
			public OrderListActBtnBeanViewHolder(View itemView) {
				super(itemView);
				mOrderActionBtnCv = (OrderActionBtnCv) itemView;
			}
		}

		// 相应交易view，与订单View相对应。。
		static class TradeListHeadBeanViewHolder extends RecyclerView.ViewHolder {
			
			public TextView mTradingNumCodeTv;
			
			public TradeListHeadBeanViewHolder(View itemView) {
				super(itemView);
				mTradingNumCodeTv = (TextView) itemView.findViewById(R.id.TradingNumCode_tv_trade_item);
			}
		}

		/**
		 * Also looks up the countdown views; onBindItemViewHolder itself writes only the price and
		 * the pay button.
		 */
		static class TradeListTailBeanViewHolder extends RecyclerView.ViewHolder {
			 private TextView mRealPaymentPriceTv;
			 private TextView mPayTv;
			 private TextView mCountDownMiniteTv;
			 private TextView mCountDownSecondTv;
			 private LinearLayout mLinearLayout;
			 public TradeListTailBeanViewHolder(View itemView) {
				 super(itemView);
				 mPayTv = (TextView) itemView.findViewById(R.id.pay_tv_trade_item);
				 mRealPaymentPriceTv = (TextView) itemView.findViewById(R.id.PriceSum_rv_trade_item);
				 mCountDownMiniteTv = (TextView) itemView.findViewById(R.id.count_down_miniter_tv);
				 mCountDownSecondTv = (TextView) itemView.findViewById(R.id.count_down_second_tv);
				 mLinearLayout = (LinearLayout) itemView.findViewById(R.id.count_down_time_layout);
			 }

		}
		
		
		/**
		 * Row beans carry the owning order and, for rows inside a trade, the trade as well;
		 * mTradeBean stays null for standalone orders.
		 */
		private static class OrderListHeadBean implements OrderListItem {
			private final OrderBean mOrderBean;
			private final TradeBean mTradeBean;
			public OrderListHeadBean(TradeBean tradeBean,OrderBean record) {
				this.mTradeBean = tradeBean;
				this.mOrderBean = record;
			}
		}

		private static class OrderListMerchantBean implements OrderListItem {
			private final TradeBean mTradeBean;
			public OrderBean mOrderBean;
			public OrderListMerchantBean(TradeBean tradeBean,OrderBean record) {
				this.mTradeBean = tradeBean;
				this.mOrderBean = record;
			}
		}

		private static class OrderListMoreBean implements OrderListItem {
			private final OrderBean mOrderBean;
			private final TradeBean mTradeBean;
			public OrderListMoreBean(TradeBean tradeBean, OrderBean record) {
				this.mTradeBean = tradeBean;
				this.mOrderBean = record;
			}
		}

		private static class OrderListProductBean implements OrderListItem {
			private final OrderBean mOrderBean;
			private final OrderProduct mOrderProduct;
			private final TradeBean mTradeBean;
			public OrderListProductBean(TradeBean tradeBean, OrderBean orderBean, OrderProduct orderProduct) {
				this.mTradeBean = tradeBean;
				this.mOrderBean = orderBean;
				this.mOrderProduct = orderProduct;
			}
		}

		private static class OrderListPayinfoBean implements OrderListItem {
			private final OrderBean mOrderBean;
			private final TradeBean mTradeBean;
			public OrderListPayinfoBean(TradeBean tradeBean, OrderBean orderBean) {
				this.mTradeBean = tradeBean;
				this.mOrderBean = orderBean;
			}
			
		}

		private static class OrderListActBtnBean implements OrderListItem {
			private final OrderBean mOrderBean;
			private final TradeBean mTradeBean;
			public OrderListActBtnBean(TradeBean tradeBean, OrderBean orderBean) {
				this.mTradeBean = tradeBean;
				this.mOrderBean = orderBean;
			}
		}

		private static class TradeListHeadBean implements OrderListItem {
			private final TradeBean mTradeBean;

			public TradeListHeadBean(TradeBean bean) {
				mTradeBean = bean;
			}
		}

		private static class TradeListTailBean implements OrderListItem {

			private final TradeBean mTradeBean;

			public TradeListTailBean(TradeBean bean) {
				mTradeBean = bean;
			}
		}
	}

	//交易未完人倒计时
	private static TextCountDownTimer mCountDownTimer;
	/**
	 * Shows the pay-timeout dialog, whose button dismisses it and sends the center back to the all
	 * tab. The item is cast to a trade tail row on that tap, so only such rows may be passed. Any
	 * exception while showing is printed and the dialog is skipped.
	 */
	private void showTimeOutDialog(final OrderListItem orderListItem){
		
		android.support.v7.app.AlertDialog.Builder lBuilder = new android.support.v7.app.AlertDialog.Builder(mActivity);

		View lInflate = LayoutInflater.from(mActivity).inflate(R.layout.dialog_pay_time_out, null);
		TextView IknowTv = (TextView) lInflate.findViewById(R.id.i_know_tv);

		lBuilder.setView(lInflate);

		try {
			final android.support.v7.app.AlertDialog lShow = lBuilder.show();
			IknowTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					lShow.dismiss();
					OrderItemAdapter.TradeListTailBean bean = (OrderItemAdapter.TradeListTailBean)orderListItem;
					backToAllList();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requires this fragment to sit inside an OrderCenterFragment, since the parent is cast to it.
	 * Both the static switch and the parent's own switch2All run.
	 */
	private void backToAllList(){
		OrderCenterFragment lParentFragment = (OrderCenterFragment) this.getParentFragment();
		OrderCenterFragment.switch2AllIfFragmentExist();
		lParentFragment.switch2All();
	}
	
	/**
	 * Accepts a time written with either a space or T between date and time. It parses with the
	 * pattern yyyy-MM-dd HH:mm:ss in the default zone and returns epoch milliseconds.
	 */
	private static long getMillis(String time){
		return DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").parseDateTime(time.replace("T", " ")).getMillis();
	}
	
	/**
	 * Starts a 15-minute pay countdown, but only when the creation time is no more than 15 minutes
	 * ago. The remaining time is 900000 ms minus the time elapsed; a trade created 10 minutes ago
	 * gets 300000 ms, about five minutes. The new timer replaces the single static reference that
	 * onDetach cancels.
	 */
	private static void startCount(String creatTime, TextView minite, TextView second,OrderListItem orderListItem,LinearLayout linearLayout,WeakReference<OrderListFragmentV2> orderListFragement){
		String s = creatTime.replace(" ", "T");
		// new DateTime needs the ISO T separator, hence the replace above. The test passes when
		// the creation time is at or after now minus 15 minutes.
		if (!DateTime.now().plusMinutes(-15).isAfter(new DateTime(s))){
			linearLayout.setVisibility(View.VISIBLE);
			mCountDownTimer = new TextCountDownTimer(900000 - 
					(System.currentTimeMillis() - getMillis(s)), 1000, minite, second,orderListItem,linearLayout,orderListFragement);
			mCountDownTimer.start();
		}
	}
	
	/**
	 * Counts down the pay window into minute and second views. The fragment is held weakly so that
	 * a running timer does not keep it alive.
	 */
	private static class TextCountDownTimer extends CountDownTimer {
	         TextView miniteTv ;
	         TextView secondTv ;
		     LinearLayout mLinearLayout ;
		     int minutes ;
		     int seconds ;
		     WeakReference<OrderListFragmentV2> mWeakOrderListFragment;
		     OrderListItem mOrderListItem ;
	            
	         public TextCountDownTimer(long millisInFuture,
                                   long countDownInterval,
                                   TextView minite, TextView second,OrderListItem orderListItem,LinearLayout linearLayout,WeakReference<OrderListFragmentV2> orderListFragement) {
					super(millisInFuture, countDownInterval);
					miniteTv = minite;
					secondTv = second;
					mLinearLayout = linearLayout;
					mOrderListItem = orderListItem ;
					mWeakOrderListFragment = orderListFragement;
					}
	        
	         @Override
	         public void onTick(long millisUntilFinished) {
	        	 // Period splits the remaining milliseconds into fields: 65000 ms gives 1 minute
	        	 // and 5 seconds, shown as "01:" and "05". Both fields are zero-padded to two
	        	 // digits.
	        	 Period lPeriod = new Period(millisUntilFinished);
	        	 minutes = lPeriod.getMinutes();
	        	 seconds = lPeriod.getSeconds();
	        	 if (miniteTv !=null && secondTv != null){
	        	 secondTv.setText(seconds < 10 ? "0" + seconds: "" + seconds);
	        	 miniteTv.setText(minutes < 10 ? "0" + minutes + ":": "" + minutes + ":");
	        	 }
	         }
	        
	         @Override
	         public void onFinish() {
	             // At the end the countdown row is hidden and, if the fragment still exists, the
	             // timeout dialog is shown for this item.
	             if (mLinearLayout != null){
	            	 mLinearLayout.setVisibility(View.GONE);
	             }
	            
	             OrderListFragmentV2 lOrderListFragmentV2 = mWeakOrderListFragment.get();
	             if (lOrderListFragmentV2 != null)
	             lOrderListFragmentV2.showTimeOutDialog(mOrderListItem);
	         }
	     }
	
	@Override
	protected void setFilterAction(IntentFilter filter) {
		// Adds only this tab's action, ACTION_REFRESH plus the list type, so a broadcast for
		// another type is not heard.
		filter.addAction(ACTION_REFRESH + mOrderListType);
	}

	@Override
	protected void setReceiverAction(String action, Intent intent) {
		// Compares against the same action text that was registered; a match reloads page one.
		if ((ACTION_REFRESH + mOrderListType).equals(action)){
			reqDatas();
		}
	}

	/**
	 * Reaches only the list of the given type, for example ACTION_REFRESH followed by 2 for type
	 * 2. LocalBroadcastManager keeps delivery inside the app's process.
	 */
	public static void sendRefreshActionIntent(Context context,int orderItemType) {
		Intent lIntent = new Intent(ACTION_REFRESH + orderItemType);
		lIntent.putExtra(EXTRA_NAME_ORDER_ITEM_TYPE, orderItemType);
		LocalBroadcastManager.getInstance(context).sendBroadcast(lIntent);
	}

	/**
	 * Static, so calling setRefreshWhenResume on one instance makes every list reload on resume
	 * until the view of any of them is destroyed.
	 */
	public static boolean mIfRefresh;

	public void setRefreshWhenResume(){
		mIfRefresh = true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume while the flag is set, because the flag is not cleared here.
		if(mIfRefresh){
			reqDatas();
		}
		// Consumes the shared back-to-all flag so that it acts only once.
		if (isBackToAll){
			backToAllList();
			isBackToAll = false;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mIfRefresh = false;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cancels the one timer held in the static field, whichever instance started it.
		if (mCountDownTimer != null){
			mCountDownTimer.cancel();
		}
	}
	
}
