/*
 * Drives the upload of one edited trade-other-info record. The constructor builds a single
 * UploadTradeOtherInfoArg from the id. updateTradeOtherInfoEditor hands that argument to the view
 * for editing, and uploadEditedTradeOtherInfo sends the same object. The result callbacks pass it
 * to the view's success or failure UI. Both public actions do nothing unless a view is attached,
 * and detachView cancels the pending upload subscription.
 */
package com.welbelia.fun.trademoudle.tradeotherinfo.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.trade.R;
import com.welbelia.fun.trademoudle.tradeotherinfo.model.TradeOtherInfoDataManager;
import com.welbelia.fun.trademoudle.tradeotherinfo.model.TradeOtherInfoServerInterface;
import com.welbelia.fun.trademoudle.tradeotherinfo.model.bean.ResultBean;
import com.welbelia.fun.trademoudle.tradeotherinfo.view.inter.TradeOtherInfoCreatorView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class TradeOtherInfoCreatorPresenter extends BasePresenter<TradeOtherInfoCreatorView> {
    /**
     * This one instance is shared by the editor, the upload call, both result UIs and the getter,
     * so the upload sends whatever state it holds at that moment.
     */
    private TradeOtherInfoServerInterface.UploadTradeOtherInfoArg mUploadBuzObjArg;
    /**
     * Holds only the latest upload; a second upload call replaces the reference without cancelling
     * the earlier one.
     */
    private Subscription   mSubscription;

    public TradeOtherInfoCreatorPresenter(String tradeotherinfoId) {
        mUploadBuzObjArg = new TradeOtherInfoServerInterface.UploadTradeOtherInfoArg(tradeotherinfoId);
    }

    @Override
    public void attachView(TradeOtherInfoCreatorView view) {
        super.attachView(view);
    }

    /**
     * Gives the view the shared argument object so it can fill the editor from it.
     */
    public void updateTradeOtherInfoEditor(){
        if(isViewAttached()){
            getView().showTradeOtherInfoEditorUI(mUploadBuzObjArg);
        }
    }


    /**
     * Shows a loading dialog, then subscribes to the model's upload observable; when no view is
     * attached it does nothing and no dialog appears.
     */
    public void uploadEditedTradeOtherInfo(){
        if(isViewAttached()){
            showLoadingDialog();
            mSubscription = TradeOtherInfoDataManager.sTradeOtherInfoDataModel.uploadBuzObjResultObservable(mUploadBuzObjArg).Observable()
                    .subscribe(new Action1<ResultBean>() {
                        @Override
                        public void call(ResultBean resultBean) {
                            // The dialog is dismissed before the attach check, so it runs on every
                            // result whether or not a view remains.
                            dismissLoadingDialog();
                            if(isViewAttached()){
                                String lResultMessage = resultBean.getResultMessage();
                                // result type 1 means success, anything else is a failure
                                switch (resultBean.getResultType()){
                                    case 1:{
                                        // A server message that passes SysRes.isNotNAstring is
                                        // shown as is; otherwise the stock success text is used.
                                        if(SysRes.isNotNAstring(lResultMessage)){
                                            getView().showInfo(lResultMessage);
                                        }else{
                                            showInfo(R.string.utils_text_Submission_successfully);
                                        }
                                        // The success UI receives both the argument that was sent
                                        // and the server's result bean.
                                        getView().showUploadEditedTradeOtherInfoSuccUi(mUploadBuzObjArg,resultBean);
                                        break;
                                    }
                                    default:{
                                        // Same message choice as on success, but the fallback is
                                        // the stock failure text.
                                        if(SysRes.isNotNAstring(lResultMessage)){
                                            getView().showInfo(lResultMessage);
                                        }else {
                                            showInfo(R.string.utils_text_Submission_Failed);
                                        }
                                        getView().showUploadEditedTradeOtherInfoFailUi(mUploadBuzObjArg);
                                        break;
                                    }
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Qualified with the outer class because this code runs inside the
                            // anonymous Action1.
                            TradeOtherInfoCreatorPresenter.this.dismissLoadingDialog();
                            if (isViewAttached()) {
                                // A true return means the common handler already dealt with the
                                // error, and nothing further is shown here.
                                if (!ModelSourceExceptionUtils.dealCommonException(throwable,getView())) {
                                    // A NoSuchElementException leaves the view untouched: no
                                    // failure UI and no message.
                                    if(!(throwable instanceof NoSuchElementException)){
                                        {
                                            // The failure UI is shown first, then any message for
                                            // the specific error.
                                            getView().showUploadEditedTradeOtherInfoFailUi(mUploadBuzObjArg);
                                            {
                                                if(throwable instanceof ErrorCodeException){
                                                    ErrorCodeException
                                                            lErrorCodeException = (ErrorCodeException) throwable;
                                                    RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                                    // The view is cast to UserBadAuthorityView, so the
                                                    // attached view must also implement it or the cast
                                                    // throws. A false return means the error code was
                                                    // not handled there, so the server's state message
                                                    // is shown instead.
                                                    if(!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(),
                                                            lRequestStatus)){
                                                        int lStateCode = lRequestStatus.getStateCode();
                                                        String lStateMsg = lRequestStatus.getStateMsg();
                                                        showInfo(lStateMsg);
                                                    }
                                                }else {
                                                    // Any other throwable only has its stack trace
                                                    // printed; the failure UI was already shown above.
                                                    throwable.printStackTrace();
                                                }
                                            }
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
        // Cancelling after the parent detach stops a pending upload from calling back into this
        // presenter.
        if(mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }

    /**
     * Exposes the same shared instance that the upload sends and the view edits.
     */
    public TradeOtherInfoServerInterface.UploadTradeOtherInfoArg getUploadBuzObjArg() {
        return mUploadBuzObjArg;
    }
}
