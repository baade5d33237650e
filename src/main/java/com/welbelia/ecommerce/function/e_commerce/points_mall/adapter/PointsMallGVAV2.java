/*
 * Feeds an AdapterView with point-mall vouchers and reports row taps to a Listener. Each row shows
 * the name, the price with the app's price-unit prefix, the point cost, the expiry date as
 * year-month-day, and the logo. Every getView call fills the row, attaches a new click handler
 * bound to that position, applies the current skin and returns the row. The list is held by
 * reference, so the rows show whatever the caller's list holds when the view next asks.
 */
package com.welbelia.ecommerce.function.e_commerce.points_mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.points_mall.bean.PointsMallVoucherBean;
import com.welbelia.mainland.publibs.helper.Helper_BigDecimal;
import com.welbelia.utils.adapter.ViewHolder;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.zhy.changeskin.SkinManager;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.joda.time.DateTime;

public class PointsMallGVAV2 extends BaseAdapter{
    private Context mContext;
    private ArrayList<PointsMallVoucherBean> mPointsMallVoucherBeans;
    /**
     * The constructor does not check it. A null listener only throws, with a NullPointerException,
     * once a row is tapped.
     */
    Listener mListener;
    public PointsMallGVAV2(Context context, ArrayList<PointsMallVoucherBean> pointsMallVoucherBeans, Listener listener){
        this.mContext = context;
        this.mPointsMallVoucherBeans = pointsMallVoucherBeans;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mPointsMallVoucherBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mPointsMallVoucherBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder lViewHolder = ViewHolder.get(mContext, LayoutInflater.from(mContext),convertView,parent, R.layout.item_ec_points_mall_v2,position);
        lViewHolder.setText(R.id.title_integral,mPointsMallVoucherBeans.get(position).getVoucherName());

        String lPriceUnitPositive = ECommerce.getInstance().getPriceUnitPositive();
        // VoucherPrice is text parsed by new BigDecimal, so a null price throws
        // NullPointerException and non-numeric text throws NumberFormatException. Either one
        // aborts building this row.
        String lPrice = Helper_BigDecimal.getDecimalString(new BigDecimal(mPointsMallVoucherBeans.get(position).getVoucherPrice()));

        // The unit string comes first and the formatted price is appended with no separator.
        lViewHolder.setText(R.id.price_tv,lPriceUnitPositive + lPrice);
        lViewHolder.setText(R.id.item_integral_tv,String.valueOf(mPointsMallVoucherBeans.get(position).getPoint()));
        // Joda-Time parses the string as ISO-8601 and prints it as, for example, 2-digit month and
        // day after a 4-digit year. A null date gives the current time, so today's date is shown.
        lViewHolder.setText(R.id.deadline_date_tv,new DateTime(mPointsMallVoucherBeans.get(position).getExpirationDate()).toString("yyyy-MM-dd"));
        ImageView lImageView = (ImageView) lViewHolder.getConvertView().findViewById(R.id.image_integral);
        new ImageBuilder().setImageResOnLoading(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1)
                .animate()
                .display(lImageView,mPointsMallVoucherBeans.get(position).getVoucherLogo());

        // A new handler replaces any handler left on a recycled view, so a tap reports the bean at
        // the position this row was last bound to. The bean is looked up in the list at click
        // time.
        lViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.itemClick(mPointsMallVoucherBeans.get(position));
            }
        });
        SkinManager.getInstance().applySkin(lViewHolder.getConvertView());
        return lViewHolder.getConvertView();
    }
    /**
     * The host implements this to receive the voucher bean of the row that was tapped.
     */
    public interface Listener{
        void itemClick(PointsMallVoucherBean bean);
    }
}
