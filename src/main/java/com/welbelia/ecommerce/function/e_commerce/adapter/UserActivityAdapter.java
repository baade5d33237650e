/*
 * Shows user activity products in a RecyclerView, using the same product row layout as the
 * category list. The adapter holds the list it is given, not a copy, so getItemCount and the rows
 * follow the caller's list once notified. A bind fills the name, the logo and the price, and shows
 * the original price struck through only when it is higher. The discount badge is always hidden. A
 * click hands the bound position to the UserActivityViewHolderClicks callback.
 */
package com.welbelia.ecommerce.function.e_commerce.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.bean.UserActivityProductBean;
import com.welbelia.mainland.publibs.helper.PriceUtils;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;

/**
 * Products of the user activity (new user) page. The list is the page's own list, refilled in
 * place, so notifyDataSetChanged shows its new content.
 */
public class UserActivityAdapter extends RecyclerView.Adapter<UserActivityAdapter.ViewHolder> {

    private final Context mContext;
    private final ArrayList<UserActivityProductBean> mProductBeans;
    private final UserActivityViewHolderClicks mClicks;

    public UserActivityAdapter(Context context, ArrayList<UserActivityProductBean> productBeans, UserActivityViewHolderClicks clicks) {
        mContext = context;
        // A null list is replaced by a private empty list that no caller holds, so the adapter
        // then stays empty.
        mProductBeans = productBeans == null ? new ArrayList<UserActivityProductBean>() : productBeans;
        mClicks = clicks;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ecommerce_product, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The position must be below the list size; ArrayList.get throws otherwise.
        UserActivityProductBean lBean = mProductBeans.get(position);
        holder.mProductName.setText(lBean.getProductName());
        // Only the full logo is used here. The same placeholder covers loading, failure and an
        // empty URI.
        new ImageBuilder()
                .setImageResOnLoading(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1)
                .display(holder.mProductImage, lBean.getLogoImage());
        // The unit is set on PriceUtils through a static setter before any price on this row is
        // formatted.
        PriceUtils.setmPriceUnit(mContext.getResources().getString(R.string.price_unit_positive));
        // A null price leaves the text view as it was.
        if (lBean.getPrice() != null) {
            holder.mProductPrice.setText(PriceUtils.getPriceString2showCN(lBean.getPrice()));
        }
        // For original 59.9 and price 39.9, compareTo gives 1 and the original is shown struck
        // through. For equal values, or when either is null, it is hidden.
        if (lBean.getOriginalPrice() != null && lBean.getPrice() != null
                && lBean.getOriginalPrice().compareTo(lBean.getPrice()) > 0) {
            holder.mProductOriginalPrice.setVisibility(View.VISIBLE);
            holder.mProductOriginalPrice.setText(PriceUtils.getPriceString2showCN(lBean.getOriginalPrice()));
            holder.mProductOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.mProductOriginalPrice.setVisibility(View.GONE);
        }
        // The shared row layout has a badge that this list never shows, so it is hidden on every
        // bind.
        holder.mProductDiscountFL.setVisibility(View.GONE);
        // Each bind attaches a listener that captures its own position; a null callback makes
        // clicks do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClicks != null) {
                    mClicks.UserActivityItemClick(position);
                }
            }
        });
        SkinManager.getInstance().applySkin(holder.itemView);
    }

    @Override
    public int getItemCount() {
        return mProductBeans.size();
    }

    /**
     * No badge text view is looked up, since the badge is never filled here.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        FrameLayout mProductDiscountFL;
        ImageView mProductImage;
        TextView mProductName;
        TextView mProductPrice;
        TextView mProductOriginalPrice;

        ViewHolder(View itemView) {
            super(itemView);
            mProductDiscountFL = (FrameLayout) itemView.findViewById(R.id.e_commerce_product_discount);
            mProductImage = (ImageView) itemView.findViewById(R.id.e_commerce_product_image);
            mProductName = (TextView) itemView.findViewById(R.id.e_commerce_product_name);
            mProductPrice = (TextView) itemView.findViewById(R.id.e_commerce_product_price);
            mProductOriginalPrice = (TextView) itemView.findViewById(R.id.e_commerce_product_originalPrice);
        }
    }

    public interface UserActivityViewHolderClicks {
        void UserActivityItemClick(int position);
    }
}
