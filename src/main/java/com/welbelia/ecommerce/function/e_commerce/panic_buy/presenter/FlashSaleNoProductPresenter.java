/*
 * Drives the flash-sale screen shown when there are no products: loads top banner ads, preview
 * ads, bottom ads and the start-up ad through FlashSaleDataManager, each with its AD_POSITION
 * constant. It composes a FlashSpeakerInfoPresenter that shares this presenter's view, attaching
 * and detaching it together with this one and delegating getSpeakerInfo to it. The banner, preview
 * and bottom loads turn results into a filled or empty view state. The start-up load touches no
 * view; it keeps a locally cached ad image and its bean in step with the server. Each subscription
 * unsubscribes itself from its own callbacks.
 */
package com.welbelia.ecommerce.function.e_commerce.panic_buy.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;

import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.FlashSaleDataManager;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.bean.AdvertisementListBean;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.bean.FlashSaleAdsBean;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.exception.StartUpAdsException;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.view.FlashSaleNoProductView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import static com.welbelia.ecommerce.function.e_commerce.panic_buy.model.FlashSaleInterfaces.AD_POSITION_BOTTOM;
import static com.welbelia.ecommerce.function.e_commerce.panic_buy.model.FlashSaleInterfaces.AD_POSITION_PREVIEW;
import static com.welbelia.ecommerce.function.e_commerce.panic_buy.model.FlashSaleInterfaces.AD_POSITION_START_UP;
import static com.welbelia.ecommerce.function.e_commerce.panic_buy.model.FlashSaleInterfaces.AD_POSITION_TOP;

public class FlashSaleNoProductPresenter extends BasePresenter<FlashSaleNoProductView> {

    private Subscription mGetAdsListSubscription;
    private Subscription mGetAdsPreviewSubscription;
    private Subscription mGetBannerListSubscription;
    private Subscription mGetStartUpAdsSubscription;
    /**
     * Created with the presenter; the same FlashSaleNoProductView is handed to it in attachView,
     * so it reports speaker info to this screen.
     */
    private FlashSpeakerInfoPresenter mFlashSpeakerInfoPresenter = new FlashSpeakerInfoPresenter();

    @Override
    public void attachView(FlashSaleNoProductView view) {
        super.attachView(view);
        // The child presenter is attached after this one, so both hold the same view.
        mFlashSpeakerInfoPresenter.attachView(view);
    }

    public void getSpeakerInfo(Context context) {
        mFlashSpeakerInfoPresenter.getSpeakerInfo(context);
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Detach runs in reverse order: the child first, then this presenter.
        mFlashSpeakerInfoPresenter.detachView(retainInstance);
        super.detachView(retainInstance);
    }

