/*
 * Builds RxJava chains that turn a DefectBean and the view's current user into an UploadRepairArg,
 * optionally run it through a server pre-check and the user's key-handover choices, then upload it
 * and report the result to the view. The public entry methods differ only in how they build the
 * argument stream and which stages they add. uploadEditedDefect1 adds a loading dialog and an io
 * subscribeOn, and uploadEditedDefect(Observable) performs the upload and routes results and
 * errors. Refusals and cancellations inside the chain travel as IllegalStateException messages
 * taken from the ERROR_REASON constants, which the error handler matches by exact text. The single
 * mSubscription holds the running submit and is cancelled in detachView.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.DefectCompleteSubmitOperatorView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.BaseUserPresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DefectCompleteSubmitOperatorPresenter extends BaseUserPresenter<DefectCompleteSubmitOperatorView> {
    /**
     * Holds the most recent submit chain. uploadEditedDefect(DefectBean) will not start a new
     * chain while this one is still subscribed, and detachView cancels it.
     */
    private Subscription mSubscription;


    /**
     * These texts are used only as IllegalStateException messages that the error handler switches
     * on by value, so each must stay distinct from the others. Only the invalid-time and
     * last-phase reasons lead to a dialog there; the user-cancel reasons are silent.
     */
    public static final String ERROR_REASON_Invalid_time = "凍結期";
    public static final String ERROR_REASON_last_phase_not_complete = "閣下已提交的執修項目正在處理中。請於執修工程完竣後再提交其他執修項目。";
    public static final String ERROR_REASON_disagree_disclaimer = "業主不同意鑰匙箱聲明";
    public static final String ERROR_REASON_User_cancel_final = "最後用戶取消";
    public static final String ERROR_REASON_User_cancel = "用戶取消";

    @Override
    public void attachView(DefectCompleteSubmitOperatorView view) {
        super.attachView(view);
    }

    /**
     * Builds an argument with submit key 1 and hands it directly to the upload stage. Unlike
     * uploadEditedDefect1 callers, this path adds no pre-check, no key dialogs, no loading dialog
     * and no io scheduler.
     */
    public void uploadEditedDefectByKeyAppointment(final DefectBean defectBean) {
        if (isViewAttached()) {
            Observable<RepairServerInterface.UploadRepairArg> lUploadRepairArgObservable = getView().getFulUser()
                    .flatMap(new Func1<FulUserInterface, Observable<RepairServerInterface.UploadRepairArg>>() {
                        @Override
                        public Observable<RepairServerInterface.UploadRepairArg> call(FulUserInterface fulUserInterface) {
                            // Key 1 is the same value the key-choice stage in uploadEditedDefect
                            // assigns when the user answers false.
                            int lSubmitKey = 1;
                            RepairServerInterface.UploadRepairArg mUploadBuzObjArg = new RepairServerInterface.UploadRepairArg(fulUserInterface, defectBean, lSubmitKey);
                            return Observable.just(mUploadBuzObjArg);
                        }
                    });



            uploadEditedDefect(lUploadRepairArgObservable);
        }
    }



    /**
     * Runs the full interactive flow: server pre-check, key choice, the confirmation for that key,
     * then upload through uploadEditedDefect1. The subscription guard makes a second call during a
     * running submit do nothing.
     */
    public void uploadEditedDefect(final DefectBean defectBean){
        if (mSubscription == null || mSubscription.isUnsubscribed()) {
            Observable<RepairServerInterface.UploadRepairArg> lUploadRepairArgObservable = getView().getFulUser()
                    .flatMap(new Func1<FulUserInterface, Observable<RepairServerInterface.UploadRepairArg>>() {
                        @Override
                        public Observable<RepairServerInterface.UploadRepairArg> call(FulUserInterface fulUserInterface) {
                            // This starting key of 1 is replaced by setSubmitKey in the key-choice
                            // stage before it is read.
                            int lSubmitKey = 1;
                            RepairServerInterface.UploadRepairArg mUploadBuzObjArg = new RepairServerInterface.UploadRepairArg(fulUserInterface, defectBean, lSubmitKey);
                            return Observable.just(mUploadBuzObjArg);
                        }
                    }).flatMap(new Func1<RepairServerInterface.UploadRepairArg, Observable<RepairServerInterface.UploadRepairArg>>() {
                        @Override
                        public Observable<RepairServerInterface.UploadRepairArg> call(final RepairServerInterface.UploadRepairArg arg) {
                            // Asks the repair model whether this defect may be submitted now. The
                            // resulting ResultTypeBean is stored on the same arg, and the next
                            // stage reads it back through getCheckResult.
                            return RepairDataManager.sRepairDataModel.checkSubmitMalfunctionObservable(arg)
                                    .flatMap(new Func1<ResultTypeBean, Observable<RepairServerInterface.UploadRepairArg>>() {
                                        @Override
                                        public Observable<RepairServerInterface.UploadRepairArg> call(ResultTypeBean resultTypeBean) {
                                            arg.setCheckResult(resultTypeBean);
                                            return Observable.just(arg);
                                        }
                                    });
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Func1<RepairServerInterface.UploadRepairArg, Observable<RepairServerInterface.UploadRepairArg>>() {
                        @Override
                        public Observable<RepairServerInterface.UploadRepairArg> call(final RepairServerInterface.UploadRepairArg uploadRepairArg) {
                            return Observable.create(new Observable.OnSubscribe<RepairServerInterface.UploadRepairArg>() {
                                @Override
                                public void call(Subscriber<? super RepairServerInterface.UploadRepairArg> subscriber) {
                                    // Result type 1 lets the arg continue. Type 3 fails with the
                                    // last-phase reason, and any other value, such as 2 or 0,
                                    // fails with the invalid-time reason. Either error skips every
                                    // later stage and goes straight to the error handler.
                                    switch (uploadRepairArg.getCheckResult().getResultType()) {
                                        case 1:
                                            subscriber.onNext(uploadRepairArg);
                                            subscriber.onCompleted();
                                            break;
                                        case 3:
                                            subscriber.onError(new IllegalStateException(ERROR_REASON_last_phase_not_complete));
                                            break;
                                        default:
                                            subscriber.onError(new IllegalStateException(ERROR_REASON_Invalid_time));
                                            break;
                                    }
                                }
                            });
                        }
                    }).flatMap(new Func1<RepairServerInterface.UploadRepairArg, Observable<RepairServerInterface.UploadRepairArg>>() {
                        @Override
                        public Observable<RepairServerInterface.UploadRepairArg> call(final RepairServerInterface.UploadRepairArg arg) {
                            // Each Boolean the view emits re-keys the arg through setSubmitKey, so
                            // the routing stage below learns the user's choice only via
                            // getSubmitKey.
                            return getView().showChooseSubmitKeyUiObservable(arg)
                                    .map(new Func1<Boolean, RepairServerInterface.UploadRepairArg>() {
                                        @Override
                                        public RepairServerInterface.UploadRepairArg call(Boolean aBoolean) {
                                            // true -> 2 (key box), false -> 1 (key appointment), null -> 3 (cancelled)
                                            int lSubmitKey;
                                            if (aBoolean != null) {
                                                if (aBoolean) {
                                                    lSubmitKey = 2;
                                                } else {
                                                    lSubmitKey = 1;
                                                }
                                            } else {
                                                lSubmitKey = 3;
                                            }

                                            // The value that setSubmitKey returns is what map
                                            // passes downstream.
                                            return arg.setSubmitKey(lSubmitKey);


                                        }
                                    });
                        }
                    }).flatMap(new Func1<RepairServerInterface.UploadRepairArg, Observable<RepairServerInterface.UploadRepairArg>>() {
                        @Override
                        public Observable<RepairServerInterface.UploadRepairArg> call(final RepairServerInterface.UploadRepairArg uploadRepairArg) {
                            Observable<RepairServerInterface.UploadRepairArg> observable;
                            // Routes by key. Key 2 must have the key-box disclaimer accepted, and
                            // key 3 ends the chain as a user cancel. Any other key, 1 included,
                            // shows the key-appointment tip and continues whatever the tip
                            // answers.
                            switch (uploadRepairArg.getSubmitKey()) {
                                case 2:
                                    observable = getView().showKeyBoxDisclaimerUiObservable(uploadRepairArg)
                                            .flatMap(new Func1<Boolean, Observable<RepairServerInterface.UploadRepairArg>>() {
                                                @Override
                                                public Observable<RepairServerInterface.UploadRepairArg> call(final Boolean aBoolean) {
                                                    return Observable.create(new Observable.OnSubscribe<RepairServerInterface.UploadRepairArg>() {
                                                        @Override
                                                        public void call(Subscriber<? super RepairServerInterface.UploadRepairArg> subscriber) {
                                                            // A null answer from the disclaimer UI is treated as
                                                            // a cancel. False fails with the disclaimer-refusal
                                                            // reason, and only true lets the upload go ahead.
                                                            if (aBoolean == null) {
                                                                subscriber.onError(new IllegalStateException(ERROR_REASON_User_cancel));
                                                                return;
                                                            }
                                                            if (aBoolean) {
                                                                subscriber.onNext(uploadRepairArg);
                                                                subscriber.onCompleted();
                                                            } else {
                                                                subscriber.onError(new IllegalStateException(ERROR_REASON_disagree_disclaimer));
                                                            }
                                                        }
                                                    });
                                                }
                                            });
                                    break;
                                case 3:
                                    // A cancel from the key-choice UI becomes an error, so the
                                    // upload is never reached; the handler's user-cancel case
                                    // shows nothing.
                                    observable = Observable.create(new Observable.OnSubscribe<RepairServerInterface.UploadRepairArg>() {
                                        @Override
                                        public void call(Subscriber<? super RepairServerInterface.UploadRepairArg> subscriber) {
                                            subscriber.onError(new IllegalStateException(ERROR_REASON_User_cancel));
                                        }
                                    });
                                    break;
                                default:
                                    observable = getView().showKeyAppointmentTipUiObservable(uploadRepairArg)
                                            .map(new Func1<Boolean, RepairServerInterface.UploadRepairArg>() {
                                                @Override
                                                public RepairServerInterface.UploadRepairArg call(Boolean aBoolean) {
                                                    // The tip's Boolean is ignored, so any emission,
                                                    // whether true, false or null, lets the upload
                                                    // proceed.
                                                    return uploadRepairArg;
                                                }
                                            });
                                    break;
                            }

                            return observable;
                        }
                    });


            // Hands the prepared stream to uploadEditedDefect1, which adds the loading dialog and
            // the io scheduler before subscribing.
            uploadEditedDefect1(lUploadRepairArgObservable);
        }
    }

    /**
     * Submits with key 1 and no pre-check or dialogs, then goes through the same loading-dialog
     * and upload path as the interactive flow.
     */
    public void uploadEditedDefect4KeyAppointmentDialog(final DefectBean defectBean) {
        if (isViewAttached()) {
            Observable<RepairServerInterface.UploadRepairArg> lUploadRepairArgObservable = getView().getFulUser()
                    .flatMap(new Func1<FulUserInterface, Observable<RepairServerInterface.UploadRepairArg>>() {
                        @Override
                        public Observable<RepairServerInterface.UploadRepairArg> call(FulUserInterface fulUserInterface) {
                            int lSubmitKey = 1;
                            RepairServerInterface.UploadRepairArg mUploadBuzObjArg = new RepairServerInterface.UploadRepairArg(fulUserInterface, defectBean, lSubmitKey);
                            return Observable.just(mUploadBuzObjArg);
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread());

            uploadEditedDefect1(lUploadRepairArgObservable);
        }
    }

    /**
     * Like the key-appointment shortcut, but with a fixed key 2, so the key-box disclaimer stage
     * is not shown.
     */
    public void uploadEditedDefect4DefaultDropKey(final DefectBean defectBean) {
        if (isViewAttached()) {
            Observable<RepairServerInterface.UploadRepairArg> lUploadRepairArgObservable = getView().getFulUser()
                    .flatMap(new Func1<FulUserInterface, Observable<RepairServerInterface.UploadRepairArg>>() {
                        @Override
                        public Observable<RepairServerInterface.UploadRepairArg> call(FulUserInterface fulUserInterface) {
                            int lSubmitKey = 2;
                            RepairServerInterface.UploadRepairArg mUploadBuzObjArg = new RepairServerInterface.UploadRepairArg(fulUserInterface, defectBean, lSubmitKey);
                            return Observable.just(mUploadBuzObjArg);
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread());

            uploadEditedDefect1(lUploadRepairArgObservable);
        }
    }

        /**
         * Decorates a prepared argument stream and passes it to the upload stage. Because doOnNext
         * sits after every confirmation stage, a flow that was refused or cancelled never shows
         * the loading dialog.
         */
        public void uploadEditedDefect1(Observable<RepairServerInterface.UploadRepairArg> uploadRepairArgObservable1) {
            if (isViewAttached()) {
                Observable<RepairServerInterface.UploadRepairArg> lUploadRepairArgObservable = uploadRepairArgObservable1.doOnNext(new Action1<RepairServerInterface.UploadRepairArg>() {
                    @Override
                    public void call(RepairServerInterface.UploadRepairArg uploadRepairArg) {
                        // The dialog appears only once an arg has passed every earlier stage. The
                        // IllegalStateException branch below handles refusals raised before this
                        // point, and it does not dismiss the dialog.
                        showLoadingDialog();
                    }
                }).subscribeOn(Schedulers.io());
                uploadEditedDefect(lUploadRepairArgObservable);
            }
        }




    /**
     * Uploads each arg through the repair model and keeps the resulting subscription in
     * mSubscription. Both callbacks check isViewAttached, because the view may be detached while
     * the request runs.
     */
    public void uploadEditedDefect(Observable<RepairServerInterface.UploadRepairArg> uploadRepairArgObservable) {
        mSubscription = uploadRepairArgObservable.flatMap(new Func1<RepairServerInterface.UploadRepairArg, Observable<ResultTypeBean>>() {
            @Override
            public Observable<ResultTypeBean> call(RepairServerInterface.UploadRepairArg arg) {
                return RepairDataManager.sRepairDataModel.uploadBuzObjResultObservable(arg)
                        .Observable();
            }
        }).subscribe(new Action1<ResultTypeBean>() {
            @Override
            public void call(ResultTypeBean resultTypeBean) {
                if (isViewAttached()) {
                    dismissLoadingDialog();

                    // Only result type 1 counts as success. Any other value, for example 0 or 2,
                    // shows the generic submit-failure message.
                    switch (resultTypeBean.getResultType()) {
                        case 1:
                            getView().showCompleteSubmitSuccUi();
                            break;
                        default:
                            showInfo(com.welbelia.hongkong.wheelock.utils.R.string.ful_defect_detail_submit_fail);
                            break;

                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (isViewAttached()) {
                    // An IllegalStateException here carries one of the ERROR_REASON texts raised
                    // inside the chain. The switch decides which of them produce a dialog.
                    if (throwable instanceof IllegalStateException) {
                        String lMessage = throwable.getMessage();
                        switch (lMessage) {
                            case ERROR_REASON_Invalid_time:
                                showDialog(getResourceString(com.welbelia.hongkong.wheelock.utils.R.string.ful_defect_detail_matter_status_timeout));
                                break;
                            case ERROR_REASON_last_phase_not_complete:
                                showDialog(getResourceString(com.welbelia.hongkong.wheelock.utils.R.string.ful_defect_detail_last_phase_not_complete));
                                break;
                            case ERROR_REASON_User_cancel:
                            case ERROR_REASON_User_cancel_final:
                                break;
                        }

                    } else {

                        // Other errors are passed first to
                        // ModelSourceExceptionUtils.dealCommonException along with the view. Only
                        // when that returns false are they handled below.
                        dismissLoadingDialog();
                        if (!ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            // A NoSuchElementException is dropped without output. An
                            // ErrorCodeException shows the state message from its RequestStatus,
                            // and anything else is only printed.
                            if (throwable instanceof NoSuchElementException) {
                                // nothing to report
                            } else if (throwable instanceof ErrorCodeException) {
                                ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                int lStateCode = lRequestStatus.getStateCode();
                                String lStateMsg = lRequestStatus.getStateMsg();

                                showInfo(lStateMsg);
                            } else {
                                throwable.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Cancelling after super.detachView stops the submit chain from continuing once the view is
     * gone.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        unsubscribeSubmit();
    }

    private void unsubscribeSubmit() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
