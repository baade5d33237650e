/*
 * Binds product rows for an AdapterView in one of two layouts, chosen at construction: a detail
 * layout, or a layout that also shows the shop name and discount badge. getView picks the layout,
 * then fills the shared fields: image, name, price, struck-through original price, discount badge,
 * weighing unit and a marker image for privilege type 4. It applies the current skin last. Views
 * are reused through the shared ViewHolder helper, and the product list is held by reference as
 * passed in.
 */
package com.welbelia.ecommerce.function.e_commerce.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerceConfigUtils;
import com.welbelia.ecommerce.function.e_commerce.bean.ProductObj;
import com.welbelia.mainland.publibs.helper.PriceUtils;
import com.welbelia.utils.adapter.ViewHolder;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;

public class ProductListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ProductObj> mProductObjList;
    /**
     * Selects the layout for every row; it is only set in the constructor.
     */
    private boolean IsDetailWithLove;

    public ProductListAdapter(Context context, ArrayList<ProductObj> orderObjList, boolean IsLove) {

        mContext = context;
        mProductObjList = orderObjList;
        this.IsDetailWithLove = IsLove;
    }

    @Override
    public int getCount() {
        return mProductObjList.size();
    }

    @Override
    public Object getItem(int position) {
        return mProductObjList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder lViewHolder;
        // A null list or an out-of-range position returns a null view instead of throwing.
        if (mProductObjList == null || mProductObjList.size() <= position) {
            return null;
        }
        if (IsDetailWithLove) {
            lViewHolder = ViewHolder.get(mContext, LayoutInflater.from(mContext), convertView, parent, R.layout.item_ecommerce_product_detail, position);

        } else {
            lViewHolder = ViewHolder.get(mContext, LayoutInflater.from(mContext), convertView, parent, R.layout.item_ecommerce_product_v2, position);
            // Prices are compared as doubles, so 9.90 and 9.9 count as equal and the badge is
            // hidden.
            lViewHolder.setVisibility(R.id.e_commerce_product_discount, (mProductObjList.get(position).getPrice().doubleValue() == mProductObjList.get(position).getOriginalPrice().doubleValue()) ? View.GONE : View.VISIBLE);
            // Writes price divided by original price times 100 as plain text; for example, 8 over
            // 10 gives 80.0. When the prices differ, the block below replaces this text with
            // getDiscountString.
            lViewHolder.setText(R.id.e_commerce_product_discount_tv, mProductObjList.get(position).getPrice().doubleValue() / mProductObjList.get(position).getOriginalPrice().doubleValue() * 100 + "");
            lViewHolder.setText(R.id.e_commerce_store_name, mProductObjList.get(position).getShopName());
        }
        // These ids are looked up for both layouts, so both are expected to contain them for the
        // casts and calls below to work.
        final ImageView mProductImage = (ImageView) lViewHolder.getView(R.id.e_commerce_product_image);
        TextView mProductName = (TextView) lViewHolder.getView(R.id.e_commerce_product_name);
        TextView mProductPrice = (TextView) lViewHolder.getView(R.id.e_commerce_product_price);
        TextView mProductOriginalPrice = (TextView) lViewHolder.getView(R.id.e_commerce_product_originalPrice);
        FrameLayout mProductDiscountFL = (FrameLayout) lViewHolder.getView(R.id.e_commerce_product_discount);
        final TextView mProductDiscountTV = (TextView) lViewHolder.getView(R.id.e_commerce_product_discount_tv);
        ImageView mShouImg = (ImageView) lViewHolder.getView(R.id.e_commerce_shou_img);
        ProductObj productObj = mProductObjList.get(position);
        TextView mProductPriceUnit = (TextView) lViewHolder.getView(R.id.e_commerce_product_price_unit_tv);
        LinearLayout mLinearLayout = (LinearLayout) lViewHolder.getView(R.id.e_commerce_product_is_weighing_ly);
        // For a null product the row keeps its previous content, and only the skin is applied.
        if (productObj != null) {
            // Weighed products show the per-unit price label and the weighing row; all others hide
            // both.
            mProductPriceUnit.setVisibility(productObj.isWeighing() ? View.VISIBLE : View.GONE);
            mLinearLayout.setVisibility(productObj.isWeighing() ? View.VISIBLE : View.GONE);
            PriceUtils.setmPriceUnit(mContext.getResources().getString(R.string.price_unit_positive));
            // Prefers the small logo and falls back to the full logo only when the small URL is
            // null.
            String imageUrl = productObj.getLogoImageSmall() == null ? productObj.getLogoImage() : productObj.getLogoImageSmall();
            new ImageBuilder()
                    .setImageResOnLoading(R.drawable.ec_loading_bg_cn_1_1)
                    .setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1)
                    .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1)
                    .animate()
                    .display(mProductImage, imageUrl);
            mProductName.setText(productObj.getProductName());
            mProductPrice.setText(PriceUtils.getPriceString2showCN(productObj.getPrice()));
            mProductOriginalPrice.setText(PriceUtils.getPriceString2showCN(productObj.getOriginalPrice()));
            mProductOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // Equal prices, compared as doubles, hide both the badge and the original price.
            // Otherwise both are shown, and the badge text is built from the whole product.
            if (productObj.getOriginalPrice().doubleValue() == productObj.getPrice().doubleValue()) {
                //等於原價
                mProductDiscountFL.setVisibility(View.GONE);
                mProductOriginalPrice.setVisibility(View.GONE);
            } else {
                mProductOriginalPrice.setVisibility(View.VISIBLE);
                String discountChiStr = ECommerceConfigUtils.getDiscountString(mContext, productObj);
                mProductDiscountTV.setText(discountChiStr);
                mProductDiscountFL.setVisibility(View.VISIBLE);
            }
            // Privilege type 4 shows the marker image. Every other type hides it, which also
            // resets recycled rows.
            if (productObj.getPrivilegeType() == 4) {
                mShouImg.setVisibility(View.VISIBLE);
            } else {
                mShouImg.setVisibility(View.GONE);
            }
        }

        // The skin is applied to the whole row after binding, including when the product was null.
        SkinManager.getInstance().applySkin(lViewHolder.getConvertView());
        return lViewHolder.getConvertView();
    }
}
