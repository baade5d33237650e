/*
 * Binds a list of HomePageMidBoardBean entries to RecyclerView rows. Each row shows a title, a
 * subtitle and an icon, and passes taps on to an optional listener. onCreateViewHolder inflates
 * the item layout into an EcHomePageMidBoardHolder. onBindViewHolder fills that holder from the
 * bean at the row's position. The icon loads through ImageBuilder with a custom ImageViewTarget,
 * which keeps the image request in a keyed view tag. The first three positions each get a fixed
 * title colour.
 */
package com.welbelia.ecommerce.function.e_commerce.home.view.page.adapter;

import android.content.Context;
import android.os.Build;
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
import com.welbelia.ecommerce.function.e_commerce.home.model.bean.HomePageMidBoardBean;
import com.welbelia.utils.imageUtils.ImageBuilder;

import java.util.ArrayList;

public class EcHomePageMidBoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is kept by reference, so rows reflect whatever that list holds when
     * binding runs, and getItemCount reads its size directly.
     */
    ArrayList<HomePageMidBoardBean> mHomePageMidBoardBeen;
    private Context mContext;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;

    /**
     * Implementations receive the bound bean and the position that was captured when the row was
     * bound.
     */
    public interface OnItemClickListener {
        /**
         * item的点击事件
         * @param pHomePageMidBoardBean
         * @param pPosition
         */
        void onItemClick(HomePageMidBoardBean pHomePageMidBoardBean, int pPosition);
    }

    public EcHomePageMidBoardAdapter(Context pContext, ArrayList<HomePageMidBoardBean> pHomePageMidBoardBeen) {
        this.mContext = pContext;
        this.mHomePageMidBoardBeen = pHomePageMidBoardBeen;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View lView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ec_home_go_shop_theme, parent, false);
        return new EcHomePageMidBoardHolder(lView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder pViewHolder, final int pI) {
        // A null or empty list binds nothing, so the row keeps whatever the inflated or recycled
        // view already shows.
        if (null == mHomePageMidBoardBeen || mHomePageMidBoardBeen.size() <= 0) {
            return;
        }
        final EcHomePageMidBoardHolder lHolder = (EcHomePageMidBoardHolder) pViewHolder;
        // A null entry at this position skips all binding below, including the click listener.
        final HomePageMidBoardBean lHomePageMidBoardBean = mHomePageMidBoardBeen.get(pI);
        if (null != lHomePageMidBoardBean) {
            // Position 0 gets green, 1 yellow and 2 red; positions from 3 up are not touched here,
            // so their title colour is whatever the view already has.
            if (pI == 0) {
                // Resources.getColor(int, Theme) exists only from API 23 (M); older devices use
                // the one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    lHolder.mTitleTv.setTextColor(mContext.getResources().getColor(R.color.color_green_49bf99, null));
                } else {
                    lHolder.mTitleTv.setTextColor(mContext.getResources().getColor(R.color.color_green_49bf99));
                }
            } else if (1 == pI) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    lHolder.mTitleTv.setTextColor(mContext.getResources().getColor(R.color.color_yellow_f9c036, null));
                } else {
                    lHolder.mTitleTv.setTextColor(mContext.getResources().getColor(R.color.color_yellow_f9c036));
                }
            } else if (2 == pI) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    lHolder.mTitleTv.setTextColor(mContext.getResources().getColor(R.color.color_red_ee657f, null));
                } else {
                    lHolder.mTitleTv.setTextColor(mContext.getResources().getColor(R.color.color_red_ee657f));
                }
            }
            lHolder.mTitleTv.setText(lHomePageMidBoardBean.getTitle());
            lHolder.mSubTitleTv.setText(lHomePageMidBoardBean.getSubTitle());
            // A custom target stores the request under R.id.glide_tag_id, which keeps the view's
            // plain tag free for the position.
            ImageViewTarget<GlideDrawable> lImageViewTarget = new ImageViewTarget<GlideDrawable>(lHolder.mIconImg) {
                @Override
                protected void setResource(GlideDrawable pGlideDrawable) {
                    lHolder.mIconImg.setImageDrawable(pGlideDrawable);
                }

                @Override
                public void setRequest(Request request) {
                    // The plain tag holds the row position, and the keyed tag holds the Glide
                    // request that getRequest reads back.
                    lHolder.mIconImg.setTag(pI);
                    lHolder.mIconImg.setTag(R.id.glide_tag_id, request);
                }

                @Override
                public Request getRequest() {
                    // Glide asks the target for its earlier request so it can clear it when a
                    // recycled view starts a new load.
                    return (Request) lHolder.mIconImg.getTag(R.id.glide_tag_id);
                }
            };
            new ImageBuilder().setImageResOnLoading(R.drawable.ec_loading_bg_cn_1_1).setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1).setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1).setImageViewTarget(lImageViewTarget).display(lHolder.mIconImg, lHomePageMidBoardBean.getImageLogo());
            // The bean and pI are captured at bind time, so a tap reports the values from the last
            // bind of this view.
            lHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(lHomePageMidBoardBean, pI);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mHomePageMidBoardBeen.size();
    }

    public static class EcHomePageMidBoardHolder extends RecyclerView.ViewHolder {

        TextView /** 标题 **/
                mTitleTv,
                /** 副标题 **/
                mSubTitleTv;
        ImageView /** 图片 **/
                mIconImg;

        public EcHomePageMidBoardHolder(View itemView) {
            super(itemView);
            mTitleTv = (TextView) itemView.findViewById(R.id.item_ec_home_go_shop_theme_title_tv);  //标题
            mSubTitleTv = (TextView) itemView.findViewById(R.id.item_ec_home_go_shop_theme_subtitle_tv);    //副标题
            mIconImg = (ImageView) itemView.findViewById(R.id.item_ec_home_go_shop_theme_img);  //图片
        }
    }
}
