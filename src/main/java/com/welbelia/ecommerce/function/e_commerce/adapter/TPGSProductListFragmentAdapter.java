/*
 * Binds product rows for a load-more RecyclerView. The base class holds the items and calls
 * onCreateItemViewHolder and onBindItemViewHolder for item rows. Every row inflates the common
 * product layout, but only ProductObj items are filled; other ECProductListItem kinds are skipped.
 * A bind sets the name, the image and the price. It shows a struck-through original price when
 * that price is higher, and a discount badge when there is also a non-zero discount. It then
 * reapplies the skin. A click reports the bound position to the listener.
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

import com.github.captain_miao.recyclerviewutils.BaseLoadMoreRecyclerAdapter;
import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerceConfigUtils;
import com.welbelia.ecommerce.function.e_commerce.bean.ECProductListItem;
import com.welbelia.ecommerce.function.e_commerce.bean.ProductObj;
import com.welbelia.mainland.publibs.helper.PriceUtils;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.zhy.changeskin.SkinManager;

/**
 * Load-more list of the products of one category (special zones: HK goods, fresh, convenience).
 * Rows are ProductObj; a product sold below its original price shows the original price struck
 * through and its discount badge.
 */
public class TPGSProductListFragmentAdapter extends BaseLoadMoreRecyclerAdapter<ECProductListItem, RecyclerView.ViewHolder> {

    private final Context mContext;
    private final TPGSProductListAdapterListener mListener;
    /** How the products are shown (1 the common list; 2 platform preferential uses its own adapter). */
    private final int mProductShowWay;

    /**
     * The listener may be null; clicks are then ignored.
     */
    public TPGSProductListFragmentAdapter(Context context, TPGSProductListAdapterListener listener, int productShowWay) {
        mContext = context;
        mListener = listener;
        mProductShowWay = productShowWay;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
        View lView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ecommerce_product, viewGroup, false);
        return new ViewHolder(lView);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ECProductListItem lItem = getItem(position);
        // Only ProductObj rows are filled; for any other item the holder is returned untouched.
        if (!(lItem instanceof ProductObj)) {
            return;
        }
        ViewHolder lHolder = (ViewHolder) viewHolder;
        ProductObj lProductObj = (ProductObj) lItem;
        // A new click listener is attached on every bind and captures this bind's position, which
        // is why the parameter is final.
        lHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            }
        });

        lHolder.mProductName.setText(lProductObj.getProductName());
        // The small logo is preferred and the full logo is used when it is null. One placeholder
        // covers loading, failure and an empty URI.
        new ImageBuilder()
                .setImageResOnLoading(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1)
                .display(lHolder.mProductImage, lProductObj.getLogoImageSmall() != null
                        ? lProductObj.getLogoImageSmall() : lProductObj.getLogoImage());

        // PriceUtils takes the unit through a static setter, so it is set again right before the
        // prices are formatted.
        PriceUtils.setmPriceUnit(mContext.getResources().getString(R.string.price_unit_positive));
        // A null price leaves the price text as it was.
        if (lProductObj.getPrice() != null) {
            lHolder.mProductPrice.setText(PriceUtils.getPriceString2showCN(lProductObj.getPrice()));
        }
        // For price 80 and original 100, compareTo gives 1, so the row counts as discounted. For
        // 100 and 100, or when either value is null, it does not. compareTo ignores scale, so 100
        // and 100.00 count as equal.
        boolean lIsDiscounted = lProductObj.getPrice() != null && lProductObj.getOriginalPrice() != null
                && lProductObj.getOriginalPrice().compareTo(lProductObj.getPrice()) > 0;
        if (lIsDiscounted) {
            lHolder.mProductOriginalPrice.setVisibility(View.VISIBLE);
            lHolder.mProductOriginalPrice.setText(PriceUtils.getPriceString2showCN(lProductObj.getOriginalPrice()));
            // Both branches set visibility, so a recycled row never shows a struck-through price
            // left from another product.
            lHolder.mProductOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            lHolder.mProductOriginalPrice.setVisibility(View.GONE);
        }
        // The badge needs a real discount and a non-zero discount value. Its text comes from
        // ECommerceConfigUtils.getDiscountString for this product.
        if (lIsDiscounted && lProductObj.getDiscount() != 0) {
            lHolder.mProductDiscountFL.setVisibility(View.VISIBLE);
            lHolder.mProductDiscountTV.setText(ECommerceConfigUtils.getDiscountString(mContext, lProductObj));
        } else {
            lHolder.mProductDiscountFL.setVisibility(View.GONE);
        }
        // Run after every field is set, so the skin is applied to the fully bound row.
        SkinManager.getInstance().applySkin(lHolder.itemView);
    }

    /**
     * Only stored and returned; binding never reads it.
     */
    public int getProductShowWay() {
        return mProductShowWay;
    }

    /**
     * The six views are looked up once when the holder is created, so binds do not search the view
     * tree.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        FrameLayout mProductDiscountFL;
        TextView mProductDiscountTV;
        ImageView mProductImage;
        TextView mProductName;
        TextView mProductPrice;
        TextView mProductOriginalPrice;

        ViewHolder(View itemView) {
            super(itemView);
            mProductDiscountFL = (FrameLayout) itemView.findViewById(R.id.e_commerce_product_discount);
            mProductDiscountTV = (TextView) itemView.findViewById(R.id.e_commerce_product_discount_tv);
            mProductImage = (ImageView) itemView.findViewById(R.id.e_commerce_product_image);
            mProductName = (TextView) itemView.findViewById(R.id.e_commerce_product_name);
            mProductPrice = (TextView) itemView.findViewById(R.id.e_commerce_product_price);
            mProductOriginalPrice = (TextView) itemView.findViewById(R.id.e_commerce_product_originalPrice);
        }
    }

    /**
     * Receives the adapter position captured when the clicked row was bound.
     */
    public interface TPGSProductListAdapterListener {
        void onItemClick(int position);
    }
}
