/*
 * Builds the announcement feature for a host FragmentActivity and starts it either as its own
 * AnnounceActivity or inside a container of the host. The constructor writes every setting into
 * the AnnounceConfiguration singleton, so the fragments share that state and the module itself
 * keeps only the activity. Both display paths end by building AnnounceClassListFragment, while
 * displayPdf opens one notice directly. popBack and reAttach forward to the topmost back-stack
 * fragment if it implements OnAnnounceModuleShellListener. The nested Builder fills defaults
 * before construction.
 */
package com.welbelia.AnnounceModule;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.welbelia.AnnounceModule.fragment.AnnounceClassListFragment;
import com.welbelia.AnnounceModule.fragment.AnnounceDetailDisplayer;
import com.welbelia.AnnounceModule.gui.AnnounceConfiguration;
import com.welbelia.AnnounceModule.gui.AnnounceUiFactory;
import com.welbelia.Module.BaseModule;
import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.Module.bean.Estate;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.utils.serverrequest.ServerOption;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Locale;

public class AnnounceHkModule implements BaseModule {
	public static final int TIMEOUT = 5000;

	private FragmentActivity mContextActivity;

	/**
	 * The container id starts as R.id.contentlayout_necessity; displayInFragment and displayPdf
	 * overwrite it through setConfig, but displayAsActivity keeps this default.
	 */
	public AnnounceHkModule(FragmentActivity contextActivity, Estate optionalEstate,
							 ServerOption startServerOption, AnnounceUiFactory announceUiFactory,
							 DisplayImageOptions displayImageOptions,
							 Locale currentLanguageMode,
							 boolean ifRelease,
							 boolean ifLog, UserInterface userInfo, int showIndex
	) {
		mContextActivity = contextActivity;
		int fragmentContainerResID = R.id.contentlayout_necessity;
		AnnounceConfiguration
				.getInstance()
				.init(announceUiFactory, startServerOption, ifRelease, optionalEstate,
						displayImageOptions, fragmentContainerResID,
						currentLanguageMode, ifLog, userInfo, showIndex);
	}

	@Override
	public void destroy() {
		// Releases the shared configuration that the constructor filled; the module object holds
		// nothing else besides the activity.
		AnnounceConfiguration.getInstance().destroyInstance();
	}

	@Override
	public void displayAsActivity() {
		final Activity contextActivity = mContextActivity;
		// AnnounceActivity's onCreate calls startFirstFragment, so this path needs no setConfig
		// call.
		AnnounceActivity.display(contextActivity);
	}

	@Override
	public void displayInFragment(int fragmentContainerResID, OnModuleFragmentListener onModuleFragmentListener) {
		// The configuration is updated first, so the caller's container and listener are already
		// in place when the first fragment is built.
		setConfig(fragmentContainerResID, onModuleFragmentListener);
		final FragmentActivity contextActivity = mContextActivity;
		startFirstFragment(contextActivity);
	}

	/**
	 * Both values are overwritten each time, so passing a null listener clears any listener set by
	 * an earlier call.
	 */
	private void setConfig(int fragmentContainerResID, OnModuleFragmentListener onModuleFragmentListener) {
		AnnounceConfiguration lInstance = AnnounceConfiguration.getInstance();
		lInstance.setContainerResID(fragmentContainerResID);
		lInstance.setOnModuleFragmentListener(onModuleFragmentListener);
	}

	@Override
	public void displayInFragment(int fragmentContainerResID) {
		displayInFragment(fragmentContainerResID, null);
	}

	public void displayPdf(int fragmentContainerResID, long noticeId,
						   OnModuleFragmentListener onModuleFragmentListener) {
		// Uses the same container and listener setup as displayInFragment, but skips the class
		// list and asks AnnounceDetailDisplayer to load and show the one notice with this id.
		setConfig(fragmentContainerResID, onModuleFragmentListener);
		//  請求 note 內容與 URL
		final FragmentActivity contextActivity = mContextActivity;
		AnnounceDetailDisplayer lAnnounceDetailDisplayer = new AnnounceDetailDisplayer(contextActivity, noticeId);
		lAnnounceDetailDisplayer.req2GetNoticeContentAndShowPdf();
	}

	static void startFirstFragment(Context context) {
		AnnounceConfiguration.getInstance();
		//  进入第一个通告模块
		AnnounceClassListFragment.Builder lBuilder = new AnnounceClassListFragment.Builder(context);
		// Shows the class list as the entry fragment; AnnounceActivity and displayInFragment both
		// reach it through this method.
		lBuilder.display();
	}

	@Override
	public void changeLanguageMode(Locale languageMode) {
		AnnounceConfiguration.getInstance().setCurrentLanguageMode(languageMode);
		// Asks the visible fragment to reattach so it can show itself again under the language
		// just stored.
		reAttach();
	}

