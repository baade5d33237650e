/*
 * Builds one order card in one of three modes: order list, order detail or unfinished-trade list.
 * It does this by showing, hiding and filling the child views it contains. Each public initViewFor
 * method stores the user, the order and some mode flags, then calls initView. initView reads the
 * status, sets visibilities in setVisible, fills the ID entry, wires clicks and then runs the
 * mode's own fill method. The flags are fields that each entry method sets only in part, so values
 * from an earlier call on the same view carry over. Taps reach the caller through onOrderSelect on
 * the listener given to setOnItemSelectListener.
 */
package com.welbelia.ecommerce.function.e_commerce.order.cv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.mainland.e_commerce.publibs.bean.OrderBean;
import com.welbelia.mainland.e_commerce.publibs.bean.OrderProduct;
import com.welbelia.mainland.e_commerce.publibs.bean.UserOrderStatus;
import com.welbelia.mainland.publibs.helper.PriceUtils;
import com.welbelia.mainland.publibs.personalcenter.User;

/**
 * 订单列表和订单详情
 */
public class OrderItem4DetailCcv extends LinearLayout {

	
	
	
	/**
	 * 列表
	 */
	public static final int SHOW_TYPE_1_ORDER_LIST = 0x00;
	/**
	 * 详情
	 */
	public static final int SHOW_TYPE_2_ORDER_DETAIL = 0x01;
	/**
	 * 未完成交易列表
	 */
	private static final int SHOW_TYPE_3_UNFINISHED_TRADE = 0x02;
	
	
	
	
	/** 订单的状态 */
	private int mUserOrderStatus;

	/** 该订单 */
	private OrderBean mOrderBean;

	/** 是否来自全部列表 */
	private boolean mIsInAllList;

	/** 是否在未完成交易列表中显示 */
	private boolean mIs4Unfinished;

	/** 是否来自订单列表或者订单详情 */
	private boolean mIsForListOrDetail;

	/** 插入布局显示的View标记 */
	private int mShowType;

	/** 当前登录的用户 */
	private User mUser;

	private TextView mRealPaymentPriceTv1;// 在列表中显示该订单的实付款

	private TextView mPayWayTv;// 页面类型1中的支付方式

	/** 订单备注 */
	private OrderListRemarkCv mOrderRemarkCv;

	/** 订单中商品的 ListView */
	private OrderShopProductListCv mOrderShopProductListCv;

	/** 订单ID入口 */
	private OrderIdEntryCv mOrderIdEntryCv;

	/** 优惠属性列表 */
	private OrderAttrListCv mOrderAttrListCv;

	/** 送货部分 */
	private OrderDeliveryCv mOrderDeliveryCv;

	/** 接口，将选择的数据每层传递的接口 */
	private onItemSelectListener mOnItemSelectListener;

	/**
	 * A view built in code gets no onFinishInflate, so the child views are looked up here after
	 * inflation.
	 */
	public OrderItem4DetailCcv(Context context) {
		super(context);
		initializeViews(context);
		findView();
	}

	public OrderItem4DetailCcv(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeViews(context);
	}

