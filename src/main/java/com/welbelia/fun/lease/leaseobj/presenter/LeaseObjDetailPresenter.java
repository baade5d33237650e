/*
 * Loads the detail of one lease item, and only after the view supplies a logged-in user. Each user
 * the view's login observable emits is set on a fresh detail argument and flat-mapped into a
 * detail request. A successful bean is stored for the view to read through getLeaseObjBean once
 * showLeaseObjDetailUi is called. Errors are sorted into empty, failure and message screens. An
 * optional listener hears every success and failure, even after the view has detached.
 */
package com.welbelia.fun.lease.leaseobj.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.lease.R;
import com.welbelia.fun.lease.leaseobj.model.LeaseObjDataManager;
import com.welbelia.fun.lease.leaseobj.model.LeaseObjServerInterface;
import com.welbelia.fun.lease.leaseobj.model.bean.LeaseObjBean;
import com.welbelia.fun.lease.leaseobj.view.inter.LeaseObjDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class LeaseObjDetailPresenter extends BasePresenter<LeaseObjDetailView> {
	private Subscription mSubscription;
	private LeaseObjServerInterface.GetLeaseObjDetailArg mArg;
	/**
	 * Null until the first successful load, and replaced on each later success that arrives while
	 * a view is attached.
	 */
	LeaseObjBean mLeaseObjBean;
	private OnLeaseObjDetailListener mListener;

	public void updateLeaseObjDetail(String mLeaseObjId){
		if(isViewAttached()){
			getView().showLoadingLeaseObjDetailUi();
			// A new argument is built on each call, so the request carries the id passed in this
			// time.
			mArg = new LeaseObjServerInterface.GetLeaseObjDetailArg(mLeaseObjId);
			mSubscription = getView()
					.showUserLoginUiAction()
					.flatMap(new Func1<UserInterface, Observable<LeaseObjBean>>() {
						@Override
						public Observable<LeaseObjBean> call(UserInterface userInterface) {
							mArg.setUser(userInterface);
							return LeaseObjDataManager.sLeaseObjDataModel
									.getBuzObjDetailObservable(mArg)
									.Observable();
						}
					})
					.subscribe(new Action1<LeaseObjBean>() {
				@Override
				public void call(LeaseObjBean leaseobjBean) {
					// The listener is told before the view check, so it still gets the bean when
					// no view is attached.
					if(mListener != null){
						mListener.onGetLeaseObjDetailSucc(leaseobjBean);
					}
					if (isViewAttached()){
						mLeaseObjBean = leaseobjBean;
						getView().showLeaseObjDetailUi();
					}
				}
			}, new Action1<Throwable>() {
				@Override
				public void call(Throwable throwable) {
					if(mListener != null){
						mListener.onGetLeaseObjDetailFail(throwable);
					}
					if(isViewAttached()){
						// Errors the common handler deals with still switch the screen to the
						// failure state before returning.
						if(ModelSourceExceptionUtils.dealCommonException(throwable, getView())){
							getView().showFailLeaseObjDetailUi();
							return;
						}
						// A NoSuchElementException from the stream is shown as an empty detail,
						// not as a failure.
						if(throwable instanceof NoSuchElementException){
							getView().showEmptyLeaseObjDetailUi();
						}else {
							getView().showFailLeaseObjDetailUi();
							// Error-code failures go to the bad-authority handler first and show
							// the server message only if it declines. Other errors get a generic
							// failed-to-get-data message and a printed stack trace.
							if(throwable instanceof ErrorCodeException){
								ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
								RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
								if(!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView)getView(), lRequestStatus)) {
									lRequestStatus.getStateCode();
									String lStateMsg = lRequestStatus.getStateMsg();
									showInfo(lStateMsg);
								}
							}else {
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
	public void detachView(boolean retainInstance) {
		super.detachView(retainInstance);
		if(mSubscription != null && !mSubscription.isUnsubscribed()){
			mSubscription.unsubscribe();
		}
	}

	public LeaseObjBean getLeaseObjBean() {
		return mLeaseObjBean;
	}

	public interface OnLeaseObjDetailListener{
		void onGetLeaseObjDetailSucc(LeaseObjBean leaseobjBean);
		void onGetLeaseObjDetailFail(Throwable throwable);
	}

	/**
	 * Returns this so the call can be chained. Passing null stops the callbacks.
	 */
	public LeaseObjDetailPresenter setListener(OnLeaseObjDetailListener listener) {
		mListener = listener;
		return this;
	}
}
