/*
 * Base fragment for trade screens that binds to a host activity implementing TradeContainerView.
 * It forwards every login, permission and date/time picker UI request to that host. onAttach
 * stores the host and its support FragmentManager. onViewCreated fetches and renews the host's
 * title bar and registers this fragment as the host's current one. The delegate methods all use
 * the host stored in onAttach, so they must not be called before the fragment is attached.
 */
package com.welbelia.fun.trademoudle.trade.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.trademoudle.trade.view.inter.TradeBaseView;
import com.welbelia.fun.trademoudle.trade.view.inter.TradeContainerView;
import com.welbelia.fun.trademoudle.trade.view.inter.TradeTitleBarView;

import org.joda.time.DateTime;

import rx.Observable;

public class TradeBaseFragment extends CaBaseViewFragment implements TradeBaseView, UserBadAuthorityView<UserInterface>, DateTimePickerView1 {

    /**
     * Public string key whose value is the same text as the constant's name.
     */
    public static final String ARG_TradeId = "ARG_TradeId";
    protected TradeContainerView mContainerView;
    protected TradeTitleBarView mToolBarManager;

    /**
     * Throws a RuntimeException with the container's warning message when the host does not
     * implement TradeContainerView. The host is then also cast to FragmentActivity, so it has to
     * be one for the inherited mFragmentManager to be set.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof TradeContainerView)) {
            throw new RuntimeException(TradeContainerView.WARM_NEED_TO_IN_FRAGMENT_ACTIVITY);
        }
        mContainerView = (TradeContainerView) activity;

        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    }

    /**
     * Renews the title bar and registers this fragment as current before calling super. A subclass
     * that calls super first and then configures the toolbar therefore keeps its settings instead
     * of having renew reset them.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mToolBarManager = mContainerView.getTradeToolBarView();
        // The host may supply no title bar; then mToolBarManager stays null and getToolBarManager
        // returns null.
        if (mToolBarManager != null) {
            mToolBarManager.renew();
        }
        mContainerView.setCurrentFragment(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Returns false by default; subclasses override it to handle the back key themselves.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    public TradeContainerView getContainerView() {
        return mContainerView;
    }

    public TradeTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    /**
     * Any UserNotLoginException raised by the host reaches the caller unchanged.
     */
    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        return mContainerView.getUser_2();
    }

    @Override
    public void showKickOutUiAction(String kickOutMessage) {
        mContainerView.showKickOutUiAction(kickOutMessage);
    }

    @Override
    public void showPermissionRejectUiAction(String permissionRejectMessage) {
        mContainerView.showPermissionRejectUiAction(permissionRejectMessage);
    }

    @Override
    public void showIdentityInvalidationUiAction(String identityInvalidationMessage) {
        mContainerView.showIdentityInvalidationUiAction(identityInvalidationMessage);
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        return mContainerView.showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        mContainerView.showUserNoExistUiAction();
    }

    @Override
    public Observable<DateTime> showDatePickerUiAction(DateTime date4Init, DateTime minDate, DateTime maxDate) {
        return mContainerView.showDatePickerUiAction(date4Init, minDate, maxDate);
    }

    @Override
    public Observable<DateTime> showTimePickerUiAction(DateTime time4Init, DateTime minTime, DateTime maxTime) {
        return mContainerView.showTimePickerUiAction(time4Init, minTime, maxTime);
    }

    @Override
    public Observable<DateTime> showDateTimePickerUiAction(DateTime dateTime4Init, DateTime minDateTime, DateTime maxDateTime) {
        return mContainerView.showDateTimePickerUiAction(dateTime4Init, minDateTime, maxDateTime);
    }
}
