package com.welbelia.fun.l_register_activity.register.view.inter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.l_register_activity.register.model.bean.NaListBean;
import com.welbelia.fun.l_register_activity.register.model.bean.NaOrderListBean;

import rx.Observable;

import rx_activity_result.Result;

/**
 * The pages of the activity registration module. Each starter opens its page at once; the returned
 * Observable emits the page's result (RESULT_OK when it changed something the caller shows) to a
 * caller that subscribes.
 */
public interface ActivityRegisterPageStarterView {

    /** The activity list. */
    <T extends Fragment> Observable<Result<T>> startNaHomeMultiListFragmentPage(Context context, T fragment);

    /** One activity's detail. */
    <T extends Fragment> Observable<Result<T>> startNaActivityDetailFragmentPage(Context context, T fragment, long noticeId);

    /** The user's registrations. */
    <T extends Fragment> Observable<Result<T>> startNaActivityOrderMultiListFragmentPage(Context context, T fragment);

    /** One registration's detail. */
    <T extends Fragment> Observable<Result<T>> startNaActivityOrderDetailFragmentPage(Context context, T fragment, String ordersId);

    /** The attendee information submitted with a registration. */
    <T extends Fragment> Observable<Result<T>> startNaActivityRegisterUserInfoShowFragmentPage(Context context, T fragment, NaOrderListBean naOrderListBean);

    /** Ticket type and quantity of a paid activity. */
    <T extends Fragment> Observable<Result<T>> startNaActivityTicketListFragmentPage(Context context, T fragment, NaListBean naListBean);

    /** The attendee form. */
    <T extends Fragment> Observable<Result<T>> startNaActivityRegisterUserInfoFragmentPage(Context context, T fragment, NaListBean naListBean);

    /** The fee confirmation of a paid registration. */
    <T extends Fragment> Observable<Result<T>> startNaActivityApplyFeeConfirmFragmentPage(Context context, T fragment, NaListBean naListBean);

    /** The activity's disclaimer. */
    <T extends Fragment> Observable<Result<T>> startNaDisclaimerFragmentPage(Context context, T fragment, NaListBean naListBean);

    /** Closes the module's pages and returns to the app's main page. */
    void back2MainActivity();
}
