/*
 * Shows one shop's name and its ordered products in a vertical RecyclerView, in either a full
 * detail form or a shortened list form. Both forms set the shop name from the bound order. The
 * detail form lists every product, opens a product page when a row is tapped and a merchant page
 * when the name is tapped. The list form shows at most two rows plus a see-more block, and it
 * sends row taps to the click listener stored by setOnClickListener.
 */
package com.welbelia.ecommerce.function.e_commerce.order.cv;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.order.adapter.OrderProductAdapter;
import com.welbelia.ecommerce.function.e_commerce.product_detail.EcProductDetailFragment;
import com.welbelia.mainland.e_commerce.publibs.bean.OrderBean;
import com.welbelia.mainland.e_commerce.publibs.bean.OrderProduct;
import com.welbelia.mainland.publibs.layout_manager.HsaLinearLayoutManager;

import java.util.ArrayList;

public class OrderShopProductListCv extends LinearLayout {

    private OrderBean mOrderBean;
    private TextView mShopNameTv;
    private RecyclerView mProductListRv;
    private View.OnClickListener mOnClickListener;
    private View mSeeMore;

    public OrderShopProductListCv(Context context) {
        super(context);
        initializeViews(context);
        findView();
    }

    public OrderShopProductListCv(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
    }

    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cv_ec_order_shop_productlist, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findView();
    }

    /**
     * The layout manager is attached once here, so every later setAdapter call reuses it.
     */
    private void findView() {
        mShopNameTv = (TextView) findViewById(R.id.ShopName_tv_order_shop_productlist_cv);
        mProductListRv = (RecyclerView) findViewById(R.id.productList_rv_order_shop_productlist_cv);
        HsaLinearLayoutManager lLayoutManager = new HsaLinearLayoutManager(getContext());
        lLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mProductListRv.setLayoutManager(lLayoutManager);

        mSeeMore = findViewById(R.id.seeMore_ll_order_shop_productlist_cv);
    }

    public void initViewForDetail(OrderBean orderBean) {
        commonInit(orderBean);
        showAllProducRv();
        setShopClickListener();
        showSeeMore(false);
    }

    public void initViewForList(OrderBean orderBean) {
        commonInit(orderBean);
        show2ProducRv();
    }

    /**
     * getShop() must be non-null, because its name is read directly.
     */
    private void commonInit(OrderBean orderBean) {
        mOrderBean = orderBean;

        mShopNameTv.setText(mOrderBean.getShop().getShopName());
    }

    /**
     * A tap casts the context to Activity, so this view must sit in an Activity context or the tap
     * throws ClassCastException. The order is read at tap time, so the shop from the latest bind
     * is used.
     */
    private void setShopClickListener() {
        findViewById(R.id.ShopName_tv_order_shop_productlist_cv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long lShopId = mOrderBean.getShop().getShopId();
                int lType = 0;
                String actionSource = "Orderdetail";
                ECommerce.getInstance().displayMerchantDetailInActivity((Activity) getContext(), lShopId, lType, actionSource);
            }
        });
    }

    /**
     * When the product list is null, no adapter is set here.
     */
    private void showAllProducRv() {
        ArrayList<OrderProduct> lProductList = mOrderBean.getProductList();
        if (lProductList != null) {
            OrderProductAdapter lProductAdapter = new OrderProductAdapter(getContext(), lProductList);
            mProductListRv.setAdapter(lProductAdapter);
            lProductAdapter.setListener(new OrderProductAdapter.Listener() {

                @Override
                public void onSimProductClick(OrderProduct simProduct, int posi) {
                    String actionSource = "Orderdetail";
                    new EcProductDetailFragment.Builder(getContext(), simProduct.getProductId(),
                            0, actionSource).display();
                }
            });
        }
    }


    /**
     * Long lists are trimmed. Three or more products show only the first two plus the see-more
     * block, so 5 products give 2 rows. One or two products are shown in full with see-more
     * hidden. Row taps here do not open products; they call the stored click listener with this
     * view as the source.
     */
    private void show2ProducRv() {
        ArrayList<OrderProduct> lProductList = mOrderBean.getProductList();
        if (lProductList != null) {
            ArrayList<OrderProduct> lOrderProductsToShow = lProductList;
            if (lProductList.size() >= 3) {
                lOrderProductsToShow = new ArrayList<OrderProduct>();
                lOrderProductsToShow.add(lProductList.get(0));
                lOrderProductsToShow.add(lProductList.get(1));
                showSeeMore(true);
            } else {
                showSeeMore(false);
            }
            OrderProductAdapter lProductAdapter = new OrderProductAdapter(getContext(), lOrderProductsToShow);

            lProductAdapter.setListener(new OrderProductAdapter.Listener() {
                @Override
                public void onSimProductClick(OrderProduct simProduct, int posi) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(OrderShopProductListCv.this);
                    }
                }
            });

            mProductListRv.setAdapter(lProductAdapter);
        } else {
            showSeeMore(false);
        }
    }

    /**
     * The listener is kept so that row taps in the list form can call it. It is also registered on
     * the view itself for taps outside the rows.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        mOnClickListener = l;
        super.setOnClickListener(mOnClickListener);
    }


    private void showSeeMore(boolean show) {
        mSeeMore.setVisibility(show ? VISIBLE : GONE);
    }

}
