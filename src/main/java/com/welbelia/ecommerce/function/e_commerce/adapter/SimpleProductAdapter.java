/*
 * Binds one shop's products to SimpleProductItemCcv rows. The list and the two status flags are
 * fixed at construction, so every row gets the same status. Each bind fills the row from its
 * product first, then applies that shop-wide status.
 */
package com.welbelia.ecommerce.function.e_commerce.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.util.SimpleProductItemCcv;

import java.util.ArrayList;

/**
 * The products of one shop on the order confirmation page, one SimpleProductItemCcv each. When
 * the shop's goods are off the shelf or out of stock, every row says so.
 */
public class SimpleProductAdapter extends RecyclerView.Adapter<SimpleProductAdapter.ProductViewHolder> {

    private final Context mContext;
    private final ArrayList<? extends SimpleProductItemCcv.SimpleProduct> mProducts;
    private final boolean mIsOutOfStock;
    private final boolean mIsOffTheShelf;

    public SimpleProductAdapter(Context context, ArrayList<? extends SimpleProductItemCcv.SimpleProduct> products,
                                boolean isOutOfStock, boolean isOffTheShelf) {
        mContext = context;
        // Null products become an empty list, so the adapter shows no rows.
        mProducts = products == null ? new ArrayList<SimpleProductItemCcv.SimpleProduct>() : products;
        mIsOutOfStock = isOutOfStock;
        mIsOffTheShelf = isOffTheShelf;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout's root must be a SimpleProductItemCcv for this cast.
        SimpleProductItemCcv lItemCcv = (SimpleProductItemCcv) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ec_simple_good, parent, false);
        return new ProductViewHolder(lItemCcv);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        holder.mItemCcv.initView(mProducts.get(position));
        // Off the shelf is checked first: with both flags true the row gets
        // setProductStatus(true), and with neither flag set no status call is made.
        if (mIsOffTheShelf) {
            holder.mItemCcv.setProductStatus(true);
        } else if (mIsOutOfStock) {
            holder.mItemCcv.setProductStatus(false);
        }
    }

    @Override
    public int getItemCount() {
        return mProducts.size();
    }

    static class ProductViewHolder extends RecyclerView.ViewHolder {
        final SimpleProductItemCcv mItemCcv;

        ProductViewHolder(SimpleProductItemCcv itemView) {
            super(itemView);
            mItemCcv = itemView;
        }
    }
}
