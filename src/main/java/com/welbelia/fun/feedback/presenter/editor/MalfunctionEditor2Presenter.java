/*
 * Loads a malfunction report for editing, lets the view write contact fields into it, and then
 * sends it either as a new report or as a change to an existing one. An inner
 * MalfunctionDetail4EditingPresenter fetches the detail and shares this presenter's view. The
 * fetched MalfunctionBean is kept in mMalfunctionBean, and the change* setters edit that same
 * object. The setters and uploadAdditionMalfunction do nothing until a load has succeeded.
 * uploadAdditionMalfunction checks the contact fields before startRequest uploads the images and
 * then the report. Both send paths keep their Rx work in mSubscription, which detachView cancels
 * after detaching both presenters.
 */
package com.welbelia.fun.feedback.presenter.editor;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.fun.feedback.model.MalfunctionMainManager;
import com.welbelia.fun.feedback.model.MalfunctionServerInterface;
import com.welbelia.fun.feedback.model.bean.MalfunctionBean;
import com.welbelia.fun.feedback.model.bean.ResultTypeBean;
import com.welbelia.fun.feedback.view.inter.editor.MalfunctionEditor2View;
import com.welbelia.fun.malfunction.R;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MalfunctionEditor2Presenter extends BasePresenter<MalfunctionEditor2View> {


    /**
     * Optional observer of the detail-load outcome, told before the view is updated; when null
     * nobody outside is told.
     */
    private OnMalfunctionModificationListener mListener;
    /**
     * Fetches the report detail for the id given to the constructor; it is attached to and
     * detached from the same view as this presenter.
     */
    private final MalfunctionDetail4EditingPresenter mPresenter;
    /**
     * Latest submit or modify request. uploadAdditionMalfunction starts no new submit while this
     * is still subscribed, so a second tap during an upload is ignored. RxJava unsubscribes it
     * once it completes or fails, which allows a retry.
     */
    private Subscription mSubscription;
    /**
     * Set only by a successful detail load. The change* setters mutate this object, so the user's
     * edits are what the upload and modify requests send.
     */
    private MalfunctionBean mMalfunctionBean;

    /**
     * Only builds the inner presenter; nothing is fetched until updateMalfunctionEditor runs.
     */
    public MalfunctionEditor2Presenter(String malfunctionId) {
        this.mPresenter = new MalfunctionDetail4EditingPresenter(
                malfunctionId);
    }


    @Override
    public void attachView(MalfunctionEditor2View view) {
        super.attachView(view);
        // The inner presenter gets the same view so its own UI calls reach this screen too.
        this.mPresenter.attachView(view);
    }


    /**
     * Registers a callback on the inner presenter and starts its detail fetch. The callback stores
     * the result, tells mListener, and then updates the view if it is still attached.
     */
    public void updateMalfunctionEditor() {

        mPresenter.setListener(new MalfunctionDetail4EditingPresenter.OnMalfunctionDetailListener() {
            @Override
            public void onGetMalfunctionDetailSucc(MalfunctionBean malfunctionBean) {
                // Storing the bean here is what enables the change* setters and
                // uploadAdditionMalfunction, which skip their work while it is null.
                mMalfunctionBean = malfunctionBean;
                // The listener is told even when the view has already been detached.
                if (mListener != null)
                    mListener.onGetMalfunctionDetailSucc(malfunctionBean);
                if (isViewAttached()) {
                    // The detail UI is filled before the editor UI is shown.
                    getView().showMalfunctionDetailUi(mMalfunctionBean);
                    getView().showMalfunctionEditor2Ui();
                    }
            }

            @Override
            public void onGetMalfunctionDetailFail(Throwable throwable) {
                if (mListener != null)
                    mListener.onGetMalfunctionDetailFail(throwable);
                if (isViewAttached()) {
                    // An error the shared helper already handled (it returns true) still puts the
                    // detail area into its fail state. A NoSuchElementException shows the empty
                    // state instead of a failure.
                    if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                        getView().showFailMalfunctionDetailUi();
                        } else if (throwable instanceof NoSuchElementException) {
                        getView().showEmptyMalfunctionDetailUi();
                        } else {
                        getView().showFailMalfunctionDetailUi();
                        if (throwable instanceof ErrorCodeException) {
                            final ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                            final RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                            final int stateCode = lRequestStatus.getStateCode();
                            String msg = lRequestStatus.getStateMsg();
                            // Every state code falls to the default branch and shows the generic
                            // util_toast_failed_get_data message.
                            switch (stateCode) {
                                default:
                                    getView().showInfo(getView().getResourceString(R.string.util_toast_failed_get_data));
                                    break;
                            }
                            } else {
                            // Errors of any other type only show the fail UI and are printed, with
                            // no message to the user.
                            throwable.printStackTrace();
                            }
                        }
                    }
                }
        }).updateMalfunctionDetail();
    }


    /**
     * Checks the loaded report's contact fields and submits it as a new report. It does nothing if
     * the view is gone, nothing has loaded yet, or a submit is still running.
     */
    public void uploadAdditionMalfunction() {
        if (isViewAttached() && mMalfunctionBean != null) {
            if (mSubscription == null || mSubscription.isUnsubscribed()) {
                final UserInterface user;
                try {
                    // A UserNotLoginException here makes the view show its no-user action, and
                    // nothing is sent.
                    user = getView().getUser_2();
                   } catch (UserNotLoginException e) {
                    getView().showUserNoExistUiAction();
                    return;
                }
                // Reply not needed with all three contact fields empty asks for confirmation and
                // submits only on confirm. Reply needed with all fields empty shows a toast and
                // stops. Any other case must pass the completeness and format checks below.
                final boolean isNeesReply = mMalfunctionBean.isNeedReply();
                getView().getContext().getResources().getBoolean(R.bool.if_show_need_reply_ly);
                if (!isNeesReply && isAllEmpty()) {
                    AlertDialog.Builder lBuilder = new AlertDialog.Builder(getView().getContext())
                            .setMessage(R.string.malfunction_As_you_have_not_provided)
                            .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Reuses the user captured before the dialog was shown, so
                                    // confirming does not check the login or the running-request
                                    // guard again.
                                    startRequest(user);
                                    }
                                })
                            .setNegativeButton(R.string.util_text_back, null);
                    getView().showDialog(lBuilder);
                    return;
                    } else if (isNeesReply && isAllEmpty()) {
                    showInfo(getResourceString(R.string.need_reply_and_is_empty_toast));
                    return;
                    }
                // Complete means a name plus a phone or an email (see isInfoComplete). All-empty
                // was handled above, so an incomplete entry either lacks the name, which is
                // reported first, or has a name with no phone and no email, which gets the phone
                // prompt. Nothing is sent in either case.
                final boolean isComplete = isInfoComplete();
                if (!isComplete) {
                    final String lContactName = mMalfunctionBean.getContactName();
                    if (TextUtils.isEmpty(lContactName)) {
                        showInfo(getResourceString(R.string.malfunction_請輸入聯絡人));
                        } else {
                        final String lContactNumber = mMalfunctionBean.getContactNumber();
                        if (TextUtils.isEmpty(lContactNumber)) {
                            showInfo(getResourceString(R.string.malfunction_請輸入聯絡電話_toast));
                            } else {
                            final String lContactEmailAddress = mMalfunctionBean.getContactEmailAddress();
                            if (TextUtils.isEmpty(lContactEmailAddress)) {
                                showInfo(getResourceString(R.string.malfunction_請輸入電郵_toast));
                                }
                            }
                        }
                    } else {
                    final String lContactNumber = mMalfunctionBean.getContactNumber();
                    if (!TextUtils.isEmpty(lContactNumber)) {
                        // A non-empty phone must be 8 to 16 characters long. For example, 7 or 17
                        // characters shows the format error and stops the submit. An empty phone
                        // skips this check because the email can stand in for it.
                        final boolean lHKPhoneNumber = lContactNumber.length() < 8 || lContactNumber.length() > 16;
                        if (lHKPhoneNumber) {
                            showInfo(getResourceString(R.string.malfunction_Phone_number_format_error));
                            return;
                            }
                        }
                    final String lContactEmailAddress = mMalfunctionBean.getContactEmailAddress();
                    // An empty email is allowed for the same reason. A non-empty one must pass
                    // SysRes.isEmailStrValid, and only then is the request started.
                    if (!TextUtils.isEmpty(lContactEmailAddress) && !SysRes.isEmailStrValid(lContactEmailAddress)) {
                        getView().showInfo(getView().getResourceString(R.string.malfunction_Email_format_error));
                        } else {
                        startRequest(user);
                        }
                    }
                }
            }
    }


    /**
     * With no network it only shows a toast. Otherwise it shows the loading dialog and chains a
     * 100 ms delay, the image upload and the report upload, subscribed on the io scheduler, then
     * stores the result in mSubscription.
     */
    private void startRequest(final UserInterface user) {
        if (!SysRes.isConnected(getView().getContext())) {
            showInfo(R.string.util_toast_network_fail);
            } else {
            showLoadingDialog();
            mSubscription = Observable.just(mMalfunctionBean)
                    .delay(100, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Func1<MalfunctionBean, Observable<MalfunctionBean>>() {
                        @Override
                        public Observable<MalfunctionBean> call(MalfunctionBean malfunctionBean) {
                            // The image-upload step emits the bean that the next step receives.
                            return MalfunctionMainManager.uploadMatterImageObservable(user, malfunctionBean);
                            }
                        })
                    .flatMap(new Func1<MalfunctionBean, Observable<ResultTypeBean>>() {
                        @Override
                        public Observable<ResultTypeBean> call(MalfunctionBean malfunctionBean) {
                            // The argument is built from the field mMalfunctionBean, the object
                            // edited through the change* setters, not from the value the image
                            // step passed in.
                            final MalfunctionServerInterface.UploadMalfunctionArg lUploadBuzObjArg
                                    = new MalfunctionServerInterface.UploadMalfunctionArg(user,
                                    mMalfunctionBean);
                            // Observable() turns the manager's request builder into the Rx stream
                            // that this flatMap joins.
                            return MalfunctionMainManager.sFeedbackDataManager.uploadBuzObjResultObservable(lUploadBuzObjArg)
                                    .Observable();
                            }
                        })
                    .subscribe(new Action1<ResultTypeBean>() {
                        @Override
                        public void call(ResultTypeBean resultTypeBean) {
                            final String lMalfunctionId = mMalfunctionBean.getMalfunctionId();
                            // The cached editing copy for this report id is dropped before the
                            // view check, so it is dropped even when the screen has gone.
                            MalfunctionMainManager.sFeedbackDataManager.destroyEditingBuzObjCache8Id(lMalfunctionId);
                            if (isViewAttached()) {
                                dismissLoadingDialog();
                                final int lConfirmTextRes = R.string.malfunction_confirm;
                                final int lCompleteTextRes = R.string.malfunction_finish;
                                // A boolean resource picks the label of the single button: confirm
                                // text when true, finish text when false. Either way the button
                                // closes the page, and the dialog can't be cancelled, so the user
                                // must press it.
                                boolean ifShowConfirm = getContext().getResources().getBoolean(R.bool.show_confirm_btn_after_submit_succ);
                                int buttonTextRes = ifShowConfirm ? lConfirmTextRes : lCompleteTextRes;
                                final AlertDialog.Builder lBuilder = new AlertDialog.Builder(getView().getContext())
                                        .setMessage(R.string.malfunction_Thanks_for_your_report)
                                        .setCancelable(false)
                                        .setPositiveButton(buttonTextRes, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                getView().closePage();
                                                }
                                            });
                                getView().showDialog(lBuilder);
                                }
                            }
                        }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (isViewAttached()) {
                                // Every error branch dismisses the loading dialog. Errors the
                                // helper handled and NoSuchElementException errors add nothing
                                // more.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    dismissLoadingDialog();
                                    } else if (throwable instanceof NoSuchElementException) {
                                    dismissLoadingDialog();
                                    } else {
                                    dismissLoadingDialog();
                                    if (throwable instanceof ErrorCodeException) {
                                        final ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        final RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        final int stateCode = lRequestStatus.getStateCode();
                                        String msg = lRequestStatus.getStateMsg();
                                        switch (stateCode) {
                                            // State code 20007 shows the
                                            // util_toast_failed_because_emoji message and every
                                            // other code the generic message. Errors that are not
                                            // ErrorCodeException are only printed.
                                            case 20007:
                                                showInfo(getResourceString(R.string.util_toast_failed_because_emoji));
                                                break;
                                            default:
                                                getView().showInfo(getView().getResourceString(R.string.util_toast_failed_get_data));
                                                break;
                                            }
                                        } else {
                                        throwable.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });
            }
    }

    /**
     * True only when name, phone and email are all null or empty, since TextUtils.isEmpty counts
     * both as empty.
     */
    private boolean isAllEmpty() {
        final String lContactName, lContactNumber, lContactEmailAddress;
        lContactName = mMalfunctionBean.getContactName();
        lContactNumber = mMalfunctionBean.getContactNumber();
        lContactEmailAddress = mMalfunctionBean.getContactEmailAddress();
        return TextUtils.isEmpty(lContactEmailAddress) && TextUtils.isEmpty(lContactName) && TextUtils.isEmpty(lContactNumber);
    }

    /**
     * A name plus at least one other field. For example, name "A" with only an email gives true,
     * while phone and email without a name gives false.
     */
    private boolean isInfoComplete() {
        final String lContactName, lContactNumber, lContactEmailAddress;
        lContactName = mMalfunctionBean.getContactName();
        lContactNumber = mMalfunctionBean.getContactNumber();
        lContactEmailAddress = mMalfunctionBean.getContactEmailAddress();
        boolean lNameAndEmailNotEmpty = !TextUtils.isEmpty(lContactName) && !TextUtils.isEmpty(lContactEmailAddress);
        boolean lNameAndPhoneNotEmpty = !TextUtils.isEmpty(lContactName) && !TextUtils.isEmpty(lContactNumber);
        return lNameAndEmailNotEmpty || lNameAndPhoneNotEmpty;
    }

    /**
     * Stricter than isInfoComplete: all three fields must be non-empty.
     */
    private boolean isInfoComplete1() {
        final String lContactName, lContactNumber, lContactEmailAddress;
        lContactName = mMalfunctionBean.getContactName();
        lContactNumber = mMalfunctionBean.getContactNumber();
        lContactEmailAddress = mMalfunctionBean.getContactEmailAddress();
        return !TextUtils.isEmpty(lContactName) &&
                !TextUtils.isEmpty(lContactEmailAddress) &&
                !TextUtils.isEmpty(lContactNumber);
    }

    /**
     * Needs a non-empty name, a phone accepted by isHKPhoneNumber and an email accepted by
     * SysRes.isEmailStrValid.
     */
    private boolean isInfoValid() {
        final String lContactName, lContactNumber, lContactEmailAddress;
        lContactName = mMalfunctionBean.getContactName();
        lContactNumber = mMalfunctionBean.getContactNumber();
        lContactEmailAddress = mMalfunctionBean.getContactEmailAddress();
        boolean lNameStrValid = !TextUtils.isEmpty(lContactName);
        boolean lPhoneStrValid = isHKPhoneNumber(lContactNumber);
        boolean lEmailStrValid = SysRes.isEmailStrValid(lContactEmailAddress);
        return lNameStrValid && lPhoneStrValid && lEmailStrValid;
    }

    private boolean isHKPhoneNumber(String contactNumber) {
        // Rejects null and accepts lengths 8 through 15 inclusive; only the length is checked,
        // never the characters.
        return contactNumber != null && contactNumber.length() >= 8 && contactNumber.length() <= 15;
    }


    /**
     * True only when all three contact fields are filled. It dereferences mMalfunctionBean, so a
     * detail load must have succeeded first.
     */
    public boolean isCanSubmitEnable() {
        return isInfoComplete1();
    }

    /**
     * Sends the current bean as a change to an existing report, with no field checks, and closes
     * the page on success.
     */
    public void uploadModificationMalfunction() {
        if (isViewAttached()) {
            final UserInterface user;
            try {
                user = getView().getUser_2();
            } catch (UserNotLoginException e) {
                getView().showUserNoExistUiAction();
                return;
            }
            MalfunctionServerInterface.ModifyMalfunctionArg lModifyBuzObjArg = new MalfunctionServerInterface.ModifyMalfunctionArg(
                    user, mMalfunctionBean);
            mSubscription = MalfunctionMainManager.sFeedbackDataManager
                    .modifyBuzObjResultObservable(lModifyBuzObjArg)
                    .setBeforeHook4Network(true, new Action1<HttpRequestable>() {
                        @Override
                        public void call(HttpRequestable httpRequestable) {
                            showLoadingDialog();
                            }
                        })
                    .Observable()
                    .subscribe(new Action1<ResultTypeBean>() {
                        @Override
                        public void call(ResultTypeBean resultTypeBean) {
                            if (isViewAttached()) {
                                dismissLoadingDialog();
                                getView().closePage();
                                }
                            }
                        }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (isViewAttached()) {
                                dismissLoadingDialog();
                                // The dialog is dismissed before the error is sorted.
                                // Helper-handled and NoSuchElementException errors add nothing
                                // more, code 20007 gets its own message, and other codes get the
                                // generic one.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    } else if (throwable instanceof NoSuchElementException) {
                                    } else {
                                    if (throwable instanceof ErrorCodeException) {
                                        final ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        final RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        final int stateCode = lRequestStatus.getStateCode();
                                        String msg = lRequestStatus.getStateMsg();
                                        switch (stateCode) {
                                            case 20007:
                                                showInfo(getResourceString(R.string.util_toast_failed_because_emoji));
                                                break;
                                            default:
                                                getView().showInfo(getView().getResourceString(R.string.util_toast_failed_get_data));
                                                break;
                                            }
                                        } else {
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
        // Detaches the inner presenter first, then this one, and then unsubscribes any running
        // request so no further results are delivered.
        mPresenter.detachView(retainInstance);
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            }
    }


    /**
     * Returns this so the call can be chained, for example before updateMalfunctionEditor.
     */
    public MalfunctionEditor2Presenter setListener(OnMalfunctionModificationListener listener) {
        mListener = listener;
        return this;
    }


    /**
     * Each change* setter writes straight into the loaded bean and is ignored until a detail load
     * has succeeded.
     */
    public void changeContactSalutation(String salutation) {
        if (mMalfunctionBean != null) {
            mMalfunctionBean.setContactSalutation(salutation);
            }
    }

    public void changeContactName(String contactName) {
        if (mMalfunctionBean != null) {
            mMalfunctionBean.setContactName(contactName);
            }
    }

    public void changeContactNumber(String contactNumber) {
        if (mMalfunctionBean != null) {
            mMalfunctionBean.setContactNumber(contactNumber);
            }
    }

    public void changeContactEmailAddress(String contactEmailAddress) {
        if (mMalfunctionBean != null) {
            mMalfunctionBean.setContactEmailAddress(contactEmailAddress);
            }
    }

    /**
     * This flag decides, in uploadAdditionMalfunction, whether empty contact fields lead to a
     * confirmation dialog or block the submit.
     */
    public void changeIfNeedReplyStatus(boolean isNeedReply) {
        if (mMalfunctionBean != null) {
            mMalfunctionBean.setNeedReply(isNeedReply);
            }
    }

    /**
     * Receives the same detail-load outcome as the callback set in updateMalfunctionEditor, before
     * the view is updated.
     */
    public interface OnMalfunctionModificationListener {
        void onGetMalfunctionDetailSucc(MalfunctionBean malfunctionBean);

        void onGetMalfunctionDetailFail(Throwable e);
        }
}
