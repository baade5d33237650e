/*
 * Submits an edit for one lease product by id and reports the outcome through a loading dialog,
 * toasts and success or failure view callbacks. The request waits for the view's login observable
 * to emit a user, sets it on a new edit argument, and calls the shared model's modify observable.
 * A result type of 1 counts as success and every other value as failure; either way the server
 * message is shown when present, else a default string. Errors are split into common exceptions,
 * NoSuchElementException (dialog closed, no message), server error codes (server message unless
 * the auth utility handles it), and anything else (generic message). Only the latest subscription
 * is kept, so detachView cancels just that one.
 */
package com.welbelia.fun.lease.leaseproduct.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.lease.R;
import com.welbelia.fun.lease.leaseproduct.model.LeaseProductDataManager;
import com.welbelia.fun.lease.leaseproduct.model.LeaseProductServerInterface;
import com.welbelia.fun.lease.leaseproduct.model.bean.ResultBean;
import com.welbelia.fun.lease.leaseproduct.view.inter.LeaseProductOperationsView;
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

public class LeaseProductOperationPresenter extends BasePresenter<LeaseProductOperationsView>
{
	// api接口
	private Subscription mSubscription;

    /**
     * 编辑leaseproduct
     *
     * @param pId
     */
    public void editLeaseProduct(String pId)
    {
        // A fresh argument is built per call, so concurrent edits never share user or id state.
        final LeaseProductServerInterface.EditLeaseProductArg lEditLeaseProductArg = new LeaseProductServerInterface.EditLeaseProductArg(pId);
        editLeaseProduct(lEditLeaseProductArg);
    }

    /**
     * 提交编辑的leaseproduct
     *
     * @param editLeaseProductArg
     */
    private void editLeaseProduct(final LeaseProductServerInterface.EditLeaseProductArg editLeaseProductArg) {
        // 保证在view绑定状态进行
        if (isViewAttached()) {
            // The dialog is shown only when a view is attached; every result and error path below
            // dismisses it.
            showLoadingDialog();

            // Assigning here replaces any earlier subscription without cancelling it.
            mSubscription = getView().showUserLoginUiAction()
            .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                @Override
                public Observable<ResultBean> call(UserInterface user) {
                    // The user from the login step is written into the same argument later passed
                    // to the view's success or fail callback.
                    editLeaseProductArg.setUser(user);
                    return LeaseProductDataManager.sLeaseProductDataModel
                            .modifyBuzObjResultObservable(editLeaseProductArg).Observable();
                }
            }).subscribe(new Action1<ResultBean>() {
                @Override
                public void call(ResultBean resultBean) {
                    // Dismissed before the attachment check, so the dialog is closed even when the
                    // view has gone.
                    dismissLoadingDialog();
                    // 保证在view绑定状态进行
                    if (isViewAttached()) {

                        String lResultMessage = resultBean.getResultMessage();
                        switch (resultBean.getResultType()) {
                            // 提交成功
                            case 1:
                                // The server's message takes priority; the default success string
                                // is shown only when SysRes.isNotNAstring rejects it.
                                if (SysRes.isNotNAstring(lResultMessage)) {
                                    getView().showInfo(lResultMessage);
                                } else {
                                    showInfo(R.string.utils_text_Submission_successfully);
                                }
                                // The view receives both the submitted argument and the result so
                                // it can tell which edit succeeded.
                                getView().showEditLeaseProductSuccUi(editLeaseProductArg, resultBean);
                                break;
                            default:
                                // Any result type other than 1, including unknown values, goes
                                // down this failure path.
                                if (SysRes.isNotNAstring(lResultMessage)) {
                                    getView().showInfo(lResultMessage);
                                } else {
                                    showInfo(R.string.utils_text_Submission_Failed);
                                }
                                getView().showEditLeaseProductFailUi(editLeaseProductArg);
                                break;
                        }

                        dismissLoadingDialog();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable pThrowable) {
                    dismissLoadingDialog();

                    // 保证在view绑定状态进行
                    if (isViewAttached()) {
                        // A handled common exception gets no further message here.
                        if(ModelSourceExceptionUtils.dealCommonException(pThrowable, getView())){
                            dismissLoadingDialog();
                        }else{
                            // 无数据时关闭加载动画
                            if (pThrowable instanceof NoSuchElementException) {
                                // NoSuchElementException ends the request silently, with only the
                                // dialog closed.
                                dismissLoadingDialog();
                            }
                            // 其余错误关闭加载动画后提示
                            else {

                                dismissLoadingDialog();

                                if (pThrowable instanceof ErrorCodeException) {

                                    ErrorCodeException lErrorCodeException = (ErrorCodeException) pThrowable;
                                    RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                    // 处理需要页面展示出来的错误码
                                    if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                        // api接口发回错误业务处理 没有处理过的业务错误，统一用toast方式提示用户出来
                                        lRequestStatus.getStateCode();
                                        String lStateMsg = lRequestStatus.getStateMsg();
                                        showInfo(lStateMsg);


                                    }
                                }
                                //其余意外返回错误解析
                                else {
                                    // Unexpected errors get a fixed resource message, and the
                                    // stack trace is printed.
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
		// Cancelling after the base detach stops later callbacks; the callbacks also check
		// isViewAttached.
		if (mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
	}
}
