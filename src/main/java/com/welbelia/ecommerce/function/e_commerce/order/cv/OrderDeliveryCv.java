/*
 * Shows the delivery rows of an order detail: the express number, the arrival time and a live
 * countdown to automatic receipt confirmation. Rows are filled only for shop delivery; otherwise
 * they keep the visibility the layout gives them. The countdown is a CountDownTimer that ticks
 * each second and redraws its text from the order. The timer is kept in a field so that
 * onDetachedFromWindow can cancel it.
 */
package com.welbelia.ecommerce.function.e_commerce.order.cv;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.mainland.e_commerce.publibs.bean.OrderBean;

/**
 * 用于显示 订单交易流程中有关送货的数据
 */
public class OrderDeliveryCv extends LinearLayout {

	/** 该笔订单 */
	private OrderBean mOrderBean;
	
	/**
	 * 留言 TextView
	 */
	private TextView mMessageRemarkTv;
	
	/**
	 * 自动确认到货 TextView
	 */
	private TextView mConfirmArriveTimeTv;
	
	/**
	 * 自动到货 CountDownTimer
	 */
	private CountDownTimer mCountDownTimer;
	
	/**
	 * A view built in code gets no onFinishInflate, so findView runs here; the attribute
	 * constructor leaves it to onFinishInflate.
	 */
	public OrderDeliveryCv(Context context) {
		super(context);
		initializeViews(context);
		findView();
	}

	public OrderDeliveryCv(Context context, AttributeSet attrs) {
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
		inflater.inflate(R.layout.cv_ec_order_delivery, this);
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
		// 留言 TextView
		mMessageRemarkTv = (TextView) findViewById(R.id.messageRemark_tv_order_remark_cv);
		// 自动到货 TextView
		mConfirmArriveTimeTv = (TextView) findViewById(R.id.confirmArriveTime_Tv_detail_block_only_for_receipt_order_item);
	}

	/**
	 * @param orderBean
	 *            要显示的订单
	 */
	public void initView(OrderBean orderBean) {
		// The order is kept because the timer callbacks read it after initView returns.
		mOrderBean = orderBean;
		
		// Only shop delivery fills these rows. Any other delivery type leaves them as the layout
		// defines them.
		OrderBean.OrderDelivery lDelivery = mOrderBean.getDelivery();
		// 如果是门店配送，则显示发货的快递和快递单号
		if (lDelivery.isShopDelivery()) {
			// All three shipment rows are made visible before their texts are set.
			findViewById(R.id.ExpressNo_ll_detail_block_only_for_receipt_order_item).setVisibility(View.VISIBLE);
			findViewById(R.id.arriveTime_ll_detail_block_only_for_receipt_order_item).setVisibility(View.VISIBLE);
			findViewById(R.id.confirmArriveTime_ll_detail_block_only_for_receipt_order_item).setVisibility(View.VISIBLE);
			
			TextView lExpressNoTv = (TextView)findViewById(R.id.ExpressNo_Tv_detail_block_only_for_receipt_order_item);
			String lExpressNo = lDelivery.getDeliveryCode();
			lExpressNoTv.setText(lExpressNo);
			
			TextView lArriveTimeTv = (TextView)findViewById(R.id.arriveTime_Tv_detail_block_only_for_receipt_order_item);
			String lArriveTime = mOrderBean.getArriveTimeString();
			lArriveTimeTv.setText(lArriveTime);
			
			// 如果自动确认到货时间已经超过
			if (mOrderBean.isOverAutoConfirmReceiptTime()) {
				// If the auto-confirm time has already passed, the countdown text is hidden and no
				// timer is created.
				mConfirmArriveTimeTv.setVisibility(View.GONE);
			} else {
				mConfirmArriveTimeTv.setVisibility(View.VISIBLE);
				
				// The remaining time is the target time minus the current clock. For example, a
				// target 90,000 ms ahead gives a 90,000 ms timer that fires onTick about once a
				// second.
				long lMillisInFuture = mOrderBean.getAutoConfirmReceiptTime().getMillis();
				long lSurplusMillis = lMillisInFuture - System.currentTimeMillis();

				// 倒计时长度为距自动确认到货的剩余时间
				mCountDownTimer = new CountDownTimer(lSurplusMillis, 1000) {// 生成CountDownTimer
					// Each tick ignores millisUntilFinished and re-reads the formatted remaining
					// time from the order.
					@Override
					public void onTick(long millisUntilFinished) {
						updateReceiptSurplusTimeTv();
					}
					@Override
					public void onFinish() {
						// When the countdown ends, the text is hidden, as it is when the time has
						// already passed.
						mConfirmArriveTimeTv.setVisibility(View.GONE);
					}
				};
				
				// The started timer stays in mCountDownTimer so that it can be cancelled when the
				// view leaves the window.
				mCountDownTimer.start();// 启动CountDownTimer
			}
		}
	}

	/**
	 * 设置自动确认到货的剩余时间
	 */
	private void updateReceiptSurplusTimeTv() {
		// The order needs a Context to build this text, so the view's own Context is passed in.
		String lAutoConfirmReceiptSurplusTime = mOrderBean.getAutoConfirmReceiptSurplusTime(getContext());
		mConfirmArriveTimeTv.setText(lAutoConfirmReceiptSurplusTime);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// 取消CountDownTimer
		if (mCountDownTimer != null) {
			// Cancelling stops further onTick and onFinish calls from writing to this view after
			// it is detached.
			mCountDownTimer.cancel();
		}
	}
}
