/*
 * Fills a grid of merchants, one cell per ShopListBean. Each cell shows the logo image, the name
 * and a coarse distance label. Three service icons (delivery, online pay, self pickup) are each
 * shown only when the matching flag is set. The delivery-way row is made invisible when the
 * configuration marks an HK project, and the skin is applied last.
 */
package com.welbelia.ecommerce.function.e_commerce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.bean.ShopListBean;
import com.welbelia.utils.adapter.ViewHolder;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;

public class MerchantGVA extends BaseAdapter {

    private Context mContext;
    private ArrayList<ShopListBean> mShopListBeans;

    public MerchantGVA(Context context, ArrayList<ShopListBean> shopListBeans) {
        mContext = context;
        mShopListBeans = shopListBeans;
    }

    @Override
    public int getCount() {
        return mShopListBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return mShopListBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder lViewHolder = ViewHolder.get(mContext, LayoutInflater.from(mContext), convertView, parent, R.layout.item_ec_merchantinformation_merchant, position);
        ImageView lImageView = ((ImageView) lViewHolder.getConvertView().findViewById(R.id.merchant_list_merchantimage));
        new ImageBuilder()
                .setImageResOnLoading(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1)
                .animate()
                .display(lImageView, mShopListBeans.get(position).getLogoImage());
        // The raw distance is turned into a bucket label by getDistance below, not shown as a
        // number.
        String distance = getDistance(mShopListBeans.get(position).getDistance());
        lViewHolder.setText(R.id.merchant_list_ic_distance_tv, distance);
        lViewHolder.setText(R.id.merchantname, mShopListBeans.get(position).getName());
        // Each icon is set both ways on every bind, so a recycled cell does not keep an icon from
        // an earlier merchant.
        lViewHolder.setVisibility(R.id.merchant_list_deliver_im, mShopListBeans.get(position).getIsDeliverying() ? View.VISIBLE : View.GONE);
        lViewHolder.setVisibility(R.id.merchant_list_pay_im, mShopListBeans.get(position).isCanOnlinePay() ? View.VISIBLE : View.GONE);
        lViewHolder.setVisibility(R.id.merchant_list_take_im, mShopListBeans.get(position).getCanSelf() ? View.VISIBLE : View.GONE);
        boolean lIfHKProject = ECommerce.getConfiguration().isFromHkProject();
        // INVISIBLE rather than GONE keeps the row's space, so cells keep the same height in both
        // configurations.
        lViewHolder.setVisibility(R.id.item_ec_merchant_info_delivery_way_ly, lIfHKProject ? View.INVISIBLE : View.VISIBLE);
        SkinManager.getInstance().applySkin((ViewGroup) lViewHolder.getConvertView());
        return lViewHolder.getConvertView();
    }

    /**
     * Maps a distance to the label of the first bucket whose bound it is under, using the meter
     * and km thresholds the labels name. For example, 750 falls in 500 to 1000 and gives "<1km".
     * Exactly 2000 and above gives ">2km", and a negative or NaN value matches no branch and
     * returns "".
     */
    private String getDistance(double distance) {
        String strDistance = "";
        if (distance >= 0 && distance < 50) {
            strDistance = "<50m";
        } else if (distance >= 50 && distance < 100) {
            strDistance = "<100m";
        } else if (distance >= 100 && distance < 200) {
            strDistance = "<200m";
        } else if (distance >= 200 && distance < 500) {
            strDistance = "<500m";
        } else if (distance >= 500 && distance < 1000) {
            strDistance = "<1km";
        } else if (distance >= 1000 && distance < 2000) {
            strDistance = "<2km";
        } else if (distance >= 2000) {
            strDistance = ">2km";
        }
        return strDistance;
    }
}
