/*
 * Shows the header row of an order card: the order number, an optional status label, and an
 * optional delivery row with the delivery name and a fee or cashback text. The caller's two
 * boolean flags decide which optional parts are shown. The TextViews are cached in findView after
 * inflation, and initView writes to them.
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
import com.welbelia.utils.resource.SysRes;

import java.math.BigDecimal;

/**
 * 用来显示订单的ID入口
 */
public class OrderIdEntryCv extends LinearLayout {

	private TextView mOrderIdTv1;//订单ID
	
	private TextView mOrderStateTv;//订单的状态
	
	private TextView mDeliverywayTv;//送货方式
	
	private TextView mDeliveryfeeTv;//送货费用

	/**
	 * A view built in code gets no onFinishInflate, so the TextViews are looked up here after
	 * inflation.
	 */
	public OrderIdEntryCv(Context context) {
		super(context);
		initializeViews(context);
		findView();
	}

	public OrderIdEntryCv(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeViews(context);
	}
	
	
	/**
	 * 初始化view
	 * @param context
	 */
	private void initializeViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.cv_ec_order_id_entry, this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findView();
	}

	/**
	 * 连接view
	 */
	private void findView() {
		mOrderIdTv1 = (TextView) findViewById(R.id.orderId1_tv_order_item);
		
		mOrderStateTv = (TextView) findViewById(R.id.type11_orderState_tv_order_item);
		
		mDeliverywayTv = (TextView) findViewById(R.id.deliveryway_tv_unfinished_order_item);
		
		mDeliveryfeeTv = (TextView) findViewById(R.id.deliveryfee_tv_unfinished_order_item);
	}

	/**
	 * @param showOrderState 是否在订单列表中显示交易状态 */
	public void initView(OrderBean orderBean, boolean showOrderState, boolean ifDeliveryLlVisibale) {
		String lOrderIdString = orderBean.getOrdersNo();
		mOrderIdTv1.setText(lOrderIdString);//订单ID
		// The status text is built only when the label is shown; when it is hidden, its old text
		// stays unchanged.
		SysRes.setVisibleOrGone(mOrderStateTv, showOrderState);
		if(showOrderState){
			mOrderStateTv.setText(orderBean.getUserOrderStatusString(getContext()));
		}

		/** 设置送货方式相关 */
		View lViewById = findViewById(R.id.delivery_ll_unfinished_order_item);
		// When the flag is false, the whole delivery row is hidden and its texts are left as they
		// were.
		SysRes.setVisibleOrGone(lViewById, ifDeliveryLlVisibale);
		if(ifDeliveryLlVisibale){
			OrderBean.OrderDelivery lDelivery = orderBean.getDelivery();
			mDeliverywayTv.setText(lDelivery.getDeliveryName());//送货方式
			
			String deliveryFeeText;// 该数据显示的文本
			// A self-pickup order shows the delivery fee; any other order shows the subtract fee.
			if (lDelivery.isSelf()) {// 用户自取，设置费用为配送费
				BigDecimal lDeliveryFee = lDelivery.getDeliveryFee();
				// An empty string clears the text when delivery is free. Otherwise the prefix is
				// joined with the BigDecimal's text; a fee of 5.00 shows as the prefix followed by
				// "5.00".
				deliveryFeeText = lDelivery.isDeliveryFree() ? "" : getContext().getString(R.string.deliveryFee1) + lDeliveryFee;//免配送费用
			} else {// 门店配送，设置费用为自提返现
				BigDecimal lSubtractFee = lDelivery.getSubtractFee();
				// Same pattern as above: an empty text when there is no cashback, otherwise the
				// prefix followed by the subtract fee.
				deliveryFeeText = lDelivery.isNoSubtract() ? "" : getContext().getString(R.string.stand_by) + lSubtractFee;//暂时不返现
			}
			mDeliveryfeeTv.setText(deliveryFeeText);//送货费用
		}
	}
}
