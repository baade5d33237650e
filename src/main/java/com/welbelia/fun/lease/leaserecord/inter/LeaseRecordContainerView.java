/*
 * What a borrowing-record page may ask of its host activity: the shared layout slot, the toolbar,
 * registration for back and result dispatch, opening a booking's detail, showing web or html
 * content and closing the current page. It also gathers the date-time picker, app page and
 * bad-authority contracts, so a page reaches them all through one cast.
 */
package com.welbelia.fun.lease.leaserecord.inter;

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
 * Host activity of the borrowing-record pages (the list of one's bookings and one booking).
 */
public interface LeaseRecordContainerView extends CaBaseContainerView, UserBadAuthorityView<UserInterface>,
        DateTimePickerView, DateTimePickerView1, AppPageContainerView {

    /**
     * Message text for the case where a page's host does not meet this contract: the activity must
     * extend FragmentActivity and implement this interface.
     */
    String WARM_NEED_TO_IN_FRAGMENT_ACTIVITY = "该fragment所在的activity必须继承自FragmentActivity，且实现LeaseRecordContainerView接口";

    /**
     * Layout id that every record page is placed into by BaseLeaseRecordFragmentBuilder.
     */
    int mContainerResID = R.id.containerFl_leaserecord_activity_main;

    /**
     * May return null. The base fragments then skip renewing the toolbar.
     */
    LeaseRecordTitleBarView getLeaseRecordToolBarView();

    /**
     * 注册当前在界面上显示的fragment
     */
    void setCurrentFragment(LeaseRecordBaseView currentFragment);

    /**
     * Opens one booking (by its reservation record id) at once, whether or not the caller
     * subscribes to the returned Observable.
     */
    <T extends Fragment> Observable<Result<T>> showLeaseRecordDetailPage(Context context, T fragment, String reservationRecordId);

    /**
     * Shows a web page, or html content when the text is not an address.
     */
    void startWebActivity(String url);

    void pageBack();
}
