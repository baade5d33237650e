/*
 * Sets up the shared InboxConfiguration singleton and then shows the inbox, either by starting
 * InboxActivity or by putting InboxClassListFragment into a container of the host activity. The
 * nested Builder collects the activity, estate and UI factory and fills in defaults for language
 * and server. Its create() runs the constructor, which writes the whole configuration, so the
 * configuration is in place before any display call. popBack and reAttach pass the request on to
 * the fragment at the top of the back stack, if that fragment implements
 * OnLifeModuleShellListener. destroy releases the shared configuration.
 */
package com.welbelia.InboxModule;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.welbelia.InboxModule.fragment.InboxClassListFragment;
import com.welbelia.InboxModule.gui.InboxConfiguration;
import com.welbelia.InboxModule.gui.InboxUiFactory;
import com.welbelia.Module.BaseModule;
import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.Module.bean.Estate;
import com.welbelia.utils.serverrequest.ServerOption;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Locale;

/**
 * Inbox module: 以Activity形式啟動用 {@link #displayAsActivity()},
 * 在指定container中顯示用 {@link #displayInFragment(int)}.
 */
public class InboxModule implements BaseModule {
    private FragmentActivity mContextActivity;

    /**
     * 初始化Instance, 設置顯示的初始內容, 如 Activity setContentView(R.layout.resID)中定義的 containerResID,
     * 要與這個container參數相同
     */
    public InboxModule(FragmentActivity context, Estate estate, ServerOption serverOption, InboxUiFactory inboxUiFactory,
                        DisplayImageOptions displayImageOptions, Locale currentlanguageMode, boolean ifDebug) {
        mContextActivity = context;
        // The constructor always records this layout id as the container; displayInFragment(int)
        // later overwrites it with the caller's id.
        int fragmentContainerResID = R.id.contentlayout_necessity;

        InboxConfiguration.getInstance().init(inboxUiFactory, serverOption, ifDebug, estate, displayImageOptions, fragmentContainerResID, currentlanguageMode);
    }

    /**
     * 退出, 必須調用，釋放Instance
     */
    @Override
    public void destroy() {
        InboxConfiguration.getInstance().destroyInstance();
    }

    /**
     * 以Activity形式啟動<br />
     * 直接調用InboxActivity的display()
     */
    @Override
    public void displayAsActivity() {
        InboxActivity.display(mContextActivity);
    }

    @Override
    public void displayInFragment(int fragmentContainerResID, OnModuleFragmentListener onModuleFragmentListener) {

    }

    /**
     * Display in fragment.
     *
     * @param fragmentContainerResID the container resource id
     */
    @Override
    public void displayInFragment(int fragmentContainerResID) {
        //啟動 Module
        InboxConfiguration.getInstance().setContainerResID(fragmentContainerResID);
        // The container id is stored in the shared configuration before the fragment is built, so
        // anything reading the configuration sees the caller's container and not the default
        // written by the constructor.
        new InboxClassListFragment.Builder(mContextActivity).display();
    }

    @Override
    public void changeLanguageMode(Locale languageMode) {
        InboxConfiguration.getInstance().setCurrentLanguageMode(languageMode);
        // The language is saved first, so the top fragment can read the new locale from the
        // configuration when reAttach asks it to refresh.
        reAttach();
    }

    /**
     * Pop back.
     */
    @Override
    public void popBack() {
        FragmentManager lSupportFragmentManager = mContextActivity.getSupportFragmentManager();
        int lBackStackEntryCount = lSupportFragmentManager.getBackStackEntryCount();

        // An empty back stack means there is nothing to pop; the check also keeps
        // getBackStackEntryAt from being called with index -1.
        if (lBackStackEntryCount != 0) {
            FragmentManager.BackStackEntry lBackStackEntryAt = lSupportFragmentManager.getBackStackEntryAt(lBackStackEntryCount - 1);
            String lName = lBackStackEntryAt.getName();
            // The back stack entry's name is used as the fragment tag. If the fragment was not
            // added under that tag, the lookup gives null, the instanceof test fails and nothing
            // happens.
            Fragment lFragment = lSupportFragmentManager.findFragmentByTag(lName);
            if (lFragment instanceof OnLifeModuleShellListener) {
                OnLifeModuleShellListener lShellListener = (OnLifeModuleShellListener) lFragment;
                lShellListener.popBack();
            }
        }

    }

