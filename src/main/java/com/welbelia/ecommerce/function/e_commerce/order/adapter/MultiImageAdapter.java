/*
 * Shows a list of bitmaps, one plain ImageView per MultiImageCv.ImageBean, and reports a tap on an
 * image to the Listener with its index. The list and the listener both come through the
 * constructor, and no setter exists, so the listener stays the same for the adapter's life.
 */
package com.welbelia.ecommerce.function.e_commerce.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welbelia.ecommerce.function.e_commerce.order.cv.MultiImageCv;

import java.util.ArrayList;

/**
 * 图片列表适配器
 */
public class MultiImageAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private ArrayList<MultiImageCv.ImageBean> mImageBeans;

    public MultiImageAdapter(Context context, ArrayList<MultiImageCv.ImageBean> imageBeans, Listener listener) {
        mContext = context;
        mImageBeans = imageBeans;
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Defers to the default, so all rows share one view type.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The ImageView is built in code with no layout file. Its image comes only from
        // setImageBitmap in bindHolder.
        ImageView lView = new ImageView(mContext);
        RecyclerView.ViewHolder result = new ChildViewHold(lView);
        return  result;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ChildViewHold) holder,position);

    }
    private void bindHolder(ChildViewHold holder, final int position){
        final MultiImageCv.ImageBean lImageBean = mImageBeans.get(position);
        holder.mImageView.setImageBitmap(lImageBean.getBitmap());
        // The click handler captures the position this row had when it was bound. The null check
        // allows an adapter built without a listener.
        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.onImageBtnClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mImageBeans.size();
    }
    /**
     * Set only by the constructor, and may be null.
     */
    private Listener mListener;


    public interface Listener{
        void onImageBtnClick(int position);
    }

    class ChildViewHold extends RecyclerView.ViewHolder{
        ImageView mImageView;

        public ChildViewHold(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView;
        }
    }
}
