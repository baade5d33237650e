/*
 * Submits a breakdown report for a lease record and shows the outcome. The string overload wraps
 * the record id in a new argument and delegates to the argument overload. That overload waits for
 * the view's login observable, writes the user into the argument and calls the data model, then
 * routes the ResultBean to the success or failure UI. Errors pass through common, authority and
 * generic handling in turn, and detachView cancels the stored subscription.
 */
package com.welbelia.fun.lease.leaserecord.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.lease.R;
import com.welbelia.fun.lease.leaserecord.inter.LeaseRecordOpsSubmitBreakdownReportView;
import com.welbelia.fun.lease.leaserecord.model.LeaseRecordDataManager;
import com.welbelia.fun.lease.leaserecord.model.LeaseRecordServerInterface;
import com.welbelia.fun.lease.leaserecord.model.bean.ResultBean;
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

public class LeaseRecordOpsSubmitBreakdownReportPresenter extends BasePresenter<LeaseRecordOpsSubmitBreakdownReportView>
{
	/**
	 * Each call builds a fresh argument, so nothing carries over between submissions.
	 */
	public void submitBreakdownReport(String leaseRecordId){
		submitBreakdownReport(new LeaseRecordServerInterface.SubmitBreakdownReportArg(leaseRecordId));
	}
	
	public void submitBreakdownReport(final LeaseRecordServerInterface.SubmitBreakdownReportArg editLeaseRecordArg)
	{
		// When the view is detached, the call does nothing at all.
		if (isViewAttached())
		{
			showLoadingDialog();
			// Storing the subscription lets detachView cancel it; a newer submission replaces the
			// reference.
			mSubscription = getView().showUserLoginUiAction()
					.flatMap(new Func1<UserInterface, Observable<ResultBean>>()
					{
						@Override
						public Observable<ResultBean> call(UserInterface user)
						{
							// The caller's argument object is changed here by having the user set
							// on it.
							editLeaseRecordArg.setUser(user);
							return
									LeaseRecordDataManager.sLeaseRecordDataModel.SubmitBreakdownReportObservable1(editLeaseRecordArg);
						}
					})
					.subscribe(new Action1<ResultBean>()
					{
						@Override
						public void call(ResultBean resultBean)
						{
							dismissLoadingDialog();
							if (isViewAttached())
							{
								String lResultMessage = resultBean.getResultMessage();
								// Result type 1 means success and every other value means failure;
								// a server message accepted by isNotNAstring takes priority over
								// the default text.
								switch (resultBean.getResultType())
								{
									// 1 = success
									case 1:
										if (SysRes.isNotNAstring(lResultMessage))
										{
											getView().showInfo(lResultMessage);
										} else
										{
											showInfo(R.string.utils_text_Submission_successfully);
										}
										// The argument and result go to the view so it can react
										// to the accepted report.
										getView().showSubmitBreakdownReportSuccUi(editLeaseRecordArg, resultBean);
										break;
									default:
										if (SysRes.isNotNAstring(lResultMessage))
										{
											getView().showInfo(lResultMessage);
										} else
										{
											showInfo(R.string.utils_text_Submission_Failed);
										}
										getView().showSubmitBreakdownReportFailUi(editLeaseRecordArg);
										break;
								}
								dismissLoadingDialog();
							}
						}
					}, new Action1<Throwable>()
					{
						@Override
						public void call(Throwable throwable)
						{
							dismissLoadingDialog();
							if (isViewAttached())
							{
								// Common exceptions are handled first; NoSuchElementException only
								// closes the dialog, without a message.
								if (ModelSourceExceptionUtils.dealCommonException(throwable, getView()))
								{
									dismissLoadingDialog();
								} else if (throwable instanceof NoSuchElementException)
								{
									dismissLoadingDialog();
								} else
								{
									dismissLoadingDialog();
									if (throwable instanceof ErrorCodeException)
									{
										ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
										RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
										// The view must implement UserBadAuthorityView for this
										// cast; if the helper does not handle the status, its
										// state message is shown.
										if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView)
												getView(), lRequestStatus))
										{
											int lStateCode = lRequestStatus.getStateCode();
											String lStateMsg = lRequestStatus.getStateMsg();
											showInfo(lStateMsg);
										}
									} else
									{
										// Any other throwable gets a generic message and a printed
										// stack trace.
										showInfo(R.string.util_toast_failed_get_data);
										throwable.printStackTrace();
									}
								}
							}
						}
					});
		}
	}
	
	@Override
	public void detachView(boolean retainInstance)
	{
		super.detachView(retainInstance);
		// Cancelling here keeps the callbacks from touching a view that has already detached.
		if (mSubscription != null && !mSubscription.isUnsubscribed())
		{
			mSubscription.unsubscribe();
		}
	}
	
	private Subscription mSubscription;
}
