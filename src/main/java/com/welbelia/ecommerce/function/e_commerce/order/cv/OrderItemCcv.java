/*
 * Renders one order as a card in one of three modes: order list, order detail or unfinished trade.
 * A caller picks a mode through an initViewFor* method, which stores the user, order and flags and
 * then runs initView. initView reads the order status, switches child blocks on or off in
 * setVisible, passes the order to the action-button and ID-entry children, and then fills the
 * blocks for that mode. Taps are reported through onItemSelectListener with the bound OrderBean,
 * which is read when the tap happens.
 */
package com.welbelia.ecommerce.function.e_commerce.order.cv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerceConfigUtils;
import com.welbelia.mainland.e_commerce.publibs.bean.OrderBean;
import com.welbelia.mainland.e_commerce.publibs.bean.OrderProduct;
import com.welbelia.mainland.e_commerce.publibs.bean.UserOrderStatus;
import com.welbelia.mainland.publibs.helper.PriceUtils;
import com.welbelia.mainland.publibs.personalcenter.User;

public class OrderItemCcv extends LinearLayout {


    /**
     * Mode values passed to initView. Its switch sends any value other than the first two,
     * including the unfinished-trade value, to initUiForUnfinishOrder.
     */
    public static final int SHOW_TYPE_1_ORDER_LIST = 0;
    public static final int SHOW_TYPE_2_ORDER_DETAIL = 1;
    private static final int SHOW_TYPE_3_UNFINISHED_TRADE = 2;
    private onItemSelectListener mOnItemSelectListener;
    /**
     * Status copied from the order in initView. setVisible and initUiForOrderDetail compare it,
     * and the value 4 selects the delivery block.
     */
    private int mUserOrderStatus;
    private User mUser;
    private OrderBean mOrderBean;
    private TextView mPayWayTv;
    private TextView mRealPaymentPriceTv1;
    // 是否用于订单列表还是订单总览
    private boolean mIsForListOrDetail;
    // 是否在全部里面
    private boolean mIsInAllList;
    private int mShowType;
    /**
     * Set to true only in initViewForUnfinishedTrade; no method here sets it back to false.
     */
    private boolean mIs4Unfinished;
    private OrderShopProductListCv mOrderShopProductListCv;
    private OrderAttrListCv mOrderAttrListCv;
    private OrderDeliveryCv mOrderDeliveryCv;
    private OrderActionBtnCv mOrderActionBtnCv;
    private OrderListRemarkCv mOrderRemarkCv;
    private OrderIdEntryCv mOrderIdEntryCv;

    public OrderItemCcv(Context context) {
        super(context);
        initializeViews(context);
        findView();
    }

