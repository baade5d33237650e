/*
 * Shows the money and identity details of one order: the delivery method, the product total,
 * optional delivery-fee, self-pickup cashback and voucher rows, the actual payment, the order
 * number and the creation time. Each constructor inflates the layout into this view, then findView
 * caches the two TextViews that initView writes to. initView fills the rest by looking up views on
 * each call. An optional row is shown only when its flag on the order or delivery is set and its
 * amount is not zero.
 */
package com.welbelia.ecommerce.function.e_commerce.order.cv;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.mainland.e_commerce.publibs.bean.OrderBean;
import com.welbelia.mainland.publibs.helper.PriceUtils;
import com.welbelia.utils.resource.SysRes;

import java.math.BigDecimal;

/**
 * 显示该笔订单中产品的信息
 */
public class OrderAttrListCv extends LinearLayout {

	/** 该笔订单 */
	private OrderBean mOrderBean;
	
	private TextView mRealPaymentPriceTv2;
	
	private TextView mOrderIdTv2;

	/**
	 * A view built in code gets no onFinishInflate call of its own, so the cached TextViews are
	 * looked up here, right after the layout's children are added.
	 */
	public OrderAttrListCv(Context context) {
		super(context);
		initializeViews(context);
		findView();
	}

	/**
	 * Used when this view comes from XML; findView runs in onFinishInflate instead.
	 */
	public OrderAttrListCv(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeViews(context);
	}

	/**
	 * 初始化view
	 * 
	 * @param context
	 */
	private void initializeViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root adds the layout's children straight into this LinearLayout.
		// The fields are looked up later, in onFinishInflate or, for a view created in code, in the constructor.
		inflater.inflate(R.layout.cv_ec_order_attrlist, this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The constructor has already added the layout's children, so findViewById can reach them
		// here.
		findView();
	}

	/**
	 * 连接view
	 */
	private void findView() {
		mRealPaymentPriceTv2 = (TextView) findViewById(R.id.RealPaymentPrice2_rv_order_item);
		mOrderIdTv2 = (TextView) findViewById(R.id.orderId2_tv_order_item);
	}

