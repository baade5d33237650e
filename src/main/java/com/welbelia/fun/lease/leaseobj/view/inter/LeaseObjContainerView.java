/*
 * Contract the host activity of the lease-object pages must meet. It adds navigation (back,
 * multi-page back, exit), access to the toolbar and the registration of the visible page to the
 * user, picker and app-page contracts it extends. The show methods return an Observable of
 * rx_activity_result's Result, so a caller subscribes to learn the outcome of the page it opened.
 */
package com.welbelia.fun.lease.leaseobj.view.inter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.appPage.view.inter.AppPageContainerView;
import com.welbelia.fun.lease.R;

import rx.Observable;
import rx_activity_result.Result;

/**
 * Host activity of the lease-object pages. The pages cast their activity to it in onAttach and
 * pass the user, login and picker UI through it.
 */
public interface LeaseObjContainerView extends CaBaseContainerView, UserBadAuthorityView<UserInterface>,
        DateTimePickerView, DateTimePickerView1, AppPageContainerView {

    /**
     * Message text for when the host activity is not a FragmentActivity that implements this
     * interface, for use when a page's cast in onAttach fails.
     */
    String WARM_NEED_TO_IN_FRAGMENT_ACTIVITY = "该fragment所在的activity必须继承自FragmentActivity，且实现LeaseObjContainerView接口";

    /**
     * Layout id that every lease-object page is placed into by BaseLeaseObjFragmentBuilder.
     */
    int mContainerResID = R.id.containerFl_leaseobj_activity_main;

    /**
     * 注册当前在界面上显示的fragment
     */
    void setCurrentFragment(LeaseObjBaseView currentFragment);

    /**
     * The returned bar's setters return the bar itself, so calls can be chained.
     */
    LeaseObjTitleBarView getLeaseObjToolBarView();

    /**
     * Closes the current page only; goBackPage closes several pages at once.
     */
    void pageBack();

    /**
     * Leaves the whole lease-object module, not just one page.
     */
    void exitLeaseObjModule();

    /**
     * backPageNum is the number of pages to close at once.
     */
    void goBackPage(int backPageNum);

    <T extends Fragment> Observable<Result<T>> showLeaseObjListPage(Context context, T fragment);

    <T extends Fragment> Observable<Result<T>> showLeaseObjDetailPage(Context context, T fragment, String leaseobjId);
}
