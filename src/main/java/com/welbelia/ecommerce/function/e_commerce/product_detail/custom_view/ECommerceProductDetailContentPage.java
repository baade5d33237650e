/*
 * Adapts the lower page's root view to SnapPage so the snap layout can ask whether its content
 * rests at its top or end. Both checks search the visible view tree through SnapPageUtils, so a
 * list or web view nested deep inside still counts.
 */
package com.welbelia.ecommerce.function.e_commerce.product_detail.custom_view;

import android.content.Context;
import android.view.View;

/**
 * The lower page of the product page (the graphic details, as views or as a web page). Its top is
 * reached when the visible details cannot scroll further up; a drag down from there snaps back to
 * the info page.
 */
public class ECommerceProductDetailContentPage implements ECommerceProductDetailSnapPageLayout.SnapPage {

    private final Context mContext;
    private final View mRootView;

    public ECommerceProductDetailContentPage(Context context, View rootView) {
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