    public OrderItemCcv(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
    }

    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cv_ec_order_item, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views are looked up here, which Android calls after XML inflation, or in the
        // constructor for a view created in code. The initViewFor* methods depend on these fields.
        findView();
    }

    private void findView() {
        mRealPaymentPriceTv1 = (TextView) findViewById(R.id.RealPaymentPrice1_rv_order_item);
        mPayWayTv = (TextView) findViewById(R.id.PayWay_tv_order_item);
        mOrderRemarkCv = (OrderListRemarkCv) findViewById(R.id.OrderRemarkCv_order_item);
        mOrderShopProductListCv = (OrderShopProductListCv) findViewById(R.id.OrderShopProductListCv_order_item);
        mOrderIdEntryCv = (OrderIdEntryCv) findViewById(R.id.OrderIdEntryCv_order_item);
        mOrderAttrListCv = (OrderAttrListCv) findViewById(R.id.OrderAttrListCv_order_item);
        mOrderDeliveryCv = (OrderDeliveryCv) findViewById(R.id.OrderDeliveryCv_order_item);
        mOrderActionBtnCv = (OrderActionBtnCv) findViewById(R.id.OrderActionBtnCv_order_item);
    }


    /**
     * List mode makes setVisible show the ID entry, the summary block and the action buttons, and
     * hide the attribute list.
     */
    public void initViewForOrderList(User user, OrderBean orderBean, boolean isInAllList) {
        this.mOrderBean = orderBean;
        mUser = user;
        mIsInAllList = isInAllList;
        mIsForListOrDetail = true;
        initView(SHOW_TYPE_1_ORDER_LIST);
    }

    /**
     * Detail mode does not touch mIsInAllList, so the ID entry child gets the value already held,
     * which is false on a new card.
     */
    public void initViewForOrderDetail(User user, OrderBean orderBean) {
        mUser = user;
        mOrderBean = orderBean;
        mIsForListOrDetail = false;
        initView(SHOW_TYPE_2_ORDER_DETAIL);
    }

    /**
     * In unfinished-trade mode, isForListOrDetail decides whether the summary block shows. When it
     * is false, the ID entry child is told to show its delivery part.
     */
    public void initViewForUnfinishedTrade(User user, OrderBean orderBean, boolean isForListOrDetail) {
        this.mOrderBean = orderBean;
        mUser = user;
        mIs4Unfinished = true;
        mIsForListOrDetail = isForListOrDetail;
        initView(SHOW_TYPE_3_UNFINISHED_TRADE);
    }


    /**
     * A bind method must have set mOrderBean first, or reading the status throws. setVisible runs
     * before the children are filled, so visibility already matches the new flags. The whole-card
     * click listener is attached only outside unfinished mode; in that mode taps go through the
     * product list instead.
     */
    private void initView(int showType) {
        mUserOrderStatus = mOrderBean.getUserOrderStatus();
        mShowType = showType;

        setVisible();
        mOrderActionBtnCv.initView(mUser, mOrderBean, !mIsForListOrDetail);

        // True only for an unfinished trade shown outside list use. For example,
        // initViewForUnfinishedTrade(user, order, false) gives true, while every list or detail
        // bind gives false.
        boolean lIfDeliveryLlVisibale;
        if (!mIsForListOrDetail && mIs4Unfinished) {
            lIfDeliveryLlVisibale = true;
        } else {
            lIfDeliveryLlVisibale = false;
        }
        mOrderIdEntryCv.initView(mOrderBean, mIsInAllList, lIfDeliveryLlVisibale);


        if (!mIs4Unfinished) {
            // The listener reads mOrderBean when tapped, so rebinding to another order reports the
            // new one without registering again.
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemSelectListener != null) {
                        mOnItemSelectListener.onOrderSelect(mOrderBean);
                    }
                }
            });
        }

        switch (mShowType) {
            case SHOW_TYPE_1_ORDER_LIST:
                initUiForOrderList();
                break;
            case SHOW_TYPE_2_ORDER_DETAIL:
                initUiForOrderDetail();
                break;
            default:
                initUiForUnfinishOrder();
                break;
        }
    }

    /**
     * Product rows use the detail form, which opens product pages by itself. The listener set here
     * is stored by the product list view and also fires when that view is tapped directly.
     */
    private void initUiForUnfinishOrder() {
        mOrderShopProductListCv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemSelectListener != null) {
                    mOnItemSelectListener.onOrderSelect(mOrderBean);
                }
            }
        });
        mOrderShopProductListCv.initViewForDetail(mOrderBean);
        mOrderRemarkCv.initView(mOrderBean);
    }


    private void initUiForOrderList() {
        mOrderShopProductListCv.initViewForList(mOrderBean);
        String lPayWayString = ECommerceConfigUtils.getPayWayStringByInt(getContext(),
                mOrderBean.getPayWay());
        mPayWayTv.setText(lPayWayString);

        // The unit is set on PriceUtils through a static setter just before getPriceString2show
        // formats the payment, on every bind.
        PriceUtils.setmPriceUnit(getResources().getString(R.string.price_unit_positive));
        mRealPaymentPriceTv1.setText(PriceUtils.getPriceString2show(mOrderBean.getActualPayment()));

        setListener2BtnBlock();
    }


    private void initUiForOrderDetail() {
        mOrderShopProductListCv.initViewForDetail(mOrderBean);
        mOrderAttrListCv.initView(mOrderBean);

        // Only status 4 fills the delivery block. This matches setVisible, which shows that block
        // only in detail mode with that status.
        switch (mUserOrderStatus) {
            case 4: {
                mOrderDeliveryCv.initView(mOrderBean);
                break;
            }
            default: {
                // do nothing
                break;
            }
        }
        setListener2BtnBlock();
    }


    private void setListener2BtnBlock() {
    }


    /**
     * Each block's visibility follows fixed rules on the mode flags. List mode shows the ID entry,
     * action buttons, summary block and type3 line, and hides the attribute list and its type2
     * line. Detail mode swaps the ID entry and summary for the attribute list. Unfinished mode
     * shows the ID entry, hides the attributes, buttons and type3 line, and shows the summary only
     * when isForListOrDetail was true.
     */
    private void setVisible() {
        boolean lVisible = true;

        int lVisibility;
        if (mIs4Unfinished) {
            lVisibility = View.VISIBLE;
        } else if (mIsForListOrDetail) {
            lVisibility = View.VISIBLE;
        } else {
            lVisibility = View.GONE;
        }
        mOrderIdEntryCv.setVisibility(lVisibility);

        if (mIs4Unfinished) {
            lVisibility = View.GONE;
        } else if (mIsForListOrDetail) {
            lVisibility = View.GONE;
        } else {
            lVisibility = View.VISIBLE;
        }
        mOrderAttrListCv.setVisibility(lVisibility);
        findViewById(R.id.type2_line_ll_order_item).setVisibility(lVisibility);

        if (mIs4Unfinished) {
            lVisibility = View.GONE;
        } else {
            lVisibility = View.VISIBLE;
        }
        mOrderActionBtnCv.setVisibility(lVisibility);

        if (mIsForListOrDetail) {
            lVisibility = View.VISIBLE;
        } else {
            lVisibility = View.GONE;
        }
        findViewById(R.id.type1_simple_detail_block_order_item).setVisibility(lVisibility);

        if (mIs4Unfinished) {
            lVisibility = View.GONE;
        } else {
            lVisibility = View.VISIBLE;
        }
        findViewById(R.id.type3_line_ll_order_item).setVisibility(lVisibility);

        // The remark block depends only on the order status, as judged by
        // UserOrderStatus.isInStatusUnfinish, and not on the mode.
        if (UserOrderStatus.isInStatusUnfinish(mUserOrderStatus)) {
            lVisibility = View.VISIBLE;
        } else {
            lVisibility = View.GONE;
        }
        mOrderRemarkCv.setVisibility(lVisibility);


        if ((mShowType == SHOW_TYPE_2_ORDER_DETAIL)
                && (mUserOrderStatus == 4)) {
            lVisible = true;
        } else {
            lVisible = false;
        }
        mOrderDeliveryCv.setVisibility(lVisible ? View.VISIBLE : View.GONE);

    }


    public void setOnBtnListener(final OrderActionBtnCv.OnBtnListener onBtnListener) {
        // Passed straight to the action-button child, so findView must already have run.
        mOrderActionBtnCv.setOnBtnListener(onBtnListener);
    }

    public void setOnItemSelectListener(onItemSelectListener onItemSelectListener) {
        mOnItemSelectListener = onItemSelectListener;
    }

    public interface onItemSelectListener {
        public void onOrderSelect(OrderBean orderBean);
        public void onProductSelect(OrderBean orderBean, OrderProduct orderProduct, int position);
    }
}
