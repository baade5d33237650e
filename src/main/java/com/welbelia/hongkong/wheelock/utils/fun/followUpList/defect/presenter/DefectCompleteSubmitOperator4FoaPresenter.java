/*
 * Drives the upload of a repaired defect through a chain of checks and confirmations before the
 * repair data model sends it. Each entry point builds an upload argument from the view's current
 * user and the given defect, then passes an observable of that argument onward. The full path
 * checks whether submission is allowed, asks for a submit key, shows the disclaimer or a tip, and
 * asks for final confirmation; the shorter paths skip some of these steps. Every path ends in
 * uploadEditedDefect(Observable), which performs the upload and stores the subscription so that
 * detachView or unsubscribeSubmit can cancel it. Refusals along the way travel as
 * IllegalStateException carrying one of the message constants, and the error handler switches on
 * that message to choose the UI reaction.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.welbelia.hongkong.wheelock.utils.R;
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

/** 确认上传维修完成的物件
 */
public class DefectCompleteSubmitOperator4FoaPresenter extends BaseUserPresenter<DefectCompleteSubmitOperatorView> {
    /**
     * These constants are the messages of the IllegalStateExceptions raised in the pipeline. The
     * error handler matches them with a string switch, so they must stay compile-time constants
     * and stay distinct from each other. This one is raised when the submission check returns
     * result type 3, and it leads to a dialog.
     */
    public static final String ERROR_REASON_last_phase_not_complete = "\u95a3\u4e0b\u5df2\u63d0\u4ea4\u7684\u57f7\u4fee\u9805\u76ee\u6b63\u5728\u8655\u7406\u4e2d\u3002\u8acb\u65bc\u57f7\u4fee\u5de5\u7a0b\u5b8c\u7ae3\u5f8c\u518d\u63d0\u4ea4\u5176\u4ed6\u57f7\u4fee\u9805\u76ee\u3002";
    /**
     * Raised when the key box disclaimer answers false; the handler takes no action for it.
     */
    public static final String ERROR_REASON_disagree_disclaimer = "\u696d\u4e3b\u4e0d\u540c\u610f\u9470\u5319\u7bb1\u8072\u660e";
    /**
     * Raised for any submission check result other than 1 or 3, for example 0 or 2, and leads to a
     * timeout dialog.
     */
    public static final String ERROR_REASON_Invalid_time = "\u51cd\u7d50\u671f";
    /**
     * Raised when the submit-key choice or the disclaimer answers null; the handler ignores it and
     * leaves the page open.
     */
    public static final String ERROR_REASON_User_cancel = "\u7528\u6236\u53d6\u6d88";
    /**
     * Raised by the cancel button of the final confirmation dialog; the handler closes the page.
     */
    public static final String ERROR_REASON_User_cancel_final = "\u6700\u5f8c\u7528\u6236\u53d6\u6d88";

    /**
     * Holds only the latest upload, because each call to uploadEditedDefect(Observable) replaces
     * it.
     */
    private Subscription mSubscription;


    @Override
    public void attachView(DefectCompleteSubmitOperatorView view) {
        super.attachView(view);
    }

    /**
     * Shortest path. The argument goes straight to the upload with submit key 1 and skips the
     * submission check, the key choice and the final confirmation dialog, so no loading dialog is
     * shown before the request.
     */
    public void uploadEditedDefectByKeyAppointment(DefectBean defectBean) {
        if (isViewAttached()) {
            Observable<RepairServerInterface.UploadRepairArg> lUploadRepairArgObservable = getView().getFulUser().flatMap(new Func1<FulUserInterface, Observable<RepairServerInterface.UploadRepairArg>>() {
                @Override
                public Observable<RepairServerInterface.UploadRepairArg> call(FulUserInterface pFulUserBean) {
                    int lSubmitKey = 1;

                    RepairServerInterface.UploadRepairArg lUploadRepairArg = new RepairServerInterface.UploadRepairArg(pFulUserBean, defectBean, lSubmitKey);
                    return Observable.just(lUploadRepairArg);
                }
            });

            uploadEditedDefect(lUploadRepairArgObservable);
        }

    }

