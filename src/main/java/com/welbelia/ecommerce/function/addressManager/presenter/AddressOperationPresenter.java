/*
 * Runs delete and set-default requests for one shopping address of the logged-in user through
 * AddressDataManager, showing a loading dialog and result messages. Delete first asks for
 * confirmation in an AlertDialog and sends the request only when the user confirms. On success
 * either request destroys the shared multi-address cache and then calls the single
 * AddressOperationListener, while failures go through the getOnError handler. Both requests store
 * their subscription in mSubscription, which detachView cancels.
 */
package com.welbelia.ecommerce.function.addressManager.presenter;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.addressManager.model.AddressDataManager;
import com.welbelia.ecommerce.function.addressManager.model.bean.ResultTypeBean;
import com.welbelia.ecommerce.function.addressManager.view.inter.AddressOperatorView;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class AddressOperationPresenter extends BasePresenter<AddressOperatorView>
{
	private Subscription mSubscription;

	/**
	 * Does nothing without an attached view, and shows the no-user action when nobody is logged
	 * in.
	 */
	public void setUserDefaultAddress(final String pAddressId)
	{
		if(isViewAttached())
		{
			final User lUser;
			try
			{
				lUser = ECommerce.getInstance().getPersonalCenterModule().getUser();
			}
			catch(PersonalCenterException.UserNotLoginException e)
			{
				if(isViewAttached())
				{
					getView().showUserNoExistUiAction();
				}
				return;
			}
			showLoadingDialog();
			// On failure the doOnError step shows the failure message first, and the error then
			// reaches getOnError, which closes the loading dialog.
			mSubscription = AddressDataManager.setUserDefaultShoppingAddressResultObservable(lUser, pAddressId)
					.doOnError(new Action1<Throwable>()
					{
						@Override
						public void call(Throwable pThrowable)
						{
							showInfo(R.string.AddrManager_set_failure);

						}
					})
					.subscribe(new Action1<ResultTypeBean>()
					{
						@Override
						public void call(ResultTypeBean pResultTypeBean)
						{
							dismissLoadingDialog();
							if(isViewAttached())
							{
								// The cache is destroyed before the listener runs, so a listener
								// that reloads fetches fresh pages; listener and message are
								// skipped when the view has detached.
								AddressDataManager.destroyAddressMultiCache();

								dismissLoadingDialog();
								showInfo(R.string.AddrManager_set_success);

								if(mListener != null)
								{
									mListener.setDefaultAddressSucc(pAddressId);
								}

							}
						}
					}, getOnError());
		}
	}

	public void deleteAddress(final String pAddressId)
	{
		if(isViewAttached())
		{
			// The dialog is built from the view's context; cancel has no listener and only closes
			// the dialog, while confirm sends the delete.
			final AlertDialog.Builder lBuilder = new AlertDialog.Builder(getView().getContext())
					.setTitle(R.string.AddrManager_delete_verify_logout)
					.setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							request2Delete(pAddressId);
						}
					}).setNegativeButton(R.string.util_text_cancel, null);
			getView().showDialog(lBuilder);
		}
	}

	/**
	 * The user is read when the user confirms, not when the dialog was opened.
	 */
	private void request2Delete(final String pAddressId)
	{
		final User lUser;
		try
		{
			lUser = ECommerce.getInstance().getPersonalCenterModule().getUser();
		}
		catch(PersonalCenterException.UserNotLoginException e)
		{
			if(isViewAttached())
			{
				getView().showUserNoExistUiAction();
			}
			return;
		}

		showLoadingDialog();

		mSubscription = AddressDataManager.deleteAddressResultObservable(lUser, pAddressId)
				.doOnError(new Action1<Throwable>()
				{
					@Override
					public void call(Throwable pThrowable)
					{
						showInfo(R.string.AddrManager_delete_failure);
					}
				})
				.subscribe(new Action1<ResultTypeBean>()
				{
					@Override
					public void call(ResultTypeBean pResultTypeBean)
					{
						if(isViewAttached())
						{
							AddressDataManager.destroyAddressMultiCache();

							dismissLoadingDialog();
							showInfo(R.string.AddrManager_delete_success);

							if(mListener != null)
							{
								mListener.deleteAddressSucc(pAddressId);
							}
						}
					}
				}, getOnError());
	}

	/**
	 * Every branch reached with an attached view closes the loading dialog; failure messages come
	 * from the callers' doOnError steps, not from here.
	 */
	@NonNull
	private Action1<Throwable> getOnError()
	{
		return new Action1<Throwable>()
		{
			@Override
			public void call(Throwable pThrowable)
			{
				if(!isViewAttached())
				{
					return;
				}

				if(!isViewAttached())
				{
					return;
				}
				if(ModelSourceExceptionUtils.dealCommonException(pThrowable, getView()))
				{
					dismissLoadingDialog();
				}
				else if(pThrowable instanceof NoSuchElementException)
				{
					dismissLoadingDialog();
				}
				else if(pThrowable instanceof ErrorCodeException)
				{
					dismissLoadingDialog();
					ErrorCodeException lErrorCodeException = (ErrorCodeException) pThrowable;
					RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
					if(!isViewAttached())
					{
						return;
					}

					// This needs the view to implement UserBadAuthorityView; a false return means
					// the error code was not an authority case.
					if(!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus))
					{
						int lStateCode = lRequestStatus.getStateCode();
						String lStateMsg = lRequestStatus.getStateMsg();
					}
				}
				else
				{
					dismissLoadingDialog();
					pThrowable.printStackTrace();
				}
			}
		};
	}

	/**
	 * 订阅关系由Presenter维持
	 */
	@Override
	public void detachView(boolean pRetainInstance)
	{
		super.detachView(pRetainInstance);
		if(mSubscription != null && !mSubscription.isUnsubscribed())
		{
			mSubscription.unsubscribe();
		}
	}


	/**
	 * Only one listener is held; setListener replaces it, and with null no success callback is
	 * made.
	 */
	private AddressOperationListener mListener;

	public interface AddressOperationListener
	{

		void deleteAddressSucc(String pAddressId);

		void setDefaultAddressSucc(String pAddressId);

	}

	public void setListener(AddressOperationListener pListener)
	{
		mListener = pListener;
	}
}
