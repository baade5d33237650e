/*
 * Deprecated RecyclerView adapter that binds product rows from a list of ECProductListItem,
 * casting each item to ProductObj, and reports taps to a listener by position. Binding sets the
 * name, small logo, current price, struck-through original price and discount badge. It then
 * decides whether the price is visible and applies the current skin. The list is held by reference
 * and sized by getItemCount. Neither the item nor the listener is null-checked.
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
import com.welbelia.ecommerce.function.e_commerce.bean.ECProductListItem;
import com.welbelia.ecommerce.function.e_commerce.bean.ProductObj;
import com.welbelia.mainland.publibs.helper.PriceUtils;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;

@Deprecated
public class ProductListFragmentAdapter extends RecyclerView.Adapter {

    private Context mContext;

    private ArrayList<ECProductListItem> mProductList;

    /**
     * Called on every tap without a null check.
     */
    private EcProductListAdapterListener mEcProductListAdapterListener;

    public ProductListFragmentAdapter(Context context, ArrayList<ECProductListItem> productList, EcProductListAdapterListener ecProductListAdapterListener) {
        this.mContext = context;
        this.mProductList = productList;
        this.mEcProductListAdapterListener = ecProductListAdapterListener;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ecommerce_product, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        // Replaced on every bind; the anonymous listener captures the bind-time position.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEcProductListAdapterListener.onItemClick(position);
            }
        });

        // Throws ClassCastException for any item that is not a ProductObj.
        ProductObj productObj = (ProductObj) mProductList.get(position);

        // Set before formatting because PriceUtils reads the unit through a static setter that
        // other adapters call too.
        PriceUtils.setmPriceUnit(mContext.getResources().getString(R.string.price_unit_positive));

        viewHolder.mProductName.setText(productObj.getProductName());

        // Only the small logo URL is used, with no fallback to the full logo.
        new ImageBuilder()
                .setImageResOnLoading(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1)
                .animate()
                .display(viewHolder.mProductImage, productObj.getLogoImageSmall());

        viewHolder.mProductPrice.setText(PriceUtils.getPriceString2showCN(productObj.getPrice()));

        viewHolder.mProductOriginalPrice.setText(PriceUtils.getPriceString2showCN(productObj.getOriginalPrice()));

        // setFlags replaces the paint's whole flag set with only the strike-through flag.
        viewHolder.mProductOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // The comparison uses doubles, so 9.90 and 9.9 are equal and hide both the badge and the
        // original price.
        if (productObj.getOriginalPrice().doubleValue() == productObj.getPrice().doubleValue()) {//等於原價
            viewHolder.mProductDiscountFL.setVisibility(View.GONE);

            viewHolder.mProductOriginalPrice.setVisibility(View.GONE);
        } else {
            viewHolder.mProductOriginalPrice.setVisibility(View.VISIBLE);
            // The badge text is 100 minus the stored discount; for example, a discount of 15 shows
            // 85.
            viewHolder.mProductDiscountTV.setText("" + (100 - productObj.getDiscount()));
            viewHolder.mProductDiscountFL.setVisibility(View.VISIBLE);
        }

        // The price shows for sell products and is hidden only when the price equals 0.1 as a
        // double. Any other case shows it.
        if (productObj.isSellProduct()) {
            viewHolder.mProductPrice.setVisibility(View.VISIBLE);
        } else if (productObj.getPrice().doubleValue() == 0.1) {
            viewHolder.mProductPrice.setVisibility(View.GONE);
        } else {
            viewHolder.mProductPrice.setVisibility(View.VISIBLE);
        }

        // Re-applies the skin after binding so skinned attributes cover the new content.
        SkinManager.getInstance().applySkin(viewHolder.itemView);
    }

    @Override
    public int getItemCount() {
        return mProductList.size();
    }

    /**
     * Looks up the six child views once, when the holder is created, for reuse on every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout mProductDiscountFL;
        public TextView mProductDiscountTV;

        public ImageView mProductImage;

        public TextView mProductName;

        public TextView mProductPrice;

        public TextView mProductOriginalPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            mProductDiscountFL = (FrameLayout) itemView.findViewById(R.id.e_commerce_product_discount);
            mProductDiscountTV = (TextView) itemView.findViewById(R.id.e_commerce_product_discount_tv);
            mProductImage = (ImageView) itemView.findViewById(R.id.e_commerce_product_image);
            mProductName = (TextView) itemView.findViewById(R.id.e_commerce_product_name);
            mProductPrice = (TextView) itemView.findViewById(R.id.e_commerce_product_price);
            mProductOriginalPrice = (TextView) itemView.findViewById(R.id.e_commerce_product_originalPrice);
        }
    }

    public interface EcProductListAdapterListener {

        /**
         * productPositon is the adapter position at the time the row was bound.
         */
        void onItemClick(int productPositon);

    }
}
