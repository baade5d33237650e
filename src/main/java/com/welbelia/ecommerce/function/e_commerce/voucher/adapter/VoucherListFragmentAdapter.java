/*
 * Drives the RecyclerView of vouchers on top of a load-more adapter and treats every list item as
 * a VoucherBean. onBindItemViewHolder picks the expiry text from the expiration time, the current
 * time and Helper_Date's gap count. It then fills in price, condition, range and validity, and
 * greys out used or expired vouchers. Each ViewHolder forwards row clicks to a callback built in
 * onCreateItemViewHolder. That callback opens PointsMall with the voucher's relation id, but for
 * point id type 2 it first requires the voucher's range name to match the current estate and
 * otherwise shows showErrorEstateDialog.
 */
package com.welbelia.ecommerce.function.e_commerce.voucher.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.bean.ECProductListItem;
import com.welbelia.ecommerce.function.e_commerce.points_mall.PointsMall;
import com.welbelia.ecommerce.function.e_commerce.voucher.bean.VoucherBean;
import com.welbelia.mainland.publibs.helper.Helper_Date;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterModule;
import com.welbelia.mainland.publibs.personalcenter.bean.AppEstateBean;
import com.github.captain_miao.recyclerviewutils.BaseLoadMoreRecyclerAdapter;
import com.zhy.changeskin.SkinManager;

import org.joda.time.DateTime;

/**
 * @描述 优惠券列表RecyclerView的Adapter
 */
public class VoucherListFragmentAdapter extends BaseLoadMoreRecyclerAdapter<ECProductListItem, RecyclerView.ViewHolder> {

    /**
     * Used for strings, colors, PointsMall navigation and the error dialog. It must be an Activity
     * context for the AlertDialog to show.
     */
    private Context mContext;

