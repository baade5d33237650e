/*
 * Loads the detail of a single notice by id and keeps the loaded bean for later reads through
 * getNaListBean. The request uses the logged-in user's token and the module's language. Failures
 * are first checked for state code 2001, which marks the notice as invalid, and then passed to the
 * shared bad-authority handler. The pending request is cancelled when the view detaches.
 */
package com.welbelia.fun.l_register_activity.register.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.l_register_activity.ActivityRegisterModule;
import com.welbelia.fun.l_register_activity.register.model.NaDataManager;
import com.welbelia.fun.l_register_activity.register.model.bean.NaListBean;
import com.welbelia.fun.l_register_activity.register.view.inter.NaDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;

import rx.Subscription;
import rx.functions.Action1;

public class NaDetailPresenter extends BasePresenter<NaDetailView> {
    private Subscription mSubscription;
    /**
     * Null until a detail loads while a view is attached.
     */
    private NaListBean mNaListBean;

    public NaListBean getNaListBean() {
        return mNaListBean;
    }

    public void getNewsDetail(long noticeId) {
        if (isViewAttached()) {
            // If reading the login bean or token throws, the stack trace is printed and the
            // request still goes out with this initial token.
            String lUserToken = "";
            try {
                lUserToken = ActivityRegisterModule.getInstance().getUserLoginBean().getUserToken();
            } catch (Exception e) {
                e.printStackTrace();
            }

            int lLanguage = ActivityRegisterModule.getInstance().getLanguageType();
            mSubscription = NaDataManager.sNaDataModel.getNaDetailObservable(lUserToken, noticeId,lLanguage)
                    .subscribe(new Action1<NaListBean>() {
                        @Override
                        public void call(NaListBean naListBean) {
                            if (isViewAttached()) {
                                // Stored only while a view is attached, so a detail that arrives
                                // after detach is dropped.
                                mNaListBean = naListBean;
                                getView().showNaDetailSucc(naListBean);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (isViewAttached()) {
                                //公用错误code 弹出框
                                if(throwable instanceof ErrorCodeException){
                                    ErrorCodeException lErrorCodeException = (ErrorCodeException)throwable;

                                    // Code 2001 shows the invalid state but does not return.
                                    // showNaDetailFail below still runs unless the shared handler
                                    // consumes the status.
                                    if(2001 == lErrorCodeException.getRequestStatus().getStateCode()){
                                        getView().showNaDetailInvalid();
                                    }

                                    // Casts the view to UserBadAuthorityView, so the attached view
                                    // must implement it.
                                    if(CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(),lErrorCodeException.getRequestStatus())){
                                        return;
                                    }
                                }
                                // Reached for non-status errors and for status errors the shared
                                // handler left unhandled.
                                getView().showNaDetailFail();

                            }
                        }
                    });
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels the request so neither callback runs after detach.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
