/*
 * Loads the trade list through TradeDataManager and keeps the last loaded list for the view, which
 * reads it by position. The request is built with a default creator that emits 20 placeholder
 * beans and a Gson serializer for lists, with mode 5 set on the same builder. The loading screen
 * appears only while no list has been loaded yet, so a refresh keeps the current list on screen.
 * On success the list is stored and the view redrawn; on error the presenter picks the failure or
 * empty screen, sometimes with a toast.
 */
package com.welbelia.fun.trademoudle.trade.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.trademoudle.trade.model.TradeDataManager;
import com.welbelia.fun.trademoudle.trade.model.TradeServerInterface;
import com.welbelia.fun.trademoudle.trade.model.bean.TradeBean;
import com.welbelia.fun.trademoudle.trade.view.inter.TradeListView;
import com.welbelia.utils.mvp.BasePresenter;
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

public class TradeListPresenter extends BasePresenter< TradeListView>
{
	private Subscription                    mSubscription;
	private TradeServerInterface.GetTradeListArg mGetBuzObjListArg = new TradeServerInterface.GetTradeListArg ();
	List< TradeBean> mTradeBeanList;

	public TradeListPresenter()
	{
	}

	public void updateTradeList ()
	{
		if(isViewAttached ())
		{
			// A null list means nothing has loaded yet; once any list is stored, later calls
			// refresh without showing the loading screen.
			if (mTradeBeanList == null)
			{
				getView ().showLoadingTradeListUi ();
			}

			mSubscription = TradeDataManager.sTradeDataModel
					.getBuzObjListObservable (mGetBuzObjListArg)
					.setDefaultCreator (new Func1< HttpRequestable, Observable< List< TradeBean>>> ()
					{
						// Builds placeholder beans whose id is the loop index as text and whose
						// name is "Trade " plus that index; for example, index 3 gives
						// TradeBean("3", "Trade 3"), for 20 beans in all, ids "0" to "19".
						@Override
						public Observable< List< TradeBean>> call (final HttpRequestable httpRequestable)
						{
							List< TradeBean> lValue = new ArrayList<> ();
							for(int lI = 0; lI < 20; lI++)
							{
								lValue.add (new TradeBean (lI + "", "Trade " + lI));
							}

							return Observable.just (lValue);
						}
					}, new Func1< List< TradeBean>, String> ()
					{
						@Override
						public String call (List< TradeBean> tradeBeans)
						{
							// Serializes the list to a JSON string with a new Gson instance on
							// each call.
							return new Gson ().toJson (tradeBeans);
						}
					}).setMode (5)
					.Observable ()
					.subscribe (new Action1< List< TradeBean>> ()
					            {
						            @Override
						            public void call (final List< TradeBean> tradeBeanList)
						            {
							            if (isViewAttached ())
							            {
								            // The whole stored list is replaced, not merged, so
								            // the position accessors see only the latest result.
								            TradeListPresenter.this.mTradeBeanList = tradeBeanList;
								            getView ().showTradeListUi ();
							            }
						            }
					            }, new Action1< Throwable> ()
					            {
						            @Override
						            public void call (final Throwable throwable)
						            {
							            if(isViewAttached ())
							            {
								            // Errors handled by ModelSourceExceptionUtils end on
								            // the failure screen; NoSuchElementException is
								            // treated as an empty list.
								            if (ModelSourceExceptionUtils.dealCommonException (throwable, getView()))
								            {
									            getView ().showFailTradeListUi ();//异常结束页面
								            }
								            else if(throwable instanceof NoSuchElementException)
								            {
									            getView ().showEmptyTradeListUi ();//Empty
								            }
								            else if (throwable instanceof ErrorCodeException)
								            {
									            ErrorCodeException lErrorCodeException = (ErrorCodeException)throwable;
									            RequestStatus      lRequestStatus           = lErrorCodeException.getRequestStatus ();

									            // The view must implement UserBadAuthorityView for
									            // this cast. When the authority helper leaves the
									            // status to this code, the state code selects the
									            // screen.
									            if(!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView
											            ((UserBadAuthorityView)getView(), lRequestStatus
									            					))
									            {
										            int lStateCode = lRequestStatus.getStateCode ();
										            String lStateMsg = lRequestStatus.getStateMsg ();

										            switch(lStateCode)
										            {
											            // A state code of 2003 is shown as an empty list
											            // with no toast; any other code shows the server
											            // message and the failure screen.
											            case 2003 :
											            {
												            getView ().showEmptyTradeListUi ();
												            break;
											            }
											            default:
											            {
												            showInfo (lStateMsg);
												            getView ().showFailTradeListUi ();
											            }
										            }
									            }
								            }
								            else
								            {
									            // Any other error shows a generic toast and the
									            // failure screen, and its stack trace is printed.
									            showInfo (com.welbelia.fun.trade.R.string.util_toast_failed_get_data);
									            getView ().showFailTradeListUi ();
									            throwable.printStackTrace ();
								            }
							            }
						            }
					            });
		}
	}

	@Override
	public void detachView (final boolean retainInstance)
	{
		super.detachView (retainInstance);
		//必须要 移除正在进行的任务
		if(mSubscription != null && !mSubscription.isUnsubscribed ())
		{
			mSubscription.unsubscribe ();
		}
	}

	/**
	 * Returns the stored list itself, which is null before the first successful load.
	 */
	public List< TradeBean> getTradeBeanList ()
	{
		return mTradeBeanList;
	}

	/**
	 * Requires a loaded list: before the first success this throws NullPointerException, and a
	 * position outside 0 to size minus 1 throws IndexOutOfBoundsException.
	 */
	public TradeBean getTradeBean8Position (int position)
	{
		return mTradeBeanList.get (position);
	}


	/**
	 * Calls getView without checking isViewAttached, so it should only run while a view is
	 * attached.
	 */
	public void selectTrade (int position)
	{
		TradeBean lTradeBean = getTradeBean8Position (position);
		getView ().showSelectedTradeUiAction (lTradeBean);
	}

	/**
	 * Throws NullPointerException before the first successful load, because the list is still
	 * null.
	 */
	public int getTradeListSize ()
	{
		return mTradeBeanList.size ();
	}

}
