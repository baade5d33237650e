/*
 * Shows a list of home-page board entries in a RecyclerView, each as an icon and a title. The list
 * is passed in at construction and read directly for the count and for each bind. Binding loads
 * the icon through ImageBuilder with a custom Glide target and forwards row taps, with the tapped
 * bean, to an optional OnItemClickListener.
 */
package com.welbelia.ecommerce.function.e_commerce.home.view.page.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.home.model.bean.HomePageBoardBean;
import com.welbelia.utils.imageUtils.ImageBuilder;

import java.util.ArrayList;

/**
 * 电商首页 —— 广告位 适配器
 */
public class EcHomePageBoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied, and getItemCount reads its size directly, so the owner must
     * notify the adapter after changing it before the RecyclerView shows the change.
     */
    ArrayList<HomePageBoardBean> mHomePageBoardBeen;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public EcHomePageBoardAdapter(Context context, ArrayList<HomePageBoardBean> homePageBoardBeen) {
        this.mContext = context;
        this.mHomePageBoardBeen = homePageBoardBeen;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View lView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ec_home_page_board, parent, false);
        return new EcHomePageBoardHolder(lView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Guards against a null or empty list; with an empty list, getItemCount returns 0, so bind
        // is not reached anyway.
        if (mHomePageBoardBeen != null && mHomePageBoardBeen.size() > 0) {

            final EcHomePageBoardHolder lHolder = (EcHomePageBoardHolder) holder;
            final HomePageBoardBean lHomePageBoardBean = mHomePageBoardBeen.get
                    (position);

            if (lHomePageBoardBean != null) {

                // The target keeps Glide's request under the R.id.glide_tag_id key instead of the
                // view's plain tag, and puts the bound position in the plain tag. getRequest reads
                // the same key, so when the view is rebound Glide can find and cancel its earlier
                // request.
                ImageViewTarget<GlideDrawable> lImageViewTarget = new ImageViewTarget<GlideDrawable>
                        (lHolder.mIconImg) {
                    @Override
                    protected void setResource(GlideDrawable resource) {
                        lHolder.mIconImg.setImageDrawable(resource);
                    }

                    @Override
                    public void setRequest(Request request) {
                        lHolder.mIconImg.setTag(position);
                        lHolder.mIconImg.setTag(R.id.glide_tag_id, request);
                    }

                    @Override
                    public Request getRequest() {
                        return (Request) lHolder.mIconImg.getTag(R.id.glide_tag_id);
                    }
                };


                // The same placeholder is used while loading, on failure and for an empty URI; the
                // target above receives the loaded drawable.
                new ImageBuilder()
                        .setImageResOnLoading(R.drawable.ec_loading_bg_cn_1_1)
                        .setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1)
                        .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1)
                        .animate()
                        .setImageViewTarget(lImageViewTarget)
                        .display(lHolder.mIconImg, lHomePageBoardBean.getImageLogo());

                lHolder.mTitleTv.setText(lHomePageBoardBean.getTitle());

                // Captures the final bean, so the tap reports the entry bound here.
                lHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(lHomePageBoardBean);
                        }
                    }
                });
            }


        }
    }

    @Override
    public int getItemCount() {
        return mHomePageBoardBeen.size();
    }


    /**
     * Caches the icon and title views once per inflated row.
     */
    public static class EcHomePageBoardHolder extends RecyclerView.ViewHolder {

        ImageView mIconImg;
        TextView mTitleTv;

        public EcHomePageBoardHolder(View itemView) {
            super(itemView);
            mIconImg = (ImageView) itemView.findViewById(R.id.item_ec_home_first_level_img);
            mTitleTv = (TextView) itemView.findViewById(R.id.item_ec_home_first_level_tv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(HomePageBoardBean homePageBoardBean);
    }


}
