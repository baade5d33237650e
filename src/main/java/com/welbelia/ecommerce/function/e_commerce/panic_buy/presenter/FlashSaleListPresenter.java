/*
 * Drives the flash-sale list screen: loads the product list for a chosen time slot through
 * FlashSaleDataManager, then loads the bottom ads, and switches a product's reminder push on or
 * off. Each request's Subscription lives in its own field and is unsubscribed from inside its
 * success and error callbacks. View calls are guarded by isViewAttached, so results that arrive
 * after the view detaches are dropped.
 */
package com.welbelia.ecommerce.function.e_commerce.panic_buy.presenter;

import android.content.Context;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.bean.PanicBuyListBean;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.FlashSaleDataManager;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.bean.FlashSaleAdsBean;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.view.FlashSaleListView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Subscription;
import rx.functions.Action1;

import static com.welbelia.ecommerce.function.e_commerce.panic_buy.model.FlashSaleInterfaces.AD_POSITION_BOTTOM;

public class FlashSaleListPresenter extends BasePresenter<FlashSaleListView> {

    /**
     * One subscription per request kind; only getProductList cancels a pending request before
     * starting another, the other two just overwrite their field.
     */
    private Subscription mGetProductListSubscription;
    private Subscription mGetAdsListSubscription;
    private Subscription mChangeRemindPushStateSubscription;

    /**
     * Any earlier product-list request is cancelled first, so only the latest selectTime can reach
     * the view.
     */
    public void getProductList(final Context context, String selectTime) {
        unSubscribeGetProductListSubscription();
        showLoadingDialog();
        mGetProductListSubscription = FlashSaleDataManager
                .getPanicBuyListBeanObservable(context, selectTime)
                .subscribe(new Action1<PanicBuyListBean>() {
                    @Override
                    public void call(PanicBuyListBean panicBuyListBean) {
                        // The dialog is dismissed whether or not the view is still attached.
                        dismissLoadingDialog();
                        if (isViewAttached()) {
                            getView().updateUI4FlashSaleList(panicBuyListBean);
                        }
                        // Bottom ads load only after the product list succeeds, and even when the
                        // view has detached; the error path never requests them.
                        getFlashSaleBottomAdsList(context);
                        unSubscribeGetProductListSubscription();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (isViewAttached()) {
                            // Shows a fixed resource message; the throwable's details are not
                            // passed on.
                            showError(context.getString(R.string.get_flash_sale_product_list_fail));
                        }
                        unSubscribeGetProductListSubscription();
                    }
                });
    }

    /**
     * The null check covers calls before any request exists; the isUnsubscribed check skips a
     * second unsubscribe.
     */
    private void unSubscribeGetProductListSubscription() {
        if (mGetProductListSubscription != null && !mGetProductListSubscription.isUnsubscribed()) {
            mGetProductListSubscription.unsubscribe();
        }
    }

    /**
     * The whole ads bean goes to the view without checking its list; any error shows the empty
     * bottom-ads state.
     */
    public void getFlashSaleBottomAdsList(final Context context) {
        mGetAdsListSubscription = FlashSaleDataManager
                .getBottomAdsListObservable(context, AD_POSITION_BOTTOM)
                .subscribe(new Action1<FlashSaleAdsBean>() {
                    @Override
                    public void call(FlashSaleAdsBean flashSaleAdsListBeen) {
                        if (isViewAttached()) {
                            getView().updateUI4BottomAdsList(flashSaleAdsListBeen);
                        }
                        unSubscribeGetAdsListSubscription();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isViewAttached()) {
                            getView().updateEmptyUI4BottomAdsList();
                        }
                        unSubscribeGetAdsListSubscription();
                    }
                });


    }

    private void unSubscribeGetAdsListSubscription() {
        if (mGetAdsListSubscription != null && !mGetAdsListSubscription.isUnsubscribed()) {
            mGetAdsListSubscription.unsubscribe();
        }
    }


    /**
     * On success the view receives the requested isRemindMe and the emitted string; the failure
     * callback carries neither, so the view must remember which state it asked for.
     */
    public void changeRemindPushState(Context context, final long productId, final boolean isRemindMe) {
        mChangeRemindPushStateSubscription = FlashSaleDataManager
                .changeRemindPushObservable(context, productId, isRemindMe)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if (isViewAttached()) {
                            getView().changeRemindPushStateSucc(isRemindMe, s);
                        }
                        unSubscribeChangeRemindPushStateSubscription();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isViewAttached()) {
                            getView().changeRemindPushStateFail();
                        }
                        unSubscribeChangeRemindPushStateSubscription();
                    }
                });
    }

    private void unSubscribeChangeRemindPushStateSubscription() {
        if (mChangeRemindPushStateSubscription != null && !mChangeRemindPushStateSubscription.isUnsubscribed()) {
            mChangeRemindPushStateSubscription.unsubscribe();
        }
    }


}
