/*
 * Logs a user in through a salted-hash exchange. login checks the typed account and password and
 * stores them in the UserLoginArg obtained from UserDataManager. It then requests login info whose
 * ResultBean carries a salt, hashes salt, account and password together with MD5, and sends that
 * hash in a second login request. On success the view gets the argument and the returned UserBean,
 * with the typed password copied onto it; on failure the server state code picks the toast
 * message. The loading dialog opens before the requests and closes in both callbacks, and
 * detachView cancels the chain held in mSubscription.
 */
package com.welbelia.basic.fun.login.presenter;

import android.text.TextUtils;

import com.welbelia.basic.fun.login.model.UserDataManager;
import com.welbelia.basic.fun.login.model.UserServerInterface;
import com.welbelia.basic.fun.login.model.bean.ResultBean;
import com.welbelia.basic.fun.login.view.inter.UserLoginView;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.utils.helper.Helper_MD5;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 用户登录
 * 
 */

public class UserLoginPresenter extends BasePresenter<UserLoginView> {

	private Subscription mSubscription;
	/**
	 * The argument object comes from UserDataManager rather than being created here. login writes
	 * the account, password and hash into it on every attempt, so updateLoginArg shows whatever
	 * values the last attempt left.
	 */
	private UserServerInterface.UserLoginArg mUserLoginArg = UserDataManager.getUserLoginArg();



	/**
	 * Pushes the current argument to the view without checking attachment, so it needs an attached
	 * view.
	 */
	public void updateLoginArg() {
		getView().showLoginArgUi(mUserLoginArg);
	}

	/**
	 * 登录
	 *
	 */
	public void login(final String userName,final String passWord) {
		// Nothing happens without an attached view: no validation toast and no request.
		if (isViewAttached()) {
			if (TextUtils.isEmpty(userName)){
				showInfo(com.welbelia.InboxModule.R.string.login_user_hint_text);
				return;
			}
			// The account is written before the password is checked. An attempt with an empty
			// password therefore still replaces the stored account while keeping the old password.
			mUserLoginArg.setUserAccount(userName);
			if (TextUtils.isEmpty(passWord)){
				showInfo(com.welbelia.InboxModule.R.string.login_password_hint_text);
				return;
			}
			mUserLoginArg.setPassword(passWord);

			// The dialog opened here is closed by whichever callback ends the chain, even after
			// the view has detached, because both callbacks dismiss it before checking attachment.
			showLoadingDialog();

			mSubscription = UserDataManager.sUserDataModel.GetUserLoginInfoObservable(mUserLoginArg)
			                                                                         .flatMap(new Func1<ResultBean, Observable<UserBean>>() {
				                                                                         @Override
				                                                                         public Observable<UserBean> call(ResultBean resultBean) {



					                                                                         //组成盐值：用户名：密码做加密，hash
					                                                                         String lEncryptString = resultBean.getSalt() + ":"
							                                                                         + mUserLoginArg.getUserAccount() + ":"
							                                                                         + mUserLoginArg.getPassword();
					                                                                         // For example, with salt s1, account u1 and password
					                                                                         // pw the hashed input is s1:u1:pw. The hash is
					                                                                         // stored on the argument, and the same argument is
					                                                                         // passed to UserLoginObservable for the second
					                                                                         // request.
					                                                                         String lHashValue = Helper_MD5.encryptToMD5(lEncryptString);

					                                                                         mUserLoginArg.setHashedValue(lHashValue);

					                                                                         return UserDataManager.sUserDataModel.UserLoginObservable(mUserLoginArg);
				                                                                         }
			                                                                         })
			                                                                         .subscribe(new Action1<UserBean>() {
				                                                                         @Override
				                                                                         public void call(UserBean userBeanList) {
					                                                                         dismissLoadingDialog();
					                                                                         if (isViewAttached()) {
						                                                                         // The typed password, not the hash, is set on the
						                                                                         // returned bean before the view receives it together
						                                                                         // with the argument.
						                                                                         userBeanList.setPassword(passWord);
						                                                                         getView().showLoginSuccUi(mUserLoginArg, userBeanList);
						                                                                         dismissLoadingDialog();
					                                                                         }
				                                                                         }
			                                                                         }, new Action1<Throwable>() {
				                                                                         @Override
				                                                                         public void call(Throwable throwable) {
					                                                                         dismissLoadingDialog();
					                                                                         if (isViewAttached()) {
						                                                                         // Common errors handled by dealCommonException and
						                                                                         // empty streams only close the dialog; no extra
						                                                                         // message is shown for them here.
						                                                                         if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
							                                                                         //处理通用错误
							                                                                         dismissLoadingDialog();
						                                                                         } else if (throwable instanceof NoSuchElementException) {
							                                                                         //数据为空
							                                                                         dismissLoadingDialog();
						                                                                         } else {
							                                                                         //其他错误
							                                                                         dismissLoadingDialog();
							                                                                         //请求码错误
							                                                                         if (throwable instanceof ErrorCodeException) {
								                                                                         ErrorCodeException lLoginErrorCodeException = (ErrorCodeException) throwable;
								                                                                         RequestStatus lRequestStatus = lLoginErrorCodeException.getRequestStatus();
								                                                                         int lStateCode = lRequestStatus.getStateCode();
								                                                                         String lStateMsg = lRequestStatus.getStateMsg();

								                                                                         // Each known state code maps to a fixed string
								                                                                         // resource instead of the server message. Any other
								                                                                         // code only prints the stack trace and shows
								                                                                         // nothing, unlike the non-code branch below, which
								                                                                         // always toasts a generic failure.
								                                                                         switch (lStateCode) {
									                                                                         case 40001:
										                                                                         showInfo(com.welbelia.InboxModule.R.string.login_error_password);
										                                                                         break;
									                                                                         case 40002:
										                                                                         showInfo(com.welbelia.InboxModule.R.string.login_The_ID_does_not_exist_try_again);
										                                                                         break;
									                                                                         case 1006:
										                                                                         showInfo(com.welbelia.basic.R.string.utils_User_tips_Invalid_account);
										                                                                         break;
									                                                                         case 2001:
										                                                                         showInfo(com.welbelia.pay.R.string.util_toast_failed_get_data);
										                                                                         break;
									                                                                         default:
										                                                                         throwable.printStackTrace();
										                                                                         break;
								                                                                         }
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


	@Override
	public void detachView(boolean retainInstance) {
		super.detachView(retainInstance);
		// Unsubscribing the outer subscription also stops the inner login request that flatMap
		// started.
		if (mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
	}
}
