/*
 * Drives a work tray editor by reusing WorkTrayDetailPresenter. It registers itself as that
 * presenter's WorkTrayDetailView, so each detail load ends in one of the show* callbacks below,
 * and each callback hands an UploadWorkTrayArg to the editor view. uploadEditedWorkTray sends the
 * current argument through the data model: it closes the page when the result type is 1 and
 * otherwise shows a failure. The upload argument is the shared state. It is built from the id at
 * construction and rebuilt from the loaded bean's id after a successful load. attachView must run
 * before updateWorkTrayEditor, because the inner presenter ignores requests while it has no view.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.presenter;

import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.WorkTrayDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.WorkTrayServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.bean.WorkTrayBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.view.inter.WorkTrayDetailView;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.view.inter.WorkTrayEditorView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class WorkTrayEditorPresenter extends BasePresenter<WorkTrayEditorView>
	implements WorkTrayDetailView
{
	private final WorkTrayDetailPresenter mWorkTrayDetailPresenter;
	private Subscription mSubscription;
	/**
	 * The object handed to the view by showWorkTrayModificationUi is the same one returned by
	 * getUploadBuzObjArg and uploaded later, unless a newer detail load replaces it in between.
	 */
	private WorkTrayServerInterface.UploadWorkTrayArg mUploadBuzObjArg;

	public WorkTrayEditorPresenter(String workTrayId)
	{
		mUploadBuzObjArg = new WorkTrayServerInterface.UploadWorkTrayArg(workTrayId);
		mWorkTrayDetailPresenter = new WorkTrayDetailPresenter(workTrayId);
	}

	@Override public void attachView(WorkTrayEditorView view)
	{
		super.attachView(view);
		// Attaching the inner presenter to this object routes its detail results into the show*
		// methods of this class.
		mWorkTrayDetailPresenter.attachView(this);
	}

	public void updateWorkTrayEditor()
	{
		mWorkTrayDetailPresenter.updateWorkTrayDetail();
	}

	private void updateWorkTrayAddition()
	{
		if(isViewAttached())
		{
			getView().showWorkTrayAdditionUi();

		}
	}

	/**
	 * Uploads whatever mUploadBuzObjArg holds at the moment of the call; does nothing without a
	 * view.
	 */
	public void uploadEditedWorkTray()
	{
		if(isViewAttached())
		{
			getView().showLoadingWorkTrayDetailUi();
			mSubscription = WorkTrayDataManager.sWorkTrayDataModel
				.uploadBuzObjResultObservable(mUploadBuzObjArg)
				.Observable()
				.subscribe(new Action1<ResultTypeBean>() {
					@Override public void call(ResultTypeBean resultTypeBean)
					{
						if(isViewAttached())
						{
							int mType = resultTypeBean.getType();
							// Only type 1 counts as success and closes the page. Any other value,
							// for example 0 or 2, leaves the page open with the fail state and an
							// edit-failed message.
							switch(mType)
							{
								case 1://成功
									getView().closePage();
									break;
								default:
									getView().showFailWorkTrayDetailUi();
									getView().showInfo("编辑失败");
							}
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable)
					{
						if(isViewAttached())
						{
							// Same error mapping as the detail presenter, except that non-server
							// exceptions only print a stack trace and show no toast.
							if(ModelSourceExceptionUtils.dealCommonException(throwable, getView()))
							{
								getView().showFailWorkTrayDetailUi();

							}else if(throwable instanceof NoSuchElementException)
							{
								getView().showEmptyWorkTrayDetailUi();
							}else
							{
								getView().showFailWorkTrayDetailUi();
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
		// Detaching the inner presenter first also cancels its pending detail request, not just
		// this presenter's upload.
		mWorkTrayDetailPresenter.detachView(retainInstance);
		super.detachView(retainInstance);
		if(mSubscription != null && !mSubscription.isUnsubscribed())
		{
			mSubscription.unsubscribe();
		}
	}

	/**
	 * The inner presenter's loading signal is not passed on to the editor view.
	 */
	@Override public void showLoadingWorkTrayDetailUi()
	{

	}

	/**
	 * The inner presenter caches the bean just before calling this, so getWorkTrayBean returns the
	 * freshly loaded tray. A new argument is built from that tray's id, replacing the previous
	 * argument object.
	 */
	@Override public void showWorkTrayDetailUi()
	{
		WorkTrayBean lWorkTrayBean = mWorkTrayDetailPresenter.getWorkTrayBean();
		mUploadBuzObjArg = new WorkTrayServerInterface.UploadWorkTrayArg(lWorkTrayBean.getIdStr());
		if(isViewAttached())
		{
			getView().showWorkTrayModificationUi(mUploadBuzObjArg);
		}
	}

	/**
	 * On an empty or failed load the current argument is passed unchanged, so the editor still
	 * opens with the constructor id.
	 */
	@Override public void showEmptyWorkTrayDetailUi()
	{
		if(isViewAttached())
		{
			getView().showWorkTrayModificationUi(mUploadBuzObjArg);
		}
	}

	@Override public void showFailWorkTrayDetailUi()
	{
		if(isViewAttached())
		{
			getView().showWorkTrayModificationUi(mUploadBuzObjArg);
		}
	}

	public WorkTrayServerInterface.UploadWorkTrayArg getUploadBuzObjArg()
	{
		return mUploadBuzObjArg;
	}
}
