/*
 * Inflates the remark layout into itself at construction and then shows an order's remark through
 * a format string, or hides the text when there is none. initView sets visibility in both
 * directions, so the same view can be filled again for another order, as in reused list rows.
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

/**
 * 订单列表项中的订单备注: the buyer's remark of an unfinished order. An order without a remark
 * leaves the text line out.
 */
public class OrderListRemarkCv extends LinearLayout {

    private TextView mMessageRemarkTv;

    public OrderListRemarkCv(Context context) {
        super(context);
        initializeViews(context);
    }

    public OrderListRemarkCv(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
    }

    private void initializeViews(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.cv_ec_order_list_remark, this);
        mMessageRemarkTv = (TextView) findViewById(R.id.message_remark_tv_order_list_remark_cv);
    }

    public void initView(OrderBean orderBean) {
        // A null order counts as having no remark.
        String lRemark = orderBean == null ? null : orderBean.getMessageRemark();
        // TextUtils.isEmpty covers both null and empty text; VISIBLE is set again in the other
        // branch because a reused view may have been hidden for an earlier order.
        if (TextUtils.isEmpty(lRemark)) {
            mMessageRemarkTv.setVisibility(View.GONE);
        } else {
            mMessageRemarkTv.setVisibility(View.VISIBLE);
            mMessageRemarkTv.setText(getContext().getString(R.string.order_remark_format, lRemark));
        }
    }
}
