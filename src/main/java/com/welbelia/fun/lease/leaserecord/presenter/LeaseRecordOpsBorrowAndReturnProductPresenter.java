/*
 * Runs borrow and return operations on one lease record. The factory methods pick mode 0 (borrow)
 * or 1 (return), and the constructor builds a single argument object that every later request
 * reuses. finishBorrow first asks for confirmation in a dialog, returnObj records an object id
 * before submitting, and finishReturn submits the argument unchanged. All three go through
 * editLeaseRecord, which waits for the view's login observable, attaches the user, calls the data
 * model and sends the ResultBean to the success or failure UI. A request still in flight is
 * unsubscribed when the view detaches.
 */
package com.welbelia.fun.lease.leaserecord.presenter;

import android.content.DialogInterface;
import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.lease.R;
import com.welbelia.fun.lease.leaserecord.inter.LeaseRecordOpsBorrowAndReturnProductView;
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

public class LeaseRecordOpsBorrowAndReturnProductPresenter extends BasePresenter<LeaseRecordOpsBorrowAndReturnProductView>
{
	
	/**
	 * One shared argument for the presenter's lifetime; nothing here clears what earlier calls set
	 * on it, such as the return object id.
	 */
	private LeaseRecordServerInterface.BorrowAndReturnProductArg mBorrowAndReturnProductArg;
	@NonNull
	public static LeaseRecordOpsBorrowAndReturnProductPresenter newBorrowInstance(String leaserecordId)
	{
		// 0 = borrow
		return new LeaseRecordOpsBorrowAndReturnProductPresenter(leaserecordId, 0);
	}
	
	@NonNull
	public static LeaseRecordOpsBorrowAndReturnProductPresenter newReturnInstance(String leaserecordId)
	{
		// 1 = return
		return new LeaseRecordOpsBorrowAndReturnProductPresenter(leaserecordId, 1);
	}
	
	/**
	 * The constructor does not check borrowOrReturn, so values other than 0 and 1 reach the
	 * request as given.
	 */
	public LeaseRecordOpsBorrowAndReturnProductPresenter(String leaserecordId, int borrowOrReturn)
	{
		this.mBorrowAndReturnProductArg = new LeaseRecordServerInterface.BorrowAndReturnProductArg(borrowOrReturn, leaserecordId);
		
	}
	
	
	
	public void finishBorrow()
	{
		showDialogWithCancel(getResourceString(R.string.lease_record_complete_this_loan),
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// The request starts only from this click listener, so nothing is sent
						// until the dialog reports a click.
						editLeaseRecord(mBorrowAndReturnProductArg);
					}
				});
		
	}
	
	public void returnObj(String leaseObjId)
	{
		// The id is written into the shared argument, so a later finishReturn or
		// getBorrowAndReturnProductArg still carries it.
		mBorrowAndReturnProductArg.setReturnObjString(leaseObjId);
		editLeaseRecord(mBorrowAndReturnProductArg);
	}
	
	public void finishReturn()
	{
		editLeaseRecord(mBorrowAndReturnProductArg);
	}
	
	
	private void editLeaseRecord(final LeaseRecordServerInterface.BorrowAndReturnProductArg editLeaseRecordArg)
	{
		// When no view is attached, the method shows no loading dialog and sends no request.
		if (isViewAttached())
		{
			showLoadingDialog();
			// The subscription is stored so detachView can cancel it; a second call overwrites the
			// reference, so only the latest request is cancelled on detach.
			mSubscription = getView().showUserLoginUiAction()
					.flatMap(new Func1<UserInterface, Observable<ResultBean>>()
					{
						@Override
						public Observable<ResultBean> call(UserInterface user)
						{
							// The logged-in user is written into the same argument object before
							// the data model receives it.
							editLeaseRecordArg.setUser(user);
							return
									LeaseRecordDataManager.sLeaseRecordDataModel.BorrowAndReturnProductObservable(editLeaseRecordArg);
						}
					})
					.subscribe(new Action1<ResultBean>()
					{
						@Override
						public void call(ResultBean resultBean)
						{
							// Dismissed before the attachment check, so the loading dialog is
							// closed even when the view has gone.
							dismissLoadingDialog();
							if (isViewAttached())
							{
								String lResultMessage = resultBean.getResultMessage();
								// Only result type 1 counts as success; any other value, such as 0
								// or 2, takes the failure branch. In both branches a server
								// message accepted by isNotNAstring is shown instead of the
								// default string.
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
										// The view receives both the argument and the result, so
										// it can tell which operation finished.
										getView().showBorrowAndReturnProductSuccUi(editLeaseRecordArg, resultBean);
										break;
									default:
										if (SysRes.isNotNAstring(lResultMessage))
										{
											getView().showInfo(lResultMessage);
										} else
										{
											showInfo(R.string.utils_text_Submission_Failed);
										}
										getView().showBorrowAndReturnProductFailUi(editLeaseRecordArg);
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
								// Checks run in order: common exceptions first, then
								// NoSuchElementException with only the dialog dismissed, then
								// error-code exceptions, and finally any other throwable.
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
										// The cast throws ClassCastException unless the view also
										// implements UserBadAuthorityView; when the helper returns
										// false, the server's state message is shown.
										if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView)
												getView(), lRequestStatus))
										{
											int lStateCode = lRequestStatus.getStateCode();
											String lStateMsg = lRequestStatus.getStateMsg();
											showInfo(lStateMsg);
										}
									} else
									{
										// For any unrecognised error, a generic failure message is
										// shown and the stack trace is printed.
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
		// Unsubscribing stops the callbacks above from running after the view is gone.
		if (mSubscription != null && !mSubscription.isUnsubscribed())
		{
			mSubscription.unsubscribe();
		}
	}
	
	private Subscription mSubscription;

	/**
	 * Returns the live shared argument, including any user and return id already written into it.
	 */
	public LeaseRecordServerInterface.BorrowAndReturnProductArg getBorrowAndReturnProductArg()
	{
		return mBorrowAndReturnProductArg;
	}
}
