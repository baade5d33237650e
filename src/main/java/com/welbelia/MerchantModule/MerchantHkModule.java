/*
 * Entry point for embedding the Hong Kong merchant feature. A Builder gathers options, fills in
 * defaults and initialises the shared ServerRequest once, then the module constructor copies
 * everything into the MerchantConfiguration singleton. The display methods read that singleton, so
 * a module must be constructed before startFirstFragment runs; MerchantActivity also calls that
 * method from onCreate. Fragment display first overrides the container id and listener in the
 * singleton, then pushes the first page. popBack and reAttach forward to the fragment on top of
 * the back stack when it implements OnMerchantModuleShellListener.
 */
package com.welbelia.MerchantModule;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.welbelia.MerchantModule.bean.MerchantClass;
import com.welbelia.MerchantModule.bean.MerchantItem;
import com.welbelia.MerchantModule.fragment.MerchantClassListFragment;
import com.welbelia.MerchantModule.fragment.MerchantDetailFragment;
import com.welbelia.MerchantModule.fragment.MerchantItemListFragmentV2;
import com.welbelia.MerchantModule.gui.MerchantConfiguration;
import com.welbelia.MerchantModule.gui.MerchantUiFactory;
import com.welbelia.Module.BaseModule;
import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.Module.bean.Estate;
import com.welbelia.Module.bean.UserInfo;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.welbelia.utils.serverrequest.ServerRequestConfiguration;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Locale;

/**
 * 香港商铺模块
 */
public class MerchantHkModule implements BaseModule {


    /**
     * Host activity, used both to launch MerchantActivity and to reach the support FragmentManager
     * whose back stack popBack and reAttach inspect.
     */
    private FragmentActivity mContextActivity;

    public MerchantHkModule(FragmentActivity activity,
                            Estate estate,
                            ServerOption serverOption,
                            MerchantUiFactory merchantUiFactory,
                            DisplayImageOptions displayImageOptions,
                            Locale currentLanguageMode,
                            boolean ifDebug,
                            boolean ifLog,
                            UserInfo userInfo,
                            int showIndex,
                            String registrationID,
                            float textSize) {
        mContextActivity = activity;
        // 初始化全局变量
        int fragmentContainerResID = R.id.contentlayout_necessity;

        // Every option goes into the process-wide MerchantConfiguration rather than into fields
        // here, so the settings of the most recently constructed module are the ones read from it.
        // The container starts as contentlayout_necessity, and displayInFragment replaces it
        // through setConfig.
        MerchantConfiguration.getInstance().init(merchantUiFactory,
                serverOption,
                ifDebug,
                estate,
                displayImageOptions,
                fragmentContainerResID,
                currentLanguageMode,
                ifLog,
                userInfo,
                showIndex,
                registrationID,
                textSize);
    }

    @Override
    public void destroy() {
        // Calls destroyInstance on the shared configuration that the constructor filled.
        MerchantConfiguration.getInstance().destroyInstance();
    }

    @Override
    public void displayAsActivity() {
        MerchantActivity.display(mContextActivity);
    }

    @Override
    public void displayInFragment(int fragmentContainerResID, OnModuleFragmentListener onModuleFragmentListener) {
        // Container and listener are stored first, so the shared configuration already holds them
        // when the first page is shown.
        setConfig(fragmentContainerResID, onModuleFragmentListener);
        startFirstFragment(mContextActivity);
    }

    /** 设置fragment容器和模块fragment监听 */
    private void setConfig(int fragmentContainerResID, OnModuleFragmentListener onModuleFragmentListener) {
        MerchantConfiguration lInstance = MerchantConfiguration.getInstance();
        lInstance.setContainerResID(fragmentContainerResID);
        lInstance.setOnModuleFragmentListener(onModuleFragmentListener);
    }

    @Override
    public void displayInFragment(int fragmentContainerResID) {
        // Same as the two-argument form, with a null listener.
        displayInFragment(fragmentContainerResID, null);
    }

    public void displayMerchantDetailInFragment(int fragmentContainerResID, MerchantClass merchantClass, MerchantItem merchantItem, OnModuleFragmentListener onModuleFragmentListener) {
        setConfig(fragmentContainerResID,onModuleFragmentListener);
        // 进入详情页的来源
        String lActionSource = "Collection";
        new MerchantDetailFragment.Builder(mContextActivity,
                merchantClass,
                merchantItem,
                lActionSource)
                .display();
    }

