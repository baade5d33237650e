/*
 * Shows evaluation images in a RecyclerView, each loaded from its ImageBean URL with one
 * placeholder for the loading, failed and empty-URL states. A click on a row reaches its holder,
 * which passes the adapter position to the callback created in onCreateViewHolder. That callback
 * opens ZoomPictureActivity with every image URL and the clicked one, so the viewer can page
 * through the whole set starting at that image.
 */
package com.welbelia.ecommerce.function.e_commerce.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.bean.ImageBean;
import com.welbelia.mainland.publibs.widget.image_viewpager.ZoomPictureActivity;
import com.welbelia.utils.imageUtils.ImageBuilder;

import java.util.ArrayList;

public class MerchantEvaluateImageRVA extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Public and read on each click, so replacing or editing this list changes what the viewer
     * receives.
     */
    public ArrayList<ImageBean> mImageBeans;

    public MerchantEvaluateImageRVA(ArrayList<ImageBean> ImageBeans) {
        mImageBeans = ImageBeans;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The click callback is created per holder but reads mImageBeans at click time, so it sees
        // the list as it stands then.
        return new MerchantEvaluateImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ec_merchantevaluate_image, parent, false)
                , new MerchantEvaluateImageViewHolder.MerchantEvaluateImageItemClicks() {
            @Override
            public void ItemClick(View itmeView, int Position) {
                Intent picIntent = new Intent(parent.getContext(), ZoomPictureActivity.class);
                // The full URL list and the clicked URL go under these two extra keys;
                // ZoomPictureActivity reads them by the same strings.
                picIntent.putExtra("intent.viewpager_pictures",ImageBean.getImageUrlArrayList(mImageBeans));
                picIntent.putExtra("intent.current_picture", mImageBeans.get(Position).getImageUrl());
                parent.getContext().startActivity(picIntent);
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MerchantEvaluateImageViewHolder lViewHolder = ((MerchantEvaluateImageViewHolder) holder);
        new ImageBuilder()
                .setImageResOnLoading(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1)
                .animate()
                .display(lViewHolder.mImageView, mImageBeans.get(position).getImageUrl());

    }

    @Override
    public int getItemCount() {
        return mImageBeans.size();
    }

    public static class MerchantEvaluateImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView mImageView;
        public MerchantEvaluateImageItemClicks mMerchantViewHolderClicks;

        public MerchantEvaluateImageViewHolder(View itemView, MerchantEvaluateImageItemClicks merchantViewHolderClicks) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.evaluate_item_img);
            mMerchantViewHolderClicks = merchantViewHolderClicks;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getPosition gives the holder's current position, which the callback uses to index
            // mImageBeans.
            mMerchantViewHolderClicks.ItemClick(view, getPosition());
        }

        public interface MerchantEvaluateImageItemClicks {
            void ItemClick(View itmeView, int Position);
        }
    }
}