	/**
	 * @param orderBean
	 *            要显示的订单
	 */
	public void initView(OrderBean orderBean) {
		// The unit is set on PriceUtils before any getPriceString2show call below, so every amount
		// in this block is formatted with this string resource.
		PriceUtils.setmPriceUnit(getResources().getString(R.string.price_unit_positive));
		
		mOrderBean = orderBean;
		
		/********** 送货方式 **********/
		// 获取送货方式 TextView 视图
		OrderBean.OrderDelivery lDelivery = mOrderBean.getDelivery();
		
		// The name is written even when empty; only the title next to it is hidden below.
		TextView lDeliveryWayTv = (TextView) findViewById(R.id.deliveryWay_tv_specific_block_order_item);
		lDeliveryWayTv.setText(lDelivery.getDeliveryName());
		
		TextView lDeliveryWayTitleTv = (TextView) findViewById(R.id.textView38);
		// TextUtils.isEmpty is true for null as well as for "", so either case hides the title and
		// leaves no bare label.
		if (lDelivery.getDeliveryName() != null && !TextUtils.isEmpty(lDelivery.getDeliveryName())) {
			lDeliveryWayTitleTv.setVisibility(View.VISIBLE);
		} else {
			lDeliveryWayTitleTv.setVisibility(View.GONE);
		}

		
		
		/********** 商品总价 **********/
		// 获取商品总价 TextView 视图
		TextView lProductPriceSumTv = (TextView) findViewById(R.id.productPriceSum_tv_specific_block_order_item);
		// 设置商品总价
		String lText = PriceUtils.getPriceString2show(orderBean.getProductPriceSum());
		lProductPriceSumTv.setText(lText);

		/********** 送货费 **********/
		// 如果送货费为0，则不显示送货费
		boolean lShopDelivery = false;
		// compareTo is used rather than equals because BigDecimal equals also compares scale. For
		// example, a fee of 0.00 gives compareTo(0) == 0, so the row stays hidden even for shop
		// delivery.
		if (lDelivery.isShopDelivery() && lDelivery.getDeliveryFee().compareTo(new BigDecimal(0)) != 0) {
			lShopDelivery = true;
		} else {
			lShopDelivery = false;
		}
		// 设置送货费可视性
		findViewById(R.id.DeliveryFee_ll_specific_block_order_item).setVisibility(lShopDelivery ? View.VISIBLE : View.GONE);
		// 设置送货费
		if (lShopDelivery) {
			TextView lDeliveryFeeTv = (TextView) findViewById(R.id.DeliveryFee_tv_specific_block_order_item);
			// The visibility test above read the fee from the delivery object, but the text shown
			// here comes from the order's own getDeliveryFee.
			String lDeliveryFee = PriceUtils.getPriceString2show(orderBean.getDeliveryFee());
			lDeliveryFeeTv.setText(lDeliveryFee);
		}

		
		
		// 如果自提返现为0，则不显示自提返现
		boolean lSelfSub = false;//自提返现可视性
		// The cashback row follows the same rule as the delivery fee: the self-pickup flag must be
		// set and the subtract fee must be non-zero.
		if (lDelivery.isSelf() && lDelivery.getSubtractFee().compareTo(new BigDecimal(0)) != 0) {
			lSelfSub = true;
		} else {
			lSelfSub = false;
		}
		// 设置自提返现可视性
		View lSelfSubView = findViewById(R.id.SelfSubtracting_ll_specific_block_order_item);
		SysRes.setVisibleOrGone(lSelfSubView, lSelfSub);
		// 设置自提返现
		if (lSelfSub) {
			TextView lSelfSubtractingTv = (TextView) findViewById(R.id.SelfSubtracting_tv_specific_block_order_item);
			String lSelfSubtracting = PriceUtils.getPriceString2show(orderBean.getSelfSubtracting());
			lSelfSubtractingTv.setText(lSelfSubtracting);
		}

		
		
		//抵价券
		boolean lVouchersMoneyShow = false;//抵价券可视性
		// The voucher row needs both isUseVouchers and a non-zero voucher amount; a voucher of
		// 0.00 is treated as not used.
		if (mOrderBean.isUseVouchers() && mOrderBean.getVouchersMoney().compareTo(new BigDecimal(0)) != 0) {
			lVouchersMoneyShow = true;
		} else {
			lVouchersMoneyShow = false;
		}
		// 设置抵价券可视性
		View lVouchersMoneyView = findViewById(R.id.VouchersMoney_ll_specific_block_order_item);
		SysRes.setVisibleOrGone(lVouchersMoneyView, lVouchersMoneyShow);
		// 设置抵价券
		if (lVouchersMoneyShow) {
			TextView lVouchersMoneyTv = (TextView) findViewById(R.id.VouchersMoney_tv_specific_block_order_item);
			String lVouchersMoney = PriceUtils.getPriceString2show(orderBean.getVouchersMoney());
			lVouchersMoneyTv.setText(lVouchersMoney);
		}
		
		
		
		/********** 实付款 **********/
		setText2RealPaymentPriceTv(mOrderBean, mRealPaymentPriceTv2);

		
		
		// The order number is shown in the TextView that findView cached.
		String lOrderIdString = String.valueOf(mOrderBean.getOrdersNo());
		mOrderIdTv2.setText(lOrderIdString);
		
		//创建日期
		TextView lCreateTimeTv = (TextView) findViewById(R.id.CreateTime_tv_specific_block_order_item);
		// The creation time is shown as the order returns it, with no formatting here.
		String lCreateTime = mOrderBean.getCreateTime();
		lCreateTimeTv.setText(lCreateTime);
	}

	/**
	 * Relies on the price unit that initView sets at its start.
	 */
	private void setText2RealPaymentPriceTv(OrderBean orderBean, TextView realPaymentPriceTv) {
		String lRealPaymentPriceString = PriceUtils.getPriceString2show(orderBean.getActualPayment());
		realPaymentPriceTv.setText(lRealPaymentPriceString);
	}
}
