/*
 * Fills a trade's price summary: the product sum, three optional adjustment rows, the real
 * payment, the trade number and the creation time. Nothing is shown until initView is called with
 * a TradeBean. findView caches the payment and number views, while the optional rows are looked up
 * inside initView on each call.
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
import com.welbelia.mainland.e_commerce.publibs.bean.TradeBean;
import com.welbelia.mainland.publibs.helper.PriceUtils;
import com.welbelia.utils.resource.SysRes;

import java.math.BigDecimal;

public class TradeAttrListCv extends LinearLayout {


    /**
     * Cached by findView, which runs in the plain constructor or after XML inflation; initView
     * needs both views.
     */
    private TextView mRealPaymentPriceTv2;
    private TextView mOrderIdTv2;
    private TradeBean mTradeBean;

    public TradeAttrListCv(Context context) {
        super(context);
        initializeViews(context);
        findView();
    }

    public TradeAttrListCv(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
    }

    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cv_ec_trade_attrlist, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findView();
    }

    private void findView() {
        mRealPaymentPriceTv2 = (TextView) findViewById(R.id.RealPaymentPrice2_rv_trade_item);
        mOrderIdTv2 = (TextView) findViewById(R.id.orderId2_tv_trade_item);
    }

    public void initView(TradeBean tradeBean) {
        // The unit is set on PriceUtils first, because every amount below is formatted through it.
        PriceUtils.setmPriceUnit(getResources().getString(R.string.price_unit_positive));
        mTradeBean = tradeBean;

        TextView lProductPriceSumTv;
        String lText;
        lProductPriceSumTv = (TextView) findViewById(R.id.productPriceSum_tv_specific_block_trade_item);
        lText = PriceUtils.getPriceString2show(tradeBean.getProductPriceSum());
        lProductPriceSumTv.setText(lText);

        // Each optional row is shown only for a nonzero amount. The test uses signum, so scale
        // does not matter: 0.00 counts as zero and hides the row, while 5.00 shows it with its
        // formatted value. The amounts must be non-null, because signum is called on them
        // directly. The same local variable holds each row's container in turn.
        BigDecimal lDeliveryFee1 = tradeBean.getDeliveryFee();
        View lVouchersMoneyView = findViewById(R.id.DeliveryFee_ll_specific_block_trade_item);
        boolean lIfVisibale = lDeliveryFee1.signum() != 0;
        SysRes.setVisibleOrGone(lVouchersMoneyView, lIfVisibale);
        if (lIfVisibale) {
            TextView lDeliveryFeeTv = (TextView) findViewById(R.id.DeliveryFee_tv_specific_block_trade_item);
            String lDeliveryFee = PriceUtils.getPriceString2show(lDeliveryFee1);
            lDeliveryFeeTv.setText(lDeliveryFee);
        }

        BigDecimal lSelfSubtracting1 = tradeBean.getSelfSubtracting();
        lVouchersMoneyView = findViewById(R.id.SelfSubtracting_ll_specific_block_trade_item);
        lIfVisibale = lSelfSubtracting1.signum() != 0;
        SysRes.setVisibleOrGone(lVouchersMoneyView, lIfVisibale);
        if (lIfVisibale) {
            TextView lSelfSubtractingTv = (TextView) findViewById(R.id.SelfSubtracting_tv_specific_block_trade_item);
            String lSelfSubtracting = PriceUtils.getPriceString2show(lSelfSubtracting1);
            lSelfSubtractingTv.setText(lSelfSubtracting);
        }

        BigDecimal lVouchersMoney1 = tradeBean.getVouchersMoney();
        lVouchersMoneyView = findViewById(R.id.VouchersMoney_ll_specific_block_trade_item);
        lIfVisibale = lVouchersMoney1.signum() != 0;
        SysRes.setVisibleOrGone(lVouchersMoneyView, lIfVisibale);
        if (lIfVisibale) {
            TextView lVouchersMoneyTv = (TextView) findViewById(R.id.VouchersMoney_tv_specific_block_trade_item);
            String lVouchersMoney = PriceUtils.getPriceString2show(lVouchersMoney1);
            lVouchersMoneyTv.setText(lVouchersMoney);
        }

        // Real payment, trade number and creation time are always written, with no zero or null
        // check. The trade number is turned into text with String.valueOf.
        String lRealPaymentPriceString = PriceUtils.getPriceString2show(tradeBean.getRealPaymentPrice());
        mRealPaymentPriceTv2.setText(lRealPaymentPriceString);
        String lOrderIdString = String.valueOf(mTradeBean.getTradeNo());
        mOrderIdTv2.setText(lOrderIdString);

        TextView lCreateTimeTv = (TextView) findViewById(R.id.CreateTime_tv_specific_block_trade_item);
        String lCreateTime = mTradeBean.getTradeCreateTimeString();
        lCreateTimeTv.setText(lCreateTime);
    }


    private void setText2RealPaymentPriceTv(OrderBean orderBean, TextView realPaymentPriceTv) {
    }

}
