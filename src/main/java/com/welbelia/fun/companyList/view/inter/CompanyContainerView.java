/*
 * Contract for the activity hosting company fragments: it takes in the current fragment, gives out
 * its title bar and page-starter presenter, and handles the user-authority UI actions that
 * fragments forward to it.
 */
package com.welbelia.fun.companyList.view.inter;

import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;
import com.welbelia.fun.companyList.R;

/**
 * 卡APP主页activity的接口
 */
public interface CompanyContainerView extends CaBaseContainerView, CompanyPageStarterView, UserBadAuthorityView<UserInterface>
        , DateTimePickerView, DateTimePickerView1 {

    /**
     * Message of the RuntimeException thrown by CompanyBaseFragment.onAttach when the host
     * activity is rejected.
     */
    String WARM_NEED_TO_IN_FRAGMENT_ACTIVITY = "该fragment所在的activity必须继承自FragmentActivity，且实现CompanyContainerView接口";

    /**
     * Interface fields are implicitly static final, so this is a shared constant for the fragment
     * container view id.
     */
    int mContainerResID = R.id.containerFl_company_activity_main;

    /**
     * CompanyBaseFragment.onAttach calls this with itself each time it attaches.
     */
    void setCurrentFragment(CompanyBaseView fragment);

    CompanyTitleBarView getCompanyToolBarView();

    @NonNull
    AppPageStarterPresenter getAppPageStarterPresenter();
}
