/*
 * Loads the detail of one work tray by its id and reports the outcome to an optional listener and
 * to the attached WorkTrayDetailView. updateWorkTrayDetail shows a loading state and subscribes to
 * the data model's detail observable. On success it caches the bean for getWorkTrayBean before
 * telling the view. On error it chooses between the fail state and the empty state. detachView
 * cancels the pending request so that neither callback runs afterwards.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.WorkTrayDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.WorkTrayServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.bean.WorkTrayBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.view.inter.WorkTrayDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class WorkTrayDetailPresenter extends BasePresenter<WorkTrayDetailView>
{
	private Subscription mSubscription;
	private String mWorkTrayId;
	private OnWorkTrayDetailListener mListener;

	/**
	 * Last bean loaded while a view was attached, and null until then; the editor presenter reads
	 * it from inside its showWorkTrayDetailUi callback.
	 */
	WorkTrayBean mWorkTrayBean;

	public WorkTrayDetailPresenter(String workTrayId)
	{
		mWorkTrayId = workTrayId;
	}

	/**
	 * Does nothing without an attached view, so attachView must come first. Each call overwrites
	 * mSubscription, so only the latest request is cancelled by detachView.
	 */
	public void updateWorkTrayDetail()
	{
		if(isViewAttached())
		{
			getView().showLoadingWorkTrayDetailUi();
			WorkTrayServerInterface.GetWorkTrayDetailArg
				lArg = new WorkTrayServerInterface.GetWorkTrayDetailArg(mWorkTrayId);
			mSubscription = WorkTrayDataManager.sWorkTrayDataModel.getBuzObjDetailObservable(lArg)
				.Observable()
				.subscribe(new Action1<WorkTrayBean>() {
					@Override
					public void call(WorkTrayBean WorkTrayBean)
					{
						// The listener is notified first and does not depend on the view check
						// below.
						if(mListener != null)
							mListener.onGetWorkTrayDetailSucc(WorkTrayBean);
						if(isViewAttached())
						{
							mWorkTrayBean = WorkTrayBean;
							getView().showWorkTrayDetailUi();
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable)
					{
						if(mListener != null)
							mListener.onGetWorkTrayDetailFail(throwable);
						if(isViewAttached())
						{
							// Errors the shared utility recognises still end in the fail state. A
							// NoSuchElementException is shown as an empty result, not a failure.
							if(ModelSourceExceptionUtils.dealCommonException(throwable, getView()))
							{
								getView().showFailWorkTrayDetailUi();

							}else if(throwable instanceof NoSuchElementException)
							{
								getView().showEmptyWorkTrayDetailUi();
							}else
							{
								getView().showFailWorkTrayDetailUi();
								// A server error code shows the server's own message; any other
								// exception shows a generic toast and prints its stack trace.
								if(throwable instanceof ErrorCodeException)
								{
									ErrorCodeException lErrorCodeException =
										(ErrorCodeException) throwable;
									RequestStatus lRequestStatus =
										lErrorCodeException.getRequestStatus();
									int lStateCode = lRequestStatus.getStateCode();
									String lStateMsg = lRequestStatus.getStateMsg();
									showInfo(lStateMsg);
								}else
								{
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
		if(mSubscription != null && !mSubscription.isUnsubscribed())
		{
			mSubscription.unsubscribe();
		}
	}

	public WorkTrayBean getWorkTrayBean()
	{
		return mWorkTrayBean;
	}

	/**
	 * Returns this so it can be chained onto the constructor.
	 */
	public WorkTrayDetailPresenter setListener(OnWorkTrayDetailListener listener)
	{
		this.mListener = listener;
		return this;
	}

	public interface OnWorkTrayDetailListener
	{
		void onGetWorkTrayDetailSucc(WorkTrayBean WorkTrayBean);
		void onGetWorkTrayDetailFail(Throwable throwable);
	}
}
