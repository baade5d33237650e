/*
 * Loads one activity's detail by id and drives a CbNewsDetailView through its loading, success,
 * empty and failure states. The id is fixed at construction. updateNaDetail requests the data
 * through CbNewsDataManager, keeps the result for getCbNewsContentBean and tells the view to
 * render it. An optional OnNaDetailListener is told about each result or error, whether or not a
 * view is attached. detachView cancels the pending subscription so that callbacks stop reaching a
 * detached view.
 */
package com.welbelia.fun.cbNews.presenter;

import com.welbelia.fun.cbNews.R;
import com.welbelia.fun.cbNews.model.CbNewsDataManager;
import com.welbelia.fun.cbNews.model.CbNewsServerInterface;
import com.welbelia.fun.cbNews.model.bean.CbNewsContentBean;
import com.welbelia.fun.cbNews.view.inter.CbNewsDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class CbNewsDetailPresenter extends BasePresenter<CbNewsDetailView> {

    /**
     * Handle of the most recent request, kept so that detachView can unsubscribe it.
     */
    private Subscription mSubscription;

    private String mNaId;

    private OnNaDetailListener mListener;

    /**
     * Set only when a result arrives while a view is attached, and null until then. The view
     * should read it through getCbNewsContentBean once showNaDetailUi is called.
     */
    CbNewsContentBean mCbNewsContentBean;

    public  CbNewsDetailPresenter(String naId){
        mNaId=naId;
    }
    public void updateNaDetail() {
        // Does nothing when no view is attached, so this must be called after the view is
        // attached.
        if (isViewAttached()) {
            getView().showLoadingNaDetailUi();
            CbNewsServerInterface.GetActivityContentVJArg lArg = new CbNewsServerInterface.GetActivityContentVJArg(mNaId);

            mSubscription = CbNewsDataManager.sCbNewsDataModel.
                    GetActivityContentVJObservable(lArg)
                    .subscribe(new Action1<CbNewsContentBean>() {
                        @Override
                        public void call(CbNewsContentBean contentBean) {
                            // The listener is notified before the attachment check, so it receives
                            // the result even when the view has gone, as long as the subscription
                            // is still live.
                            if (mListener!=null){
                                mListener.onGetNaDetailSucc(contentBean);
                            }
                            if (isViewAttached()) {
                                mCbNewsContentBean=contentBean;
                                getView().showNaDetailUi();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (mListener!=null){
                                mListener.onGetNaDetailFail(throwable);
                            }
                            if (isViewAttached()) {
                                // Errors are sorted in this order. A common error handled by
                                // ModelSourceExceptionUtils shows the failure state. A
                                // NoSuchElementException shows the empty state. Anything else
                                // shows the failure state followed by a message.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailNaDetailUi();
                                } else if (throwable instanceof NoSuchElementException) {
                                    getView().showEmptyNaDetailUi();
                                } else {
                                    getView().showFailNaDetailUi();
                                    if (throwable instanceof ErrorCodeException) {
                                        ErrorCodeException lErrorCodeException
                                                = (ErrorCodeException) throwable;
                                        RequestStatus lRequestStatus
                                                = lErrorCodeException.getRequestStatus();
                                        int lStateCode = lRequestStatus.getStateCode();
                                        String lStateMsg = lRequestStatus.getStateMsg();
                                        // The switch has only a default branch, so every server
                                        // status code shows the server's state message as a toast.
                                        switch (lStateCode) {
                                            default:
                                                showInfo(lStateMsg);
                                        }
                                    } else {
                                        // Errors that carry no server status get the generic
                                        // failure toast, and their stack trace is printed.
                                        showInfo(R.string.util_toast_failed_get_data);
                                        throwable.printStackTrace();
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
        if (mSubscription!=null&&!mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }

    public CbNewsContentBean getCbNewsContentBean() {
        return mCbNewsContentBean;
    }

    public CbNewsDetailPresenter setListener(OnNaDetailListener listener) {
        mListener = listener;
        return this;
    }

    public interface OnNaDetailListener {
        void onGetNaDetailSucc(CbNewsContentBean contentBean);
        void onGetNaDetailFail(Throwable throwable);
    }
}