    public VoucherListFragmentAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent means the root's layout_ attributes in item_ec_voucher are
        // not applied.
        View lView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ec_voucher, null);
        return new ViewHolder(lView, new ViewHolder.VoucherItemClick() {
            @Override
            public void voucherItemClick(View itmeView, int Position) {
                // The position comes from the holder's getPosition. A null item means the click
                // does nothing.
                ECProductListItem lItem = getItem(Position);
                if (lItem != null) {
                    // Every item is assumed to be a VoucherBean; any other ECProductListItem
                    // subtype would throw ClassCastException here.
                    VoucherBean lVoucherBean = (VoucherBean) lItem;
                    // PointsMall is initialised with this context before gotoActivity on every
                    // branch.
                    PointsMall.getInstance().init(mContext);
                    // For point id type 2, the voucher's range name must equal the current estate
                    // name. If the personal center module or its estate is null, the click does
                    // nothing.
                    if (2 == lVoucherBean.getPointIdType()) {
                        PersonalCenterModule lPersonalCenterModule = ECommerce.getInstance().getPersonalCenterModule();
                        if (lPersonalCenterModule != null) {
                            AppEstateBean lAppEstate = lPersonalCenterModule.getAppEstate();
                            if (lAppEstate != null) {
                                String lAppEstateName = lAppEstate.getAppEstateName();
                                // The match is an exact, case-sensitive String.equals on the two
                                // names.
                                if (lAppEstateName.equals(lVoucherBean.getRangeName())) {
                                    // Passes 3 and the voucher-user relation id narrowed to int.
                                    PointsMall.gotoActivity(mContext, 3,
                                            (int) lVoucherBean.getVoucherUserRelationId());
                                } else {
                                    //优惠券中的rangeName 和当前选择小区的名字不一致，没有此优惠券的使用权限
                                    showErrorEstateDialog(lAppEstateName);
                                }
                            }
                        }
                    } else {
                        PointsMall.gotoActivity(mContext, 3,
                                (int) lVoucherBean.getVoucherUserRelationId());
                    }
                }
            }
        });
    }

    /**
     * 提示错误的小区Dialog
     *
     * @param estateName 当前选择的小区名
     */
    private void showErrorEstateDialog(String estateName) {
        // The message embeds the estate name passed in, which is the currently selected estate and
        // not the voucher's.
        AlertDialog.Builder lBuilder = new AlertDialog.Builder(mContext);
        lBuilder.setMessage("本优惠券不属于" + estateName + "社区，请到设置切换小区查看")
                .setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    // The empty listener leaves the button to its default behavior, which closes
                    // the dialog.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        lBuilder.show();
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ECProductListItem lItem = getItem(i);
        if (lItem != null) {
            ViewHolder lViewHolder = (ViewHolder) viewHolder;
            VoucherBean lVoucherBean = (VoucherBean) lItem;
            // The expiration time and now are captured once, so every check in this bind compares
            // against the same instant.
            DateTime lDateTime = new DateTime(lVoucherBean.getExpirationDate());
            DateTime lNow = DateTime.now();
            //判断优惠券有效期
            if (lDateTime.getMillis() < lNow.getMillis()) {
                //优惠券过期
                lViewHolder.mVoucherOverDue.setText(mContext.getString(R.string.expired));
            } else {
                //优惠券有效期 (有效期-当前时间)的天数
                lViewHolder.mVoucherOverDue.setText(String.format(mContext.getString(R.string.vourcher_overdue),
                        Helper_Date.getGapCount(lVoucherBean.getExpirationDate())));
            }
            //判断有效期中的还剩一天的
            if (Helper_Date.getGapCount(lVoucherBean.getExpirationDate()) == 1) {
                // Text set here replaces the remaining-days text from above, and the same-day
                // check below can replace it again, so later rules take priority. For example, a
                // voucher expiring later today is in the future with a gap of 0, so it first shows
                // the formatted count and then expire_soon.
                lViewHolder.mVoucherOverDue.setText(mContext.getString(R.string.expire_soon));
            }
            //判断当天的优惠券有效期
            if (lDateTime.getMillis() > lNow.getMillis() && Helper_Date.getGapCount(lVoucherBean.getExpirationDate()) == 0) {
                //当天的优惠券有效期展示为即将到期
                lViewHolder.mVoucherOverDue.setText(mContext.getString(R.string.expire_soon));
            }
            // The original-price container is hidden for every voucher row.
            lViewHolder.mRelativeLayout.setVisibility(View.GONE);
            // The price is truncated to int, so 9.9 shows as 9; the condition amount below is
            // truncated the same way.
            lViewHolder.mVoucherPoint.setText(String.valueOf((int) lVoucherBean.getVoucherPrice()));
            lViewHolder.mUsableCondition.setText(String.format(mContext.getString(R.string.vourcher_use),
                    (int) lVoucherBean.getAmountCondition()));
            lViewHolder.mUsableRange.setText(lVoucherBean.getRangeName());
            lViewHolder.mValidity.setText(String.format(mContext.getString(R.string.vourcher_validity_to),
                    lDateTime.toString("yyyy/MM/dd")));
            // The tag image shows only when useWay is 2; its background is then chosen by the used
            // or expired state below.
            lViewHolder.mOfflineImg.setVisibility(lVoucherBean.getUseWay() == 2 ? View.VISIBLE : View.GONE);
            //设置以下布局UI
            if (lVoucherBean.isUsed()) {
                // Used vouchers get the grey label and background, and every text field is colored
                // color_normal_small_divide.
                lViewHolder.mOfflineImg.setBackgroundResource(R.drawable.ec_vouchers_bg_label2);
                lViewHolder.mImageView.setBackgroundResource(R.drawable.ec_vouchers_bg_vouchers_no);
                lViewHolder.mVoucherPoint.setTextColor(mContext.getResources().getColor(R.color.color_normal_small_divide));
                lViewHolder.mVoucherRMB.setTextColor(mContext.getResources().getColor(R.color.color_normal_small_divide));
                lViewHolder.mVoucherOverDue.setTextColor(mContext.getResources().getColor(R.color.color_normal_small_divide));
                lViewHolder.mUsableCondition.setTextColor(mContext.getResources().getColor(R.color.color_normal_small_divide));
                lViewHolder.mUsableRange.setTextColor(mContext.getResources().getColor(R.color.color_normal_small_divide));
                lViewHolder.mValidity.setTextColor(mContext.getResources().getColor(R.color.color_normal_small_divide));
            } else if ((lDateTime.getMillis() < lNow.getMillis()) && !lVoucherBean.isUsed()) {
                // Expired but unused vouchers get exactly the same greyed styling as used ones.
                lViewHolder.mOfflineImg.setBackgroundResource(R.drawable.ec_vouchers_bg_label2);
                lViewHolder.mImageView.setBackgroundResource(R.drawable.ec_vouchers_bg_vouchers_no);
                lViewHolder.mVoucherPoint.setTextColor(mContext.getResources().getColor(R.color.color_normal_small_divide));
                lViewHolder.mVoucherRMB.setTextColor(mContext.getResources().getColor(R.color.color_normal_small_divide));
                lViewHolder.mVoucherOverDue.setTextColor(mContext.getResources().getColor(R.color.color_normal_small_divide));
                lViewHolder.mUsableCondition.setTextColor(mContext.getResources().getColor(R.color.color_normal_small_divide));
                lViewHolder.mUsableRange.setTextColor(mContext.getResources().getColor(R.color.color_normal_small_divide));
                lViewHolder.mValidity.setTextColor(mContext.getResources().getColor(R.color.color_normal_small_divide));
            } else {
                // Valid vouchers set no colors here; the tag and background take their look from
                // the skin manager instead.
                SkinManager.getInstance().applySkin(lViewHolder.mOfflineImg);
                SkinManager.getInstance().applySkin(lViewHolder.mImageView);
            }
            // The whole row is skinned last on every bind, after any greying above.
            SkinManager.getInstance().applySkin(viewHolder.itemView);
        }
    }

    /**
     * 优惠券列表的ViewHolder
     */
    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public RelativeLayout mRelativeLayout; //原价价格容器
        public TextView mVoucherPoint; //优惠金额
        public TextView mVoucherRMB; //优惠币种
        public TextView mVoucherOverDue; //优惠券过期时间
        public TextView mUsableCondition;//优惠券满多少可用
        public TextView mUsableRange; //可用的范围
        public TextView mValidity; //有效期
        public ImageView mImageView; //图片背景
        public ImageView mOfflineImg;//标签
        /**
         * Created per holder by onCreateItemViewHolder and invoked from onClick.
         */
        public VoucherItemClick mVoucherItemClick;

        /**
         * 点击事件回调接口
         */
        public interface VoucherItemClick {
            /**
             * Receives the tapped row view and the holder's position at click time.
             */
            void voucherItemClick(View itemView, int Position);
        }

        /**
         * Looks up all child views once per holder so that binding does no findViewById. The whole
         * row, not a single child view, becomes clickable.
         */
        public ViewHolder(View itemView, VoucherItemClick voucherItemClick) {
            super(itemView);
            mRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.ec_voucher_rl);
            mVoucherPoint = (TextView) itemView.findViewById(R.id.item_ec_voucher_price);
            mVoucherRMB = (TextView) itemView.findViewById(R.id.voucher_price_rmb);
            mVoucherOverDue = (TextView) itemView.findViewById(R.id.item_ec_voucher_overdue);
            mUsableCondition = (TextView) itemView.findViewById(R.id.item_ec_voucher_usable_condition);
            mUsableRange = (TextView) itemView.findViewById(R.id.item_ec_voucher_usable_range);
            mValidity = (TextView) itemView.findViewById(R.id.item_ec_voucher_validity);
            mImageView = (ImageView) itemView.findViewById(R.id.voucher_bg_img);
            mOfflineImg = (ImageView) itemView.findViewById(R.id.offline_image);
            mVoucherItemClick = voucherItemClick;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes the clicked view and the holder's position at click time, so the callback
            // reads the current item rather than the one at bind time.
            mVoucherItemClick.voucherItemClick(v, getPosition());
        }
    }
}
