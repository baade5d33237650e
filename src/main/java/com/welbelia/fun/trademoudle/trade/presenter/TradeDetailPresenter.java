/*
 * Loads the detail of one trade and takes a trade offline, each as a chain that first waits for
 * the view's login observable to give a user, then calls TradeDataManager with an argument
 * carrying that user. Results go first to the optional listener and then, only while a view is
 * attached, to the view. Both chains classify errors the same way: errors handled by
 * ModelSourceExceptionUtils show the failure screen, NoSuchElementException shows the empty
 * screen, and any other error shows a failure screen plus a toast. getTradeBean returns the last
 * successfully loaded trade and is null before the first success.
 */
package com.welbelia.fun.trademoudle.trade.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.trademoudle.trade.model.TradeDataManager;
import com.welbelia.fun.trademoudle.trade.model.TradeServerInterface;
import com.welbelia.fun.trademoudle.trade.model.bean.ResultBean;
import com.welbelia.fun.trademoudle.trade.model.bean.TradeBean;
import com.welbelia.fun.trademoudle.trade.view.inter.TradeDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class TradeDetailPresenter extends BasePresenter< TradeDetailView>
{
	/**
	 * Each update call stores its new subscription here, replacing the previous one, so detachView
	 * cancels only the most recently started request.
	 */
	private  Subscription          mSubscription;
	/**
	 * Written only in the detail success path while a view is attached; stays null until then.
	 */
	TradeBean mTradeBean;
	private String                 mTradeId;
	private OnTradeDetailListener mListener;
	/**
	 * Lets a caller hear about detail results even when no view is attached, because the callbacks
	 * run before the attachment check.
	 */
	public interface OnTradeDetailListener
	{
		void onGetTradeDetailSucc(TradeBean tradeBean);
		void onGetTradeDetailFail(Throwable throwable);
	}
	public TradeDetailPresenter(String tradeId)
	{
		mTradeId = tradeId;
	}

	/**
	 * Shows the loading screen at once, then the request waits until showUserLoginUiAction emits a
	 * user; the query type is copied into the argument before that, and the user is set on the
	 * same argument inside flatMap.
	 */
	public void updateTradeDetail (final int QueryType)
	{
		if(isViewAttached ())
		{
			getView ().showLoadingTradeDetailUi ();
			final TradeServerInterface.GetTradeDetailArg lArg = new TradeServerInterface.GetTradeDetailArg (mTradeId);
			lArg.setQueryType (QueryType);

			mSubscription = getView ()
					.showUserLoginUiAction ()
					.flatMap(new Func1< UserInterface, Observable<TradeBean>> ()
					{
						@Override
						public Observable< TradeBean> call (UserInterface userInterface)
						{
							lArg.setUser (userInterface);
							// The data manager returns a wrapper, and .Observable() turns it into
							// the stream of TradeBean that the subscriber consumes.
							return TradeDataManager.sTradeDataModel.getBuzObjDetailObservable (lArg).Observable ();
						}
					})
					.subscribe (new Action1< TradeBean> ()
					            {
						            @Override
						            public void call (final TradeBean tradeBean)
						            {
							            // The listener is told before the view check, so it
							            // receives the bean even when the view has been detached.
							            if(mListener != null){mListener.onGetTradeDetailSucc (tradeBean);}
							            if(isViewAttached ())
							            {
								            // The bean is stored before showTradeDetailUi, so the
								            // view can read it back through getTradeBean while it
								            // draws.
								            mTradeBean = tradeBean;
								            getView ().showTradeDetailUi ();
							            } ;
						            }
					            }, new Action1< Throwable> ()
					            {
						            @Override
						            public void call (final Throwable throwable)
						            {
							            if(mListener != null){mListener.onGetTradeDetailFail (throwable);}
							            if(isViewAttached ())
							            {
								            // The common handler is tried first; when it reports
								            // the error as handled, only the failure screen is
								            // shown and the later checks are skipped.
								            if (ModelSourceExceptionUtils.dealCommonException (throwable, getView()))
								            {
									            getView ().showFailTradeDetailUi ();//异常结束页面
								            }
								            else if(throwable instanceof NoSuchElementException)
								            {
									            getView ().showEmptyTradeDetailUi ();//Empty
								            }
								            else
								            {
									            getView ().showFailTradeDetailUi ();//异常结束页面
									            if(throwable instanceof ErrorCodeException)
									            {
										            ErrorCodeException lErrorCodeException = (ErrorCodeException)throwable;
										            RequestStatus      lRequestStatus           = lErrorCodeException.getRequestStatus ();

										            // Casts the view to UserBadAuthorityView, so the
										            // view must implement that interface or this line
										            // throws ClassCastException. The server message is
										            // shown only when the authority helper did not
										            // handle the status itself.
										            if(!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView
												            ((UserBadAuthorityView)getView(), lRequestStatus
												            ))
										            {
											            int    lStateCode = lRequestStatus.getStateCode ();
											            String lStateMsg  = lRequestStatus.getStateMsg ();
											            showInfo (lStateMsg);
										            }
									            }
									            else
									            {
										            // Any error that is neither common, empty nor an
										            // error code gets a generic toast, and its stack
										            // trace is printed.
										            showInfo (com.welbelia.fun.trade.R.string.util_toast_failed_get_data);
										            throwable.printStackTrace ();
									            }
								            }
								            ;
							            } ;
						            }
					            });
		}
	}

	/**
	 * Follows the same login-then-request chain as updateTradeDetail but sends an edit argument
	 * for the given platform id; the id goes both into the constructor and through
	 * setmTradePlatformId.
	 */
	public void Update_Offline (String TradePlatformId)
	{
		if(isViewAttached ())
		{
			getView ().showLoadingTradeDetailUi ();
			final TradeServerInterface.EditTradeArg lArg = new TradeServerInterface.EditTradeArg (TradePlatformId);
			lArg.setmTradePlatformId (TradePlatformId);

			mSubscription = getView ()
					.showUserLoginUiAction ()
					.flatMap (new Func1< UserInterface, Observable< ResultBean>> ()
					{
						@Override
						public Observable< ResultBean> call (final UserInterface userInterface)
						{
							lArg.setUser (userInterface);

							return TradeDataManager.sTradeDataModel.Update_OfflineTradeObservable(lArg);
						}
					})
					.subscribe (new Action1< ResultBean> ()
					            {
						            @Override
						            public void call (final ResultBean resultBean)
						            {
							            if(mListener != null){}
							            if(isViewAttached ())
							            {
								            getView ().Update_OfflineSucUi ();
							            } ;
						            }
					            }, new Action1< Throwable> ()
					            {
						            @Override
						            public void call (final Throwable throwable)
						            {
							            // Offline failures are reported through the same
							            // onGetTradeDetailFail callback as detail failures, so a
							            // listener cannot tell the two apart.
							            if(mListener != null){mListener.onGetTradeDetailFail (throwable);}
							            if(isViewAttached ())
							            {
								            // Common errors and NoSuchElementException reuse the
								            // detail failure and empty screens; only the remaining
								            // errors use Update_OfflineFailUi.
								            if (ModelSourceExceptionUtils.dealCommonException (throwable, getView()))
								            {
									            getView ().showFailTradeDetailUi ();//异常结束页面
								            }
								            else if(throwable instanceof NoSuchElementException)
								            {
									            getView ().showEmptyTradeDetailUi ();//Empty
								            }
								            else
								            {
									            getView ().Update_OfflineFailUi ();//异常结束页面
									            if(throwable instanceof ErrorCodeException)
									            {
										            ErrorCodeException lErrorCodeException = (ErrorCodeException)throwable;
										            RequestStatus      lRequestStatus           = lErrorCodeException.getRequestStatus ();

										            // Same authority handling as in updateTradeDetail;
										            // the view must implement UserBadAuthorityView.
										            if(!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView
												            ((UserBadAuthorityView)getView(), lRequestStatus
												            ))
										            {
											            int    lStateCode = lRequestStatus.getStateCode ();
											            String lStateMsg  = lRequestStatus.getStateMsg ();
											            showInfo (lStateMsg);
										            }
									            }
									            else
									            {
										            showInfo (com.welbelia.fun.trade.R.string.util_toast_failed_get_data);
										            throwable.printStackTrace ();
									            }
								            }
								            ;
							            } ;
						            }
					            });
		}
	}

	@Override
	public void detachView (final boolean retainInstance)
	{
		// The view is detached before the request is cancelled; results that still arrive in
		// between are dropped by the isViewAttached checks in the subscribers.
		super.detachView (retainInstance);
		//必须要 移除正在进行的任务
		if(mSubscription != null && !mSubscription.isUnsubscribed ())
		{
			mSubscription.unsubscribe ();
		}
	}

	public TradeBean getTradeBean ()
	{
		return mTradeBean;
	}

	/**
	 * Returns this so that creation and listener setup can be chained; passing null turns listener
	 * notification off.
	 */
	public TradeDetailPresenter setListener (OnTradeDetailListener listener)
	{
		mListener = listener;
		return this;
	}
}
