/*
 * Logs a user in with two chained requests. The first fetches login info for the user name,
 * including a salt, and the second sends the user name with an MD5 hash built from salt, user name
 * and password. The request objects and the error-code function are fields that the chainable
 * setters, setV3Interface and setUserLoginInterfaceV2 replace before a login starts. Subscriptions
 * gather in mCompositeSubscription. The remember checkbox states live here, are set by init and
 * the click handlers, and are saved through the view only after a successful login.
 */
package com.welbelia.hkUtils.pc_hk.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.welbelia.hkUtils.HkUtilsModule;
import com.welbelia.hkUtils.pc_hk.inter.LoginView;
import com.welbelia.hkUtils.pc_hk.model.PersonalCenterDataManager;
import com.welbelia.hkUtils.pc_hk.model.PersonalCenterInterface;
import com.welbelia.hkUtils.pc_hk.model.bean.UserInfo;
import com.welbelia.hkUtils.pc_hk.model.error.HkUtilsBgErrorException;
import com.welbelia.hkUtils.pc_hk.model.error.HkUtilsErrorCodeException;
import com.welbelia.hkUtils.pc_hk.model.error.HkUtilsStatusCodesHandler;
import com.welbelia.hkUtils.pc_hk.model.error.ModelSourceExceptionUtils;
import com.welbelia.hkUtils.setting.modle.SettingDataManager;
import com.welbelia.hkUtils.setting.presenter.CallSettingPhonePresenter;
import com.welbelia.pc_hk.R;
import com.welbelia.utils.helper.Helper_MD5;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.Locale;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class LoginPresenter extends CallSettingPhonePresenter<LoginView> {

	/**
	 * Credentials from the last doGetUserInfo call; after login, rememberUser saves these rather
	 * than re-reading the input boxes.
	 */
	private String mUserName;
	private String mPassword;

	private String mTitleString;

	/**
	 * The two click handlers keep these in step so the password stays checked only while the user
	 * name is checked; init takes both as given.
	 */
	private boolean mUsernameState;
	private boolean mPasswordState;

	private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

	private PersonalCenterInterface.GetUserLoginInfo mGetUserLoginInfo = new PersonalCenterInterface.GetUserLoginInfo();
	private PersonalCenterInterface.UserLoginHttpRequestable mUserLogin = new PersonalCenterInterface.UserLogin();
	/**
	 * The same function is handed to both data manager calls; replace it with
	 * setPerHandleErrorCodeFunc before logging in.
	 */
	private Func1<String, Observable<String>> mPerHandleErrorCodeFunc = HkUtilsStatusCodesHandler.getPerHandleErrorCodeFunc();

	// 直接传入实例
	public LoginPresenter setGetUserLoginInfo(PersonalCenterInterface.GetUserLoginInfo getUserLoginInfo) {
		mGetUserLoginInfo = getUserLoginInfo;
		return this;
	}

	/**
	 * Builds the V3 request pair from the module's master secret, app estate ID and language mode,
	 * read once here and passed to both constructors.
	 */
	public LoginPresenter setV3Interface() {
		String lMasterSecret = HkUtilsModule.getInstance().getBgServerOption().getMasterSecret();
		String lAppEstateId = HkUtilsModule.getInstance().getEstate().getAppEstateId();
		Locale lLanguageMode = HkUtilsModule.getInstance().getLanguageMode();

		PersonalCenterInterface.GetUserLoginInfoV3 getUserLoginInfoV3 = new PersonalCenterInterface.GetUserLoginInfoV3(lMasterSecret, lAppEstateId, lLanguageMode);
		this.setGetUserLoginInfo(getUserLoginInfoV3 );

		PersonalCenterInterface.UserLoginV3 userLoginV3 = new PersonalCenterInterface.UserLoginV3(lMasterSecret, lAppEstateId, lLanguageMode);
		this.setUserLogin(userLoginV3);
		return this;
	}

	// 直接传入实例
	public LoginPresenter setUserLogin(PersonalCenterInterface.UserLoginHttpRequestable userLogin) {
		mUserLogin = userLogin;
		return this;
	}

	// 直接传入实例
	public LoginPresenter setPerHandleErrorCodeFunc(Func1<String, Observable<String>> perHandleErrorCodeFunc) {
		mPerHandleErrorCodeFunc = perHandleErrorCodeFunc;
		return this;
	}

	/**
	 * Switches both requests to their V2 forms but leaves the error-code function unchanged.
	 */
	public LoginPresenter setUserLoginInterfaceV2() {
		mGetUserLoginInfo = new PersonalCenterInterface.GetUserLoginInfoV2();
		mUserLogin = new PersonalCenterInterface.UserLoginV2();
		return this;
	}

	/**
	 * An empty user name or password shows the matching hint and returns before any request.
	 * Otherwise the credentials are stored and the language type and user name are set on the
	 * login-info request. Its UserInfo result leads straight into doLogin.
	 */
	public void doGetUserInfo(final Context context, final String userName, final String passWord) {
		if(isViewAttached()) {
			// 判断输入框内容
			if(TextUtils.isEmpty(userName)) {
				getView().showInfo(getView().getResourceString(R.string.login_user_hint_text));
				return;
			}
			if(TextUtils.isEmpty(passWord)) {
				getView().showInfo(getView().getResourceString(R.string.login_password_hint_text));
				return;
			}
			mUserName = userName;
			mPassword = passWord;
			
			showLoadingDialog();
			long lLanguageType = HkUtilsModule.getInstance().getLanguageType();
			mGetUserLoginInfo.setLanguage(lLanguageType);
			mGetUserLoginInfo.setUserName(userName);
			Subscription lSubscription = PersonalCenterDataManager
				.GetUserLoginInfo(context, mGetUserLoginInfo, mPerHandleErrorCodeFunc)
				.subscribe(new Action1<UserInfo>() {
					@Override
					public void call(UserInfo userInfo) {
						dismissLoadingDialog();
						if(isViewAttached()) {
							// 用 Salt、用户名和密码生成哈希
							String salt = userInfo.getSalt();// 密码的“盐”
							
							// Example: salt "ab", user name "tom" and password "pw" give
							// "ab:tom:pw". Its MD5 digest is the hashValue, and doLogin receives
							// only that hash, not the password.
							String encryptString = salt + ":" + userName + ":" + passWord;// 用 ：号分开
							String hashValue = Helper_MD5.encryptToMD5(encryptString);
							doLogin(context, userName, hashValue);
						}
					}
				}, new Action1<Throwable>() {

					@Override
					public void call(Throwable throwable) {
						dismissLoadingDialog();
						if(isViewAttached()) {
							if(throwable instanceof NoSuchElementException){
							}
							// 解析运行异常
							if(ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
							}
							else {
								if(throwable instanceof HkUtilsErrorCodeException) {
									HkUtilsErrorCodeException lLoginErrorCodeException = (HkUtilsErrorCodeException)throwable;
									RequestStatus lRequestStatus = lLoginErrorCodeException.getRequestStatus();
									int lErroCode = lRequestStatus.getStateCode();
									String lErroMessage = lRequestStatus.getStateMsg();
									// Only code 1003 is handled. It re-reads the account and
									// password boxes from the view and shows the hint for
									// whichever is empty first; other codes are printed.
									switch (lErroCode) {
									case 1003:
										// 判断输入是否为空
										if(TextUtils.isEmpty(getView().getAccountString())) {
											getView().showInfo(getView().getResourceString(R.string.login_user_hint_text));
											return;
										}
										if(TextUtils.isEmpty(getView().getPwdString())) {
											getView().showInfo(getView().getResourceString(R.string.login_password_hint_text));
											return;
										}
										break;

									default:
										throwable.printStackTrace();
										break;
									}
								}
								else {
									throwable.printStackTrace();
								}
							}
						}
					}

				});
			mCompositeSubscription.add(lSubscription);
		}
	}

	/**
	 * Sends the hashed login with the view's push registration ID and the module's client and
	 * language types. On success the setting cache is cleared before the attach check, so it is
	 * cleared even when the view has gone.
	 */
	private void doLogin(final Context context, final String userName, final String hashValue) {
		if(isViewAttached()) {
			showLoadingDialog();
			String lRegistrationID = getView().getRegistrationID4Jpush();
			long lClientType = HkUtilsModule.getInstance().getClientType();
			long lLanguageType = HkUtilsModule.getInstance().getLanguageType();
			mUserLogin.setUserLoginInfo(userName, hashValue, lRegistrationID, lClientType, lLanguageType);
			Subscription lSubscription = PersonalCenterDataManager
				.UserLogin(context, mUserLogin, mPerHandleErrorCodeFunc)
				.subscribe(new Action1<String>() {
					@Override
					public void call(String userStr) {
						dismissLoadingDialog();
						// 登陆状态改变进行清空setting缓存
						SettingDataManager.destroyCache();
						if(isViewAttached()) {
							// 记住用户名密码要在loginSuccess(userStr)之前
							rememberUser(mUserName, mPassword);

							getView().loginSuccess(userStr);
						}
					}
				}, new Action1<Throwable>() {

					@Override
					public void call(Throwable throwable) {
						dismissLoadingDialog();
						if(isViewAttached()) {

							if(throwable instanceof NoSuchElementException){
							}
							// 解析运行异常
							if(HkUtilsBgErrorException.dealBgErrorException(context, throwable, getView())) {
							}
							else {
								if(throwable instanceof HkUtilsErrorCodeException) {
									HkUtilsErrorCodeException lLoginErrorCodeException = (HkUtilsErrorCodeException)throwable;
									RequestStatus lRequestStatus = lLoginErrorCodeException.getRequestStatus();
									int lErroCode = lRequestStatus.getStateCode();
									String lErroMessage = lRequestStatus.getStateMsg();
									switch (lErroCode) {
									case 1006:// 用户的账号过期
										getView().showAccountExpiredUiAction();
										break;
									case 40002:// 账号不存在，请重新尝试 ID does not exist, try again
										getView().showInfo(getView().getResourceString(R.string.login_The_ID_does_not_exist_try_again));
										break;
									case 40001:// 登陆时，密码不正确
										getView().showInfo(getView().getResourceString(R.string.login_error_password));
										break;
									case 2001:// 获取数据失败，请重新尝试 Failed to get the data, try again
										getView().showInfo(getView().getResourceString(R.string.util_toast_failed_get_data));
										break;

									default:
										throwable.printStackTrace();
										break;
									}
								}
								else {
									throwable.printStackTrace();
								}
							}
						}
					}

				});
			mCompositeSubscription.add(lSubscription);
		}
	}

	public void toast4accountExpired() {
		showInfo(R.string.login_Your_account_has_expired);// 用户的账号已经过期
	}

	public void call4accountExpired() {
		String lTitleString = getView().getResourceString(R.string.personCenter_Your_account_has_expired);
		callManagerPhone(lTitleString);
	}

	/**
	 * The input boxes are filled only from saved values. The password is shown only when the user
	 * name is remembered and non-empty and the password is remembered and non-empty; otherwise
	 * null is passed for that box.
	 */
	public void init(final Context context, final String storeUserName, final String storePassWord, boolean isSaveUser,
			boolean isSavePwd) {
		String lUsernameEtString = null;
		String lPsdEtString = null;
		mUsernameState = isSaveUser;
		mPasswordState = isSavePwd;

		if(mUsernameState && !TextUtils.isEmpty(storeUserName)) {// 如果用户名已记住且不为空，直接设置，
			lUsernameEtString = storeUserName;
			if(mPasswordState && !TextUtils.isEmpty(storePassWord)) {
				lPsdEtString = storePassWord;
			} // 如果密码已记住，直接设置，否则为空不显示
		}
		getView().setEtUi(lUsernameEtString, lPsdEtString);
		getView().setCbUi(mUsernameState, mPasswordState);
	}

	/**
	 * Unchecking the user name also unchecks the password; checking it leaves the password state
	 * alone.
	 */
	public void clickRemenberUserName(boolean checked) {// 切换复选框的状态
		mUsernameState = checked;
		if(!mUsernameState) {// 如果是进行取消操作，记住密码的状态键值对也应该为false
			mPasswordState = false;
		}
		// 控制显示状态
		getView().setCbUi(mUsernameState, mPasswordState);
	}

	/**
	 * Checking the password also checks the user name; unchecking it leaves the user name alone.
	 */
	public void clickRemenberPassWord(boolean checked) {
		mPasswordState = checked;
		if(mPasswordState) {// 如果记住密码被选中，用户名也应该是选中
			mUsernameState = true;
		}
		getView().setCbUi(mUsernameState, mPasswordState);

	}

	/**
	 * An unchecked item is still saved, as an empty string with a false state, rather than
	 * skipped.
	 */
	public void rememberUser(String username, String password) {// 登陆成功之后，记录值
		// 清除或保存记住用户名
		String une = "";
		if(mUsernameState) {
			une = username;
		}
		getView().saveUserNameAndState(une, mUsernameState);
		// 清除或保存记住密码
		String psd = "";
		if(mPasswordState) {
			psd = password;
		}
		getView().savePasswordAndState(psd, mPasswordState);
	}

	/**
	 * Password recovery here is by phone: it dials the manager with the forget-password message as
	 * the title.
	 */
	public void forgetPassword() {
		String lTitleString = getView().getResourceString(R.string.login_forget_password_message);
		callManagerPhone(lTitleString);
	}

}
