/*
 * Renders favourited stores in a load-more RecyclerView list, reusing the goods row layout. Each
 * row shows a StoresFavouriteBean's image, name, bucketed distance label and converted server
 * time. Taps and long presses hand that bean to the FavouriteListener.
 */
package com.welbelia.ecommerce.function.e_commerce.my_favorite.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.model.bean.FavoriteItem;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.model.bean.StoresFavouriteBean;
import com.welbelia.mainland.publibs.helper.Helper_Date;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.github.captain_miao.recyclerviewutils.BaseLoadMoreRecyclerAdapter;

public class StoresAdapter extends BaseLoadMoreRecyclerAdapter<FavoriteItem, RecyclerView.ViewHolder> {

    /**
     * Gets the bean of the tapped or long-pressed row. It is called without a null check, so one
     * must be passed to the constructor.
     */
    public interface FavouriteListener{
        public void itemClick(StoresFavouriteBean favouriteBean);
        public void longClick(StoresFavouriteBean favouriteBean);
    }
    private Context mContext;
    private FavouriteListener mFavouriteListener;

    public StoresAdapter(Context pContext, FavouriteListener favouriteListener) {
        mContext = pContext;
        mFavouriteListener = favouriteListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int pI) {
        return StoresHolder.newInstance(mContext, viewGroup);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder pViewHolder, int pI) {
        StoresHolder lHolder = (StoresHolder) pViewHolder;
        // While this flag is set, the holder is not rebound to another position.
        lHolder.setIsRecyclable(false);
        // Every item in this adapter must be a StoresFavouriteBean, or the cast throws
        // ClassCastException.
        final StoresFavouriteBean lStoresFavouriteBean = (StoresFavouriteBean) getItem(pI);
        // One placeholder drawable covers loading, failure and an empty image URI.
        new ImageBuilder().setImageResOnLoading(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1).animate().display(lHolder.mImageView, lStoresFavouriteBean.getStoreImage());
        lHolder.mTitle.setText(lStoresFavouriteBean.getStoreName());
        int distance = lStoresFavouriteBean.getStoreDistance();
        // The raw distance is not shown; only the coarse label from getDistance reaches the
        // description view.
        lHolder.mDescribe.setText(getDistance(distance));
        lHolder.mTime.setText(Helper_Date.Date_Transform_ToDateTime(lStoresFavouriteBean.getCurrentServerTime()));
        // Reattached on each bind so the handler captures this position's bean.
        lHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFavouriteListener.itemClick(lStoresFavouriteBean);
            }
        });
        lHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mFavouriteListener.longClick(lStoresFavouriteBean);
                // Returning true consumes the long press, so itemClick does not run
                // after longClick.
                return true;
            }
        });
    }
    /**
     * Buckets a distance into half-open ranges read as metres: 0 and 49 give "<50m", 50 gives
     * "<100m", 999 gives "<1km", 1999 gives "<2km", and 2000 or more gives ">2km".
     */
    private String getDistance(int pDistance) {
        String lDistance = "";
        if (pDistance >= 0 && pDistance < 50) {
            lDistance = "<50m";
        } else if (pDistance >= 50 && pDistance < 100) {
            lDistance = "<100m";
        } else if (pDistance >= 100 && pDistance < 200) {
            lDistance = "<200m";
        } else if (pDistance >= 200 && pDistance < 500) {
            lDistance = "<500m";
        } else if (pDistance >= 500 && pDistance < 1000) {
            lDistance = "<1km";
        } else if (pDistance >= 1000 && pDistance < 2000) {
            lDistance = "<2km";
        } else if (pDistance >= 2000) {
            lDistance = ">2km";
        }
        // Negative distances match no branch and return the empty string set at the start.
        return lDistance;
    }
      
    /**
     * Finds the four row views once at creation; the ids are the same ones GoodsAdapter uses.
     */
    private static class StoresHolder extends RecyclerView.ViewHolder  {
        TextView mTime;
        ImageView mImageView;
        TextView mTitle;
        TextView mDescribe;

        public StoresHolder(View itemView, Context context) {
            super(itemView);
            mTime = (TextView) itemView.findViewById(R.id.time_tv);
            mImageView = (ImageView) itemView.findViewById(R.id.pc_my_favourite_image);
            mTitle = (TextView) itemView.findViewById(R.id.pc_my_favourite_goods_title);
            mDescribe = (TextView) itemView.findViewById(R.id.pc_my_favourite_goods_describse);
        }
        public static StoresHolder newInstance(Context pContext, ViewGroup pViewGroup) {
            // Inflates the same item_ec_favourite_goods layout as GoodsAdapter, so both lists
            // share one row design.
            View itemView = LayoutInflater.from(pContext).inflate(R.layout.item_ec_favourite_goods, pViewGroup, false);
            return new StoresHolder(itemView, pContext);
        }
          
    }
}
