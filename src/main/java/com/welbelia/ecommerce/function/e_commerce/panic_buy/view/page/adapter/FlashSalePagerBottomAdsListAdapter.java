/*
 * Shows advertisement banners in a RecyclerView. Each banner's image height is set to a quarter of
 * the screen width, and the image is loaded with one placeholder drawable for loading, empty and
 * failed states. A click on an item is forwarded to the optional callback. Each time an item view
 * is attached to the window, a visit record for its ad goes through the same callback.
 */
package com.welbelia.ecommerce.function.e_commerce.panic_buy.view.page.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.bean.AdvertisementListBean;
import com.welbelia.utils.imageUtils.ImageBuilder;

import java.util.ArrayList;

/**
 * 在底部的全球广告列表
 */
public class FlashSalePagerBottomAdsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Optional; both the click path and the visit path check it for null before use.
     */
    OnClickCallBack mOnClickCallBack;
    /** 广告信息集合 */
    ArrayList<AdvertisementListBean> mAdvertisementListBeen;

    /**
     * Callback for ad clicks and ad visit records.
     */
    public interface OnClickCallBack {
        void onAdsItemClick(AdvertisementListBean advertisementListBean);

        void insertVisitRecord(AdvertisementListBean advertisementListBean,String touchWayType);
    }

    public FlashSalePagerBottomAdsListAdapter(Context context,ArrayList<AdvertisementListBean> advertisementListBeen) {
        super();
        mContext = context;
        mAdvertisementListBeen = advertisementListBeen;
    }

    public void setOnClickCallBack(OnClickCallBack onClickCallBack) {
        mOnClickCallBack = onClickCallBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same banner layout.
        View lView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ec_flash_sale_ads, parent, false);
        return new FlashSalePagerBottomAdsHolder(lView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The bean is final so the click listener below captures the ad that was bound at this
        // position.
        final AdvertisementListBean _AdvertisementListBean = mAdvertisementListBeen.get(position);
        FlashSalePagerBottomAdsHolder _Holder = (FlashSalePagerBottomAdsHolder) holder;

        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        // Screen width in pixels, read again on every bind.
        int width = wm.getDefaultDisplay().getWidth();

        // Integer division truncates; a 1080-pixel-wide screen gives a 270-pixel banner.
        _Holder.mAdsImg.getLayoutParams().height = width/4;
        // Needed so the changed layout params take effect on a recycled view.
        _Holder.mAdsImg.requestLayout();

        // The same drawable stands in while loading, when the URL is empty and when the load
        // fails.
        new ImageBuilder()
                .setImageResOnLoading(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1)
                .display(_Holder.mAdsImg, _AdvertisementListBean.getImageUrl());
        // The listener is set again on every bind, so a recycled view reports the ad it currently
        // shows.
        _Holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnClickCallBack != null) {
                    mOnClickCallBack.onAdsItemClick(_AdvertisementListBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        // The item count is the ad list size; this path has no null check.
        return mAdvertisementListBeen.size();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Fires on every attach, so an ad scrolled out of view and back in is reported again.
        int lPosition = holder.getLayoutPosition();
        if (mAdvertisementListBeen == null) {
            return;
        }
        int lSize = mAdvertisementListBeen.size();
        // Positions at or beyond the list size are skipped without a report.
        if (lSize > lPosition) {
            final AdvertisementListBean lAdvertisementListBean = mAdvertisementListBeen.get(lPosition);
            if(mOnClickCallBack != null) {
                // The touch-way type is always the literal "6" for this adapter.
                mOnClickCallBack.insertVisitRecord(lAdvertisementListBean,"6");
            }
        }
    }

    public static class FlashSalePagerBottomAdsHolder extends RecyclerView.ViewHolder {
        /**
         * Cached once in the holder, so binding does not look the view up again.
         */
        ImageView mAdsImg;

        public FlashSalePagerBottomAdsHolder(View itemView) {
            super(itemView);
            mAdsImg = (ImageView) itemView.findViewById(R.id.item_flash_sale_ads_img);
        }
    }
}
