/*
 * Binds a list of shops to home-page rows, each showing the shop's logo, name and intro plus up to
 * three product thumbnails with prices. The load-more base class supplies items through getItem.
 * onCreateItemViewHolder builds a holder that caches every child view, and onBindItemViewHolder
 * fills it and wires click listeners. Taps go to an optional OnItemClickListener: a tap on the row
 * reports the shop id as text with the shop name, and a tap on a thumbnail reports that product's
 * id. Whether the shop-type tag or the navigation image shows depends on a configuration flag that
 * is read on every bind.
 */
package com.welbelia.ecommerce.function.e_commerce.home.view.page.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.home.model.bean.MerchantProduct4Home;
import com.welbelia.ecommerce.function.e_commerce.home.model.bean.Product4Home;
import com.welbelia.mainland.publibs.helper.PriceUtils;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.github.captain_miao.recyclerviewutils.BaseLoadMoreRecyclerAdapter;
import com.zhy.changeskin.SkinManager;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ECHomeMerchantListAdapter extends BaseLoadMoreRecyclerAdapter<MerchantProduct4Home,RecyclerView
        .ViewHolder> {

    /**
     * Context given at construction; it is used to inflate rows and to read the price unit string.
     */
    private Context mContext;
    /**
     * Optional receiver of row and thumbnail taps; when it is null, taps do nothing. The listeners
     * read it at click time, so it can be set or replaced after rows are bound.
     */
    private OnItemClickListener mOnItemClickListener;


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    public ECHomeMerchantListAdapter(Context context){
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
        // ECHomeMerchantListHolder.newHolder inflates the row layout with this adapter's context;
        // viewType is ignored, so every row uses the same layout.
        return ECHomeMerchantListHolder.newHolder(viewGroup,mContext);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Binds the item at position; a null item leaves the shop views as they were but still
        // hides all three product slots at the end.
        final MerchantProduct4Home lMerchantProduct4Home = getItem(position);
        ECHomeMerchantListHolder lHolder = (ECHomeMerchantListHolder) viewHolder;

        // Each product slot starts hidden and becomes visible only when the product list has an
        // entry for its index. The result is applied after the loop, so a recycled row never keeps
        // slots from its previous shop. Example: a shop with two products leaves slot three
        // INVISIBLE, which keeps its space in the layout, unlike GONE.
        int lVisibility1 = View.INVISIBLE;
        int lVisibility2 = View.INVISIBLE;
        int lVisibility3 = View.INVISIBLE;

        if (lMerchantProduct4Home != null){
            // The same placeholder drawable is used while loading, on failure and for an empty
            // logo URI.
            new ImageBuilder()
                    .setImageResOnLoading(R.drawable.ec_loading_bg_cn_1_1)
                    .setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1)
                    .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1)
                    .animate()
                    .display(lHolder.mMerchantLogoImg,lMerchantProduct4Home.getShopLogo
                            ());
            lHolder.mMerchantNameTv.setText(lMerchantProduct4Home.getShopName());
            lHolder.mMerchantIntroTv.setText(lMerchantProduct4Home.getShopIntroduct());

            // Copied into final locals so the anonymous click listener keeps the values of this
            // bind; rebinding replaces the listener with one that holds the new shop.
            final int lShopType = lMerchantProduct4Home.getShopType();
            final long lShopId = lMerchantProduct4Home.getShopId();
            final String lShopName = lMerchantProduct4Home.getShopName();

            lHolder.itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (mOnItemClickListener != null){
                                mOnItemClickListener.onItemViewClick(String.valueOf
                                        (lShopId),lShopName);
                            }
                        }
                    }
            );

            // In the configured mode the type tag is made visible for every shop type and the
            // navigation image is removed; otherwise the tag is removed and the navigation image
            // is shown.
            if (ECommerce.getConfiguration().isFromHkProject()){
                // Only shop type 1 gets a tag background, loaded by name from the current skin's
                // resources.
                if (1 == lShopType){
                    lHolder.mShopTypeTv.setVisibility(View.VISIBLE);
                    // View.setBackground exists only from API 16; older versions use the
                    // deprecated setBackgroundDrawable with the same drawable.
                    if (Build.VERSION.SDK_INT >= 16){
                        lHolder.mShopTypeTv.setBackground(SkinManager.getInstance().getResourceManager()
                                .getDrawableByName("ec_home_shop_type_bg"));
                    } else {
                        lHolder.mShopTypeTv.setBackgroundDrawable(SkinManager.getInstance()
                                .getResourceManager()
                                .getDrawableByName("ec_home_shop_type_bg"));
                    }
                } else {
                    lHolder.mShopTypeTv.setVisibility(View.VISIBLE);
                }
                lHolder.mNavigateImg.setVisibility(View.GONE);
            } else {
                lHolder.mShopTypeTv.setVisibility(View.GONE);
                lHolder.mNavigateImg.setVisibility(View.VISIBLE);
            }

            ArrayList<Product4Home> lProduct4HomeList = lMerchantProduct4Home
                    .getProductList();
            // A null or empty product list skips the loop, so all three slots stay hidden.
            if (lProduct4HomeList != null && lProduct4HomeList.size() > 0){
                int lProductSize = lProduct4HomeList.size();
                // Index j selects the slot, and entries past index 2 match no case in the switch,
                // so they are not shown. Example: with five products, entries 0, 1 and 2 fill
                // slots one to three and the last two are dropped.
                for (int j = 0; j < lProductSize;j++){
                    Product4Home lProduct4Home = lProduct4HomeList.get(j);

                    // Final so the thumbnail's click listener reports this entry's product id.
                    final long lProductId = lProduct4Home.getProductId();
                    String lLogoStr = lProduct4Home.getProductSmallLogo();
                    BigDecimal lPrice = lProduct4Home.getPrice();

                    // Sets the price unit from the positive price-unit string before
                    // getPriceString2show formats the price below.
                    PriceUtils.setmPriceUnit(mContext.getResources().getString(R.string.price_unit_positive));

                    // The three cases differ only in which image, price view and visibility flag
                    // they use.
                    switch (j){
                        case 0:
                            new ImageBuilder()
                                    .setImageResOnLoading(R.drawable.ec_loading_bg_cn_1_1)
                                    .setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1)
                                    .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1)
                                    .animate()
                                    .display(lHolder.mProduct1Img,lLogoStr);
                            lHolder.mProduct1PriceTv.setText(PriceUtils.getPriceString2show
                                    (lPrice));
                            lVisibility1 = View.VISIBLE;
                            lHolder.mProduct1Img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mOnItemClickListener != null){
                                        mOnItemClickListener.onProductImgClick(lProductId);
                                    }
                                }
                            });
                            break;
                        case 1:
                            new ImageBuilder()
                                    .setImageResOnLoading(R.drawable.ec_loading_bg_cn_1_1)
                                    .setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1)
                                    .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1)
                                    .animate()
                                    .display(lHolder.mProduct2Img,lLogoStr);
                            lHolder.mProduct2PriceTv.setText(PriceUtils.getPriceString2show
                                    (lPrice));
                            lVisibility2 = View.VISIBLE;
                            lHolder.mProduct2Img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mOnItemClickListener != null){
                                        mOnItemClickListener.onProductImgClick(lProductId);
                                    }
                                }
                            });
                            break;
                        case 2:
                            new ImageBuilder()
                                    .setImageResOnLoading(R.drawable.ec_loading_bg_cn_1_1)
                                    .setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1)
                                    .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1)
                                    .animate()
                                    .display(lHolder.mProduct3Img,lLogoStr);
                            lHolder.mProduct3PriceTv.setText(PriceUtils.getPriceString2show
                                    (lPrice));
                            lVisibility3 = View.VISIBLE;
                            lHolder.mProduct3Img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mOnItemClickListener != null){
                                        mOnItemClickListener.onProductImgClick(lProductId);
                                    }
                                }
                            });
                            break;
                    }
                }
            }
        }
        // Applied even for a null item, so a reused row shows no leftover product slots.
        lHolder.mProductPrice2Ly.setVisibility(lVisibility2);
        lHolder.mProductPrice1Ly.setVisibility(lVisibility1);
        lHolder.mProductPrice3Ly.setVisibility(lVisibility3);
    }

    private static class ECHomeMerchantListHolder extends RecyclerView
            .ViewHolder{

        ImageView mMerchantLogoImg;
        TextView mMerchantNameTv;
        TextView mMerchantIntroTv;

        RelativeLayout mProductPrice1Ly;
        ImageView mProduct1Img;
        TextView mProduct1PriceTv;

        RelativeLayout mProductPrice2Ly;
        ImageView mProduct2Img;
        TextView mProduct2PriceTv;

        RelativeLayout mProductPrice3Ly;
        ImageView mProduct3Img;
        TextView mProduct3PriceTv;

        TextView mShopTypeTv;
        ImageView mNavigateImg;

        /**
         * Inflates with attachToRoot false because RecyclerView attaches item views itself; the
         * parent is passed only so the row's layout parameters are resolved.
         */
        private static ECHomeMerchantListHolder newHolder(ViewGroup parent, Context
                context){
            View lView = LayoutInflater.from(context).inflate(R.layout.item_ecomerce_home_rv,
                    parent,false);
            return new ECHomeMerchantListHolder(lView);
        }

        /**
         * Looks each child view up once, so binding does not search the view tree on every scroll.
         */
        public ECHomeMerchantListHolder(View itemView) {
            super(itemView);
            mMerchantLogoImg = (ImageView) itemView.findViewById(R.id.item_ec_home_merchant_logo);
            mMerchantNameTv = (TextView) itemView.findViewById(R.id
                    .item_ec_home_merchant_name_tv);
            mMerchantIntroTv = (TextView) itemView.findViewById(R.id.item_ec_home_merchant_sub_title_tv);

            mProductPrice1Ly = (RelativeLayout) itemView.findViewById(R.id.item_ec_home_mp1_price_ly);
            mProduct1Img = (ImageView) itemView.findViewById(R.id.item_ec_home_mp1_img);
            mProduct1PriceTv = (TextView) itemView.findViewById(R.id.item_ec_home_mp1_price_tv);

            mProductPrice2Ly = (RelativeLayout) itemView.findViewById(R.id.item_ec_home_mp2_price_ly);
            mProduct2Img = (ImageView) itemView.findViewById(R.id.item_ec_home_mp2_img);
            mProduct2PriceTv = (TextView) itemView.findViewById(R.id.item_ec_home_mp2_price_tv);

            mProductPrice3Ly = (RelativeLayout) itemView.findViewById(R.id.item_ec_home_mp3_price_ly);
            mProduct3Img = (ImageView) itemView.findViewById(R.id.item_ec_home_mp3_img);
            mProduct3PriceTv = (TextView) itemView.findViewById(R.id.item_ec_home_mp3_price_tv);

            mShopTypeTv = (TextView) itemView.findViewById(R.id.ec_home_item_shop_type_tv);
            mNavigateImg = (ImageView) itemView.findViewById(R.id.ec_home_item_navigate_img);
        }
    }

    /**
     * Callback for row taps, which give the shop id as a decimal string and the shop name, and for
     * thumbnail taps, which give the product id.
     */
    public interface OnItemClickListener{
        void onItemViewClick(String shopId, String name);
        void onProductImgClick(long productId);
    }


}
