/*
 * Renders a load-more RecyclerView list of platform privilege products and forwards item taps to a
 * listener by position. Each row shows an image, product name, shop name, current price,
 * struck-through original price and a discount badge. Items come from the inherited getItem and
 * are cast to PlatPrivilegeBean while binding. SkinManager is applied when a holder is created and
 * again after each bind, so the current skin covers the freshly set content.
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
import com.welbelia.ecommerce.function.e_commerce.ECommerceConfigUtils;
import com.welbelia.ecommerce.function.e_commerce.bean.ECProductListItem;
import com.welbelia.ecommerce.function.e_commerce.bean.PlatPrivilegeBean;
import com.welbelia.mainland.publibs.helper.PriceUtils;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.github.captain_miao.recyclerviewutils.BaseLoadMoreRecyclerAdapter;
import com.zhy.changeskin.SkinManager;

import java.math.BigDecimal;
import java.util.ArrayList;

public class PlatPrivilegeProductRVA extends BaseLoadMoreRecyclerAdapter<ECProductListItem, RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<ECProductListItem> mProductList;
    /**
     * Called on every tap without a null check, so a listener must be supplied.
     */
    private PlatPrivilegeProductRVAListener mPlatPrivilegeProductRVAListener;

    public PlatPrivilegeProductRVA(Context context, ArrayList<ECProductListItem> productList, PlatPrivilegeProductRVAListener platPrivilegeProductRVAListener) {
        this.mContext = context;
        this.mProductList = productList;
        this.mPlatPrivilegeProductRVAListener = platPrivilegeProductRVAListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ecommerce_platprinvilege, null);
        // Applies the skin to the parent list each time a new holder is created.
        SkinManager.getInstance().applySkin(viewGroup);
        return new ViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ECProductListItem it = getItem(i);
        // If getItem returns null, the row is not bound and keeps whatever the recycled view held.
        if (null != it) {
            ViewHolder holder = (ViewHolder) viewHolder;
            //itemView 的點擊事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPlatPrivilegeProductRVAListener.onItemClick(i);
                }
            });

            // Assumes each item is a PlatPrivilegeBean; any other ECProductListItem subtype throws
            // ClassCastException here.
            PlatPrivilegeBean bean = (PlatPrivilegeBean) it;
            holder.mProductName.setText(bean.getProductName());
            holder.mStoreName.setText(bean.getShopName());
            String imageUrl = bean.getLogoImage();
            new ImageBuilder()
                    .setImageResOnLoading(R.drawable.ec_loading_bg_cn_1_1)
                    .setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1)
                    .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1)
                    .animate()
                    .display(holder.mProductImage, bean.getLogoImage());
            BigDecimal price = new BigDecimal(bean.getPrice());
            BigDecimal discount = new BigDecimal(bean.getDiscount());
            BigDecimal discountBase = new BigDecimal("0.01");
            // The unit is set on PriceUtils before formatting because the formatter reads it
            // through a static setter that other adapters call too.
            PriceUtils.setmPriceUnit(mContext.getResources().getString(R.string.price_unit_positive));
            holder.mProductPrice.setText(PriceUtils.getPriceString2showCN(bean.getPrice()));
            // A discount of 0 hides the badge, and any other value shows it. For example, a
            // discount of 20 shows the badge with the text from
            // ECommerceConfigUtils.getDiscountString.
            holder.mProductDiscountFL.setVisibility(bean.getDiscount() == 0 ? View.GONE : View.VISIBLE);
            String discountChiStr = ECommerceConfigUtils.getDiscountString(mContext, bean.getDiscount());
            holder.mProductDiscountTV.setText(discountChiStr);
            // The original price is turned into a String by concatenation before it is formatted.
            holder.mProductOriginalPrice.setText(PriceUtils.getPriceString2showCN("" + bean.getOriginalPrice()));
            // setFlags replaces the paint's whole flag set with only the strike-through flag.
            holder.mProductOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            // Re-applies the skin after the text and visibility changes so skinned attributes
            // cover this bound row.
            SkinManager.getInstance().applySkin(holder.itemView);
        }
    }


    /**
     * Looks up the seven child views of one row once, when the holder is created, so binding
     * reuses them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout mProductDiscountFL;
        public TextView mProductDiscountTV;
        public ImageView mProductImage;
        public TextView mProductName;
        public TextView mProductPrice;
        public TextView mProductOriginalPrice;
        public TextView mStoreName;

        public ViewHolder(View itemView) {
            super(itemView);
            mProductDiscountFL = (FrameLayout) itemView.findViewById(R.id.e_commerce_product_discount);
            mProductDiscountTV = (TextView) itemView.findViewById(R.id.e_commerce_product_discount_tv);
            mProductImage = (ImageView) itemView.findViewById(R.id.e_commerce_product_image);
            mProductName = (TextView) itemView.findViewById(R.id.e_commerce_product_name);
            mProductPrice = (TextView) itemView.findViewById(R.id.e_commerce_product_price);
            mProductOriginalPrice = (TextView) itemView.findViewById(R.id.e_commerce_product_originalPrice);
            mStoreName = (TextView) itemView.findViewById(R.id.e_commerce_store_name);
        }
    }

    public interface PlatPrivilegeProductRVAListener {

        /**
         * productPosition is the adapter position at the time the row was bound.
         */
        void onItemClick(int productPosition);

    }

}
