/*
 * Updates the logged-in user's mobile phone and email through the older or the V3 request; the two
 * public entry points choose which and share one private method. The email is checked locally
 * first, and the current user comes from the module's PcHKCallBack. On success the returned user
 * JSON is pushed back into that callback before the view is told. Subscriptions gather in
 * mCompositeSubscription.
 */
package com.welbelia.hkUtils.pc_hk.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.hkUtils.HkUtilsModule;
import com.welbelia.hkUtils.pc_hk.inter.PersonalInformationView;
import com.welbelia.hkUtils.pc_hk.model.PersonalCenterDataManager;
import com.welbelia.hkUtils.pc_hk.model.bean.EditUserAvatarBean;
import com.welbelia.hkUtils.pc_hk.model.bean.UserHK;
import com.welbelia.pc_hk.R;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.model.exception.ServerResultFormatException;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class PersonalInformationPresenter extends BasePresenter<PersonalInformationView> {

	public void editUserInfo(Context context, String mobilePhone, String emailAddr) {
		editUserInfo(context, mobilePhone, emailAddr, false);
	}
	public void editUserInfoV3(Context context, String mobilePhone, String emailAddr) {
		editUserInfo(context, mobilePhone, emailAddr, true);
	}
	/**
	 * A non-empty email that fails SysRes.isEmailStrValid stops with a format message; an empty
	 * email passes and is sent as given.
	 */
	private void editUserInfo(final Context context, String mobilePhone, String emailAddr, final boolean isV3) {
		if(isViewAttached()) {
			if(!TextUtils.isEmpty(mobilePhone)) {
			}
			// 判断是否为邮箱
			if(!TextUtils.isEmpty(emailAddr)) {
				if(!SysRes.isEmailStrValid(emailAddr)) {
					// 邮箱格式不正确！
					getView().showInfo(getView().getResourceString(R.string.personCenter_error_email_addr));
					return;
				}
			}
			// Stays null when no PcHKCallBack is registered and is then passed to the data manager
			// as null. A UserNotLoginException from the callback ends the method silently with no
			// request.
			UserHK lUserLoginBean = null;
			try {
				HkUtilsModule.PcHKCallBack lPcHKCallBack = HkUtilsModule.getInstance().getPcHKCallBack();
				if(lPcHKCallBack != null) {
    				lUserLoginBean = lPcHKCallBack.getUserHK();
    			}
			} catch (UserNotLoginException ex) {
				return;
			}
			Observable<EditUserAvatarBean> lEditUserAvatarBeanObservable;
			if(isV3) {
				lEditUserAvatarBeanObservable = PersonalCenterDataManager.EditUserInfoObservableV3(context, lUserLoginBean, mobilePhone, emailAddr);
			}
			else {
				lEditUserAvatarBeanObservable = PersonalCenterDataManager.EditUserInfoObservable(context, lUserLoginBean, mobilePhone, emailAddr);
			}
			Subscription lSubscription = lEditUserAvatarBeanObservable.subscribe(new Action1<EditUserAvatarBean>() {

				@Override
				public void call(EditUserAvatarBean editUserAvatarBean) {
					// The callback gets the new user JSON even when the view has detached, so the
					// update is not lost; only the toast and doAfterRequestSucc need the view.
					HkUtilsModule.PcHKCallBack lPcHKCallBack = HkUtilsModule.getInstance().getPcHKCallBack();
					String lUserInfo = editUserAvatarBean.getUserInfo();
					if(lPcHKCallBack != null) {
        				lPcHKCallBack.setUserJsonStr(lUserInfo);
        			}
					if(isViewAttached()) {
						getView().showInfo(getView().getResourceString(R.string.personCenter_Changed_successfully));// 修改成功
						getView().doAfterRequestSucc(lUserInfo);
					}
				}
			}, new Action1<Throwable>() {

				@Override
				public void call(Throwable throwable) {
					if(isViewAttached()) {
						// A missing element and a malformed server result are both reported as a
						// network failure.
						if(throwable instanceof NoSuchElementException || throwable instanceof ServerResultFormatException) {
							getView().showInfo(getView().getResourceString(R.string.util_toast_network_fail));
						}
						else {
	    					if(throwable instanceof ErrorCodeException) {
	    						ErrorCodeException lErrorCodeException = (ErrorCodeException)throwable;
	    						RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
	    						int lErroCode = lRequestStatus.getStateCode();
	    						String lErroMessage = lRequestStatus.getStateMsg();

	    						// The view is cast to UserBadAuthorityView, so the
	    						// PersonalInformationView in use must also implement it. Codes
	    						// that the shared utility handles show nothing more; the others
	    						// show the modify-failed message.
	    						if(!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
									getView().showInfo(getView().getResourceString(R.string.personCenter_Modify_failed));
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

	private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

}
