/*
 * Shows the user's shopping addresses as a paged list in either selection or edition mode, reading
 * rows from the shared static caches sMultiCache (pages) and sCache (selected position) owned by
 * AddressDataManager. updateAddressList switches the view to the mode's UI and loads page 1, and
 * loadNextPage continues from the cache's next page until the reach-end flag is set.
 * getAddressList8Page keeps at most one request alive through mSubscription and maps its result or
 * error onto view states. Delete and set-default go through an inner AddressOperationPresenter,
 * whose success callbacks reload page 1, and attach and detach are passed on to it.
 */
package com.welbelia.ecommerce.function.addressManager.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.addressManager.model.AddressDataManager;
import com.welbelia.ecommerce.function.addressManager.model.RegionUtils;
import com.welbelia.ecommerce.function.addressManager.model.bean.AddressBean;
import com.welbelia.ecommerce.function.addressManager.view.inter.AddressMultiListView;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

import static com.welbelia.ecommerce.function.addressManager.model.AddressDataManager.sCache;
import static com.welbelia.ecommerce.function.addressManager.model.AddressDataManager.sMultiCache;

public class AddressMultiListPresenter extends BasePresenter<AddressMultiListView>
{
	/**
	 * Any mode other than MODE_EDITION takes the selection branches in updateAddressList and
	 * selectAddress.
	 */
	public static final int MODE_SELECTION = 1;
	public static final int MODE_EDITION = 2;

	private int mMode = MODE_SELECTION;

	public static AddressMultiListPresenter createSelectionMode()
	{
		return new AddressMultiListPresenter(MODE_SELECTION);
	}

	public static AddressMultiListPresenter createEditionMode()
	{
		return new AddressMultiListPresenter(MODE_EDITION);
	}

	/**
	 * Both success callbacks of the inner operation presenter call reLoadFirstPage, so a delete or
	 * set-default is followed by a fresh first page.
	 */
	private AddressMultiListPresenter(int pMode)
	{
		mMode = pMode;
		mAddressOperationPresenter = new AddressOperationPresenter();
		mAddressOperationPresenter.setListener(new AddressOperationPresenter.AddressOperationListener()
		{
			@Override
			public void deleteAddressSucc(String pAddressId)
			{
				reLoadFirstPage();
			}

			@Override
			public void setDefaultAddressSucc(String pAddressId)
			{
				reLoadFirstPage();
			}
		});
	}

	/**
	 * The same view is handed to the operation presenter, so its dialogs and messages appear on
	 * this list screen.
	 */
	public void attachView(AddressMultiListView view)
	{
		super.attachView(view);
		mAddressOperationPresenter.attachView(view);
	}

	private final AddressOperationPresenter mAddressOperationPresenter;

	/**
	 * Without an attached view this returns before loading anything, so no request is made.
	 */
	public void updateAddressList()
	{
		switch(mMode)
		{
			case MODE_EDITION:
				if(!isViewAttached())
				{
					return;
				}
				getView().showEditionModeUi();
				break;
			default:
				if(!isViewAttached())
				{
					return;
				}
				getView().showSelectionModeUi();
				break;
		}

		loadFirstPage();
	}

	/**
	 * The running request is cancelled first because getAddressList8Page drops any call made while
	 * one is still pending.
	 */
	public void reLoadFirstPage()
	{
		if(mSubscription != null && !mSubscription.isUnsubscribed())
		{
			mSubscription.unsubscribe();
		}
		AddressDataManager.destroyAddressMultiCache();
		loadFirstPage();
	}

	/**
	 * Clearing reach-end lets loadNextPage work again after an earlier end of list was reached.
	 */
	public void loadFirstPage()
	{
		sMultiCache.setReachEnd(false);
		int lNextPage = 1;
		getAddressList8Page(lNextPage, false);
	}

	/**
	 * Once the error handler has set reach-end on NoSuchElementException, further calls do nothing
	 * until loadFirstPage clears it.
	 */
	public void loadNextPage()
	{
		if(!sMultiCache.isReachEnd())
		{
			Integer lNextPage = sMultiCache.getNextPage();
			getAddressList8Page(lNextPage, false);
		}
	}

