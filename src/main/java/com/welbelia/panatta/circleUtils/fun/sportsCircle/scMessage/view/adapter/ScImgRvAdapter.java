/*
 * Binds a list of ImageBean entries to image cells in a RecyclerView, either as small round
 * avatars or as regular message pictures. The String[] constructors turn URL arrays into ImageBean
 * lists through ImageBean.createImageBeanList and select regular mode by passing type 0; only the
 * four-argument constructor can choose CIRCLE_IMAGE. onBindViewHolder loads each cell's URL
 * through ImageBuilder, with placeholders for loading, failure and empty URIs. A tap on an image
 * reports the bean and its position to the listener.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welbelia.panatta.circleUtils.R;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.bean.ImageBean;
import com.welbelia.utils.imageUtils.ImageBuilder;

import java.util.ArrayList;

public class ScImgRvAdapter extends RecyclerView.Adapter {
    /**
     * Image type that switches binding to round 90 by 90 avatar cells. Any other value, such as
     * the 0 used by the array constructors, gives regular pictures.
     */
    public static int CIRCLE_IMAGE = 1;
    private Context mContext;
    /**
     * Backing list, held by reference as the caller passed it; binding and clicks both index into
     * it by adapter position.
     */
    private final ArrayList<ImageBean> mImageBeans;

    private onImageListRvItemClickListener mListener;
    private int mImageType;

    public ScImgRvAdapter(Context context, String[] imageList, onImageListRvItemClickListener listener) {
        this(context, ImageBean.createImageBeanList(imageList),listener, 0);
    }

    public ScImgRvAdapter(Context context, String[] imageList, String[] imageYsList, onImageListRvItemClickListener listener) {
        this(context, ImageBean.createImageBeanList(imageList,imageYsList),listener, 0);
    }

    public ScImgRvAdapter(Context context, ArrayList<ImageBean> imageBeans, onImageListRvItemClickListener listener ,int imageType) {
       mContext = context;
        mImageBeans = imageBeans;
        mListener = listener;
        mImageType = imageType;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return NmMessageImgHolder.newNmMessageImgHolder(parent, mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        NmMessageImgHolder lHolder = (NmMessageImgHolder) holder;

        ImageBean lImageBean = mImageBeans.get(position);
        // The thumbnail URL is the first choice in both modes; only regular mode falls back to
        // getImageUrl when the thumbnail URL is null or empty.
        String lImageUrl =  lImageBean.getImageYsUrl();

        if(CIRCLE_IMAGE == mImageType){
            ImageView lImageView = lHolder.mNmMessageImg;

            // LayoutParams takes pixels, so the avatar is 90 by 90 pixels regardless of screen
            // density. CENTER scaling draws the image centred without resizing it.
            lImageView.setLayoutParams(new LinearLayout.LayoutParams(90, 90));
            lImageView.setScaleType(ImageView.ScaleType.CENTER);

            new ImageBuilder()
                    .setImageResOnLoading(R.drawable.default_head_image)
                    .setImageResOnFail(R.drawable.default_head_image)
                    .setImageResForEmptyUri(R.drawable.default_head_image)
                    .setRoundedCircle()
                    .display(lImageView, lImageUrl);
        }else {
            if (lImageUrl == null || lImageUrl.isEmpty()) {
                // No thumbnail url, fall back to the full image url
                new ImageBuilder()
                        .setImageResOnLoading(R.drawable.loading_bg_cn_1_1)
                        .setImageResOnFail(R.drawable.loading_bg_cn_1_1)
                        .setImageResForEmptyUri(R.drawable.loading_bg_cn_1_1)
                        .display(lHolder.mNmMessageImg, lImageBean.getImageUrl());

            } else {
                new ImageBuilder()
                        .setImageResOnLoading(R.drawable.loading_bg_cn_1_1)
                        .setImageResOnFail(R.drawable.loading_bg_cn_1_1)
                        .setImageResForEmptyUri(R.drawable.loading_bg_cn_1_1)
                        .display(lHolder.mNmMessageImg, lImageUrl);

            }
        }


        // The click reports the bean at the position captured at bind time; for example, tapping
        // the third image passes mImageBeans.get(2) and 2.
        lHolder.mNmMessageImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.onImageItemClick(
                            mImageBeans.get(position),
                            position
                    );
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mImageBeans.size();
    }

    private static class NmMessageImgHolder extends RecyclerView.ViewHolder{
        private final ImageView mNmMessageImg;

        /**
         * Inflates with attachToRoot false so that RecyclerView attaches the item itself.
         */
        private static NmMessageImgHolder newNmMessageImgHolder(ViewGroup parent, Context context){
            return new NmMessageImgHolder(context,
                    LayoutInflater.from(context).inflate(R.layout.sc_message_item_detail_rv_img,
                            parent, false));
        }

        public NmMessageImgHolder(Context context, View itemView) {
            super(itemView);
            mNmMessageImg = (ImageView) itemView.findViewById(
                    R.id.item_nm_detail_img);
        }
    }

    /**
     * Receives the tapped ImageBean and its index; the adapter calls it only when a listener was
     * given.
     */
    public interface onImageListRvItemClickListener{
        void onImageItemClick(ImageBean imageBean, int position);
    }
}
