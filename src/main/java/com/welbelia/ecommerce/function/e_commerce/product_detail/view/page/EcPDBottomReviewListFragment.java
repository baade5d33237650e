/*
 * Supplies a new EcPDBottomReviewListPresenter through createPresenter. The base product-detail
 * fragment is typed on this fragment's view interface and on that presenter, and this class adds
 * no other behaviour.
 */
package com.welbelia.ecommerce.function.e_commerce.product_detail.view.page;

import android.support.annotation.NonNull;

import com.welbelia.ecommerce.function.e_commerce.product_detail.presenter.EcPDBottomReviewListPresenter;
import com.welbelia.ecommerce.function.e_commerce.product_detail.view.EcPDBottomReviewListView;
import com.welbelia.ecommerce.function.e_commerce.product_detail.view.base.EcProductDetailBaseFragment;

public class EcPDBottomReviewListFragment extends EcProductDetailBaseFragment<EcPDBottomReviewListView, EcPDBottomReviewListPresenter> implements EcPDBottomReviewListView {
    @NonNull
    @Override
    public EcPDBottomReviewListPresenter createPresenter() {
        // A new presenter instance is built on each call; this class holds no reference to it.
        return new EcPDBottomReviewListPresenter();
    }
}
