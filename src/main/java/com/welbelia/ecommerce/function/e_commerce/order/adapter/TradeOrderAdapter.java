/*
 * Shows a list of orders, each row an OrderItemCcv filled for the user and the order at that
 * index, then reskinned through SkinManager. Product and order taps from a row go to the adapter's
 * OnItemSelectListener with the row's order position added, so callers get both the order index
 * and the product index. The boolean given at construction is passed unchanged to every row's
 * initViewForUnfinishedTrade.
 */
package com.welbelia.ecommerce.function.e_commerce.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.order.cv.OrderItemCcv;
import com.welbelia.mainland.e_commerce.publibs.bean.OrderBean;
import com.welbelia.mainland.e_commerce.publibs.bean.OrderProduct;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;

/**
 * 订单列表适配器
 */
public class TradeOrderAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private ArrayList<OrderBean> mOrderBeans;
    private OnItemSelectListener mOnItemSelectListener;
    private User mUser;
    /**
     * Passed to each row as is. This adapter never reads it for its own logic.
     */
    private boolean mIsForListOrDetail;

    public TradeOrderAdapter(Context context,User user, ArrayList<OrderBean> orderBeans, boolean isForListOrDetail) {
        mContext = context;
        mOrderBeans = orderBeans;
        mUser = user;
        mIsForListOrDetail = isForListOrDetail;
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        mOnItemSelectListener = onItemSelectListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout's root must be an OrderItemCcv, because ChildViewHold casts the item view to
        // that type.
        View lView = LayoutInflater.from(mContext).inflate(R.layout.item_ec_order,null);
        RecyclerView.ViewHolder result = new ChildViewHold(lView);
        return  result;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ChildViewHold) holder,position);
        // Runs after bindHolder on every bind, so a recycled row is reskinned after its content
        // has been refilled.
        SkinManager.getInstance().applySkin(((ChildViewHold) holder).mOrderItemCcv);
    }
    private void bindHolder(ChildViewHold holder, final int orderPosition){
        final OrderBean lOrderBean = mOrderBeans.get(orderPosition);
        holder.mOrderItemCcv.initViewForUnfinishedTrade(mUser, lOrderBean, mIsForListOrDetail);
        // A new item listener replaces the one from the row's previous order on each bind.
        // orderPosition is the index this row had when it was bound.
        holder.mOrderItemCcv.setOnItemSelectListener(new OrderItemCcv.onItemSelectListener() {
            @Override
            public void onProductSelect(OrderBean orderBean, OrderProduct orderProduct, int productPosition) {
                // The adapter listener is read when the tap happens, so it may be set after rows
                // are bound. Taps are dropped while it is null.
                if(mOnItemSelectListener != null){
                    mOnItemSelectListener.onProductSelect(orderBean, orderPosition, orderProduct, productPosition);
                }
            }

            @Override
            public void onOrderSelect(OrderBean orderBean) {
                if(mOnItemSelectListener != null){
                    mOnItemSelectListener.onOrderSelect(orderBean, orderPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mOrderBeans.size();
    }

    public interface OnItemSelectListener {
        /**
         * Receives both the order's position in this list and the product's position within that
         * order. onOrderSelect gets only the order position.
         */
        void onProductSelect(OrderBean orderBean,int orderPosition,OrderProduct orderProduct,int productPosition);
        void onOrderSelect(OrderBean orderBean,int orderPosition);
    }


    class ChildViewHold extends RecyclerView.ViewHolder{
        OrderItemCcv mOrderItemCcv;

        public ChildViewHold(View itemView) {
            super(itemView);
            mOrderItemCcv = (OrderItemCcv) itemView;
        }
    }
}
