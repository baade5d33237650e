/*
 * Shows the buyer's remark of an order in a text view inflated into this layout at construction;
 * unlike the list version it never hides the line.
 */
package com.welbelia.ecommerce.function.e_commerce.order.cv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.mainland.e_commerce.publibs.bean.OrderBean;

/**
 * 订单详情中的买家留言: the remark the buyer left with the order.
 */
public class OrderRemarkCv extends LinearLayout {

    private TextView mMessageRemarkTv;

    public OrderRemarkCv(Context context) {
        super(context);
        initializeViews(context);
    }

    public OrderRemarkCv(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
    }

    private void initializeViews(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.cv_ec_order_remark, this);
        mMessageRemarkTv = (TextView) findViewById(R.id.message_remark_tv_order_remark_cv);
    }

    public void initView(OrderBean orderBean) {
        // A null order clears the text; a null remark is passed to setText as is, and TextView
        // shows it as empty.
        mMessageRemarkTv.setText(orderBean == null ? "" : orderBean.getMessageRemark());
    }
}