    /**
     * A non-empty advertisement list fills the banner pager; a null list, an empty list or any
     * error all show the empty banner state.
     */
    public void getBannerList(final Context context) {
        mGetBannerListSubscription = FlashSaleDataManager.getTopAdsListObservable(context, AD_POSITION_TOP)
                .subscribe(new Action1<FlashSaleAdsBean>() {
                    @Override
                    public void call(FlashSaleAdsBean flashSaleAdsBeen) {
                        ArrayList<AdvertisementListBean> lAdvertisementListBeen = flashSaleAdsBeen.getAdvertisement();
                        if (lAdvertisementListBeen != null) {
                            if (isViewAttached()) {
                                if (lAdvertisementListBeen.size() > 0) {
                                    getView().updateUI4BannerPager(lAdvertisementListBeen);
                                } else {
                                    getView().updateEmptyUI4BannerPager();
                                }
                            }
                        } else if (isViewAttached()) {
                            getView().updateEmptyUI4BannerPager();
                        }

                        unSubscribeGetBannerList();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isViewAttached()) {
                            getView().updateEmptyUI4BannerPager();
                        }
                        unSubscribeGetBannerList();
                    }
                });
    }

    private void unSubscribeGetBannerList() {
        if (mGetBannerListSubscription != null && !mGetBannerListSubscription.isUnsubscribed()) {
            mGetBannerListSubscription.unsubscribe();
        }
    }

    /**
     * Unlike getBannerList, a null list here makes no view call at all; only an empty list or an
     * error shows the empty preview state.
     */
    public void getAdsPreview(final Context context) {
        mGetAdsPreviewSubscription = FlashSaleDataManager.getAdsPreviewListObservable(context, AD_POSITION_PREVIEW)
                .subscribe(new Action1<FlashSaleAdsBean>() {
                    @Override
                    public void call(FlashSaleAdsBean flashSaleAdsBeen) {
                        ArrayList<AdvertisementListBean> lAdvertisementListBeen = flashSaleAdsBeen.getAdvertisement();
                        if (lAdvertisementListBeen != null) {
                            if (isViewAttached()) {
                                if (lAdvertisementListBeen.size() > 0) {
                                    getView().updateUI4AdsPreview(lAdvertisementListBeen);
                                } else {
                                    getView().updateEmptyUI4AdsPreview();
                                }
                            }
                        }
                        unSubscribeGetAdPreview();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isViewAttached()) {
                            getView().updateEmptyUI4AdsPreview();
                        }
                        unSubscribeGetAdPreview();
                    }
                });
    }

    private void unSubscribeGetAdPreview() {
        if (mGetAdsPreviewSubscription != null && !mGetAdsPreviewSubscription.isUnsubscribed()) {
            mGetAdsPreviewSubscription.unsubscribe();
        }
    }

    /**
     * Once the list is non-empty the whole bean, not the list, goes to the view; a null or empty
     * list, or any error, shows the empty bottom-ads state. The list is read only while the view
     * is attached.
     */
    public void getFlashSaleBottomAdsList(Context context) {
        mGetAdsListSubscription = FlashSaleDataManager
                .getBottomAdsListObservable(context, AD_POSITION_BOTTOM)
                .subscribe(new Action1<FlashSaleAdsBean>() {
                    @Override
                    public void call(FlashSaleAdsBean flashSaleAdsListBeen) {
                        if (isViewAttached()) {
                            ArrayList<AdvertisementListBean> lAdvertisementListBeen = flashSaleAdsListBeen.getAdvertisement();
                            if (lAdvertisementListBeen != null) {
                                if (lAdvertisementListBeen.size() > 0) {
                                    getView().updateUI4BottomAdsList(flashSaleAdsListBeen);
                                } else {
                                    getView().updateEmptyUI4BottomAdsList();
                                }
                            } else {
                                getView().updateEmptyUI4BottomAdsList();
                            }
                        }
                        unSubscribeGetBottomAdsListSubscription();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isViewAttached()) {
                            getView().updateEmptyUI4BottomAdsList();
                        }
                        unSubscribeGetBottomAdsListSubscription();
                    }
                });
    }

    private void unSubscribeGetBottomAdsListSubscription() {
        if (mGetAdsListSubscription != null && !mGetAdsListSubscription.isUnsubscribed()) {
            mGetAdsListSubscription.unsubscribe();
        }
    }


    /**
     * Compares the first server ad with the cached bean and bitmap and saves the new ad when
     * anything differs; no view method is called.
     */
    public void getStartUpAds(final Context context) {
        // observeOn(Schedulers.io()) makes both callbacks run on an io thread, so cache reads and
        // image saving happen off the main thread.
        mGetStartUpAdsSubscription = FlashSaleDataManager.getStartUpAdsListObservable(context, AD_POSITION_START_UP)
                .observeOn(Schedulers.io())
                .subscribe(new Action1<FlashSaleAdsBean>() {
                    @Override
                    public void call(FlashSaleAdsBean flashSaleAdsBean) {

                        ArrayList<AdvertisementListBean> lAdvertisementListBeen = flashSaleAdsBean.getAdvertisement();
                        if (lAdvertisementListBeen != null && lAdvertisementListBeen.size() > 0) {
                            // Only the first advertisement is used; any others in the list are
                            // ignored.
                            int lDataPosition = 0;

                            AdvertisementListBean lAdvertisementListBean = lAdvertisementListBeen.get(lDataPosition);
                            // A null first entry leaves the cache untouched.
                            if (lAdvertisementListBean != null) {
                                // A null cached bean means nothing was saved yet, so the else
                                // branch saves the server ad unconditionally.
                                AdvertisementListBean lLocalAdsListBean =
                                        FlashSaleDataManager.getFSStartUpAdsDataCache().getAdvertisementListBean(context);
                                //保存图片和其信息
                                if (lLocalAdsListBean != null) {
                                    //比较图片和信息

                                    long lLocalBitmapId = lLocalAdsListBean.getAdvertisementId();
                                    long lNetBitmapId = lAdvertisementListBean.getAdvertisementId();

                                    String lLocalBitmapUpdateTime = lLocalAdsListBean.getLastUpdateTime();
                                    String lNetBitmapUpdateTime = lAdvertisementListBean.getLastUpdateTime();

                                    Bitmap lLocalBitmap = FlashSaleDataManager
                                            .getFSStartUpAdsDataCache()
                                            .getStartUpAdsBitmap();

                                    //判断是否是同一张图片
                                    if (!lNetBitmapUpdateTime.equals(lLocalBitmapUpdateTime)
                                            || lLocalBitmapId != lNetBitmapId
                                            || lLocalBitmap == null) {
                                        // Example: cached id 5 and net id 5 with equal update
                                        // times and a cached bitmap present skip the save; a
                                        // changed update time, a different id or a missing bitmap
                                        // with otherwise equal data all trigger it.
                                        FlashSaleDataManager
                                                .saveImgBitmapAndAdsListBean(context, lAdvertisementListBean);
                                    }

                                } else {
                                    FlashSaleDataManager
                                            .saveImgBitmapAndAdsListBean(context, lAdvertisementListBean);
                                }
                            }

                        }
                        // Reached also when the list is null or empty, which leaves the cache as
                        // it was.
                        unSuscribeGetStartUpAdsSubscription();
                    }
                }, new Action1<Throwable>() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void call(Throwable throwable) {
                        // Only StartUpAdsException is inspected; any other error just unsubscribes
                        // and leaves the cache as it was.
                        if (throwable != null && throwable instanceof StartUpAdsException) {
                            StartUpAdsException lStartUpAdsException = (StartUpAdsException) throwable;
                            RequestStatus lRequestStatus = lStartUpAdsException.getRequestStatus();
                            int lStateCode = lRequestStatus.getStateCode();
                            // 2003: start-up ads are no longer available
                            if (2003 == lStateCode) {
                                //删除图片数据
                                Bitmap lLocalBitmap = FlashSaleDataManager
                                        .getFSStartUpAdsDataCache()
                                        .getStartUpAdsBitmap();
                                // Only the bitmap is cleared, through saveStartUpAdsBitmap(null);
                                // the cached bean is kept, so if getStartUpAdsBitmap then returns
                                // null, a later success with the same ad saves it again.
                                if (lLocalBitmap != null) {
                                    FlashSaleDataManager
                                            .getFSStartUpAdsDataCache()
                                            .saveStartUpAdsBitmap(null);
                                }
                            }
                        }
                        unSuscribeGetStartUpAdsSubscription();
                    }
                });
    }


    /**
     * Same guard as the other unsubscribe helpers: skips when no request was made or it is already
     * unsubscribed.
     */
    private void unSuscribeGetStartUpAdsSubscription() {
        if (mGetStartUpAdsSubscription != null && !mGetStartUpAdsSubscription.isUnsubscribed()) {
            mGetStartUpAdsSubscription.unsubscribe();
        }
    }
}
