/*
 * Presenter that loads the ad list for the shop class name given at construction, keeps the list,
 * and switches the attached view between loading, shown, empty and failed states.
 * updateAdsImageList must succeed before the position-based methods are used, because they read
 * the stored list. Selecting an ad opens either a merchant detail page or a web page, and then
 * always records a visit for its banner. The live subscription is unsubscribed when the view
 * detaches.
 */
package com.welbelia.MerchantModule.presenter;

import com.welbelia.MerchantModule.R;
import com.welbelia.MerchantModule.bean.AdsImageBean;
import com.welbelia.MerchantModule.model.MerchantDataManager;
import com.welbelia.MerchantModule.view.inter.AdsImageListView;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class AdsImageListPresenter extends StatisticsPresenter<AdsImageListView> {

    /**
     * Holds only the subscription from the latest updateAdsImageList call; detachView unsubscribes
     * it.
     */
    private Subscription mSubscription;
    /**
     * Stays null until the first successful load, and is replaced as a whole on each later
     * success.
     */
    ArrayList<AdsImageBean> mAdsImageBeanArrayList;
    private String mShopClassEngName;

    public AdsImageListPresenter(String shopClassEngName) {
        mShopClassEngName = shopClassEngName;
    }

    public void updateAdsImageList() {
        // Nothing is requested while no view is attached. Both callbacks check again, because the
        // result may arrive after the view has gone.
        if (isViewAttached()) {
            getView().showLoadingAdsImageListUi();
            mSubscription = MerchantDataManager.getAdsImageListObservable(mShopClassEngName).subscribe(new Action1<ArrayList<AdsImageBean>>() {
                @Override
                public void call(ArrayList<AdsImageBean> adsImageBeanList) {
                    if (isViewAttached()) {
                        mAdsImageBeanArrayList = adsImageBeanList;
                        getView().showAdsImageListUi();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if (isViewAttached()) {
                        // The checks run in order. Errors that ModelSourceExceptionUtils handles
                        // show the failed state, a NoSuchElementException shows the empty state,
                        // and anything else shows the failed state. An ErrorCodeException also
                        // shows a toast, while other errors only print their stack trace.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) getView().showFailAdsImageListUi();
                        else if (throwable instanceof NoSuchElementException) getView().showEmptyAdsImageListUi();
                        else {
                            getView().showFailAdsImageListUi();
                            if (throwable instanceof ErrorCodeException) {
                                ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                lRequestStatus.getStateCode();
                                lRequestStatus.getStateMsg();
                                getView().showInfo(getView().getResourceString(R.string.util_toast_failed_get_data));
                            } else throwable.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Stops any pending load after the base class has detached, so its callbacks no longer
        // run.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) mSubscription.unsubscribe();
    }

    public ArrayList<AdsImageBean> getAdsImageBeanArrayList() {
        return mAdsImageBeanArrayList;
    }

    public AdsImageBean getAdsImageBean8Position(int position) {
        // Throws if the list has not been loaded yet or if position is outside it.
        return mAdsImageBeanArrayList.get(position);
    }

    public void selectAdsImage(int position) {
        AdsImageBean lAdsImageBean = getAdsImageBean8Position(position);
        // Type 1 treats the point value as a merchant ID. Every other type opens a web page whose
        // address is built from the point value. If that address is malformed, no page is shown,
        // but the visit below is still recorded.
        switch(lAdsImageBean.getType()) {
            case 1: {
                String lMerchantId = lAdsImageBean.getPointValue();
                getView().showMerchantDetailUi(lMerchantId);
            } break;
            default: {
                try {
                    String lTitleStr = lAdsImageBean.getTitle();
                    URL lO2OAdsUrl = MerchantDataManager.getO2OAdsUrl(lAdsImageBean);
                    getView().showO2OAdsWebUi(lTitleStr, lO2OAdsUrl);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            } break;
        }
        doVisit2OpenBannerDetailPage(lAdsImageBean.getBannerId());
    }

}
