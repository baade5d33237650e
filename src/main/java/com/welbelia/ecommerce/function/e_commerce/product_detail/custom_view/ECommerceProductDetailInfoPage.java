/*
 * Adapts the upper page's root view to SnapPage. isAtBottom is what the layout checks before an
 * upward drag may pull the details page in, and it stays false while any visible nested view can
 * still scroll down.
 */
package com.welbelia.ecommerce.function.e_commerce.product_detail.custom_view;

import android.content.Context;
import android.view.View;

/**
 * The upper page of the product page (pictures, price, specifications, shop). Its end is reached
 * when its content cannot scroll further down; a drag up from there snaps to the details page.
 */
public class ECommerceProductDetailInfoPage implements ECommerceProductDetailSnapPageLayout.SnapPage {

    private final Context mContext;
    private final View mRootView;

    public ECommerceProductDetailInfoPage(Context context, View rootView) {
        mContext = context;
        mRootView = rootView;
    }

    @Override
    public View getRootView() {
        return mRootView;
    }

    @Override
    public boolean isAtTop() {
        return !SnapPageUtils.canScroll(mRootView, -1);
    }

    @Override
    public boolean isAtBottom() {
        return !SnapPageUtils.canScroll(mRootView, 1);
    }
}
