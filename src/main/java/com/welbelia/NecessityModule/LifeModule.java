/*
 * Starts the Life module inside a host FragmentActivity, either as a standalone NecessityActivity
 * or by placing the class-list or detail fragment into a container the caller supplies. The
 * constructor fills the shared NecessityConfiguration singleton. Each fragment display method
 * first writes the container id and listener into it, because the fragment builders read the
 * container from there. popBack and reAttach go to the fragment on top of the back stack. Builder
 * fills in default settings, initializes ServerRequest once, then creates the module.
 */
package com.welbelia.NecessityModule;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.welbelia.Module.BaseModule;
import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.Module.bean.Estate;
import com.welbelia.NecessityModule.fragment.NecessityClassListFragment;
import com.welbelia.NecessityModule.fragment.NecessityDetailFragment;
import com.welbelia.NecessityModule.gui.NecessityUiFactory;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.welbelia.utils.serverrequest.ServerRequestConfiguration;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Life的顯示的入口Module的實體類
 * 目前接受的格式是FragmentActivity
 * 可以透過Builder的create()取得，或是直接啟動
 */
public class LifeModule implements BaseModule {
    /**
     * Static but weak, so this holder does not keep the view alive; once the view is collected,
     * getGoogleAnalyticsView returns null.
     */
    private static WeakReference<GoogleAnalyticsView> mGoogleAnalyticsView;
    private FragmentActivity mContextActivity;

    public LifeModule(FragmentActivity context, Estate estate, ServerOption serverOption, NecessityUiFactory necessityUiFactory, DisplayImageOptions displayImageOptions, Locale currentLanguageMode, boolean ifDebug, OnModuleFragmentListener onModuleFragmentListener) {
        mContextActivity = context;
        // Default container for the module's own layout; the fragment display methods replace it
        // through setConfig.
        int fragmentContainerResID = R.id.contentlayout_necessity;
        // All modules share one configuration, so each new LifeModule overwrites every setting
        // left by the one before.
        NecessityConfiguration.getInstance().init(necessityUiFactory, serverOption, ifDebug, estate, displayImageOptions, fragmentContainerResID, currentLanguageMode, onModuleFragmentListener);
    }

    @Override
    public void destroy() {
        // Drops the singleton, so the next getInstance returns a blank configuration with null,
        // zero and false fields until a new LifeModule runs init again.
        NecessityConfiguration.getInstance().destroyInstance();
    }

    /**
     * 以Activity的模式跳轉至Life模組中：NecessityActivity
     */
    @Override
    public void displayAsActivity() {
        NecessityActivity.display(mContextActivity);
    }

    @Override
    public void displayInFragment(int fragmentContainerResID) {
        // Passing null also clears any listener stored earlier, because setConfig stores the
        // listener as given.
        displayInFragment(fragmentContainerResID, null);
    }

    /**
     * Resets the container to the module's default id, then starts NecessityActivity with the id
     * as an extra; the activity's onCreate sees the extra and opens the detail fragment instead of
     * the class list.
     */
    public void displayNeceDetailInActivity(long necessityId, OnModuleFragmentListener onModuleFragmentListener) {
        setConfig(R.id.contentlayout_necessity, onModuleFragmentListener);
        NecessityActivity.display(mContextActivity, necessityId);
    }

    public void displayNeceDetailInFragment(final int fragmentContainerResID, long necessityId, OnModuleFragmentListener onModuleFragmentListener) {
        // Must run before the builder, which reads the container id from the configuration when it
        // displays.
        setConfig(fragmentContainerResID, onModuleFragmentListener);
        new NecessityDetailFragment.Builder(mContextActivity, necessityId).display();
    }

    /**
     * 以Fragment的模式嵌入到mobileCard的介面中：NecessityClassListFragment
     */
    @Override
    public void displayInFragment(final int fragmentContainerResID, OnModuleFragmentListener onModuleFragmentListener) {
        setConfig(fragmentContainerResID, onModuleFragmentListener);
        new NecessityClassListFragment.Builder(mContextActivity).display();
    }

    /**
     * Writes the target container and listener into the shared configuration, replacing any values
     * from earlier display calls.
     */
    private void setConfig(final int fragmentContainerResID, OnModuleFragmentListener onModuleFragmentListener) {

        NecessityConfiguration lInstance = NecessityConfiguration.getInstance();
        lInstance.setContainerResID(fragmentContainerResID);
        lInstance.setOnModuleFragmentListener(onModuleFragmentListener);
    }


    @Override
    public void changeLanguageMode(Locale languageMode) {
        NecessityConfiguration.getInstance().setCurrentLanguageMode(languageMode);
        // Only the fragment on top of the back stack is told to reattach, so it can redraw in the
        // new locale.
        reAttach();

    }

