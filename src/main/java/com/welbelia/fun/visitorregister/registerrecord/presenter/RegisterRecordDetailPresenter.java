/*
 * Presenter that loads one register record by its key id after the user logs in, and reports the
 * outcome to the view and to an optional listener. updateRegisterRecordDetail shows a loading UI
 * and waits for the view's login observable. It fetches the detail through the data model and
 * stores the bean for getRegisterRecordBean. Errors map to empty or fail UIs, and detachView
 * cancels the pending load.
 */
package com.welbelia.fun.visitorregister.registerrecord.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.visitorregister.R;
import com.welbelia.fun.visitorregister.registerrecord.model.RegisterRecordDataManager;
import com.welbelia.fun.visitorregister.registerrecord.model.RegisterRecordServerInterface;
import com.welbelia.fun.visitorregister.registerrecord.model.bean.RegisterRecordBean;
import com.welbelia.fun.visitorregister.registerrecord.view.inter.RegisterRecordDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class RegisterRecordDetailPresenter extends BasePresenter<RegisterRecordDetailView> {

    /**
     * Fixed at construction and reused by every reload.
     */
    private String mKeyId;
    private Subscription mSubscription;
    /**
     * Null until a load succeeds while a view is attached; each later success replaces it.
     */
    RegisterRecordBean mRegisterRecordBean;
    /**
     * Optional; set through setListener, and when null only the view is informed.
     */
    private OnRegisterRecordDetailListener mListener;

    public RegisterRecordDetailPresenter(String pKeyId) {
        mKeyId = pKeyId;
    }

    public void updateRegisterRecordDetail() {
        if (isViewAttached()) {
            // The loading UI is shown on every call, including reloads after the first.
            getView().showLoadingRegisterRecordDetailUi();
            // A fresh, final argument per call, so the flatMap closure can fill in the logged-in
            // user.
            final RegisterRecordServerInterface.GetRegisterRecordDetailArg lArg = new RegisterRecordServerInterface.GetRegisterRecordDetailArg(mKeyId);
            mSubscription = getView().showUserLoginUiAction().flatMap(new Func1<UserInterface, Observable<RegisterRecordBean>>() {
                @Override
                public Observable<RegisterRecordBean> call(UserInterface pUserInterface) {
                    lArg.setUser(pUserInterface);
                    return RegisterRecordDataManager.sRegisterRecordDataModel.getBuzObjDetailObservable(lArg).Observable();
                }
            }).subscribe(new Action1<RegisterRecordBean>() {
                @Override
                public void call(RegisterRecordBean pRegisterRecordBean) {
                    // The listener is told before the attachment check, so it still hears of
                    // results that arrive while no view is attached, as long as the subscription
                    // is live.
                    if (mListener != null) {
                        mListener.onGetRegisterRecordDetailSucc(pRegisterRecordBean);
                    }
                    if (isViewAttached()) {
                        mRegisterRecordBean = pRegisterRecordBean;
                        getView().showRegisterRecordDetailUi();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable pThrowable) {
                    if (mListener != null) {
                        mListener.onGetRegisterRecordDetailFail(pThrowable);
                    }
                    if (isViewAttached()) {
                        // When the common handler takes the error, the fail UI is still shown.
                        // Otherwise NoSuchElementException means an empty result, and other errors
                        // show the fail UI plus a message: the server state message for
                        // ErrorCodeException unless the authority helper handles it, or a generic
                        // toast.
                        if (ModelSourceExceptionUtils.dealCommonException(pThrowable, getView())) {
                            getView().showFailRegisterRecordDetailUi();
                        } else {
                            if (pThrowable instanceof NoSuchElementException) {
                                getView().showEmptyRegisterRecordDetailUi();
                            } else {
                                getView().showFailRegisterRecordDetailUi();
                                if (pThrowable instanceof ErrorCodeException) {
                                    ErrorCodeException lErrorCodeException = (ErrorCodeException) pThrowable;
                                    RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                    if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView(getView(), lRequestStatus)) {
                                        int lStateCode = lRequestStatus.getStateCode();
                                        String lStateMsg = lRequestStatus.getStateMsg();
                                        showInfo(lStateMsg);
                                    }
                                } else {
                                    showInfo(R.string.util_toast_failed_get_data);
                                    pThrowable.printStackTrace();
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels a load in progress so it no longer reaches the view or listener.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public RegisterRecordBean getRegisterRecordBean() {
        return mRegisterRecordBean;
    }

    public interface OnRegisterRecordDetailListener {
        void onGetRegisterRecordDetailSucc(RegisterRecordBean pBuzObjBean);

        void onGetRegisterRecordDetailFail(Throwable pThrowable);
    }

    /**
     * Returns this for chaining, e.g. new RegisterRecordDetailPresenter(id).setListener(l).
     */
    public RegisterRecordDetailPresenter setListener(OnRegisterRecordDetailListener pListener) {
        mListener = pListener;
        return this;
    }

}
