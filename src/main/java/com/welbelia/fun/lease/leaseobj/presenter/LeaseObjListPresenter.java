/*
 * Loads the lease item list for a list view and keeps it for position-based access. The request is
 * built from the shared data model. It gets a default creator that makes twenty placeholder beans
 * plus a Gson serializer for them, and it is switched to MODE_MC before subscribing. Success
 * stores the list and shows it. Errors become empty, failure or message screens. The size,
 * by-position and selection methods all read the stored list.
 */
package com.welbelia.fun.lease.leaseobj.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.lease.R;
import com.welbelia.fun.lease.leaseobj.model.LeaseObjDataManager;
import com.welbelia.fun.lease.leaseobj.model.LeaseObjServerInterface;
import com.welbelia.fun.lease.leaseobj.model.bean.LeaseObjBean;
import com.welbelia.fun.lease.leaseobj.view.inter.LeaseObjListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class LeaseObjListPresenter extends BasePresenter<LeaseObjListView> {
	private Subscription mSubscription;
	/**
	 * One argument object is reused for every refresh.
	 */
	private LeaseObjServerInterface.GetLeaseObjListArg mGetBuzObjListArg = new LeaseObjServerInterface.GetLeaseObjListArg();
	/**
	 * Null until the first success. The size and by-position methods need it loaded, so call them
	 * only after showLeaseObjListUi.
	 */
	List<LeaseObjBean> mLeaseObjBeanList;

	public void updateLeaseObjList(){
		if(isViewAttached()){
			// The loading screen shows only before the first list arrives, so a refresh leaves the
			// current list on screen.
			if(mLeaseObjBeanList == null){
				getView().showLoadingLeaseObjListUi();
			}
			mSubscription = LeaseObjDataManager
					.sLeaseObjDataModel
					.getBuzObjListObservable(mGetBuzObjListArg)
					// placeholder list and its JSON form used as the default data source
					.setDefaultCreator(new Func1<HttpRequestable, Observable<List<LeaseObjBean>>>() {
						@Override
						public Observable<List<LeaseObjBean>> call(HttpRequestable httpRequestable) {
							List<LeaseObjBean> lValue = new ArrayList<LeaseObjBean>();
							// Ignores the request and builds beans with ids "0" to "19" and names
							// "LeaseObj 0" to "LeaseObj 19".
							for(int lI = 0; lI<20; lI++){
								lValue.add(new LeaseObjBean("" + lI, "LeaseObj "+lI));
							}
							return Observable.just(lValue);
						}
					}, new Func1<List<LeaseObjBean>, String>() {
						@Override
						public String call(List<LeaseObjBean> leaseobjBeans) {
							// Turns the list into a JSON array with a new Gson instance on each
							// call.
							return new Gson().toJson(leaseobjBeans);
						}
					})
					.setMode(ModelSource.MODE_MC)
					.Observable()
					.subscribe(new Action1<List<LeaseObjBean>>() {
				@Override
				public void call(List<LeaseObjBean> leaseobjBeans) {
					if (isViewAttached()){
						// Each success replaces the whole list reference rather than merging into
						// the old list.
						mLeaseObjBeanList = leaseobjBeans;
						getView().showLeaseObjListUi();
					}
				}
			}, new Action1<Throwable>() {
				@Override
				public void call(Throwable throwable) {
					if(isViewAttached()){
						// Errors the common handler deals with still end on the failure screen.
						if(ModelSourceExceptionUtils.dealCommonException(throwable, getView())){
							getView().showFailLeaseObjListUi();
							return;
						}
						if(throwable instanceof NoSuchElementException){
							getView().showEmptyLeaseObjListUi();
						}else {
							if(throwable instanceof ErrorCodeException){
								ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
								RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
								if(!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView)getView(), lRequestStatus)) {
									int lStateCode = lRequestStatus.getStateCode();
									String lStateMsg = lRequestStatus.getStateMsg();
									// State code 2003 shows the empty screen with no message. Any
									// other code, for example 500, shows the server message and
									// then the failure screen.
									switch (lStateCode){
										// 2003: request succeeded but returned no data
										case 2003:
											getView().showEmptyLeaseObjListUi();
											break;
										default:
											showInfo(lStateMsg);
											getView().showFailLeaseObjListUi();
											break;
									}
								}
							}else {
								// Errors without an error code get a generic message, the failure
								// screen and a printed stack trace.
								showInfo(R.string.util_toast_failed_get_data);
								getView().showFailLeaseObjListUi();
								throwable.printStackTrace();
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
		if(mSubscription != null && !mSubscription.isUnsubscribed()){
			mSubscription.unsubscribe();
		}
	}

	public List<LeaseObjBean> getLeaseObjBeanList() {
		return mLeaseObjBeanList;
	}

	/**
	 * The position must be from 0 to size minus 1, or List.get throws IndexOutOfBoundsException.
	 */
	public LeaseObjBean getLeaseObjBean8Position(int position){
		return mLeaseObjBeanList.get(position);
	}

	/**
	 * Calls getView without checking that a view is attached, so use it only while one is.
	 */
	public void selectLeaseObj(int position) {
		final LeaseObjBean lLeaseObjBean8Position = getLeaseObjBean8Position(position);
		getView().showSelectedLeaseObjUiAction(lLeaseObjBean8Position);
	}

	public int getLeaseObjListSize() {
		return mLeaseObjBeanList.size();
	}
}
