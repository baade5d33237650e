/*
 * Loads one repair's detail through an inner DefectDetailPresenter, for which this presenter acts
 * as the view, and turns the loaded DefectBean into an upload argument that its own view edits.
 * attachView must run before updateRepairEditor, so the inner presenter has this object to report
 * to. Whether the detail loads, comes back empty or fails, the view is opened for editing with the
 * current argument. uploadEditedRepair later sends that same argument. detachView releases the
 * inner presenter and cancels a pending upload.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairDetailView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairEditorView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.BaseUserPresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class RepairEditorPresenter extends BaseUserPresenter<RepairEditorView> implements RepairDetailView {
	/**
	 * Starts with a null bean and type 1, so the view has something to edit before, or without, a
	 * successful load. showRepairDetailUi replaces it.
	 */
	private RepairServerInterface.UploadRepairArg mUploadBuzObjArg = new RepairServerInterface.UploadRepairArg(null, null,1);
	private Subscription mSubscription;
	/**
	 * Fetches the detail; its callbacks come back to this object's RepairDetailView methods.
	 */
	private final DefectDetailPresenter mDefectDetailPresenter;
	
	
	public RepairEditorPresenter(String repairId) {
		mDefectDetailPresenter = new DefectDetailPresenter(repairId,"");
	}

	@Override
	public void attachView(RepairEditorView view) {
		super.attachView(view);
		// Attaching this object as the inner presenter's view routes the detail callbacks here;
		// without it the loaded detail never reaches the editor.
		mDefectDetailPresenter.attachView(this);
	}
	
	/**
	 * 开始加载维修详情数据
	 */
	public void updateRepairEditor()  {
		mDefectDetailPresenter.updateRepairDetail();
	}
	
	
	/**
	 * 显示附加信息界面
	 */
	private void updateRepairAddition() {
		if(!isViewAttached()) {
			return;
		}
		
		getView().showRepairAdditionUi();
		
	}

	
	public void uploadEditedRepair() {
		if(!isViewAttached()) {
			return;
		}
		
		getView().showLoadingRepairDetailUi();
		
		mSubscription = RepairDataManager.sRepairDataModel
				.uploadBuzObjResultObservable(mUploadBuzObjArg)
				.Observable()
				.subscribe(new Action1<ResultTypeBean>() {
					@Override
					public void call(ResultTypeBean resultTypeBean) {
						if(!isViewAttached()) {
							return;
						}
						// Only result type 1 closes the page; any other value shows the failure
						// state with the toast "编辑失败".
						switch (resultTypeBean.getResultType()) {
							case 1:
								getView().closePage();
								break;
		
							default:
								getView().showFailRepairDetailUi();
								getView().showInfo("编辑失败");
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						if(!isViewAttached()) {
							return;
						}
		
						// If the shared handler reports the error as handled, only the failure
						// state is shown here.
						if(ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
							getView().showFailRepairDetailUi();
							
						} else if (throwable instanceof NoSuchElementException) {
							//empty
							getView().showEmptyRepairDetailUi();
						
						} else {
							getView().showFailRepairDetailUi();
							
							// A server status error shows its message to the user; other errors
							// are only printed.
							if(throwable instanceof ErrorCodeException) {
								ErrorCodeException lErrorCodeException = (ErrorCodeException)throwable;
								RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
								int lStateCode = lRequestStatus.getStateCode();
								String lStateMsg = lRequestStatus.getStateMsg();
								showInfo(lStateMsg);
							}else {
								throwable.printStackTrace();
							}
						}
					}
				});
		
	}
	
	@Override
	public void detachView(boolean retainInstance) {
		// The inner presenter is detached together with this one, since this object is its view.
		mDefectDetailPresenter.detachView(retainInstance);
		
		super.detachView(retainInstance);
		// Unsubscribing keeps a running upload from calling back into a detached view.
		if(mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
	}

	@Override
	public void showRepairDetailUi() {
		// Wraps the bean the inner presenter just loaded, so a later uploadEditedRepair sends this
		// bean.
		DefectBean lDefectBean = mDefectDetailPresenter.getDefectBean();
		mUploadBuzObjArg = new RepairServerInterface.UploadRepairArg(null, lDefectBean,1);
		if(isViewAttached()) {
			getView().showRepairModificationUi(mUploadBuzObjArg);
		}
		
	}

	@Override
	public void showEmptyRepairDetailUi() {
		if(!isViewAttached()) {
			return;
		}

		/**
		 * 当第一次打开这个界面的时候，如果是空的， 开放编辑功能
		 */
		getView().showRepairModificationUi(mUploadBuzObjArg);
	}

	@Override
	public void showFailRepairDetailUi() {
		if(!isViewAttached()) {
			return;
		}
		
		/**
		 * 当第一次打开这个界面的时候，但是失败的，，暂且也开放编辑功能
		 */
		getView().showRepairModificationUi(mUploadBuzObjArg);
		
	}

	/**
	 * The inner presenter's loading and matter-list callbacks need no action in the editor.
	 */
	@Override
	public void showLoadingRepairDetailUi() {
	}

	@Override
	public void showMatterListUi8Position() {
	}


	@Override
	public void showSelectedDefectUiAction(FulMatter matter) {
		// Passes the inner presenter's selection straight on to the editor view.
		getView().showSelectedDefectUiAction(matter);
	}

	
	/**
	 * Returns the very object uploadEditedRepair sends, so field changes made through it are
	 * uploaded, unless a new detail load replaces it first.
	 */
	public RepairServerInterface.UploadRepairArg getUploadBuzObjArg() {
		return mUploadBuzObjArg;
	}
}
