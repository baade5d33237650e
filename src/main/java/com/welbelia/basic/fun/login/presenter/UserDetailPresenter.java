/*
 * Loads the current user's detail through a two-step Rx chain. The view's login action first
 * supplies a user, which is written into a detail request argument, and the model's detail
 * observable then emits a UserBean. updateUserDetail subscribes to that chain and caches the
 * result in mUserBean for getUserBean. It notifies an optional OnUserDetailListener on both
 * success and failure, and switches the view between loading, detail, empty and failure states.
 * The single subscription is kept in mSubscription so detachView can cancel a request that is
 * still running.
 */
package com.welbelia.basic.fun.login.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.basic.fun.login.model.UserDataManager;
import com.welbelia.basic.fun.login.model.UserServerInterface;
import com.welbelia.basic.fun.login.view.inter.UserDetailView;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class UserDetailPresenter extends BasePresenter<UserDetailView> {

	private Subscription mSubscription;

	/**
	 * 更新用户详情
	 *
	 */
	public void updateUserDetail() {
		// Nothing is requested while no view is attached, because the chain itself starts from the
		// view's login action.
		if (isViewAttached()) {
			getView().showLoadingUserDetailUi();

			Observable<UserBean> lUserBeanObservable = getUserBeanObservable();

			mSubscription = lUserBeanObservable.subscribe(new Action1<UserBean>() {
				@Override
				public void call(UserBean userBean) {
					// 监听器
					if (mListener != null) {
						//监听器
						mListener.onGetUserDetailSucc(userBean);
					}
					//显示
					if (isViewAttached()) {
						// mUserBean is stored only while a view is attached. A result arriving
						// after detach still reaches the listener, but getUserBean keeps returning
						// the previous value, or null if none arrived.
						mUserBean = userBean;
						//Ui层处理
						getView().showUserDetailUi();
					}
				}
			}, new Action1<Throwable>() {
				@Override
				public void call(Throwable throwable) {
					// 监听器
					if (mListener != null) {
						//监听器
						mListener.onGetUserDetailFail(throwable);
					}

					if (isViewAttached()) {
						// A true result from dealCommonException ends the handling with only the
						// failure state shown. Otherwise an empty stream (NoSuchElementException)
						// shows the empty state, a server code error toasts its state message, and
						// any other error toasts a generic failure text.
						if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
							//处理通用错误
							getView().showFailUserDetailUi();
						} else if (throwable instanceof NoSuchElementException) {
							//数据为空
							getView().showEmptyUserDetailUi();
						} else {
							//其他错误
							getView().showFailUserDetailUi();
							//请求码错误
							if (throwable instanceof ErrorCodeException) {
								ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
								RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
								int lStateCode = lRequestStatus.getStateCode();
								String lStateMsg = lRequestStatus.getStateMsg();

								//Toast提示
								showInfo(lStateMsg);
							}
							//非请求码错误
							else {
								showInfo(com.welbelia.pay.R.string.util_toast_failed_get_data);
								throwable.printStackTrace();
							}
						}
					}
				}
			});
		}
	}

	/**
	 * 获取用户详情传入对象
	 */
	public Observable<UserBean> getUserBeanObservable() {
		final UserServerInterface.GetUserDetailArg lArg = new UserServerInterface.GetUserDetailArg();

		// The model observable is built once, before the user is known. The same lArg object is
		// completed inside flatMap, which runs before that inner observable is subscribed.
		final Observable<UserBean> lObservable = UserDataManager.sUserDataModel.getBuzObjDetailObservable(lArg).Observable();
		return getView().showUserLoginUiAction()
		                                   .flatMap(new Func1<UserInterface, Observable<UserBean>>() {
			                                   @Override
			                                   public Observable<UserBean> call(UserInterface userInterface) {
				                                   lArg.setUser(userInterface);
				                                   return lObservable;
			                                   }
		                                   });

	}

	public interface OnUserDetailListener {

		void onGetUserDetailSucc(UserBean pUserBean);

		void onGetUserDetailFail(Throwable pThrowable);
	}


	@Override
	public void detachView(boolean retainInstance) {
		super.detachView(retainInstance);
		if (mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
	}

    UserBean mUserBean;

    public UserBean getUserBean() {
        return mUserBean;
    }

	//user detail监听器
	private OnUserDetailListener mListener;

	public UserDetailPresenter setListener(OnUserDetailListener pListener) {
		mListener = pListener;
		return this;
	}
}
