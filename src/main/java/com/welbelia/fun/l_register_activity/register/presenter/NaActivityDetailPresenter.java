/*
 * Loads one activity's detail for an attached view and keeps the last loaded bean for the pages to
 * read back. The image presenter it owns follows its attach and detach, so both report to the same
 * view. Each load replaces the previous request, and a result is dropped when no view is attached.
 */
package com.welbelia.fun.l_register_activity.register.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.l_register_activity.ActivityRegisterModule;
import com.welbelia.fun.l_register_activity.register.model.NaDataManager;
import com.welbelia.fun.l_register_activity.register.model.bean.NaListBean;
import com.welbelia.fun.l_register_activity.register.view.inter.NaActivityDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * One activity's detail (GetEasyActivityDetails) for the detail and disclaimer pages, with its
 * pictures through the NaImageListPresenter it holds (attached to the same view).
 */
public class NaActivityDetailPresenter extends BasePresenter<NaActivityDetailView> {
    private Subscription mSubscription;
    private NaListBean mNaListBean;
    /**
     * Final, so the same image presenter lives as long as this one.
     */
    private final NaImageListPresenter mNaImageListPresenter = new NaImageListPresenter();

    public NaImageListPresenter getNaImageListPresenter() {
        return mNaImageListPresenter;
    }

    /**
     * @return the activity once loaded, else null
     */
    public NaListBean getNaListBean() {
        return mNaListBean;
    }

    @Override
    public void attachView(NaActivityDetailView view) {
        super.attachView(view);
        // Callers therefore attach only this presenter.
        mNaImageListPresenter.attachView(view);
    }

    public void getNaActivityDetail(long easyActivityId) {
        // Without an attached view, nothing is requested.
        if (isViewAttached()) {
            String lUserToken = "";
            // A missing user sends the request with an empty token, as the list does.
            try {
                lUserToken = ActivityRegisterModule.getInstance().getUserLoginBean().getUserToken();
            } catch (Exception e) {
                e.printStackTrace();
            }
            int lLanguage = ActivityRegisterModule.getInstance().getLanguageType();
            // Unsubscribing the previous load first means a slow earlier answer cannot overwrite a
            // newer activity's detail.
            if (mSubscription != null && !mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }
            mSubscription = NaDataManager.sNaDataModel.getNaDetailObservable(lUserToken, easyActivityId, lLanguage)
                    .subscribe(new Action1<NaListBean>() {
                        @Override
                        public void call(NaListBean naListBean) {
                            // The view may have detached while the request ran, so the bean is
                            // stored only while a view is attached.
                            if (isViewAttached()) {
                                mNaListBean = naListBean;
                                getView().showNaActivityDetailSucc(naListBean);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (isViewAttached()) {
                                // Only an ErrorCodeException carries a server state code; every
                                // other error goes straight to the generic failure.
                                if (throwable instanceof ErrorCodeException) {
                                    ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                    // 2001: the activity is no longer offered.
                                    if (2001 == lErrorCodeException.getRequestStatus().getStateCode()) {
                                        getView().showNaActivityDetailInvalid();
                                        return;
                                    }
                                    // The shared bad-authority handler may deal with the code
                                    // through the view; when it returns true, the page shows no
                                    // failure of its own.
                                    if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lErrorCodeException.getRequestStatus())) {
                                        return;
                                    }
                                }
                                // Reached for every error not handled above.
                                getView().showNaActivityDetailFail();
                            }
                        }
                    });
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // The image presenter is detached with false, whatever retainInstance is.
        mNaImageListPresenter.detachView(false);
        // Cancelling the pending load stops callbacks after detach; mNaListBean is kept, so a
        // later attach still reads the last loaded activity.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
