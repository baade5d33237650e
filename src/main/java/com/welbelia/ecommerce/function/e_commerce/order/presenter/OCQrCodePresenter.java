/*
 * Loads two ad sets for the QR code view through FlashSaleDataManager and sends each result to the
 * attached view, or an empty-image update if the load fails. The top and bottom loads run on their
 * own, each in its own Subscription field. Each one unsubscribes itself after it delivers a value
 * or an error, so a later call replaces the field with a new subscription.
 */
package com.welbelia.ecommerce.function.e_commerce.order.presenter;

import android.content.Context;

import com.welbelia.ecommerce.function.e_commerce.order.view.OCQrCodeView;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.FlashSaleDataManager;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.bean.FlashSaleAdsBean;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Subscription;
import rx.functions.Action1;

public class OCQrCodePresenter extends BasePresenter<OCQrCodeView> {
    /**
     * Kept only so the callbacks can release the subscription; it is null until getTopAds is first
     * called.
     */
    private Subscription mGetTopAdsSubscription;
    private Subscription mGetBottomAdsSubscription;

    public void getTopAds(Context context) {
        // Requests with argument 4, while getBottomAds uses 5; apart from which view methods they
        // call, this argument is the only difference between the two loads.
        mGetTopAdsSubscription = FlashSaleDataManager.getBottomAdsListObservable(context,
                4)
                .subscribe(new Action1<FlashSaleAdsBean>() {
                    @Override
                    public void call(FlashSaleAdsBean flashSaleAdsListBeen) {
                        // The view may be detached while the request is in flight, so it is
                        // checked before every update.
                        if (isViewAttached()) {
                            getView().updateTopImgUI4Ads(flashSaleAdsListBeen);
                        }
                        // Unsubscribing after the first value means the view receives at most one
                        // update per call.
                        unSubscribeGetTopAdsSubscription();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isViewAttached()) {
                            getView().updateEmptyImgUI4TopAds();
                        }
                        unSubscribeGetTopAdsSubscription();
                    }
                });
    }

    private void unSubscribeGetTopAdsSubscription() {
        // The guard makes this do nothing when no request has started yet or the subscription is
        // already released.
        if (mGetTopAdsSubscription != null && !mGetTopAdsSubscription.isUnsubscribed()) {
            mGetTopAdsSubscription.unsubscribe();
        }
    }
    public void getBottomAds(Context context) {
        // Same flow as getTopAds, but with argument 5 and the bottom-ad view callbacks.
        mGetBottomAdsSubscription = FlashSaleDataManager.getBottomAdsListObservable(context,
                5)
                .subscribe(new Action1<FlashSaleAdsBean>() {
                    @Override
                    public void call(FlashSaleAdsBean flashSaleAdsListBeen) {
                        if (isViewAttached()) {
                            getView().updateBottomImgUI4Ads(flashSaleAdsListBeen);
                        }
                        unSubscribeGetBottomAdsSubscription();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isViewAttached()) {
                            getView().updateEmptyImgUI4BottomAds();
                        }
                        unSubscribeGetBottomAdsSubscription();
                    }
                });
    }

    private void unSubscribeGetBottomAdsSubscription() {
        if (mGetBottomAdsSubscription != null && !mGetBottomAdsSubscription.isUnsubscribed()) {
            mGetBottomAdsSubscription.unsubscribe();
        }
    }


}
