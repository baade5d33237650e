/*
 * Binds each shop group of the order to a ShopCartOrderItemCcv row and lets that row do the work.
 * The adapter only picks the group by position and looks up its voucher count, then hands both to
 * initView together with the total price view and pay-change listener that every row shares. The
 * groups list is kept by reference, so changes to it appear after a notify.
 */
package com.welbelia.ecommerce.function.e_commerce.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.Cart.ShopCartOrderConfirmationFragment;
import com.welbelia.ecommerce.function.e_commerce.Cart.ShopCartOrderItemCcv;
import com.welbelia.ecommerce.function.e_commerce.bean.ShopCartBeanGroup;
import com.welbelia.ecommerce.function.e_commerce.bean.VoucherUseCount;

import java.util.ArrayList;

/**
 * 确认订单页的店铺列表: one ShopCartOrderItemCcv a shop, with the shop's products, delivery or
 * pickup choice, message and voucher. A shop's voucher count is the entry whose PointId is the
 * shop id (none when the server sent none).
 */
public class ShopCartOrderAdapter extends RecyclerView.Adapter<ShopCartOrderAdapter.OrderViewHolder> {

    private final Context mContext;
    private final ArrayList<ShopCartBeanGroup> mShopCartBeanGroups;
    /**
     * The same total price view and listener are handed to every row.
     */
    private final TextView mRealPriceTv;
    private final ShopCartOrderConfirmationFragment.RealPayChangeListener mRealPayChangeListener;
    private final ArrayList<VoucherUseCount> mVoucherUseCounts;

    public ShopCartOrderAdapter(Context context, ArrayList<ShopCartBeanGroup> shopCartBeanGroups, TextView realPriceTv,
                                ShopCartOrderConfirmationFragment.RealPayChangeListener realPayChangeListener,
                                ArrayList<VoucherUseCount> voucherUseCounts) {
        mContext = context;
        // Null groups become an empty list, so getItemCount returns 0 instead of throwing.
        mShopCartBeanGroups = shopCartBeanGroups == null ? new ArrayList<ShopCartBeanGroup>() : shopCartBeanGroups;
        mRealPriceTv = realPriceTv;
        mRealPayChangeListener = realPayChangeListener;
        // May be null; findVoucherUseCount then returns null for every shop.
        mVoucherUseCounts = voucherUseCounts;
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout's root must be a ShopCartOrderItemCcv, or this cast fails.
        ShopCartOrderItemCcv lItemCcv = (ShopCartOrderItemCcv) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ec_shop_cart_order, parent, false);
        return new OrderViewHolder(lItemCcv);
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        ShopCartBeanGroup lGroup = mShopCartBeanGroups.get(position);
        VoucherUseCount lVoucherUseCount = findVoucherUseCount(lGroup);
        // The voucher count may be null here; initView also receives the row position.
        holder.mItemCcv.initView(position, lGroup, mContext, mRealPriceTv, mRealPayChangeListener, lVoucherUseCount);
    }

    private VoucherUseCount findVoucherUseCount(ShopCartBeanGroup group) {
        // A group without a ShopCartBean has no shop id to match, so it gets no voucher count.
        if (mVoucherUseCounts == null || group.getShopCartBean() == null) {
            return null;
        }
        // The shop id is turned into text because PointId is compared as a string; for example,
        // shop id 25 gives "25", which matches only an entry whose PointId is "25".
        String lShopId = String.valueOf(group.getShopCartBean().getShopId());
        // Linear search on every bind; with duplicate PointIds the first entry wins, null entries
        // are skipped, and a null PointId never matches because equals(null) is false.
        for (VoucherUseCount lVoucherUseCount : mVoucherUseCounts) {
            if (lVoucherUseCount != null && lShopId.equals(lVoucherUseCount.getPointId())) {
                return lVoucherUseCount;
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mShopCartBeanGroups.size();
    }

    static class OrderViewHolder extends RecyclerView.ViewHolder {
        final ShopCartOrderItemCcv mItemCcv;

        OrderViewHolder(ShopCartOrderItemCcv itemView) {
            super(itemView);
            mItemCcv = itemView;
        }
    }
}
