/*
 * Gathers what the saved-visitor pages need from their host activity: base container calls,
 * bad-authority handling, two date-time pickers and app page routes. It adds a fixed container
 * layout id, registration of the page shown now, toolbar access, back and exit navigation, and the
 * starts of the other pages. Each page start takes the calling fragment and returns an RxJava
 * Observable of Result, so the caller can subscribe to that page's activity result instead of
 * overriding onActivityResult.
 */
package com.welbelia.fun.visitorregister.visitormanagement.view.inter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.appPage.view.inter.AppPageContainerView;
import com.welbelia.fun.visitorregister.R;
import com.welbelia.fun.visitorregister.visitormanagement.model.bean.VisitorManagementBean;

import rx.Observable;
import rx_activity_result.Result;

/**
 * Host activity of the saved-visitor pages: the list, one visitor, adding or editing one, and
 * picking one for a registration.
 */
public interface VisitorManagementContainerView extends CaBaseContainerView, UserBadAuthorityView<UserInterface>,
        DateTimePickerView, DateTimePickerView1, AppPageContainerView {

    /**
     * Message for when a page's activity does not extend FragmentActivity and implement this
     * interface.
     */
    String WARM_NEED_TO_IN_FRAGMENT_ACTIVITY = "该fragment所在的activity必须继承自FragmentActivity，且实现VisitorManagementContainerView接口";

    /**
     * Layout id that every saved-visitor page is placed into by BaseVisitorManagementFragmentBuilder.
     */
    int mContainerResID = R.id.containerFl_visitormanagement_activity_main;

    /**
     * 注册当前在界面上显示的fragment
     */
    void setCurrentFragment(VisitorManagementBaseView currentFragment);

    /**
     * Returns the toolbar that the saved-visitor pages share.
     */
    VisitorManagementTitleBarView getVisitorManagementToolBarView();

    /**
     * Goes back one page; goBackPage closes several at once.
     */
    void pageBack();

    /**
     * Leaves the saved-visitor pages entirely instead of stepping back one page.
     */
    void exitVisitorManagementModule();

    /**
     * pBackNum is the number of pages to close at once.
     */
    void goBackPage(int pBackNum);

    <T extends Fragment> Observable<Result<T>> showVisitorManagementListPage(Context context, T fragment);

    <T extends Fragment> Observable<Result<T>> showVisitorManagementDetailPage(Context context, T fragment, String visitorManagementId);

    /**
     * Opens the editor of a saved visitor; a null bean adds a new one.
     */
    <T extends Fragment> Observable<Result<T>> showVisitorManagementEditPage(Context context, T fragment, VisitorManagementBean visitorManagementBean);

    <T extends Fragment> Observable<Result<T>> showVisitorSelectMultiListFragmentPage(Context context, T fragment);
}