    /**
     * 开启商铺模块的activity或fragment的首页。
     * 如果是多分类（mEstate.isMultiClassifyType() == true）就显示分类列表，
     * 否则直接显示要显示的商铺类的商铺列表
     * @param context
     */
    static void startFirstFragment(Context context) {
        MerchantConfiguration lInstance = MerchantConfiguration.getInstance();
        // Requires a module to have been constructed, because the estate and the class to show
        // both come from the configuration that the constructor initialised.
        if (lInstance.getEstate().isMultiClassifyType()) {
            // 显示分类列表
            new MerchantClassListFragment.Builder(context).display();
        } else {
            // 显示单个类的商铺列表
            MerchantClass lMerchantClass = new MerchantClass();
            // Only the English class name is copied into a fresh MerchantClass, and the list
            // fragment receives that object rather than the configured class.
            lMerchantClass.setEngName(lInstance.getMerchantClass2show().getClassEngName());
            new MerchantItemListFragmentV2.Builder(context)
                    .setMerchantClass(lMerchantClass)
                    .setIfLog(lInstance.isIfLog())
                    .display();
        }
    }

    /**
     * 改變APP語言，使得商家一覽內容能適應配合新語言，
     * 需要在語言有變化的時候調用本方法，否則界面回退語言無法與APP全局同步
     *
     * @param languageMode
     */
    @Override
    public void changeLanguageMode(Locale languageMode) {
        // The language is stored before reAttach, so the fragment that re-attaches already reads
        // the new mode.
        MerchantConfiguration.getInstance().setCurrentLanguageMode(languageMode);
        reAttach();
    }

    @Override
    public void popBack() {
        FragmentManager lSupportFragmentManager = mContextActivity.getSupportFragmentManager();
        int lBackStackEntryCount = lSupportFragmentManager.getBackStackEntryCount();
        // With an empty back stack there is no top entry to ask, so the call does nothing.
        if (lBackStackEntryCount != 0) {
            // 取回退栈顶的fragment，若是本商铺模块的fragment则交由其处理
            FragmentManager.BackStackEntry lBackStackEntryAt = lSupportFragmentManager.getBackStackEntryAt(lBackStackEntryCount - 1);
            String lName = lBackStackEntryAt.getName();
            // The lookup uses the entry name as a fragment tag, so it finds only a fragment whose
            // tag equals its back-stack name. A fragment that does not implement the listener is
            // left alone by the instanceof check.
            Fragment lFragment = lSupportFragmentManager.findFragmentByTag(lName);
            if (lFragment instanceof OnMerchantModuleShellListener) {
                OnMerchantModuleShellListener lShellListener = (OnMerchantModuleShellListener) lFragment;
                lShellListener.popBack();
            }
        }
    }

    @Override
    public void reAttach() {
        FragmentManager lSupportFragmentManager = mContextActivity.getSupportFragmentManager();
        int lBackStackEntryCount = lSupportFragmentManager.getBackStackEntryCount();
        // Same top-entry lookup as popBack, but the fragment is asked to re-attach, which
        // changeLanguageMode relies on to redraw in the new language.
        if (lBackStackEntryCount != 0) {
            // 取回退栈顶的fragment，若是本商铺模块的fragment则交由其处理
            FragmentManager.BackStackEntry lBackStackEntryAt = lSupportFragmentManager.getBackStackEntryAt(lBackStackEntryCount - 1);
            String lName = lBackStackEntryAt.getName();
            Fragment lFragment = lSupportFragmentManager.findFragmentByTag(lName);
            if (lFragment instanceof OnMerchantModuleShellListener) {
                OnMerchantModuleShellListener lShellListener = (OnMerchantModuleShellListener) lFragment;
                lShellListener.reAttach();
            }
        }

    }

    /**
     * 设置需要显示那个翻译的商铺列表
     * @param showIndex 显示第几个翻译的商铺列表
     */
    public void setShowIndex(int showIndex) {
        MerchantConfiguration.getInstance().setShowIndex(showIndex);
    }

    /**
     * Collects module options. Only the constructor arguments are required, and create fills in
     * defaults for the rest.
     */
    public static class Builder {
        private       FragmentActivity   mContextActivity;
        ServerOption                     mServerOption;
        MerchantUiFactory                mMerchantUiFactory;
        /**
         * Defaults to release. create derives the default server option from this flag and passes
         * it on to the module.
         */
        private       boolean            mIfRelease = true;
        private       Estate           mEstate;
        private       boolean            mIfLog = false;
        private       DisplayImageOptions mDisplayImageOptions;
        private       Locale              mCurrentLanguageMode;
        private       UserInfo mUserInfo;
        private       int                 mShowIndex;
        private       String              mRegistrationID;
        private       float               mTextSize;

