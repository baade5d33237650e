/*
 * Backs an AdapterView of points-mall vouchers, with each cell showing the voucher name, its price
 * in points and its logo image. The list is held by reference. getItem and getItemId both work
 * from the list index. getView reuses recycled views through the shared ViewHolder helper and
 * returns that helper's convert view.
 */
package com.welbelia.ecommerce.function.e_commerce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.bean.PointsMallVoucherBean;
import com.welbelia.utils.adapter.ViewHolder;
import com.welbelia.utils.imageUtils.ImageBuilder;

import java.util.ArrayList;

public class PointsMallGVA extends BaseAdapter {

    private Context mContext;
    private ArrayList<PointsMallVoucherBean> mPointsMallVoucherBeans;

    public PointsMallGVA(Context context, ArrayList<PointsMallVoucherBean> pointsMallVoucherBeans) {
        this.mContext = context;
        this.mPointsMallVoucherBeans = pointsMallVoucherBeans;
    }

    @Override
    public int getCount() {
        return mPointsMallVoucherBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return mPointsMallVoucherBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The index doubles as the id, so ids follow positions rather than vouchers.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Passes the recycled view and the layout id to the shared helper, whose convert view is
        // returned at the end.
        ViewHolder viewHolder = ViewHolder.get(mContext, LayoutInflater.from(mContext), view, viewGroup, R.layout.item_ec_points_mall, i);
        viewHolder.setText(R.id.item_voucher_tv, mPointsMallVoucherBeans.get(i).getVoucherName());
        // The price is shown as its String.valueOf text, with no unit and no PriceUtils
        // formatting.
        viewHolder.setText(R.id.item_integral_tv, String.valueOf(mPointsMallVoucherBeans.get(i).getVoucherPrice()));
        // The image view is found directly on the convert view rather than through a helper
        // setter.
        ImageView imageView = (ImageView) viewHolder.getConvertView().findViewById(R.id.item_voucher_img);
        new ImageBuilder()
                .setImageResOnLoading(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1)
                .animate()
                .display(imageView, mPointsMallVoucherBeans.get(i).getVoucherLogo());

        return viewHolder.getConvertView();
    }
}
