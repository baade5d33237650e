/*
 * Wraps an AppPageStarterPresenter so that one QrCodeResultView drives both presenters: attachView
 * and detachView run on the base class first and are then passed to the inner presenter. Callers
 * reach the inner presenter through getAppPageStarterPresenter.
 */
package com.welbelia.fun.qrScanner.presenter;

import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;
import com.welbelia.fun.qrScanner.view.inter.QrCodeResultView;
import com.welbelia.utils.mvp.BasePresenter;

public class QrCodeResultPresenter extends BasePresenter<QrCodeResultView>{

    private AppPageStarterPresenter mAppPageStarterPresenter ;

    public QrCodeResultPresenter() {
        mAppPageStarterPresenter = new AppPageStarterPresenter();
    }

    @Override
    public void attachView(QrCodeResultView view) {
        super.attachView(view);
        mAppPageStarterPresenter.attachView(view);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        mAppPageStarterPresenter.detachView(retainInstance);
    }

    public AppPageStarterPresenter getAppPageStarterPresenter() {
        return mAppPageStarterPresenter;
    }

}
