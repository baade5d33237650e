/*
 * Subclasses inherit doVisit2OpenBannerDetailPage, which subscribes to the data manager's DoVisit
 * observable for one banner id. The outcome never reaches the view: a success logs the result type
 * and a failure prints the stack trace, so a failed statistic is neither shown nor retried.
 */
package com.welbelia.MerchantModule.presenter;

import com.welbelia.MerchantModule.model.MerchantDataManager;
import com.welbelia.MerchantModule.model.bean.StatisticsResultBean;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;
import com.welbelia.utils.resource.L;

import rx.functions.Action1;

/**
 * Base of the merchant presenters that report visit statistics (DoVisit) to the merchant server.
 * A statistic is sent whether or not a view is still attached.
 */
public class StatisticsPresenter<V extends BaseView> extends BasePresenter<V> {
    private static final String TAG = StatisticsPresenter.class.getSimpleName();

    /**
     * Reports that the detail page of a banner was opened.
     */
    public void doVisit2OpenBannerDetailPage(long bannerId) {
        // The Subscription returned by subscribe is discarded, so this presenter never cancels the
        // request.
        MerchantDataManager.doVisitObservable4OpenAdsDetail(bannerId)
                .subscribe(new Action1<StatisticsResultBean>() {
                    @Override
                    public void call(StatisticsResultBean statisticsResultBean) {
                        L.d(TAG, "DoVisit result type: " + statisticsResultBean.getResultType());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }
}