    /**
     * Full path, traced for one user. It builds the argument with key 1 and asks the data model
     * whether the defect may be submitted. It then lets the user choose the submit key and answer
     * the related prompt, and finally passes the argument to uploadEditedDefect1 for confirmation.
     */
    public void uploadEditedDefect(DefectBean defectBean) {
        Observable<RepairServerInterface.UploadRepairArg> lUploadRepairArgObservable = getView().getFulUser().flatMap(new Func1<FulUserInterface, Observable<RepairServerInterface.UploadRepairArg>>() {
                    @Override
                    public Observable<RepairServerInterface.UploadRepairArg> call(FulUserInterface pFulUserBean) {
                        // Key 1 is only provisional here; the user's choice further down
                        // overwrites it.
                        int lSubmitKey = 1;

                        RepairServerInterface.UploadRepairArg lUploadRepairArg = new RepairServerInterface.UploadRepairArg(pFulUserBean, defectBean, lSubmitKey);
                        return Observable.just(lUploadRepairArg);
                    }
                }).flatMap(new Func1<RepairServerInterface.UploadRepairArg, Observable<RepairServerInterface.UploadRepairArg>>() {
                    @Override
                    public Observable<RepairServerInterface.UploadRepairArg> call(final RepairServerInterface.UploadRepairArg arg) {
                        // In RxJava 1 the subscribeOn nearest the source decides where
                        // subscription starts. The mainThread scheduler applied after this step
                        // therefore governs getFulUser and this check request, even though
                        // uploadEditedDefect1 later adds an io scheduler.
                        return RepairDataManager.sRepairDataModel.checkSubmitMalfunctionObservable(arg).flatMap(new Func1<ResultTypeBean, Observable<RepairServerInterface.UploadRepairArg>>() {
                            @Override
                            public Observable<RepairServerInterface.UploadRepairArg> call(ResultTypeBean pResultTypeBean) {
                                // The check result is stored on the argument so that the next step
                                // can read it from the same object.
                                arg.setCheckResult(pResultTypeBean);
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
                                // Only result type 1 lets the argument through; 3 becomes the
                                // last-phase error and any other value the invalid-time error, and
                                // both end the chain before any dialog appears.
                                switch (uploadRepairArg.getCheckResult().getResultType()) {
                                    case 1:
                                        subscriber.onNext(uploadRepairArg);
                                        subscriber.onCompleted();
                                        break;
                                    case 3: {
                                        subscriber.onError(new IllegalStateException(ERROR_REASON_last_phase_not_complete));
                                        break;
                                    }
                                    default:
                                        subscriber.onError(new IllegalStateException(ERROR_REASON_Invalid_time));
                                        break;
                                }
                            }
                        });
                    }
                })
                .flatMap(new Func1<RepairServerInterface.UploadRepairArg, Observable<RepairServerInterface.UploadRepairArg>>() {
                    @Override
                    public Observable<RepairServerInterface.UploadRepairArg> call(final RepairServerInterface.UploadRepairArg arg) {
                        // The view's answer is mapped to a key: true gives 2, false gives 1 and
                        // null gives 3. For example, a false answer keeps the argument on key 1
                        // and leads to the tip branch below.
                        return getView().showChooseSubmitKeyUiObservable(arg)
                                .map(new Func1<Boolean, RepairServerInterface.UploadRepairArg>() {
                                    @Override
                                    public RepairServerInterface.UploadRepairArg call(Boolean aBoolean) {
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
                                        // setSubmitKey returns the argument itself, and that is
                                        // what map emits downstream.
                                        return arg.setSubmitKey(lSubmitKey);
                                    }
                                });
                    }
                })
                .flatMap(new Func1<RepairServerInterface.UploadRepairArg, Observable<RepairServerInterface.UploadRepairArg>>() {
                    @Override
                    public Observable<RepairServerInterface.UploadRepairArg> call(final RepairServerInterface.UploadRepairArg uploadRepairArg) {
                        Observable<RepairServerInterface.UploadRepairArg> lUploadBuzObjArg;
                        // Key 2 requires the disclaimer to be accepted, key 3 ends as a user
                        // cancel, and key 1 or any other value only shows the key appointment tip.
                        switch (uploadRepairArg.getSubmitKey()) {
                            case 2:
                                lUploadBuzObjArg = getView().showKeyBoxDisclaimerUiObservable(uploadRepairArg)
                                        .flatMap(new Func1<Boolean, Observable<RepairServerInterface.UploadRepairArg>>() {
                                            @Override
                                            public Observable<RepairServerInterface.UploadRepairArg> call(final Boolean aBoolean) {
                                                return Observable.create(new Observable.OnSubscribe<RepairServerInterface.UploadRepairArg>() {
                                                    @Override
                                                    public void call(Subscriber<? super RepairServerInterface.UploadRepairArg> subscriber) {
                                                        // Null is checked first because unboxing it in the
                                                        // test below would throw.
                                                        if (aBoolean == null) {
                                                            subscriber.onError(new IllegalStateException(ERROR_REASON_User_cancel));
                                                            return;
                                                        }

                                                        // Only true passes the argument on; false ends the
                                                        // chain with the disagree error.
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
                                // Fails at once without showing anything, so the handler treats it
                                // as a silent cancel.
                                lUploadBuzObjArg = Observable.create(new Observable.OnSubscribe<RepairServerInterface.UploadRepairArg>() {
                                    @Override
                                    public void call(Subscriber<? super RepairServerInterface.UploadRepairArg> subscriber) {
                                        subscriber.onError(new IllegalStateException(ERROR_REASON_User_cancel));
                                    }
                                });
                                break;
                            default:
                                lUploadBuzObjArg = getView().showKeyAppointmentTipUiObservable(uploadRepairArg)
                                        .map(new Func1<Boolean, RepairServerInterface.UploadRepairArg>() {
                                            @Override
                                            public RepairServerInterface.UploadRepairArg call(Boolean aBoolean) {
                                                // The tip's answer is ignored, and the argument
                                                // continues unchanged whatever the user returns.
                                                return uploadRepairArg;
                                            }
                                        });
                                break;
                        }

                        return lUploadBuzObjArg;
                    }
                });
        // Nothing runs yet; the pipeline starts only when uploadEditedDefect1 hands it to the
        // subscribing method.
        uploadEditedDefect1(lUploadRepairArgObservable);
    }

    /**
     * Medium path: builds the argument with key 1 and goes directly to the final confirmation,
     * skipping the submission check, the key choice and the prompts.
     */
    public void uploadEditedDefect4KeyAppointmentDialog(final DefectBean defectBean) {
        if (isViewAttached()) {
            // The mainThread subscribeOn at the end of this chain is nearest the source, so
            // getFulUser is subscribed there rather than on the io scheduler added in
            // uploadEditedDefect1.
            Observable<RepairServerInterface.UploadRepairArg> lUploadBuzObjArgObservable = getView()
                    .getFulUser()
                    .flatMap(new Func1<FulUserInterface, Observable<RepairServerInterface.UploadRepairArg>>() {
                        @Override
                        public Observable<RepairServerInterface.UploadRepairArg> call(FulUserInterface pFulUserBean) {
                            int lSubmitKey = 1;

                            RepairServerInterface.UploadRepairArg lUploadRepairArg = new RepairServerInterface.UploadRepairArg(pFulUserBean, defectBean, lSubmitKey);
                            return Observable.just(lUploadRepairArg);

                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread());
            uploadEditedDefect1(lUploadBuzObjArgObservable);
        }
    }


    /**
     * Adds a final confirmation dialog in front of the upload for every emitted argument, then
     * passes the stream to the upload method.
     */
    public void uploadEditedDefect1(Observable<RepairServerInterface.UploadRepairArg> uploadRepairArgObservable1) {
        if (isViewAttached()) {
            Observable<RepairServerInterface.UploadRepairArg> lUploadRepairArgObservable = uploadRepairArgObservable1.flatMap(new Func1<RepairServerInterface.UploadRepairArg, Observable<RepairServerInterface.UploadRepairArg>>() {
                @Override
                public Observable<RepairServerInterface.UploadRepairArg> call(final RepairServerInterface.UploadRepairArg arg) {
                    return Observable.create(new Observable.OnSubscribe<RepairServerInterface.UploadRepairArg>() {
                        @Override
                        public void call(final Subscriber<? super RepairServerInterface.UploadRepairArg> subscriber) {

                            // The subscriber is signalled only from the dialog buttons, so the
                            // stream waits until the user answers. Making the dialog
                            // non-cancelable stops a back press or an outside tap from dismissing
                            // it without either signal.
                            getView().showDialog(new AlertDialog.Builder(getContext())
                                    .setMessage(R.string.ful_defect_detail_submit_tips)
                                    .setPositiveButton(R.string.ful_defect_detail_confirm_submit, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            subscriber.onNext(arg);
                                            subscriber.onCompleted();

                                        }
                                    })
                                    .setCancelable(false)
                                    .setNegativeButton(R.string.util_text_cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // This error ends the stream before doOnNext runs, so
                                            // the loading dialog never appears for it.
                                            subscriber.onError(new IllegalStateException(ERROR_REASON_User_cancel_final));
                                        }
                                    })
                            );
                        }
                    });
                }
            }).doOnNext(new Action1<RepairServerInterface.UploadRepairArg>() {
                @Override
                public void call(RepairServerInterface.UploadRepairArg uploadRepairArg) {
                    // The loading dialog appears only after confirmation, which is why the
                    // IllegalStateException branch of the error handler does not dismiss it.
                    showLoadingDialog();
                }
            }).subscribeOn(Schedulers.io());
            uploadEditedDefect(lUploadRepairArgObservable);
        }
    }


    /**
     * Terminal step shared by every path. It turns each argument into an upload request and
     * subscribes, storing the new subscription in mSubscription.
     */
    public void uploadEditedDefect(Observable<RepairServerInterface.UploadRepairArg> uploadRepairArgObservable) {
        mSubscription = uploadRepairArgObservable
                .flatMap(new Func1<RepairServerInterface.UploadRepairArg, Observable<ResultTypeBean>>() {
                    @Override
                    public Observable<ResultTypeBean> call(RepairServerInterface.UploadRepairArg pUploadRepairArg) {
                        // uploadBuzObjResultObservable returns a wrapper, and its Observable()
                        // method gives the request's result stream.
                        return RepairDataManager.sRepairDataModel.uploadBuzObjResultObservable(pUploadRepairArg).Observable();
                    }
                })
                .subscribe(new Action1<ResultTypeBean>() {
                    @Override
                    public void call(ResultTypeBean resultTypeBean) {
                        if (isViewAttached()) {
                            dismissLoadingDialog();

                            // Result type 1 shows the success UI; any other value shows the submit
                            // failure message.
                            switch (resultTypeBean.getResultType()) {
                                case 1: {
                                    getView().showCompleteSubmitSuccUi();
                                    break;
                                }
                                default:
                                    showInfo(R.string.ful_defect_detail_submit_fail);
                                    break;
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isViewAttached()) {
                            // These exceptions carry one of the pipeline constants and are raised
                            // before the loading dialog is shown, so this branch leaves the dialog
                            // alone.
                            if (throwable instanceof IllegalStateException) {
                                String lMessage = throwable.getMessage();
                                // User cancel and disagree leave the page as it is, final cancel
                                // closes it, and invalid time or last phase not complete each show
                                // an explanatory dialog.
                                switch (lMessage) {
                                    case ERROR_REASON_User_cancel:
                                        break;
                                    case ERROR_REASON_User_cancel_final:
                                        getView().closePage();
                                        break;
                                    case ERROR_REASON_Invalid_time: {
                                        showDialog(getResourceString(R.string.ful_defect_detail_matter_status_timeout));
                                        break;
                                    }
                                    case ERROR_REASON_last_phase_not_complete: {
                                        showDialog(getResourceString(R.string.ful_defect_detail_last_phase_not_complete));
                                        break;
                                    }
                                    case ERROR_REASON_disagree_disclaimer:
                                        break;
                                    default:
                                        break;
                                }

                            } else {
                                // The remaining failures come from the upload itself, after the
                                // loading dialog was shown, so the dialog is dismissed first.
                                dismissLoadingDialog();

                                // Errors that the common handler recognises end here.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    return;
                                }


                                if (throwable instanceof NoSuchElementException) {
                                    // ignored
                                } else if (throwable instanceof ErrorCodeException) {
                                    ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                    RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                    lRequestStatus.getStateCode();
                                    // The message shown is the state message from the server's
                                    // request status.
                                    String lStateMsg = lRequestStatus.getStateMsg();
                                    showInfo(lStateMsg);
                                } else {
                                    throwable.printStackTrace();
                                }
                            }
                        }
                    }
                });

    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        // Cancelling on detach stops the upload callbacks from running for a view that has gone.
        unsubscribeSubmit();
    }

    /**
     * Can be called repeatedly, or before any upload has started, because a null or already
     * cancelled subscription is left alone.
     */
    public void unsubscribeSubmit() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
