/*
 * Shows a merchant's products in a RecyclerView. Each row shows image, name, price, a
 * struck-through original price with a discount label when the two prices differ, weighing-unit
 * views for weighed products and an mShouImg badge for privilege type 4. onCreateViewHolder
 * records the Context that onBindViewHolder later uses for resources, so a bind relies on a holder
 * having been created first. A click on any row goes from the holder to the callback, which opens
 * the product detail for the product at that position.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerceConfigUtils;
import com.welbelia.ecommerce.function.e_commerce.bean.ProductObj;
import com.welbelia.ecommerce.function.e_commerce.product_detail.EcProductDetailFragment;
import com.welbelia.mainland.publibs.helper.PriceUtils;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;

public class MerchantGoodsListRVA extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<ProductObj> mProductObjs;
    /**
     * Set only in onCreateViewHolder; onBindViewHolder reads it for strings and the discount text.
     */
    private Context mContext;

    public MerchantGoodsListRVA(ArrayList<ProductObj> ProductObjs) {
        mProductObjs = ProductObjs;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        MerchantGoodsListViewHolder.MerchantViewHolderClicks lMerchantViewHolderClicks = new MerchantGoodsListViewHolder.MerchantViewHolderClicks() {
            @Override
            public void MerchantNameClick(View itmeView, int position) {
                String lActionSource = "Shopdetail";
                // The detail screen gets the product id, 0 and the action source "Shopdetail".
                new EcProductDetailFragment.Builder(parent.getContext(),mProductObjs.get(position).getProductId(),0,lActionSource).display();
            }
        };
        return new MerchantGoodsListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ecommerce_product, parent, false), lMerchantViewHolderClicks);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MerchantGoodsListViewHolder lViewHolder = ((MerchantGoodsListViewHolder) holder);
        ProductObj lProductObj;
        // For a position out of range, the holder is left as it is and keeps whatever it showed
        // before. A null product hides the row.
        try {
            lProductObj = mProductObjs.get(position);
            if (lProductObj == null) {
                lViewHolder.itemView.setVisibility(View.INVISIBLE);
                return;
            }
        } catch (Exception e) {
            return;
        }
        // Made visible again because a recycled holder may have been hidden for a null product
        // earlier.
        lViewHolder.itemView.setVisibility(View.VISIBLE);

        // Weighed products show both the price unit text and the weighing layout; others hide
        // both.
        int lVisibility = lProductObj.isWeighing() ? View.VISIBLE : View.GONE;
        lViewHolder.mProductPriceUnitTv.setVisibility(lVisibility);
        lViewHolder.mProductIsWeighingRy.setVisibility(lVisibility);
        // Called on every bind, before the price strings below are built.
        PriceUtils.setmPriceUnit(mContext.getResources().getString(R.string.price_unit_positive));
        new ImageBuilder()
                .setImageResOnLoading(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1)
                .display(lViewHolder.mProductImage, lProductObj.getLogoImageSmall());


        lViewHolder.mProductName.setText(lProductObj.getProductName());
        String lPriceString2showCN1 = PriceUtils.getPriceString2showCN(lProductObj.getPrice());
        lViewHolder.mProductPrice.setText(lPriceString2showCN1);

        String lPriceString2showCN = PriceUtils.getPriceString2showCN(lProductObj.getOriginalPrice());
        lViewHolder.mProductOriginalPrice.setText(lPriceString2showCN);
        // The original price is always drawn struck through, whether or not it ends up visible.
        lViewHolder.mProductOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // The discount label starts hidden; only the unequal-price branch below shows it again.
        lViewHolder.mProductDiscount.setVisibility(View.GONE);
        // The prices are compared as doubles. For example, price 8.00 with original 10.00 shows
        // the struck original and the text from ECommerceConfigUtils.getDiscountString, while
        // equal prices hide both.
        if (lProductObj.getOriginalPrice().doubleValue() == lProductObj.getPrice().doubleValue()) {
            lViewHolder.mProductDiscount.setVisibility(View.GONE);
            lViewHolder.mProductOriginalPrice.setVisibility(View.GONE);
        } else {
            lViewHolder.mProductOriginalPrice.setVisibility(View.VISIBLE);
            String lDiscountChiStr = ECommerceConfigUtils.getDiscountString(mContext, lProductObj);
            lViewHolder.mProductDiscountTv.setText(lDiscountChiStr);
            lViewHolder.mProductDiscount.setVisibility(View.VISIBLE);
        }

        // A sale product always shows its price. Otherwise the price is hidden only when it equals
        // 0.1, and for any other value it is shown.
        if (lProductObj.isSellProduct()) {
            lViewHolder.mProductPrice.setVisibility(View.VISIBLE);
        } else {

            if (lProductObj.getPrice().doubleValue() == 0.1) {
                lViewHolder.mProductPrice.setVisibility(View.GONE);
            } else {
                lViewHolder.mProductPrice.setVisibility(View.VISIBLE);
            }
        }

        // Only privilege type 4 shows mShouImg; every other type hides it, which also clears a
        // recycled row.
        if (lProductObj.getPrivilegeType() == 4) {
            lViewHolder.mShouImg.setVisibility(View.VISIBLE);
        } else {
            lViewHolder.mShouImg.setVisibility(View.GONE);
        }
        // The skin is applied after all visibility changes, so newly shown views get skin
        // attributes too.
        SkinManager.getInstance().applySkin(holder.itemView);
    }

    @Override
    public int getItemCount() {
        return mProductObjs.size();
    }

    /**
     * Looks up each row's views once at creation and sends row clicks to the given callback.
     */
    public static class MerchantGoodsListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView mProductImage;
        public TextView mProductName;
        public TextView mProductPrice;
        public TextView mProductOriginalPrice;
        public FrameLayout mProductDiscount;
        public TextView mProductDiscountTv;
        public MerchantViewHolderClicks mMerchantViewHolderClicks;
        public LinearLayout mProductIsWeighingRy;
        public TextView mProductPriceUnitTv;
        public ImageView mShouImg;

        public MerchantGoodsListViewHolder(View itemView, MerchantViewHolderClicks merchantViewHolderClicks) {
            super(itemView);
            mProductImage = (ImageView) itemView.findViewById(R.id.e_commerce_product_image);
            mProductName = (TextView) itemView.findViewById(R.id.e_commerce_product_name);
            mProductPrice = (TextView) itemView.findViewById(R.id.e_commerce_product_price);
            mProductOriginalPrice = (TextView) itemView.findViewById(R.id.e_commerce_product_originalPrice);
            mProductDiscount = (FrameLayout) itemView.findViewById(R.id.e_commerce_product_discount);
            mProductDiscountTv = (TextView) itemView.findViewById(R.id.e_commerce_product_discount_tv);
            mMerchantViewHolderClicks = merchantViewHolderClicks;
            mProductIsWeighingRy = (LinearLayout) itemView.findViewById(R.id.e_commerce_product_is_weighing_ly);
            mProductPriceUnitTv = (TextView) itemView.findViewById(R.id.e_commerce_product_price_unit_tv);
            mShouImg = (ImageView) itemView.findViewById(R.id.e_commerce_shou_img);
            // The whole row is the click target, not just the name view, despite the callback's
            // name.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Passes the holder's current position, which the callback uses to index mProductObjs.
            mMerchantViewHolderClicks.MerchantNameClick(view, getPosition());
        }

        public interface MerchantViewHolderClicks {
            void MerchantNameClick(View itemView, int position);
        }

    }
}
