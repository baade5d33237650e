/*
 * Asks the data manager to reset a lost password by email for a user ID, in two request variants,
 * and turns the numeric result type into a dialog, a toast or a view action. Each request shows
 * the loading dialog first and keeps its subscription in mSubscription, which detachView
 * unsubscribes so a late reply is dropped. The callbacks also re-check isViewAttached before
 * touching the view. After the view's no-email action, the view can call
 * tipCallPsAfterNotProvideEmail or tipOnlyAfterNotProvideEmail for the follow-up dialog.
 */
package com.welbelia.hkUtils.pc_hk.presenter;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.welbelia.hkUtils.pc_hk.model.PersonalCenterDataManager;
import com.welbelia.hkUtils.pc_hk.model.bean.ResultDataBean;
import com.welbelia.hkUtils.pc_hk.view.FindPassword8EmailView;
import com.welbelia.pc_hk.R;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class FindPassword8EmailPresenter extends BasePresenter<FindPassword8EmailView> {

	
	/**
	 * Does nothing when no view is attached, so no loading dialog is shown. A second call
	 * overwrites mSubscription, so detachView only unsubscribes the latest request.
	 */
	public void findLostPassword8Email(String userID) {
		if(isViewAttached()) {
			showLoadingDialog();
			mSubscription  = PersonalCenterDataManager.findLostPassword8Email(userID)
				.doOnError(new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
					}
				}).subscribe(new Action1<ResultDataBean>() {
					@Override
					public void call(ResultDataBean resultTypeBean) {
						if(isViewAttached()) {
							dismissLoadingDialog();
							dealResultType(resultTypeBean);
						}
					}
				}, getOnError());
			
		}
	}
	
	/**
	 * Same flow as findLostPassword8Email but requests through findLostPassword8EmailV3; the reply
	 * goes to the same dealResultType and getOnError.
	 */
	public void findLostPassword8EmailV3(String userID) {
		if(isViewAttached()) {
			showLoadingDialog();
			mSubscription  = PersonalCenterDataManager.findLostPassword8EmailV3(userID)
				.doOnError(new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
					}
				}).subscribe(new Action1<ResultDataBean>() {
					@Override
					public void call(ResultDataBean resultTypeBean) {
						if(isViewAttached()) {
							dismissLoadingDialog();
							dealResultType(resultTypeBean);
						}
					}
				}, getOnError());
			
		}
	}
	
	/**
	 * The result type is cast to int before switching. 1 shows a success dialog whose confirm
	 * button calls the view's callPsPhone, 2 shows the no-account message, and 3 hands off to the
	 * view's no-email action. Any other value, such as 0 or 4, shows the generic reset-failed
	 * message.
	 */
	private void dealResultType(ResultDataBean resultTypeBean) {
		int lResultType = (int)resultTypeBean.getResultType();

		switch (lResultType) {
		case 1:// 成功
			// 重置密码成功
			AlertDialog.Builder lAlertDialogBuilder = new AlertDialog.Builder(getContext())
				.setMessage(R.string.login_lost_reset_password_success)
			.setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// 呼起电话
					getView().callPsPhone();
				}
			});
			showDialog(lAlertDialogBuilder);
			break;
		case 2:// 无用户账号
			// 此登录名不存在
			showInfo(R.string.login_lost_no_user_account);
			break;
		case 3:// 未提供邮箱
			getView().showNotProvideEmailUiAction();
			break;
		default:
			showInfo(R.string.login_lost_reset_password_fail);
			break;
		}
	}
	
	/**
	 * Yes places the call through the view's callPsPhone; No has a null listener, so the dialog
	 * just closes.
	 */
	public void tipCallPsAfterNotProvideEmail() {
		AlertDialog.Builder lAlertDialogBuilder = new AlertDialog.Builder(getContext())
			.setMessage(R.string.login_lost_no_bind_email_and_call)
		.setPositiveButton(R.string.util_text_yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				getView().callPsPhone();
			}
		}).setNegativeButton(R.string.util_text_no, null);
		showDialog(lAlertDialogBuilder);
	}
	
	public void tipOnlyAfterNotProvideEmail() {
		AlertDialog.Builder lAlertDialogBuilder = new AlertDialog.Builder(getContext())
			.setMessage(R.string.login_lost_no_provided_email)
		.setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		showDialog(lAlertDialogBuilder);
	}
	
	// 错误处理
	@NonNull
	private Action1<Throwable> getOnError() {
		// Every branch dismisses the loading dialog. Errors that the shared
		// ModelSourceExceptionUtils handler accepts stop there, and NoSuchElementException shows
		// nothing more. An ErrorCodeException shows the server's state message, and anything else
		// is only printed.
		return new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				if(isViewAttached()) {
					// 解析运行异常
					if(ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
						dismissLoadingDialog();
					}
					else {
						if(throwable instanceof NoSuchElementException) {
							dismissLoadingDialog();
						}
						else {
							dismissLoadingDialog();
							if(throwable instanceof ErrorCodeException) {
								ErrorCodeException lErrorCodeException = (ErrorCodeException)throwable;
								RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
								int lErroCode = lRequestStatus.getStateCode();
								String lErroMessage = lRequestStatus.getStateMsg();
								showInfo(lErroMessage);
								
							}
							else {
								throwable.printStackTrace();
							}
						}
					}
				}
			}
		};
	}
	
	//直接赋值
	public void setListener(SampleOperationListener listener) {
		mListener = listener;
	}
	
	
	@Override
	public void detachView(boolean retainInstance) {
		super.detachView(retainInstance);
		if(mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
	}
	
	
	private SampleOperationListener mListener;
	private Subscription mSubscription;
	
	public interface SampleOperationListener{
		void deleteSampleSucc(String id);
		void setDefaultSampleSucc(String id);
	}
	
}
