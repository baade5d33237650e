/*
 * Drives an editor for one lease item. The constructor wraps the given id in an upload argument,
 * and updateLeaseObjEditor passes that argument to the view. uploadEditedLeaseObj sends the same
 * object through the shared data model and turns the result or error into messages and success or
 * failure screens. The same argument instance is also returned by getUploadBuzObjArg. detachView
 * cancels an upload that is still pending.
 */
package com.welbelia.fun.lease.leaseobj.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.lease.R;
import com.welbelia.fun.lease.leaseobj.model.LeaseObjDataManager;
import com.welbelia.fun.lease.leaseobj.model.LeaseObjServerInterface;
import com.welbelia.fun.lease.leaseobj.model.bean.ResultBean;
import com.welbelia.fun.lease.leaseobj.view.inter.LeaseObjCreatorView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class LeaseObjCreatorPresenter extends BasePresenter<LeaseObjCreatorView> {
	private Subscription mSubscription;
	/**
	 * Created once in the constructor and reused for every upload from this presenter.
	 */
	private LeaseObjServerInterface.UploadLeaseObjArg mUploadBuzObjArg;

	public LeaseObjCreatorPresenter(String leaseobjId){
		mUploadBuzObjArg = new LeaseObjServerInterface.UploadLeaseObjArg(leaseobjId);
	}

	@Override
	public void attachView(LeaseObjCreatorView view) {
		super.attachView(view);
	}

	public void updateLeaseObjEditor(){
		if(isViewAttached()){
			getView().showLeaseObjEditorUI(mUploadBuzObjArg);
		}
	}

	/**
	 * Does nothing without an attached view. The loading dialog opens before subscribing and is
	 * dismissed first in both the result and the error callback.
	 */
	public void uploadEditedLeaseObj(){
		if(isViewAttached()){
			showLoadingDialog();
			// Keeps the latest upload subscription so that detachView can cancel it.
			mSubscription = LeaseObjDataManager.sLeaseObjDataModel
					.uploadBuzObjResultObservable(mUploadBuzObjArg)
					.Observable()
					.subscribe(new Action1<ResultBean>() {
					   @Override
					   public void call(ResultBean resultBean) {
						   dismissLoadingDialog();
						   if(isViewAttached()) {
							   final String lResultMessage = resultBean.getResultMessage();
							   // Result type 1 counts as success and any other value as failure.
							   // In both cases a usable server message is shown in place of the
							   // default success or failure text.
							   switch (resultBean.getResultType()){
								   // 1: submission succeeded
								   case 1:
									   if(SysRes.isNotNAstring(lResultMessage)){
										   getView().showInfo(lResultMessage);
									   }else {
										   showInfo(R.string.utils_text_Submission_successfully);
									   }
									   getView().showUploadEditedLeaseObjSuccUi(mUploadBuzObjArg, resultBean);
									   break;
								   default:
									   if(SysRes.isNotNAstring(lResultMessage)){
										   getView().showInfo(lResultMessage);
									   }else {
										   showInfo(R.string.utils_text_Submission_Failed);
									   }
									   getView().showUploadEditedLeaseObjFailUi(mUploadBuzObjArg);
									   break;
							   }
						   }
					   }
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						dismissLoadingDialog();
						// When the common handler returns true, it has dealt with the error and
						// nothing more happens here.
						if (isViewAttached() && !ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
							// A NoSuchElementException ends the upload quietly: the dialog is
							// closed but no failure screen or message appears.
							if (!(throwable instanceof NoSuchElementException)) {
								getView().showUploadEditedLeaseObjFailUi(mUploadBuzObjArg);
								// For error-code failures the bad-authority handler gets the first
								// chance. Only when it declines is the server's state message
								// shown. Any other throwable just gets the failure screen and a
								// printed stack trace.
								if (throwable instanceof ErrorCodeException) {
									ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
									RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
									if(!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView)getView(), lRequestStatus)) {
										lRequestStatus.getStateCode();
										String lStateMsg = lRequestStatus.getStateMsg();
										showInfo(lStateMsg);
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
	 * Unsubscribing after the super call keeps a late result from reaching callbacks once the view
	 * is gone.
	 */
	@Override
	public void detachView(boolean retainInstance) {
		super.detachView(retainInstance);
		if(mSubscription != null && !mSubscription.isUnsubscribed()){
			mSubscription.unsubscribe();
		}
	}

	public LeaseObjServerInterface.UploadLeaseObjArg getUploadBuzObjArg() {
		return mUploadBuzObjArg;
	}
}
