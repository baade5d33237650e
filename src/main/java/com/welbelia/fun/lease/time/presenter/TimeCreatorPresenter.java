/*
 * Drives the time-editing screen around one upload argument, built from the time id at
 * construction, that is handed to the view and later sent to the time data model. uploadEditedTime
 * shows a loading dialog, subscribes to the upload observable and routes the ResultBean or the
 * error to success or failure UI on the view. detachView cancels the pending subscription. Both
 * public actions do nothing unless a view is attached.
 */
package com.welbelia.fun.lease.time.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.lease.R;
import com.welbelia.fun.lease.time.inter.TimeCreatorView;
import com.welbelia.fun.lease.time.model.TimeDataManager;
import com.welbelia.fun.lease.time.model.TimeServerInterface;
import com.welbelia.fun.lease.time.model.bean.ResultBean;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 时间选择的presenter
 * <p>
 */

public class TimeCreatorPresenter extends BasePresenter<TimeCreatorView> {
    /**
     * The same instance is passed to the view, returned by the getter and sent by the upload, so
     * whatever it holds at upload time is what gets sent.
     */
    private TimeServerInterface.UploadTimeArg mUploadBuzObjArg;
    /**
     * Holds only the most recent upload subscription; detachView cancels it.
     */
    private Subscription mSubscription;

    public TimeCreatorPresenter(String timeId){
        mUploadBuzObjArg = new TimeServerInterface.UploadTimeArg(timeId);
    }
    @Override
    public void attachView(TimeCreatorView view) {
        super.attachView(view);

    }

    public void updateTimeEditor() {
        if (isViewAttached()) {
            getView().showTimeEditorUI(mUploadBuzObjArg);
        }
    }

    public void uploadEditedTime() {
        if (isViewAttached()) {
            showLoadingDialog();
            mSubscription = TimeDataManager.sTimeDataModel.uploadBuzObjResultObservable(mUploadBuzObjArg).Observable()//获取被观察者
                    .subscribe(new Action1<ResultBean>() {
                                   @Override
                                   public void call(ResultBean resultBean) {
                                       // The dialog is closed before the attachment check, so it
                                       // is dismissed even when the view left during the request.
                                       dismissLoadingDialog();
                                       if (isViewAttached()) {
                                           String lResultMessage = resultBean.getResultMessage();
                                           // Result type 1 takes the success path; every other
                                           // value, including 0 or negative, takes the failure
                                           // path. In both paths a server message that passes
                                           // SysRes.isNotNAstring is shown in place of the
                                           // built-in string.
                                           switch (resultBean.getResultType()) {
                                               case 1:
                                                   if (SysRes.isNotNAstring(lResultMessage)) {
                                                       getView().showInfo(lResultMessage);
                                                   } else {
                                                       showInfo(R.string.utils_text_Submission_successfully);
                                                   }
                                                   getView().showUploadEditedTimeSuccUi(mUploadBuzObjArg, resultBean);
                                                   break;

                                               default:
                                                   if (SysRes.isNotNAstring(lResultMessage)) {
                                                       getView().showInfo(lResultMessage);
                                                   } else {
                                                       showInfo(R.string.utils_text_Submission_Failed);
                                                   }
                                                   getView().showUploadEditedTimeFailUi(mUploadBuzObjArg);
                                                   break;
                                           }
                                       }
                                   }
                               }
                            , new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    dismissLoadingDialog();
                                    if (isViewAttached()) {
                                        // Errors already handled by dealCommonException, and
                                        // NoSuchElementException, end here with no failure UI;
                                        // every other error shows the failure UI first.
                                        if (!ModelSourceExceptionUtils.dealCommonException(throwable, getView()) && !(throwable instanceof NoSuchElementException)) {
                                            getView().showUploadEditedTimeFailUi(mUploadBuzObjArg);

                                            if (throwable instanceof ErrorCodeException) {
                                                ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                                RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                                // The cast requires the attached view to also
                                                // implement UserBadAuthorityView, or it throws
                                                // ClassCastException; when the utility does not take
                                                // the status, the server's state message is shown.
                                                if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                                    lRequestStatus.getStateCode();
                                                    String lStateMsg = lRequestStatus.getStateMsg();
                                                    showInfo(lStateMsg);
                                                }

                                            } else {
                                                // Any other error type only prints its stack trace;
                                                // no message reaches the user.
                                                throwable.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                    );


        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Unsubscribing stops callbacks from reaching a presenter whose view is gone; the null
        // check covers a detach before any upload started.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public TimeServerInterface.UploadTimeArg getUploadBuzObjArg() {
        return mUploadBuzObjArg;
    }
}
