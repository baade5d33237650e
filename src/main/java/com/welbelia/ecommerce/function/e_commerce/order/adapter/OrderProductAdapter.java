/*
 * Lists the products of an order as SimpleProductItemCcv rows, each given an OrderProduct4Client
 * built from the OrderProduct at that index. A tap on a row goes to the adapter's Listener with
 * the original OrderProduct and its position. The simplified product the row reports is not passed
 * on.
 */
package com.welbelia.ecommerce.function.e_commerce.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.order.bean.OrderProduct4Client;
import com.welbelia.ecommerce.function.e_commerce.util.SimpleProductItemCcv;
import com.welbelia.mainland.e_commerce.publibs.bean.OrderProduct;

import java.util.ArrayList;

/**
 * 订单商品列表适配器
 */
public class OrderProductAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private ArrayList<OrderProduct> mOrderProducts;
    private Listener mListener;

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public OrderProductAdapter(Context context, ArrayList<OrderProduct> orderProducts) {
        mContext = context;
        mOrderProducts = orderProducts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated root must be a SimpleProductItemCcv for the cast in ChildViewHold to
        // succeed.
        View lView = LayoutInflater.from(mContext).inflate(R.layout.item_ec_simple_good,null);
        RecyclerView.ViewHolder result = new ChildViewHold(lView);
        return  result;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ChildViewHold) holder,position);

    }
    private void bindHolder(ChildViewHold holder, final int productPosition){
        final OrderProduct lOrderProduct = mOrderProducts.get(productPosition);
        // A new OrderProduct4Client wrapper is created each time a row is bound.
        holder.mSimpleProductItemCcv.initView(new OrderProduct4Client(lOrderProduct));
        holder.mSimpleProductItemCcv.setListener(new SimpleProductItemCcv.Listener() {
            @Override
            public void onSimProductClick(SimpleProductItemCcv.SimpleProduct simpleProduct) {
                // mListener is read when the tap happens, so setListener also works for rows
                // already bound. The SimpleProduct argument is ignored.
                if(mListener != null){
                    mListener.onSimProductClick(lOrderProduct,productPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mOrderProducts.size();
    }

    public interface Listener{
        void onSimProductClick(OrderProduct orderProduct,int position);
    }

    class ChildViewHold extends RecyclerView.ViewHolder{
        SimpleProductItemCcv mSimpleProductItemCcv;

        public ChildViewHold(View itemView) {
            super(itemView);
            mSimpleProductItemCcv = (SimpleProductItemCcv) itemView;
        }
    }
}