	@Override
	public void popBack() {
		final FragmentActivity lActivity = mContextActivity;
		final FragmentManager lSupportFragmentManager = lActivity.getSupportFragmentManager();
		int lBackStackEntryCount = lSupportFragmentManager.getBackStackEntryCount();
		// With an empty back stack nothing happens, and nothing happens either when the top
		// fragment does not implement the shell listener.
		if (lBackStackEntryCount != 0) {
			final FragmentManager.BackStackEntry lBackStackEntryAt = lSupportFragmentManager.getBackStackEntryAt(lBackStackEntryCount - 1);
			String lName = lBackStackEntryAt.getName();
			// The entry's name is used as a fragment tag, so this lookup finds the fragment only
			// when it was added with the same string as both tag and back-stack name.
			final Fragment lFragment = lSupportFragmentManager.findFragmentByTag(lName);
			if (lFragment instanceof OnAnnounceModuleShellListener) {
				final OnAnnounceModuleShellListener lShellListener = (OnAnnounceModuleShellListener) lFragment;
				lShellListener.popBack();
			}
		}
	}

	@Override
	public void reAttach() {
		final FragmentActivity lActivity = mContextActivity;
		final FragmentManager lSupportFragmentManager = lActivity.getSupportFragmentManager();
		int lBackStackEntryCount = lSupportFragmentManager.getBackStackEntryCount();
		// Finds the top fragment the same way popBack does and has the same no-op cases.
		if (lBackStackEntryCount != 0) {
			final FragmentManager.BackStackEntry lBackStackEntryAt = lSupportFragmentManager.getBackStackEntryAt(lBackStackEntryCount - 1);
			String lName = lBackStackEntryAt.getName();
			final Fragment lFragment = lSupportFragmentManager.findFragmentByTag(lName);
			if (lFragment instanceof OnAnnounceModuleShellListener) {
				final OnAnnounceModuleShellListener lShellListener = (OnAnnounceModuleShellListener) lFragment;
				lShellListener.reAttach();
			}
		}
	}

	public void setShowIndex(int showIndex) {
		// Changes only the shared configuration value and refreshes no fragment.
		AnnounceConfiguration.getInstance().setShowIndex(showIndex);
	}

	/**
	 * The constructor takes the required parts; the setters chain and may be called in any order
	 * before create.
	 */
	public static class Builder {
		/**
		 * Modules are release builds unless setDebugMode is called.
		 */
		private boolean mIfRelease = true;
		private boolean mIfLog = false;
		private DisplayImageOptions mDisplayImageOptions;
		private FragmentActivity mContextActivity;
		private UserInterface mUserInfo;
		private Estate mEstate;
		private Locale mCurrentLanguageMode;
		ServerOption mServerOption;
		private int mShowIndex;
		AnnounceUiFactory mAnnounceUiFactory;

		public Builder(FragmentActivity context, Estate estate, UserInterface userInfo,
					   AnnounceUiFactory announceUiFactory, ServerOption serverOption) {
			mContextActivity = context;
			mUserInfo = userInfo;
			mEstate = estate;
			mAnnounceUiFactory = announceUiFactory;
			mServerOption = serverOption;
		}

		public Builder setDisplayImageOptions(DisplayImageOptions displayImageOptions) {
			mDisplayImageOptions = displayImageOptions;
			return this;
		}

		public Builder setDebugMode() {
			mIfRelease = false;
			return this;
		}

		public Builder enableLog() {
			mIfLog = true;
			return this;
		}

		public Builder setCurrentLanguageMode(Locale currentLanguageMode) {
			mCurrentLanguageMode = currentLanguageMode;
			return this;
		}

		public Builder setServerOption(ServerOption serverOption) {
			mServerOption = serverOption;
			return this;
		}

		public AnnounceHkModule create() {
			// Traditional Chinese is the language used when none was set.
			if (mCurrentLanguageMode == null)
				mCurrentLanguageMode = Locale.TRADITIONAL_CHINESE;

			// The default server option is chosen from the release flag, so setDebugMode must come
			// before create to affect it.
			if (mServerOption == null)
				mServerOption = ServerOptionConstants.HkMerchantBackground.newServerOptionInstance(mIfRelease);

			return new AnnounceHkModule(mContextActivity, mEstate, mServerOption, mAnnounceUiFactory,
					mDisplayImageOptions, mCurrentLanguageMode, mIfRelease, mIfLog, mUserInfo, mShowIndex);
		}

		/**
		 * Each call creates a new module, which initialises the shared configuration again.
		 */
		public void displayAsActivity() {
			final AnnounceHkModule lModule = this.create();
			lModule.displayAsActivity();
		}

		public void displayInFragment(int fragmentContainerID) {
			final AnnounceHkModule lModule = this.create();
			lModule.displayInFragment(fragmentContainerID);
		}
	}
}
