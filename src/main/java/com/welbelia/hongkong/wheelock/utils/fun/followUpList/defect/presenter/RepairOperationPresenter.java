/*
 * Deletes a repair by id through the shared data model and reports success to an optional
 * listener. A loading dialog opens in the network before-hook and is dismissed by the after-hook,
 * and again in both the success handler and every error branch, so it closes whichever path runs.
 * Error handling comes from getOnError, which sorts failures into handled, empty, server status
 * and unknown cases. detachView cancels a pending delete.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter;

import android.support.annotation.NonNull;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairOperationsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class RepairOperationPresenter extends BasePresenter<RepairOperationsView> {
	
	private Subscription mSubscription;
	
	/**
	 * Optional; with no listener a successful delete changes nothing beyond closing the dialog.
	 */
	private RepairOperationListener mListener;

	public void deleteRepair(final String repairId) {
		if(!isViewAttached()) {
			return;
		}
		
		RepairServerInterface.DeleteRepairArg lDeleteBuzObjArg = new RepairServerInterface.DeleteRepairArg(null, repairId);
		
		mSubscription = RepairDataManager.sRepairDataModel
				.deleteBuzObjResultObservable(lDeleteBuzObjArg)
				.setBeforeHook4Network(true, new Action1<HttpRequestable>() {
					@Override
					public void call(HttpRequestable httpRequestable) {
						showLoadingDialog();
					}
				})
				.setAfterHook4Network(true, new Action1<ResultTypeBean>() {
					@Override
					public void call(ResultTypeBean resultTypeBean) {
						dismissLoadingDialog();
					}
				})
				.Observable()
				.doOnError(new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
					}
				})
				.subscribe(new Action1<ResultTypeBean>() {
					@Override
					public void call(ResultTypeBean resultTypeBean) {
						if(!isViewAttached()) {
							return;
						}
						// Dismissed here as well as in the after-hook, so the dialog closes even
						// on a path that skips the hook.
						dismissLoadingDialog();
						
						if(mListener != null) {
							// The id passed to deleteRepair is handed back, so the listener knows
							// which entry to remove.
							mListener.deleteRepairSucc(repairId);
						}
					}
				}, getOnError());
		
	}

	@NonNull
	private Action1<Throwable> getOnError() {
		return new Action1<Throwable>() {
							@Override
							public void call(Throwable throwable) {
								if(!isViewAttached()) {
									return;
								}
								
								if(ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
									dismissLoadingDialog();
									
								} else if (throwable instanceof NoSuchElementException) {
									dismissLoadingDialog();
								
								} else {
									dismissLoadingDialog();
									
									if(throwable instanceof ErrorCodeException) {
										ErrorCodeException lErrorCodeException = (ErrorCodeException)throwable;
										RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
										int lStateCode = lRequestStatus.getStateCode();
										String lStateMsg = lRequestStatus.getStateMsg();
										
										showInfo(lStateMsg);
										
									}else {
										showInfo(R.string.util_toast_failed_get_data);
										throwable.printStackTrace();
									}
								}
							}
						};
	}

	@Override
	public void detachView(boolean retainInstance) {
		super.detachView(retainInstance);
		
		// Stops a pending delete from calling back after the view is gone.
		if(mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
	}

	public void setListener(RepairOperationListener listener) {
		mListener = listener;
	}

	/**
	 * Callbacks for finished repair operations; deleteRepair calls deleteRepairSucc with the
	 * deleted id.
	 */
	public static interface RepairOperationListener {

		void deleteRepairSucc(String repairId);


		void setDefaultRepairSucc(String repairId);
	}
	
	
}
