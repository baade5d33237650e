/*
 * Renders favourited goods in a load-more RecyclerView list. Each row binds a GoodsFavouriteBean's
 * image, name, formatted price and converted server time into views cached by GoodsHolder. Taps
 * and long presses pass that bean to the Listener.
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
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.model.bean.FavoriteItem;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.model.bean.GoodsFavouriteBean;
import com.welbelia.mainland.publibs.helper.Helper_Date;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.github.captain_miao.recyclerviewutils.BaseLoadMoreRecyclerAdapter;

import java.text.DecimalFormat;

public class GoodsAdapter extends BaseLoadMoreRecyclerAdapter<FavoriteItem, RecyclerView.ViewHolder> {

    /**
     * Receives the bean of the row that was tapped or long-pressed. The adapter calls it without a
     * null check, so a listener must be supplied.
     */
    public interface Listener{
        public void itemClick(GoodsFavouriteBean goods);
        public void longClick(GoodsFavouriteBean goods);
    }
    private Context mContext;
    private Listener       mListener;

    public GoodsAdapter(Context pContext,  Listener listener) {
        mContext = pContext;
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int pI) {
        return GoodsHolder.newInstance(mContext, viewGroup);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder pViewHolder, int pI) {
        // Every item must be a GoodsFavouriteBean, since this holder cast and the bean cast below
        // both fail otherwise.
        GoodsHolder lHolder = (GoodsHolder) pViewHolder;
        final FavoriteItem lItem = getItem(pI);
        // A holder marked not recyclable is not reused for other positions while the flag is set.
        lHolder.setIsRecyclable(false);
        final GoodsFavouriteBean lFavouriteBean = (GoodsFavouriteBean) lItem;
        // The same placeholder drawable stands in while loading, on failure and for an empty image
        // URI.
        new ImageBuilder().setImageResOnLoading(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1).animate().display(lHolder.mImageView, lFavouriteBean.getGoodsImage());
        lHolder.mTitle.setText(lFavouriteBean.getGoodsName());
        // Always two decimals, using DecimalFormat's default half-even rounding, so 12.5 becomes
        // "12.50" and 3.456 becomes "3.46"; the unit prefix is then placed before it.
        DecimalFormat df = new DecimalFormat("0.00");
        String price = df.format(lFavouriteBean.getGoodsPrice());
        String lText = ECommerce.getInstance().getPriceUnitPositive() + price;
        lHolder.mDescribe.setText(lText);
        lHolder.mTime.setText(Helper_Date.Date_Transform_ToDateTime(lFavouriteBean.getCurrentServerTime()));
        // Listeners are reattached on every bind so each captures the bean of the row's current
        // position.
        lHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.itemClick(lFavouriteBean);
            }
        });
        lHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mListener.longClick(lFavouriteBean);
                // Returning true consumes the long press, so the click listener does not also
                // fire when the finger lifts.
                return true;
            }
        });
    }


    /**
     * Looks up the four child views once when the row is inflated, so binding only sets their
     * content.
     */
    private static class GoodsHolder extends RecyclerView.ViewHolder  {
        ImageView mImageView;
        TextView mTitle;
        TextView mDescribe;
        TextView mTime;

        public GoodsHolder(View itemView, Context context) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.pc_my_favourite_image);
            mTitle = (TextView) itemView.findViewById(R.id.pc_my_favourite_goods_title);
            mDescribe = (TextView) itemView.findViewById(R.id.pc_my_favourite_goods_describse);
            mTime = (TextView) itemView.findViewById(R.id.time_tv);
        }
        public static GoodsHolder newInstance(Context pContext, ViewGroup pViewGroup) {
            View itemView = LayoutInflater.from(pContext).inflate(R.layout.item_ec_favourite_goods, pViewGroup, false);
            return new GoodsHolder(itemView, pContext);
        }

    }
}
