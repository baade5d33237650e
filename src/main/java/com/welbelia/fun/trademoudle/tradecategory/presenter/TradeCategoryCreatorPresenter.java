/*
 * Drives saving a created or edited trade category. The constructor builds one upload argument
 * from the id, updateTradeCategoryEditor hands that argument to the view, and
 * uploadEditedTradeCategory sends the same argument through the shared data model. The result or
 * error is then routed back to the view as a message plus a success or failure screen. The
 * subscription is kept so that detachView can cancel an upload still in flight. Both public
 * actions do nothing while no view is attached.
 */
package com.welbelia.fun.trademoudle.tradecategory.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.trade.R;
import com.welbelia.fun.trademoudle.tradecategory.model.TradeCategoryDataManager;
import com.welbelia.fun.trademoudle.tradecategory.model.TradeCategoryServerInterface;
import com.welbelia.fun.trademoudle.tradecategory.model.bean.ResultBean;
import com.welbelia.fun.trademoudle.tradecategory.view.inter.TradeCategoryCreatorView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class TradeCategoryCreatorPresenter extends BasePresenter<TradeCategoryCreatorView> {
    /**
     * One instance is shared by the editor UI, the upload call, both result callbacks and
     * getUploadBuzObjArg.
     */
    private TradeCategoryServerInterface.UploadTradeCategoryArg mUploadBuzObjArg;
    private Subscription mSubscription;

    public TradeCategoryCreatorPresenter(String tradecategoryId) {
        mUploadBuzObjArg = new TradeCategoryServerInterface.UploadTradeCategoryArg(tradecategoryId);
    }

    @Override
    public void attachView(TradeCategoryCreatorView view) {
        super.attachView(view);
    }

    /**
     * 更新编辑好后的TradeCategory的UI
     */
    public void updateTradeCategoryEditor() {
        if (isViewAttached()) {
            getView().showTradeCategoryEditorUI(mUploadBuzObjArg);
        }
    }

    /**
     * 保存编辑好的TradeCategory到服务器
     */
    public void uploadEditedTradeCategory() {
        if (isViewAttached()) {
            showLoadingDialog();
            // Each call overwrites mSubscription, so detachView can only cancel the most recent
            // upload.
            mSubscription = TradeCategoryDataManager.sTradeCategoryDataModel.uploadBuzObjResultObservable(mUploadBuzObjArg)
                    .Observable().subscribe(new Action1<ResultBean>() {
                        @Override
                        public void call(ResultBean resultBean) {
                            // The dialog is dismissed before the attachment check, so it is closed
                            // even if the view left during the request.
                            dismissLoadingDialog();
                            if (isViewAttached()) {
                                String lResultMessage = resultBean.getResultMessage();
                                // Only result type 1 takes the success path; every other value is
                                // treated as a failure. In both branches a usable server message
                                // wins over the default string.
                                switch (resultBean.getResultType()) {
                                    case 1:
                                        if (SysRes.isNotNAstring(lResultMessage)) {
                                            getView().showInfo(lResultMessage);
                                        } else {
                                            showInfo(R.string.utils_text_Submission_successfully);
                                        }
                                        getView().showUploadEditedTradeCategorySuccUi(mUploadBuzObjArg, resultBean);
                                        break;

                                    default:
                                        if (SysRes.isNotNAstring(lResultMessage)) {
                                            getView().showInfo(lResultMessage);
                                        } else {
                                            showInfo(R.string.utils_text_Submission_Failed);
                                        }
                                        getView().showUploadEditedTradeCategoryFailUi(mUploadBuzObjArg);
                                        break;
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissLoadingDialog();
                            if (isViewAttached()) {
                                // A true return means the common handler already dealt with the
                                // error, so no failure UI is shown here.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    //返回true 则中断后续显示操作
                                    return;
                                }
                                // A NoSuchElementException from the chain gets no UI at all; the
                                // screen keeps its current state.
                                if (throwable instanceof NoSuchElementException) {//链式调用中间有空值导致的异常,不予处理
                                } else {
                                    // The failure UI is shown first, before any error-code
                                    // message.
                                    getView().showUploadEditedTradeCategoryFailUi(mUploadBuzObjArg);
                                    if (throwable instanceof ErrorCodeException) {
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        // The cast throws ClassCastException in this callback
                                        // unless the view also implements UserBadAuthorityView. A
                                        // true return leaves the screen handling to the authority
                                        // handler.
                                        if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                            //登陆界面的处理
                                            //视图的处理交给回调处理
                                        } else {//只需要显示错误信息的处理
                                            lRequestStatus.getStateCode();
                                            String lStateMsg = lRequestStatus.getStateMsg();
                                            showInfo(lStateMsg);
                                        }
                                    } else {
                                        // Errors other than error codes only get printed; the user
                                        // sees just the failure UI shown above.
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
        // The null check covers a detach before any upload started; the isUnsubscribed check skips
        // a request that already ended.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public TradeCategoryServerInterface.UploadTradeCategoryArg getUploadBuzObjArg() {
        return mUploadBuzObjArg;
    }
}