	private void initializeViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.cv_ec_order_item_4_detail, this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findView();
	}

	private void findView() {
		// 在列表中显示该订单的实付款
		mRealPaymentPriceTv1 = (TextView) findViewById(R.id.RealPaymentPrice1_rv_order_item_4_detail);

		// 支付方式
		mPayWayTv = (TextView) findViewById(R.id.PayWay_tv_order_item_4_detail);
		// 订单备注
		mOrderRemarkCv = (OrderListRemarkCv) findViewById(R.id.OrderRemarkCv_order_item_4_detail);
		// 订单中的商品
		mOrderShopProductListCv = (OrderShopProductListCv) findViewById(R.id.OrderShopProductListCv_order_item_4_detail);
		// 订单ID
		mOrderIdEntryCv = (OrderIdEntryCv) findViewById(R.id.OrderIdEntryCv_order_item_4_detail);
		// 优惠属性列表
		mOrderAttrListCv = (OrderAttrListCv) findViewById(R.id.OrderAttrListCv_order_item_4_detail);
		// 送货
		mOrderDeliveryCv = (OrderDeliveryCv) findViewById(R.id.OrderDeliveryCv_order_item_4_detail);
	}

	/**
	 * 订单列表
	 * 
	 * @param user
	 * @param orderBean
	 * @param isInAllList 是否来自全部列表
	 */
	public void initViewForOrderList(User user, OrderBean orderBean, boolean isInAllList) {
		// List mode sets mIsForListOrDetail to true and leaves mIs4Unfinished as it was.
		mOrderBean = orderBean;
		mUser = user;
		mIsInAllList = isInAllList;
		mIsForListOrDetail = true;

		initView(SHOW_TYPE_1_ORDER_LIST);
	}

	/**
	 * 订单详情
	 */
	public void initViewForOrderDetail(User user, OrderBean orderBean) {
		// Detail mode clears mIsForListOrDetail and leaves mIsInAllList untouched. On a fresh view
		// that flag is false, so the ID entry hides the status.
		mUser = user;
		mOrderBean = orderBean;
		mIsForListOrDetail = false;

		initView(SHOW_TYPE_2_ORDER_DETAIL);
	}

	/**
	 * 未完成交易列表
	 * 
	 * @param user
	 *            当前用户
	 * @param orderBean
	 *            订单
	 */
	public void initViewForUnfinishedTrade(User user, OrderBean orderBean, boolean isForListOrDetail) {
		// In unfinished mode, isForListOrDetail decides whether the ID entry shows its delivery
		// row (only when it is false) and whether the simple payment block is shown.
		mOrderBean = orderBean;
		mUser = user;
		mIs4Unfinished = true;
		mIsForListOrDetail = isForListOrDetail;

		initView(SHOW_TYPE_3_UNFINISHED_TRADE);
	}

	private void initView(int showType) {
		// The status and mShowType must be set before setVisible, because the remark and delivery
		// visibility read them.
		mUserOrderStatus = mOrderBean.getUserOrderStatus();
		mShowType = showType;
		setVisible();

		
		
		
		// 订单ID入口
		boolean lIfDeliveryLlVisibale = false;
		// For example, an unfinished order with isForListOrDetail false gets the delivery row,
		// while list and detail modes never do.
		if (!mIsForListOrDetail && mIs4Unfinished) {
			lIfDeliveryLlVisibale = true;
		} else {
			lIfDeliveryLlVisibale = false;
		}
		// mIsInAllList is passed as the ID entry's showOrderState, so the status label appears
		// only for cards built from the full list.
		mOrderIdEntryCv.initView(mOrderBean, mIsInAllList, lIfDeliveryLlVisibale);

		// 订单 item 的点击事件
		if (!mIs4Unfinished) {
			// Outside unfinished mode the whole card is clickable. The listener is checked at
			// click time, so setOnItemSelectListener may be called after initView.
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemSelectListener != null) {
						// 向外界传递选择了订单
						mOnItemSelectListener.onOrderSelect(mOrderBean);
					}
				}
			});
		}

		

		
		// 根据条件显示不同的布局
		switch (mShowType) {
		case SHOW_TYPE_1_ORDER_LIST:// 列表
			initUiForOrderList();
			break;

		case SHOW_TYPE_2_ORDER_DETAIL:// 详情
			initUiForOrderDetail();
			break;

		case SHOW_TYPE_3_UNFINISHED_TRADE:// 未完成交易列表
		// Any unknown show type falls back to the unfinished layout.
		default:
			initUiForUnfinishOrder();
			break;
		}

	}

	/**
	 * 未完成交易列表
	 */
	private void initUiForUnfinishOrder() {
		
		
		
		// 商品列表
		mOrderShopProductListCv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemSelectListener != null) {
					// 向外界传递选择了订单
					mOnItemSelectListener.onOrderSelect(mOrderBean);
				}
			}
		});
		// In unfinished mode only the product list forwards taps, because the card itself gets no
		// click listener.
		mOrderShopProductListCv.initViewForDetail(mOrderBean);

		// 订单备注
		mOrderRemarkCv.initView(mOrderBean);
	}

	/**
	 * 订单列表
	 */
	private void initUiForOrderList() {
		
		
		
		// 商品列表
		mOrderShopProductListCv.initViewForList(mOrderBean);
		
		
		

		// 支付方式
		mPayWayTv.setText(mOrderBean.getPayWayString(getContext()));
		
		// 实付款
		PriceUtils.setmPriceUnit(getResources().getString(R.string.price_unit_positive));
		// The price unit is set just before formatting, as OrderAttrListCv also does.
		mRealPaymentPriceTv1.setText(PriceUtils.getPriceString2show(mOrderBean.getActualPayment()));

		
		
		// 按钮涉及的id
		setListener2BtnBlock();
	}



	/**
	 * 订单详情
	 */
	private void initUiForOrderDetail() {
		
		
		
		
		
		// 订单中的商品
		mOrderShopProductListCv.initViewForDetail(mOrderBean);

		// 优惠属性列表
		mOrderAttrListCv.initView(mOrderBean);
		
		// 送货部分
		switch (mUserOrderStatus) {
		// Status 4 is the only status that fills the delivery block, matching the visibility test
		// in setVisible.
		case 4:// 已发货
			mOrderDeliveryCv.initView(mOrderBean);
			break;
		default:
			break;
		}
		
		
		
		// 按钮涉及的id
		setListener2BtnBlock();
	}

	/**
	 * 按钮涉及的id
	 */
	private void setListener2BtnBlock() {
	}

	private void setVisible() {
		/********** 订单ID入口 **********/
		int lOrderIdEntryCvVisibility = View.GONE;
		// The ID entry is visible in unfinished and list modes. It is hidden only when both flags
		// are false, as in detail mode on a fresh view.
		if (mIs4Unfinished) {
			lOrderIdEntryCvVisibility = View.VISIBLE;
		} else if (mIsForListOrDetail) {
			lOrderIdEntryCvVisibility = View.VISIBLE;
		} else {
			lOrderIdEntryCvVisibility = View.GONE;
		}
		mOrderIdEntryCv.setVisibility(lOrderIdEntryCvVisibility);
		
		
		
		/********** 优惠属性列表 **********/
		int lType2Visibility = View.VISIBLE;
		// The attribute list and its divider show only when both flags are false. In detail mode
		// this is true only if the view was never used in the unfinished mode.
		if (mIs4Unfinished) {
			lType2Visibility = View.GONE;
		} else if (mIsForListOrDetail) {
			lType2Visibility = View.GONE;
		} else {
			lType2Visibility = View.VISIBLE;
		}
		mOrderAttrListCv.setVisibility(lType2Visibility);
		findViewById(R.id.type2_line_ll_order_item_4_detail).setVisibility(lType2Visibility);
		
		
		
		/********** 简洁样式的实付款 **********/
		int lSimpleDetailVisibility = View.GONE;
		// The simple payment block shows whenever mIsForListOrDetail is true, including unfinished
		// mode called with true.
		if (mIsForListOrDetail) {
			lSimpleDetailVisibility = View.VISIBLE;	
		} else {
			lSimpleDetailVisibility = View.GONE;
		}
		findViewById(R.id.type1_simple_detail_block_order_item_4_detail).setVisibility(lSimpleDetailVisibility);
		
		
		
		/********** 分隔线 cv **********/
		int lLineVisibility = View.VISIBLE;
		// The divider line is hidden only in unfinished mode.
		if (mIs4Unfinished) {
			lLineVisibility = View.GONE;	
		} else {
			lLineVisibility = View.VISIBLE;
		}
		findViewById(R.id.type3_line_ll_order_item_4_detail).setVisibility(lLineVisibility);
		
		
		
		/********** 订单备注 **********/
		int lUnfinishedVisibility = View.GONE;
		// The remark depends only on the order status, not on the mode.
		if (UserOrderStatus.isInStatusUnfinish(mUserOrderStatus)) {
			lUnfinishedVisibility = View.VISIBLE;
		} else {
			lUnfinishedVisibility = View.GONE;
		}
		mOrderRemarkCv.setVisibility(lUnfinishedVisibility);


		/********** 送货 **********/
		boolean lDetailBlockOnlyForShipmentVisible = true;// 送货栏的可视性
		// The delivery block is visible only in detail mode with status 4, the same case in which
		// initUiForOrderDetail fills it.
		if(mShowType == SHOW_TYPE_2_ORDER_DETAIL && mUserOrderStatus == 4){// 如果是订单详情，且订单的状态是已发货状态
			lDetailBlockOnlyForShipmentVisible = true;
		} else {
			lDetailBlockOnlyForShipmentVisible = false;
		}
		mOrderDeliveryCv.setVisibility(lDetailBlockOnlyForShipmentVisible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 将选择的数据每层传递的接口,包括选择的订单和选择的商品
	 */
	public interface onItemSelectListener {
		/**
		 * 选择了某个商品
		 * 
		 * @param orderBean
		 *            该商品的订单
		 * @param orderProduct
		 *            选择的商品
		 * @param position
		 *            位置
		 */
		void onProductSelect(OrderBean orderBean, OrderProduct orderProduct, int position);

		/**
		 * 选择了某个订单
		 */
		void onOrderSelect(OrderBean orderBean);
	}

	/**
	 * 设置响应接口
	 */
	public void setOnItemSelectListener(onItemSelectListener listener) {
		// The listener is stored only; initView and the click handlers read it later.
		this.mOnItemSelectListener = listener;
	}

}
