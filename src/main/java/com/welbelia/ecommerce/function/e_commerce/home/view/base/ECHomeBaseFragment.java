/*
 * Base class for fragments shown inside ECHomeActivity. On attach it registers itself as the
 * activity's current fragment and creates a tracking presenter for the configured estate. On view
 * creation it resets the shared toolbar, and on detach it detaches the presenter. Tracking calls
 * are forwarded to the host activity.
 */
package com.welbelia.ecommerce.function.e_commerce.home.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.userDataTracker.presenter.GoShopGAPresenter;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

public  abstract class ECHomeBaseFragment<V extends BaseView, P extends BasePresenter<V>> extends CaBaseMvpFragment<V, P> implements GoogleAnalyticsView
{
	private GoShopGAPresenter mGoShopGAPresenter;
	protected ECHomeToolBarManager mECHomeToolBarManager;
	protected ECHomeActivity mActivity;
	public static  final String ARG_ActionSource = "ARG_ActionSource";

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Only an ECHomeActivity host sets mActivity, and onViewCreated and sendTracker both use
		// it, so these fragments expect that host. mFragmentManager is an inherited field.
		if (activity instanceof ECHomeActivity)
		{
			mActivity = (ECHomeActivity)activity;
			mActivity.setCurrentFragment(this);
			mFragmentManager = ((FragmentActivity)activity).getSupportFragmentManager();
		}


		// Runs for any host, not only ECHomeActivity.
		registerGoShopGAPresenter();


	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		unRegisterGoShopGAPresenter();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		// Resetting before the super call means each new view starts with a toolbar whose optional
		// buttons are all hidden; subclasses then show the buttons they need.
		mECHomeToolBarManager = mActivity.getToolBarManager();
		if (mECHomeToolBarManager != null)
		{
			mECHomeToolBarManager.renew();
		}

		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}



	public void showUserOffLineView(String logoutTime){}


	/**
	 * 这里要 return  true 表示处理了返回，inputBox 的dialog 调用这里。
	 */
	@Override
	public boolean onBackPressed()
	{
		/**
		 * 这里要返回false，让外面的处理Actvivity页签back  键
		 */
		return false;
	}

	private void registerGoShopGAPresenter()
	{
		String lEstateCode = ECommerce.getConfiguration().getEstate().getEstateCode();
		// A new presenter is made on every attach and detached in onDetach, so each attach and
		// detach pair owns one presenter.
		mGoShopGAPresenter = new GoShopGAPresenter(lEstateCode);
		mGoShopGAPresenter.attachView(this);
	}

	private void unRegisterGoShopGAPresenter()
	{
		mGoShopGAPresenter.detachView(false);
	}

	public GoShopGAPresenter getGoShopGAPresenter()
	{
		return mGoShopGAPresenter;
	}

	@Override
	public void sendTracker(String category,String action, String label, int value){
		mActivity.sendTracker(category, action, label, value);
	}
}