    @Override
    public void popBack() {
        FragmentManager lSupportFragmentManager = mContextActivity.getSupportFragmentManager();
        int lBackStackEntryCount = lSupportFragmentManager.getBackStackEntryCount();
        // With an empty back stack there is nothing to pop, and the call does nothing.
        if (lBackStackEntryCount != 0) {
            FragmentManager.BackStackEntry lBackStackEntryAt = lSupportFragmentManager.getBackStackEntryAt(lBackStackEntryCount - 1);
            String lName = lBackStackEntryAt.getName();
            // Finds the fragment by using the back-stack entry name as its tag, so this only works
            // for fragments added with a tag equal to their back-stack name.
            Fragment lFragment = lSupportFragmentManager.findFragmentByTag(lName);
            // A top fragment that does not implement OnLifeModuleShellListener is left alone.
            if (lFragment instanceof OnLifeModuleShellListener) {
                OnLifeModuleShellListener lShellListener = (OnLifeModuleShellListener) lFragment;
                lShellListener.popBack();
            }
        }
    }

    @Override
    public void reAttach() {
        FragmentManager lSupportFragmentManager = mContextActivity.getSupportFragmentManager();
        int lBackStackEntryCount = lSupportFragmentManager.getBackStackEntryCount();
        // Same top-of-stack lookup as popBack; nothing happens if the stack is empty or the top
        // fragment is not a shell listener.
        if (lBackStackEntryCount != 0) {
            FragmentManager.BackStackEntry lBackStackEntryAt = lSupportFragmentManager.getBackStackEntryAt(lBackStackEntryCount - 1);
            String lName = lBackStackEntryAt.getName();
            Fragment lFragment = lSupportFragmentManager.findFragmentByTag(lName);
            if (lFragment instanceof OnLifeModuleShellListener) {
                OnLifeModuleShellListener lShellListener = (OnLifeModuleShellListener) lFragment;
                lShellListener.reAttach();
            }
        }
    }

    @Nullable
    public static GoogleAnalyticsView getGoogleAnalyticsView() {
        // Null when no view was ever set, and also when the weakly held view has been collected.
        return mGoogleAnalyticsView == null ? null : mGoogleAnalyticsView.get();
    }

    public static void setGoogleAnalyticsView(GoogleAnalyticsView userDataTrackerView) {
        LifeModule.mGoogleAnalyticsView = new WeakReference<>(userDataTrackerView);
    }

    /**
     * Collects the module settings; the activity, estate and UI factory are required, and the rest
     * fall back to defaults in create().
     */
    public static class Builder {
        private OnModuleFragmentListener mOnModuleFragmentListener;
        /**
         * Stays false unless setDebugMode() is called; there is no way to switch it back off.
         */
        private boolean mIfDebug = false;
        private FragmentActivity mContextActivity;
        private Estate mEstate;
        private Locale mCurrentLanguageMode;
        NecessityUiFactory mNecessityUiFactory;
        private DisplayImageOptions mDisplayImageOptions;
        ServerOption mServerOption;

        public Builder(FragmentActivity contextActivity, Estate estate, NecessityUiFactory necessityUiFactory) {
            this.mContextActivity = contextActivity;
            this.mEstate = estate;
            this.mNecessityUiFactory = necessityUiFactory;
        }

        public Builder setDisplayImageOptions(DisplayImageOptions displayImageOptions) {
            this.mDisplayImageOptions = displayImageOptions;
            return this;
        }

        public Builder setDebugMode() {
            this.mIfDebug = true;
            return this;
        }

        public Builder setCurrentLanguageMode(Locale currentLanguageMode) {
            this.mCurrentLanguageMode = currentLanguageMode;
            return this;
        }

        public Builder setServerOption(ServerOption serverOption) {
            this.mServerOption = serverOption;
            return this;
        }

        /**
         * For example, if no setter is called, the locale becomes TRADITIONAL_CHINESE and the
         * server option is newServerOptionInstance(true), because mIfDebug is false. If
         * setDebugMode() was called, the argument is false.
         */
        public LifeModule create() {
            if (mCurrentLanguageMode == null) {
                mCurrentLanguageMode = Locale.TRADITIONAL_CHINESE;
            }
            if (mServerOption == null) {
                mServerOption = ServerOptionConstants.HkMerchantBackground.newServerOptionInstance(!mIfDebug);
            }
            ServerRequest lInstance = ServerRequest.getInstance();
            // ServerRequest is process-wide and set up only once, so the first module's server
            // option wins there. Later builders still store their own option in the configuration.
            if (!lInstance.ifHasInited()) {
                ServerRequestConfiguration serverOption = new ServerRequestConfiguration(true, mServerOption);
                lInstance.init(serverOption);
            }
            return new LifeModule(mContextActivity, mEstate, mServerOption, mNecessityUiFactory, mDisplayImageOptions, mCurrentLanguageMode, mIfDebug, mOnModuleFragmentListener);
        }

        /**
         * build the NecessityModule and display as Activity
         */
        public void displayAsActivity() {
            // Creating the module refills the shared configuration before the activity is started.
            create().displayAsActivity();
        }

        public void displayInFragment(int fragmentContainerResID) {
            displayInFragment(fragmentContainerResID, null);
        }

        public void displayInFragment(int fragmentContainerResID, OnModuleFragmentListener onModuleFragmentListener) {
            // Each call builds a new LifeModule, which re-initializes the shared configuration
            // before the fragment is shown.
            create().displayInFragment(fragmentContainerResID, onModuleFragmentListener);
        }

    }
}