    /**
     * Re attach.
     */
    @Override
    public void reAttach() {
        FragmentManager lSupportFragmentManager = mContextActivity.getSupportFragmentManager();
        int lBackStackEntryCount = lSupportFragmentManager.getBackStackEntryCount();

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

    /**
     * The type Builder.
     */
    public static class Builder {
        /**
         * No setter in this class fills mServerOption, so create() builds a default unless other
         * code in the same package has assigned it.
         */
        ServerOption mServerOption;
        InboxUiFactory mInboxUiFactory;
        private boolean mIfDebug = false;
        private DisplayImageOptions mDisplayImageOptions;
        private FragmentActivity mContextActivity;
        private Estate mEstate;
        private Locale mCurrentLanguageMode;

        /**
         * Instantiates a new Builder.
         *
         * @param contextActivity the context activity
         * @param estate          the estate
         * @param inboxUiFactory  the inbox ui factory
         */
        public Builder(FragmentActivity contextActivity, Estate estate, InboxUiFactory inboxUiFactory) {
            mContextActivity = contextActivity;
            mEstate = estate;
            mInboxUiFactory = inboxUiFactory;
        }

        public Builder setDisplayImageOptions(DisplayImageOptions displayImageOptions) {
            mDisplayImageOptions = displayImageOptions;
            return this;
        }

        /**
         * Sets debug mode.
         *
         * @return the debug mode
         */
        public Builder setDebugMode() {
            // Debug mode cannot be turned off once set. In create() it also selects the test
            // server instead of the live one.
            mIfDebug = true;
            return this;
        }

        /**
         * Sets current language mode.
         *
         * @param currentLanguageMode the current language mode
         * @return the current language mode
         */
        public Builder setCurrentLanguageMode(Locale currentLanguageMode) {
            mCurrentLanguageMode = currentLanguageMode;
            return this;
        }

        /**
         * Create instance of InboxModule, caller only need to handle its display(<br />
         * i.e. {@link InboxModule#displayAsActivity()}) and destroy manually.
         *
         * @return the inbox module
         */
        public InboxModule create() {
            // With no language set, the module falls back to Locale.TRADITIONAL_CHINESE.
            if (mCurrentLanguageMode == null)
                mCurrentLanguageMode = Locale.TRADITIONAL_CHINESE;

            // The server URL is chosen only by the debug flag; both choices use the same remote
            // interface name.
            if (mServerOption == null) {
                String url;
                if (mIfDebug)
                    url = "http://test-server.example/ShopOrderSystemService";
                else
                    url = "http://api-server.example/ShopOrderSystemService";

                String remoteInterface = "IShopOrderSystem_RemoteInterface";
                mServerOption = new ServerOption(url, remoteInterface);
            }


            // mDisplayImageOptions is still null here if setDisplayImageOptions was never called.
            return new InboxModule(mContextActivity, mEstate, mServerOption, mInboxUiFactory, mDisplayImageOptions, mCurrentLanguageMode, mIfDebug);
        }

        /**
         * Display as activity.
         *
         */
        public void displayAsActivity() {
            // Each call builds a new module, so the shared configuration is initialised again
            // every time.
            create().displayAsActivity();
        }

        /**
         * Display in fragment.
         *
         * @param fragmentContainerResID the fragment container res id
         */
        public void displayInFragment(int fragmentContainerResID) {
            create().displayInFragment(fragmentContainerResID);
        }

    }

}