        public Builder(FragmentActivity contextActivity,
                       Estate estate,
                       UserInfo userInfo,
                       MerchantUiFactory merchantUiFactory,
                       int showIndex,
                       String registrationID) {
            mContextActivity = contextActivity;
            mUserInfo = userInfo;
            mEstate = estate;
            mMerchantUiFactory = merchantUiFactory;
            // The index is checked against the classify list for multi-classify estates and
            // against the class list otherwise. For example, with three classes, a showIndex of 3
            // or -1 makes get throw, and that is rethrown as a RuntimeException before mShowIndex
            // is stored. A null estate fails here with a NullPointerException instead.
            try {
                // 初始化检查showIndex是否越界
                if (mEstate.isMultiClassifyType()) {
                    mEstate.getMerchantClassifies().get(showIndex);
                } else {
                    mEstate.getMerchantClasses().get(showIndex);
                }
            } catch (IndexOutOfBoundsException e) {
                throw new RuntimeException("showIndex超出范围");
            }
            mShowIndex = showIndex;
            mRegistrationID = registrationID;
        }

        /** 非必须 */
        public Builder setDisplayImageOptions(DisplayImageOptions displayImageOptions) {
            mDisplayImageOptions = displayImageOptions;
            return this;
        }

        /** 启用调试模式 */
        public Builder setDebugMode() {
            // Same effect as setDebugMode(false).
            mIfRelease = false;
            return this;
        }

        /** 设置是否为正式环境 */
        public Builder setDebugMode(boolean ifRelease) {
            // True selects the release environment and false the debug one, matching the argument
            // given to newServerOptionInstance in create.
            mIfRelease = ifRelease;
            return this;
        }

        /** 启用日志记录 */
        public Builder enableLog() {
            mIfLog = true;
            return this;
        }

        /** 设置该模块的字体大小 */
        public Builder setTextSize(float textSize) {
            mTextSize = textSize;
            return this;
        }

        /**
         * 設置打開商戶一覽界面時手機的系統語言設定
         * @param currentLanguageMode
         * @return
         */
        public Builder setCurrentLanguageMode(Locale currentLanguageMode) {
            mCurrentLanguageMode = currentLanguageMode;
            return this;
        }

        /** 非必須，未設置時使用默認的商戶後台配置 */
        public Builder setServerOption(ServerOption serverOption) {
            mServerOption = serverOption;
            return this;
        }

        public MerchantHkModule create() {
            if (mCurrentLanguageMode == null) {
                // Traditional Chinese is the default when no locale was set.
                mCurrentLanguageMode = Locale.TRADITIONAL_CHINESE;
            }
            if (mServerOption == null) {
                // Without an explicit option, the merchant backend option is built for release or
                // debug according to mIfRelease.
                mServerOption = ServerOptionConstants.HkMerchantBackground.newServerOptionInstance(mIfRelease);
            }

            // A float field starts at 0, so both an unset size and an explicit 0 become 14.
            if (mTextSize == 0) {
                mTextSize = 14;
            }

            ServerRequest      lInstance      = ServerRequest.getInstance();

            // ServerRequest is a shared singleton that is initialised only once. If it was already
            // initialised, its existing configuration stays, and this builder's server option
            // reaches only MerchantConfiguration.
            if (!lInstance.ifHasInited()) {
                ServerRequestConfiguration serverOption = new ServerRequestConfiguration(true, mServerOption);
                lInstance.init(serverOption);
            }

            return new MerchantHkModule(mContextActivity,
                    mEstate,
                    mServerOption,
                    mMerchantUiFactory,
                            mDisplayImageOptions,
                            mCurrentLanguageMode,
                            mIfRelease,
                            mIfLog,
                            mUserInfo,
                            mShowIndex,
                            mRegistrationID,
                            mTextSize);
        }

        public void displayAsActivity() {
            // Each of these convenience calls builds a new module, which re-initialises the shared
            // configuration before displaying.
            create().displayAsActivity();
        }

        public void displayInFragment(int fragmentContainerResID) {
            create().displayInFragment(fragmentContainerResID);
        }

    }

}
