/*
 * Shows one evaluation row per product of an order in a RecyclerView. Each product is paired with
 * the Feedback4UploadBean at the same index in the list passed in. On bind, each row's
 * EvaluationItemCcv gets the user, that product and that bean, and the shared listener is
 * attached.
 */
package com.welbelia.ecommerce.function.e_commerce.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.bean.Feedback4UploadBean;
import com.welbelia.ecommerce.function.e_commerce.order.cv.EvaluationItemCcv;
import com.welbelia.mainland.e_commerce.publibs.bean.OrderBean;
import com.welbelia.mainland.e_commerce.publibs.bean.OrderProduct;
import com.welbelia.mainland.publibs.personalcenter.User;

import java.util.ArrayList;

public class EvaluationAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private OrderBean mOrderBeans;
    private ArrayList<OrderProduct> mProductList;
    private User mUser;
    private ArrayList<Feedback4UploadBean> mFeedback4UploadBeanArrayList;
    private EvaluationItemCcv.Listener mListener;

    public EvaluationAdapter(Context context, User user, OrderBean orderBeans, ArrayList<Feedback4UploadBean> feedback4UploadBeanArrayList) {
        mContext = context;
        mUser = user;
        mOrderBeans = orderBeans;
        // The row count comes from this product list, so the feedback list must hold at least as
        // many entries, or ArrayList.get throws IndexOutOfBoundsException while binding.
        mProductList = orderBeans.getProductList();
        mFeedback4UploadBeanArrayList = feedback4UploadBeanArrayList;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout's root view must be an EvaluationItemCcv, because ChildViewHold casts the
        // item view to that type.
        View lView = LayoutInflater.from(mContext).inflate(R.layout.item_ec_evaluation,null);
        RecyclerView.ViewHolder result = new ChildViewHold(lView);
        return  result;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ChildViewHold) holder,position);

    }
    private void bindHolder(ChildViewHold holder,int position){
        final OrderProduct lOrderProduct = mProductList.get(position);
        // Same index as the product, so entry n of the feedback list always belongs to product n.
        final Feedback4UploadBean lFeedback4UploadBean = mFeedback4UploadBeanArrayList.get(position);
        holder.mEvaluationItemCcv.initView(mUser,lOrderProduct,lFeedback4UploadBean);
        holder.mEvaluationItemCcv.setListener(mListener);
    }

    /**
     * The listener is only handed to rows during binding, so a later call reaches rows only when
     * they are bound again.
     */
    public void setListener(EvaluationItemCcv.Listener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mProductList.size();
    }


    class ChildViewHold extends RecyclerView.ViewHolder{
        EvaluationItemCcv mEvaluationItemCcv;

        public ChildViewHold(View itemView) {
            super(itemView);
            mEvaluationItemCcv = (EvaluationItemCcv) itemView;
        }
    }
}
