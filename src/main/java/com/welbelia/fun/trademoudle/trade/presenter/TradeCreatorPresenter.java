/*
 * Backs the trade editor screen with a single upload argument object that lives as long as the
 * presenter. updateTradeEditor hands that object to the view when one is attached, and detachView
 * cancels mSubscription if it was set and is still active.
 */
package com.welbelia.fun.trademoudle.trade.presenter;

import com.welbelia.fun.trademoudle.trade.model.TradeServerInterface;
import com.welbelia.fun.trademoudle.trade.view.inter.TradeCreatorView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Subscription;

public class TradeCreatorPresenter extends BasePresenter< TradeCreatorView>
{
	/**
	 * Created once per presenter and never replaced, so the view and getUploadBuzObjArg always
	 * share the same instance and see each other's edits.
	 */
	private             TradeServerInterface.UploadTradeArg mUploadBuzObjArg = new TradeServerInterface.UploadTradeArg();
	private Subscription  mSubscription;

	public TradeCreatorPresenter(final String tradeId)
	{
	}

	@Override
	public void attachView (final TradeCreatorView view)
	{
		super.attachView (view);
	}

	/**
	 * Does nothing when no view is attached, so it is safe to call before attachView or after
	 * detachView.
	 */
	public void updateTradeEditor()
	{
		if(isViewAttached ())
		{
			getView ().showTradeEditorUI (mUploadBuzObjArg);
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
	 * Returns the live argument object, not a copy; changes made by the caller show up in the next
	 * updateTradeEditor call.
	 */
	public TradeServerInterface.UploadTradeArg getUploadBuzObjArg ()
	{
		return mUploadBuzObjArg;
	}
}
