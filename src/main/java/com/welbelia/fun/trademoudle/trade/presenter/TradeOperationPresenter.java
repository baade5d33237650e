/*
 * Validates a trade-publishing form and sends the upload. init copies the four field values into
 * the view and runs canSubmit, which shows one toast for the first problem it finds. The boolean
 * it returns tells the caller whether to go on; publishTrade does not check it. publishTrade gets
 * a user from the view's login action, uploads the argument, and reports the outcome with
 * messages. It calls publishTradeSuc on the view only when the result type is 1.
 */
package com.welbelia.fun.trademoudle.trade.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.trademoudle.trade.model.TradeDataManager;
import com.welbelia.fun.trademoudle.trade.model.TradeServerInterface;
import com.welbelia.fun.trademoudle.trade.model.bean.ResultBean;
import com.welbelia.fun.trademoudle.trade.view.inter.TradeOperationsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class TradeOperationPresenter extends BasePresenter<TradeOperationsView> {

    /**
     * Holds only the latest upload. publishTrade has no busy check, so a second call replaces this
     * reference and leaves the earlier upload running.
     */
    private Subscription mSubscription;


    public void publishTrade(final TradeServerInterface.UploadTradeArg tradeInfoArg) {
        if (isViewAttached()) {
            // Shown before the login action runs; both handlers dismiss it.
            showLoadingDialog();
            mSubscription = getView().showUserLoginUiAction()
                    .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                        @Override
                        public Observable<ResultBean> call(UserInterface user) {
                            // Changes the caller's argument object in place before it is uploaded.
                            tradeInfoArg.setUser(user);
                            return TradeDataManager.sTradeDataModel.uploadMalfunctionObservable(tradeInfoArg);
                        }
                    })
                    .subscribe(new Action1<ResultBean>() {
                        @Override
                        public void call(ResultBean resultBean) {
                            dismissLoadingDialog();
                            if (isViewAttached()) {
                                String lResultMessage = resultBean.getResultMessage();
                                // Result type 1 counts as success; any other type counts as
                                // failure. In either case a message from the server is preferred
                                // when SysRes.isNotNAstring accepts it, with a resource string
                                // used otherwise.
                                switch (resultBean.getResultType()) {
                                    case 1:
                                        if (SysRes.isNotNAstring(lResultMessage)) {
                                            getView().showInfo(lResultMessage);
                                        } else {
                                            showInfo(com.welbelia.fun.trade.R.string.utils_text_Submission_successfully);
                                        }
                                        getView().publishTradeSuc();
                                        break;
                                    default:
                                        if (SysRes.isNotNAstring(lResultMessage)) {
                                            getView().showInfo(lResultMessage);
                                        } else {
                                            showInfo(com.welbelia.fun.trade.R.string.utils_text_Submission_Failed);
                                        }
                                        break;
                                }
                                dismissLoadingDialog();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Runs before the attach check, so the dialog is dismissed even when
                            // the view has gone.
                            dismissLoadingDialog();
                            if (isViewAttached()) {
                                // A true result from the common handler, or a
                                // NoSuchElementException, ends here with no message.
                                boolean result = ModelSourceExceptionUtils.dealCommonException(throwable, getView());
                                if (result) {
                                    dismissLoadingDialog();
                                } else if (throwable instanceof NoSuchElementException) {
                                    dismissLoadingDialog();
                                } else {
                                    dismissLoadingDialog();
                                    if (throwable instanceof ErrorCodeException) {
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();


                                        // When the auth helper does not handle the status, the
                                        // server's state message is shown whatever the state code
                                        // is.
                                        if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                        } else {
                                            int lStateCode = lRequestStatus.getStateCode();
                                            String lStateMsg = lRequestStatus.getStateMsg();

                                            showInfo(lStateMsg);
                                        }
                                    } else {
                                        // Any throwable that is not an ErrorCodeException gets the
                                        // generic message, and its stack trace is printed.
                                        showInfo(com.welbelia.fun.trade.R.string.util_toast_failed_get_data);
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
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Pushes the values into the view before validating, so the fields hold them even when
     * validation fails. The disclaimer checkbox state is read from the view at this moment.
     */
    public boolean init(String shortInfo, String detialInfo, String userName, String userPhone) {
        getView().setETUi(shortInfo, detialInfo, userName, userPhone);
        boolean lCheckStatement = getView().isCheckStatement();
        return canSubmit(shortInfo, detialInfo, userName, userPhone, lCheckStatement);
    }

    /**
     * Checks in a fixed order and stops at the first failure, showing one toast and returning
     * false. For example, with every field empty, only the brief-description toast appears.
     * TextUtils.isEmpty treats both null and "" as empty.
     */
    private boolean canSubmit(String shortInfo, String detialInfo, String userName, String userPhone, boolean lCheckStatement) {
        boolean result = false;
        if (TextUtils.isEmpty(shortInfo)) {
            Toast.makeText(getContext(), getResourceString(com.welbelia.fun.trade.R.string.trade_Brief_Description), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(detialInfo)) {
            Toast.makeText(getContext(), getResourceString(com.welbelia.fun.trade.R.string.trade_Detail_Description), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(userName)) {
            Toast.makeText(getContext(), getResourceString(com.welbelia.fun.trade.R.string.trade_Contact_Person), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(userPhone)) {
            Toast.makeText(getContext(), getResourceString(com.welbelia.fun.trade.R.string.trade_Contact_Phone), Toast.LENGTH_SHORT).show();
        } else {
            // Length counts characters, not digits. "1234567" (7) is rejected and "12-34 5678"
            // (10) passes; only lengths 8 to 15 inclusive pass.
            if (userPhone.length() < 8 || userPhone.length() > 15) {
                Toast.makeText(getContext(), getResourceString(com.welbelia.fun.trade.R.string.trade_correct_contact_phone), Toast.LENGTH_SHORT).show();
            } else {
                // The disclaimer is checked last, so its toast appears only after all the text
                // fields pass.
                if (!lCheckStatement) {
                    Toast.makeText(getContext(), getResourceString(com.welbelia.fun.trade.R.string.trade_Disclaimer), Toast.LENGTH_SHORT).show();
                } else {
                    result = true;
                }
            }
        }
        return result;
    }
}
