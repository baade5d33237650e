/*
 * Pages through repairs for one RepairStateBean, keeping the pages in a cache owned by the state's
 * data model rather than in this presenter. Each request first waits for the view's user
 * Observable, stores that user in the shared list argument, then asks the model for the page.
 * mSubscription allows only one request at a time. reLoadFirstPage clears the cache, redraws the
 * now empty list and loads page 1. loadNextPage asks the cache for the next page number until the
 * cache reports the end. The list, size and selection getters all read through the cache.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairDataModel;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairMultiListView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.bean.RepairStateBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class RepairMultiListPresenter extends BasePresenter<RepairMultiListView> {
	private Subscription mSubscription;
	private final RepairStateBean mStateBean;
	/**
	 * Reused for every page; its user is overwritten on each request.
	 */
	private RepairServerInterface.GetRepairMultiListArg mListArg;
	
	public RepairMultiListPresenter(RepairStateBean stateBean,String appStaffRole) {
		mStateBean = stateBean;
		mListArg = new RepairServerInterface.GetRepairMultiListArg(mStateBean,appStaffRole);
	}

	/**
	 * 列表请求参数
	 * @return
	 */
	public RepairServerInterface.GetRepairMultiListArg getListArg() {
		return mListArg;
	}
	
	/**
	 * 没有正在加载且缓存为空时，重新加载第一页
	 */
	public void checkRefresh () {
		// Does nothing while a request is running, and reloads only if the cache is empty, so
		// returning to a screen that already has pages does not fetch again.
		if(mSubscription == null || mSubscription.isUnsubscribed()) {
			RepairDataModel.RepairMultiPageBuzObjCache lRepairMultiPageBuzObjCache = getDefectMultiPageCache();
			
			boolean isEmptyInCache = lRepairMultiPageBuzObjCache.isEmpty();
			
			if(isEmptyInCache) {
				reLoadFirstPage();
				
			}
		}
		
	}

	public void reLoadFirstPage() {
		// The running request is cancelled first; otherwise getRepairList8Page would see an active
		// subscription and skip page 1.
		if(mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
		//消除缓存
		getDefectDataModel().destroyBuzObjMultiCache();
		/**
		 * 缓存已清空，刷新一次列表
		 */
		getView().showRepairListUi();
		
		/**
		 * 加载数据
		 */
		loadFirstPage();
	}

	private RepairDataModel.RepairMultiPageBuzObjCache getDefectMultiPageCache() {
		RepairDataModel lRepairDataModel = getDefectDataModel();
		return lRepairDataModel.getRepairMultiPageCache();
	}

	private RepairDataModel getDefectDataModel() {
		return RepairDataManager.getRepairDataModel8State(mStateBean);
	}
	
	
	
	
	private void loadFirstPage() {
		// Pages count from 1, and page 1 alone triggers the first-page success callback.
		getRepairList8Page(1);
	}
	
	/**
	 * 加载下一页数据
	 */
	public void loadNextPage() {
		RepairDataModel.RepairMultiPageBuzObjCache lDefectMultiPageCache = getDefectMultiPageCache();
		
		/**
		 * 没有触达终点的情况下
		 */
		if(!lDefectMultiPageCache.isReachEnd()) {
			// The cache supplies the next page number, so the presenter keeps no page counter of
			// its own.
			Integer lNextPagination = lDefectMultiPageCache.getNextPagination();
			getRepairList8Page(lNextPagination);
		}
		
		
	}
	
	public void getRepairList8Page(final int page) {
		if(!isViewAttached()) {
			return;
		}
		
		// An active request turns this call into a no-op, so repeated scroll triggers do not send
		// duplicate page requests.
		if(mSubscription == null || mSubscription.isUnsubscribed()) {
			// The first loading flag follows whether the cache is empty, so a first load is shown
			// differently from fetching a further page.
			boolean lIsShowBgLoadingUi = getDefectMultiPageCache().isEmpty();
			getView().showLoadingRepairListUi(lIsShowBgLoadingUi,true,false);
			
			mSubscription = getView().getFulUser()
					/**
					 * 获取到 用户的信息之后，再请求列表数据
					 */
					.flatMap(new Func1<FulUserInterface, Observable<List<DefectBean>>>() {
						@Override
						public Observable<List<DefectBean>> call(FulUserInterface user) {
							// The user is set inside flatMap, so every page request carries the
							// user just delivered by the view.
							mListArg.setUser(user);
							
							return getDefectDataModel()
								.getBuzObjMultiListObservable(page,mListArg)
								.Observable();
						}
					})
					.subscribe(new Action1<List<DefectBean>>() {
					
						@Override
						public void call(List<DefectBean> defectBeanList) {
							if(!isViewAttached()) {
								return;
							}
							
							// The received page is not read here; the view is told to redraw and
							// reads its rows through the cache getters.
							getView().showLoadingRepairListUi(false, false, false);
							getView().showRepairListUi();
							
							if(page == 1) {
								 getView().showGetRepairListFirstPageSuccUi();
							}
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							if(!isViewAttached()) {
								return;
							}
							
							if(ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
								getView().showLoadingRepairListUi(false, false, false);
								
								getView().showFailRepairListUi();
								
							} else {
								
								/**
								 * 以下存在两种情况
								 * 1 上方完全是空的
								 * 2 上方 不是空的
								 */
								RepairDataModel.RepairMultiPageBuzObjCache lRepairMultiPageCache = getDefectMultiPageCache();
								
								
								// NoSuchElementException and code 2003 are handled alike: the
								// third flag is set, and the empty screen appears only if the
								// cache is empty. For example, with pages 1 and 2 cached, an empty
								// page 3 keeps the earlier rows on screen.
								if (throwable instanceof NoSuchElementException) {
									//empty
									getView().showLoadingRepairListUi(false, false, true);
									
									boolean lIsEmpty = lRepairMultiPageCache.isEmpty();
									if(lIsEmpty) {
										getView().showEmptyRepairListUi();
									}
									
								}else if(throwable instanceof ErrorCodeException) {
									ErrorCodeException lErrorCodeException = (ErrorCodeException)throwable;
									RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
									int lStateCode = lRequestStatus.getStateCode();
									String lStateMsg = lRequestStatus.getStateMsg();
									
									
									switch (lStateCode) {
										case 2003:
											
											getView().showLoadingRepairListUi(false, false, true);
											
											boolean lIsEmpty = lRepairMultiPageCache.isEmpty();
											if(lIsEmpty) {
												getView().showEmptyRepairListUi();
											}
										break;
										
										default:
											 getView().showFailRepairListUi();
											showInfo(lStateMsg);
										break;
									}
									
								}else {
									// Errors without a server status show a generic failure toast
									// and are printed.
									getView().showFailRepairListUi();
									
									showInfo(com.welbelia.hongkong.wheelock.utils.R.string.util_toast_failed_get_data);
									throwable.printStackTrace();
								}
								
							}
						}
					});
		}
	}

	
	@Override
	public void detachView(boolean retainInstance) {
		super.detachView(retainInstance);
		
		if(mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
	}

	public List<DefectBean> getRepairBeanList() {
		RepairDataModel.RepairMultiPageBuzObjCache lRepairMultiPageCache = getDefectMultiPageCache();
		return lRepairMultiPageCache.getPageBuzObjList();
	}

	public DefectBean getRepairBean8Position(int pos) {
		RepairDataModel.RepairMultiPageBuzObjCache lRepairMultiPageCache = getDefectMultiPageCache();
		return lRepairMultiPageCache.getPageBuzObj8Position(pos);
	}

	
	public void selectRepair(int pos) {
		DefectBean pageDefectBean8Position = getRepairBean8Position(pos);
		
		// A position the cache cannot resolve gives null and is ignored.
		if(pageDefectBean8Position != null) {
			getView().showSelectedRepairUiAction(pageDefectBean8Position);
		}
		
	}
	
	public int getRepairBeanListSize() {
		RepairDataModel.RepairMultiPageBuzObjCache lRepairMultiPageCache = getDefectMultiPageCache();
		return lRepairMultiPageCache.getPageBuzObjListSize();
	}

	/**
	 * 清除当前状态的分页缓存
	 */
	public void clearCache() {
		// Unlike reLoadFirstPage, this only clears the cache; it neither redraws nor loads.
		getDefectDataModel().destroyBuzObjMultiCache();
	}
	

}
