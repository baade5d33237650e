/*
 * Binds a list of VoucherBean entries to ListView rows built from the item_ec_voucher layout. Each
 * getView call gets a row holder, fills in the expiry label, the truncated price, the
 * minimum-spend text, the range name and the formatted expiry date from the bean at that position,
 * and then runs the skin manager over the row before returning it.
 */
package com.welbelia.ecommerce.function.e_commerce.voucher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.voucher.bean.VoucherBean;
import com.welbelia.mainland.publibs.helper.Helper_Date;
import com.welbelia.utils.adapter.ViewHolder;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class VoucherLVA extends BaseAdapter {

    /**
     * Holds the caller's list itself rather than a copy, so getCount and getView see later edits
     * to it. It must be non-null or getCount throws.
     */
    private ArrayList<VoucherBean> mVoucherBeans;
    private Context mContext;

    public VoucherLVA(Context context, ArrayList<VoucherBean> voucherBeans) {
        super();
        mContext = context;
        mVoucherBeans = voucherBeans;
    }

    @Override
    public int getCount() {
        return mVoucherBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mVoucherBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not stay with an item if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder lViewHolder = ViewHolder.get(mContext, LayoutInflater.from(mContext), convertView, parent, R.layout.item_ec_voucher, position);
        RelativeLayout lRelativeLayout = (RelativeLayout) lViewHolder.getConvertView().findViewById(R.id.ec_voucher_rl);
        // The ec_voucher_rl container in the shared voucher layout is always hidden for these
        // rows.
        lRelativeLayout.setVisibility(View.GONE);
        if (Helper_Date.getGapCount(mVoucherBeans.get(position).getExpirationDate()) == 0) {
            lViewHolder.setText(R.id.item_ec_voucher_overdue, mContext.getString(R.string.expire_soon));
        }
        // The expiry label is hidden when Helper_Date's gap count is negative and shown otherwise,
        // including at zero.
        lViewHolder.setVisibility(R.id.item_ec_voucher_overdue, Helper_Date.getGapCount(mVoucherBeans.get(position).getExpirationDate()) < 0 ? View.GONE : View.VISIBLE);
        lViewHolder.setText(R.id.item_ec_voucher_overdue, String.format(mContext.getString(R.string.vourcher_overdue), (Helper_Date.getGapCount(mVoucherBeans.get(position).getExpirationDate()))));
        // The price is cast to int, so any fractional part is dropped: 9.9 shows as 9.
        lViewHolder.setText(R.id.item_ec_voucher_price, String.valueOf((int) mVoucherBeans.get(position).getVoucherPrice()));
        lViewHolder.setText(R.id.item_ec_voucher_usable_condition, String.format(mContext.getString(R.string.vourcher_use), (int) mVoucherBeans.get(position).getAmountCondition()));
        lViewHolder.setText(R.id.item_ec_voucher_usable_range, mVoucherBeans.get(position).getRangeName());
        // Joda formats the expiration date as zero-padded year, month and day separated by
        // slashes.
        lViewHolder.setText(R.id.item_ec_voucher_validity, String.format(mContext.getString(R.string.vourcher_validity_to), (new DateTime(mVoucherBeans.get(position).getExpirationDate())).toString("yyyy/MM/dd")));
        // Skinning runs on every bind, so reused rows are skinned again along with fresh ones.
        SkinManager.getInstance().applySkin(lViewHolder.getConvertView());
        return lViewHolder.getConvertView();
    }
}
