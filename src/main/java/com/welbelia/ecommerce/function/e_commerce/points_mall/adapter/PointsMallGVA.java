/*
 * Feeds an AdapterView with point-mall vouchers, one row per voucher showing its name, its point
 * cost and its logo. The list is kept by reference, not copied, so the next time the view asks,
 * the rows follow whatever the caller's list then holds. Each getView call fills the row, starts
 * the logo load, applies the current skin and returns the row.
 */
package com.welbelia.ecommerce.function.e_commerce.points_mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.points_mall.bean.PointsMallVoucherBean;
import com.welbelia.utils.adapter.ViewHolder;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;

public class PointsMallGVA extends BaseAdapter{
    private Context mContext;
    private ArrayList<PointsMallVoucherBean> mPointsMallVoucherBeans;
    public PointsMallGVA(Context context, ArrayList<PointsMallVoucherBean> pointsMallVoucherBeans){
        this.mContext = context;
        this.mPointsMallVoucherBeans = pointsMallVoucherBeans;
    }

    @Override
    public int getCount() {
        // A null list passed to the constructor makes this throw NullPointerException, and an
        // empty list gives zero rows.
        return mPointsMallVoucherBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mPointsMallVoucherBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when it moves in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder lViewHolder = ViewHolder.get(mContext, LayoutInflater.from(mContext),convertView,parent, R.layout.item_ec_points_mall,position);
        lViewHolder.setText(R.id.item_voucher_tv,mPointsMallVoucherBeans.get(position).getVoucherName());
        // Point is a long turned into plain digits; for example, 1500 points shows as 1500.
        lViewHolder.setText(R.id.item_integral_tv,String.valueOf(mPointsMallVoucherBeans.get(position).getPoint()));
        ImageView lImageView = (ImageView) lViewHolder.getConvertView().findViewById(R.id.item_voucher_img);
        // One placeholder drawable serves while loading, on failure and when the logo address is
        // empty.
        new ImageBuilder().setImageResOnLoading(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1)
                .animate()
                .display(lImageView,mPointsMallVoucherBeans.get(position).getVoucherLogo());
        // The skin is applied after the row is filled, on every call, so reused rows get it too.
        SkinManager.getInstance().applySkin(lViewHolder.getConvertView());
        return lViewHolder.getConvertView();
    }
}
