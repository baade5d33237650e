/*
 * Fetches the DefectBean list for one repair id from the shared data model, keeps it in memory and
 * lets the view read and select items by position. The full loading screen appears only while no
 * list has loaded yet; a reload keeps the old list until the new one replaces it. Errors lead to
 * an empty or a failure screen: NoSuchElementException and state code 2003 both count as empty.
 * The size and position getters assume a list has already loaded.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class RepairListPresenter extends BasePresenter<RepairListView> {
	private Subscription mSubscription;
	private String mRepairId = "";
	
	/**
	 * Null until the first successful load, and that null is what decides whether the loading
	 * screen is shown.
	 */
	List<DefectBean> mDefectBeanList;

	public RepairListPresenter(String repairId) {
		mRepairId = repairId;
	}
	
	/**
	 * 加载维修列表
	 */
	public void updateRepairList() {
		if(!isViewAttached()) {
			return;
		}
		
		
		
		if(mDefectBeanList == null) {
			//目前来说 没有 队列可以用， 那么 就用 加载效果
			getView().showLoadingRepairListUi();
		}
		
		RepairServerInterface.GetRepairListArg lGetBuzObjListArg = new RepairServerInterface.GetRepairListArg(mRepairId);
		
		mSubscription = RepairDataManager.sRepairDataModel
				.getBuzObjListObservable(lGetBuzObjListArg)
				.Observable()
				.subscribe(new Action1<List<DefectBean>>() {
					@Override
					public void call(List<DefectBean> defectBeanList) {
						if(!isViewAttached()) {
							return;
						}

						
						// Each success replaces the whole list rather than merging into it.
						mDefectBeanList= defectBeanList;
						getView().showRepairListUi();
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						if(!isViewAttached()) {
							return;
						}
						
						if(ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
							getView().showFailRepairListUi();
							
						} else if (throwable instanceof NoSuchElementException) {
							//empty
							getView().showEmptyRepairListUi();
						
						} else {
							getView().showFailRepairListUi();
							
							if(throwable instanceof ErrorCodeException) {
								ErrorCodeException lErrorCodeException = (ErrorCodeException)throwable;
								RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
								int lStateCode = lRequestStatus.getStateCode();
								String lStateMsg = lRequestStatus.getStateMsg();
								
								
								// Code 2003 switches the already shown failure screen to the empty
								// screen; any other code shows the server's message.
								switch (lStateCode) {
									case 2003:
										 getView().showEmptyRepairListUi();
									break;
									
									default:
										showInfo(lStateMsg);
									break;
								}
							
							}else {
								// Errors without a server status show a generic failure toast and
								// are printed.
								showInfo(R.string.util_toast_failed_get_data);
								throwable.printStackTrace();
							}
						}
					}
				});
		
		
	}
	
	@Override
	public void detachView(boolean retainInstance) {
		super.detachView(retainInstance);
		// Stops a pending load from calling back after the view is gone.
		if(mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
	}

	public List<DefectBean> getDefectBeanList() {
		return mDefectBeanList;
	}

	/**
	 * Valid only after a successful load, with pos from 0 to size minus 1, because it reads the
	 * list directly.
	 */
	public DefectBean getRepairBean8Position(int pos) {
		return mDefectBeanList.get(pos);
	}

	
	public void selectRepair(int pos) {
		DefectBean lDefectBean8Position = getRepairBean8Position(pos);
		
		getView().showSelectedRepairUiAction(lDefectBean8Position);
	}
	
	
	public int getRepairListSize() {
		return mDefectBeanList.size();
	}
	
}
