/*
 * Binds product objects to cards showing an image, name, current price, struck-through original
 * price, a discount badge, weighing marks and a privilege image. Binding reads the item from the
 * load-more base class and sets the visibility of each optional view from the product's flags and
 * prices. It then reapplies the active skin and installs a click listener that passes the product
 * id to an optional OnItemClickListener.
 */
package com.welbelia.ecommerce.function.e_commerce.home.view.page.adapter;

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
import com.welbelia.mainland.publibs.helper.PriceUtils;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.github.captain_miao.recyclerviewutils.BaseLoadMoreRecyclerAdapter;
import com.zhy.changeskin.SkinManager;

public class EcHomeMerchantProductListAdapter extends BaseLoadMoreRecyclerAdapter<ProductObj, RecyclerView.ViewHolder> {

    /**
     * Optional and package-visible; when it is null, taps are ignored. It is read at click time,
     * so it can be set after binding.
     */
    OnItemClickListener mOnItemClickListener;
    private Context mContext;

    public EcHomeMerchantProductListAdapter(Context context) {
        this.mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates from the parent's context with attachToRoot false, because RecyclerView adds
        // the view itself.
        View lView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ecommerce_product, viewGroup, false);
        return new EcHomeMerchantProductListHolder(lView);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final EcHomeMerchantProductListHolder lViewHolder = (EcHomeMerchantProductListHolder) viewHolder;

        final ProductObj lProductObj;
        // Any exception from getItem, or a null item, ends binding early and leaves the recycled
        // views as they were.
        try {
            lProductObj = getItem(position);
            if (lProductObj == null){
                return;
            }
        } catch (Exception ex){
            return;
        }

        // The unit text and the weighing layout share one visibility: shown for weighed products,
        // GONE otherwise.
        int lVisibility = View.GONE;
        if (lProductObj.isWeighing()) {
            lVisibility = View.VISIBLE;
        }

        lViewHolder.mProductPriceUnitTv.setVisibility(lVisibility);
        lViewHolder.mProductIsWeighingRy.setVisibility(lVisibility);


        // The price unit is set before the two getPriceString2showCN calls below, so both strings
        // use the positive price-unit resource.
        PriceUtils.setmPriceUnit(mContext.getResources().getString(R.string.price_unit_positive));

        new ImageBuilder()
                .setImageResOnLoading(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1)
                .animate()
                .display(lViewHolder.mProductImage, lProductObj.getLogoImageSmall());

        lViewHolder.mProductName.setText(lProductObj.getProductName());
        String lPriceString2showCN = PriceUtils.getPriceString2showCN(lProductObj.getPrice());
        lViewHolder.mProductPrice.setText(lPriceString2showCN);
        lPriceString2showCN = PriceUtils.getPriceString2showCN
                (lProductObj.getOriginalPrice());
        lViewHolder.mProductOriginalPrice.setText(lPriceString2showCN);
        // The strike-through paint flag marks this price as the old one.
        lViewHolder.mProductOriginalPrice.getPaint().setFlags(Paint
                .STRIKE_THRU_TEXT_FLAG);
        lViewHolder.mProductDiscount.setVisibility(View.GONE);

        // Compared as doubles rather than with BigDecimal.equals, so 12.5 and 12.50 count as
        // equal. Equal prices hide both the discount badge and the original price. Any difference
        // shows the original price and a discount text that ECommerceConfigUtils builds from this
        // product.
        if (lProductObj.getOriginalPrice().doubleValue() ==
                lProductObj.getPrice().doubleValue()) {
            lViewHolder.mProductDiscount.setVisibility(View.GONE);
            lViewHolder.mProductOriginalPrice.setVisibility(View.GONE);
        } else {

            String lDiscountChiStr = ECommerceConfigUtils
                    .getDiscountString(mContext, lProductObj);
            lViewHolder.mProductDiscountTv.setText(lDiscountChiStr);
            lViewHolder.mProductDiscount.setVisibility(View.VISIBLE);
            lViewHolder.mProductOriginalPrice.setVisibility(View.VISIBLE);
        }
        // For non-sell products the price is hidden only when it is exactly 0.1. Other non-sell
        // items show the price.
        if (lProductObj.isSellProduct()) {
            lViewHolder.mProductPrice.setVisibility(View.VISIBLE);
        } else {
            // Because the price is compared as a double, stored values such as 0.10 or 0.100 also
            // match here.
            if (lProductObj.getPrice().doubleValue() == 0.1) {
                lViewHolder.mProductPrice.setVisibility(View.GONE);
            } else {
                lViewHolder.mProductPrice.setVisibility(View.VISIBLE);
            }
        }

        // Privilege type 4 is the only value that shows the extra image; every other type hides
        // it.
        if (lProductObj.getPrivilegeType() == 4){
            lViewHolder.mShouImg.setVisibility(View.VISIBLE);
        } else {
            lViewHolder.mShouImg.setVisibility(View.GONE);
        }

        // Reapplies the current skin to the whole row after its views are filled, so the recycled
        // row takes the active skin's resources.
        SkinManager.getInstance().applySkin(lViewHolder.itemView);

        // The final lProductObj is captured, so the tap reports the id of the product bound here;
        // a later bind replaces this listener.
        lViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(lProductObj.getProductId());
                }
            }
        });
    }

    /**
     * Public fields let code outside the adapter reach the card's views; each one is looked up
     * once in the constructor.
     */
    public static class EcHomeMerchantProductListHolder extends RecyclerView.ViewHolder {

        public ImageView mProductImage;
        public TextView mProductName;
        public TextView mProductPrice;
        public TextView mProductOriginalPrice;
        public FrameLayout mProductDiscount;
        public TextView mProductDiscountTv;
        public LinearLayout mProductIsWeighingRy;
        public TextView mProductPriceUnitTv;
        public ImageView mShouImg;

        public EcHomeMerchantProductListHolder(View itemView) {
            super(itemView);
            mProductImage = (ImageView) itemView.findViewById(R.id.e_commerce_product_image);
            mProductName = (TextView) itemView.findViewById(R.id.e_commerce_product_name);
            mProductPrice = (TextView) itemView.findViewById(R.id.e_commerce_product_price);
            mProductOriginalPrice = (TextView) itemView.findViewById(R.id.e_commerce_product_originalPrice);
            mProductDiscount = (FrameLayout) itemView.findViewById(R.id.e_commerce_product_discount);
            mProductDiscountTv = (TextView) itemView.findViewById(R.id.e_commerce_product_discount_tv);
            mProductIsWeighingRy = (LinearLayout) itemView.findViewById(R.id.e_commerce_product_is_weighing_ly);
            mProductPriceUnitTv = (TextView) itemView.findViewById(R.id.e_commerce_product_price_unit_tv);
            mShouImg = (ImageView) itemView.findViewById(R.id.e_commerce_shou_img);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(long productId);
    }
}