	private Subscription mSubscription;

	/**
	 * When no user is logged in, the view shows its no-user action and no request starts; pIsReReq
	 * is passed unchanged to the data manager.
	 */
	public void getAddressList8Page(int pPage, boolean pIsReReq)
	{
		if(!isViewAttached())
		{
			return;
		}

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

		// Only one page request runs at a time. A call made while one is in flight is dropped, not
		// queued; reLoadFirstPage cancels the one in flight first.
		if(mSubscription != null && !mSubscription.isUnsubscribed())
		{
			return;
		}

		// True while the cache holds no rows yet, so the view can tell a first load from loading
		// more.
		boolean lIsFirstPage = AddressMultiListPresenter.this.getAddressBeanArrayListCount() == 0;

		if(!isViewAttached())
		{
			return;
		}
		// Loading starts with flags (first page, loading, no end); every result path later clears
		// loading, and only the end-of-list path sets the third flag.
		getView().showLoadingAddressListUi(lIsFirstPage, true, false);

		// The emitted list is not read here; rows are read from sMultiCache through the getters
		// below.
		mSubscription = AddressDataManager.getAddressMultiListObservable(pPage, pIsReReq, lUser).subscribe(new Action1<ArrayList<AddressBean>>()
		{
			@Override
			public void call(ArrayList<AddressBean> pArrayList)
			{
				if(!isViewAttached())
				{
					return;
				}
				getView().showLoadingAddressListUi(false, false, false);
				getView().showAddressListUi();
			}
		}, new Action1<Throwable>()
		{
			@Override
			public void call(Throwable pE)
			{
				if(!isViewAttached())
				{
					return;
				}

				// Common exceptions are handled first, so NoSuchElementException and
				// ErrorCodeException are only reached when dealCommonException returns false.
				if(ModelSourceExceptionUtils.dealCommonException(pE, getView()))
				{
					getView().showLoadingAddressListUi(false, false, false);
					getView().showFailAddressListUi();
				}
				else if(pE instanceof NoSuchElementException)
				{
					sMultiCache.setReachEnd(true);
					if(isViewAttached())
					{
						getView().showLoadingAddressListUi(false, false, true);

						// A null latest page means the end was hit before any page loaded, so the
						// user has no addresses and the empty UI is shown.
						if(sMultiCache.getLatestPage() == null)
						{
							if(isViewAttached())
							{
								getView().showEmptyAddressListUi();
								sMultiCache.clearAnnounceClassBeenList();
							}
						}
					}
				}
				else if(pE instanceof ErrorCodeException)
				{
					if(isViewAttached())
					{
						getView().showFailAddressListUi();
						ErrorCodeException lErrorCodeException = (ErrorCodeException) pE;
						RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
						// The cast needs the view to implement UserBadAuthorityView; when the
						// authority helper returns false, a generic failed-to-get-data message is
						// shown.
						if(!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus))
						{
							int lStateCode = lRequestStatus.getStateCode();
							String lStateMsg = lRequestStatus.getStateMsg();
							if(isViewAttached())
							{
								getView().showInfo(getView().getResourceString(R.string.util_toast_failed_get_data));
							}
						}
					}
				}
				else
				{
					if(isViewAttached())
					{
						getView().showFailAddressListUi();
						pE.printStackTrace();
					}
				}
			}
		});
	}


	/**
	 * 订阅关系由Presenter维持
	 */
	@Override
	public void detachView(boolean pRetainInstance)
	{
		// The inner presenter is detached too, and the pending page request is cancelled so its
		// callbacks do not run against a detached view.
		mAddressOperationPresenter.detachView(pRetainInstance);
		super.detachView(pRetainInstance);
		if(mSubscription != null && !mSubscription.isUnsubscribed())
		{
			mSubscription.unsubscribe();
		}
	}

	public ArrayList<AddressBean> getAddressBeanArrayList()
	{
		return sMultiCache.getAddressBeanArrayList();
	}

	public AddressBean getAddressBean8Position(int pPosition)
	{
		return sMultiCache.getAddressBean8Position(pPosition);
	}

	/**
	 * The position is stored in the shared sCache in both modes, but isSelected only reports it in
	 * selection mode.
	 */
	public void selectAddress(int pPosition)
	{
		sCache.setSelectedPosition(pPosition);

		final AddressBean lAddressBean = getAddressBean8Position(pPosition);
		switch(mMode)
		{
			case MODE_EDITION:
				if(!isViewAttached())
				{
					break;
				}
				getView().showEditAddressUiAction(lAddressBean);
				break;
			default:
				if(!isViewAttached())
				{
					break;
				}
				getView().showSelectAddressUiAction(lAddressBean);

				break;
		}
	}

	public int getAddressBeanArrayListCount()
	{
		return sMultiCache.getAddressBeanArrayListCount();
	}

	/**
	 * Switching mode reloads the list so the view shows the edition UI.
	 */
	public void setEditionMode()
	{
		mMode = MODE_EDITION;
		updateAddressList();
	}

	// Only marked as selected in selection mode
	public boolean isSelected(int pPosition)
	{
		return mMode == MODE_SELECTION && sCache.getSelectedPosition() == pPosition;
	}

	public void clearCache()
	{
		AddressDataManager.destroyAddressMultiCache();
	}


	/**
	 * A non-default address offers [set default, delete] and a default one offers only [delete],
	 * with index 0 preselected. The handler maps the chosen index back the same way: for a
	 * non-default address 1 deletes and 0 or anything else sets default, and for a default address
	 * any choice deletes.
	 */
	public void showAddressOperations(int pPosition)
	{
		final AddressBean lAddressBean = getAddressBean8Position(pPosition);

		String lTitle = getResourceString(R.string.AddrManager_choose_a_operation);
		String lSetDefaultText = getResourceString(R.string.AddrManager_set_default_address);
		String lDeleteText = getResourceString(R.string.AddrManager_delete);
		final CharSequence[] lOperationItemTexts;
		if(!lAddressBean.isDefault())
		{
			lOperationItemTexts = new CharSequence[]{lSetDefaultText, lDeleteText};
		}
		else
		{
			lOperationItemTexts = new CharSequence[]{lDeleteText};
		}
		int lDefaultSelectedIndex = 0;

		if(!isViewAttached())
		{
			return;
		}

		getView().showAddressOperationsUi(lTitle, lOperationItemTexts, lDefaultSelectedIndex, new AddressOperationsViewListener()
		{
			@Override
			public void onOperationSelected(int pWhich)
			{
				if(!lAddressBean.isDefault())
				{
					switch(pWhich)
					{
						case 1:
							AddressMultiListPresenter.this.mAddressOperationPresenter.deleteAddress(lAddressBean.getUserShoppingAddressId());
							break;
						case 0:
						default:
							AddressMultiListPresenter.this.mAddressOperationPresenter.setUserDefaultAddress(lAddressBean.getUserShoppingAddressId());
							break;
					}
				}
				else
				{
					AddressMultiListPresenter.this.mAddressOperationPresenter.deleteAddress(lAddressBean.getUserShoppingAddressId());
				}
			}
		});

	}

	/**
	 * The limit counts only rows already in the cache: with 5 rows the add screen opens, and with
	 * 6 or more a max-address message is shown.
	 */
	public void go2AddAddress()
	{
		if(getAddressBeanArrayListCount() > 5)
		{
			showInfo(R.string.AddrManager_max_address);
		}
		else
		{
			if(!isViewAttached())
			{
				return;
			}
			getView().showAddAddressUi();
		}
	}

	public interface AddressOperationsViewListener
	{

		void onOperationSelected(int pWhich);

	}

	/**
	 * RegionUtils takes the parts in area, city, province order, the reverse of how they are read
	 * here.
	 */
	public String getSelectedRegionText4show(int pPosition)
	{
		AddressBean lAddressBean = getAddressBean8Position(pPosition);

		String lProvinceName = lAddressBean.getProvinceName();//省
		String lCityName = lAddressBean.getCityName();//城市
		String lAreaName = lAddressBean.getAreaName();//地区
		return RegionUtils.getSelectedRegionText(lAreaName, lCityName, lProvinceName);
	}
}
