/*
 * Contract for the activity that hosts trade fragments. It combines page navigation, user
 * authority, date/time picker and app page roles, and it supplies the shared title bar and tracks
 * the current fragment.
 */
package com.welbelia.fun.trademoudle.trade.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.appPage.view.inter.AppPageContainerView;
import com.welbelia.fun.trade.R;

public interface TradeContainerView extends CaBaseContainerView, TradePageStarterView, UserBadAuthorityView<UserInterface>, DateTimePickerView, DateTimePickerView1, AppPageContainerView {

    /**
     * Message of the RuntimeException that the trade base fragments throw from onAttach when the
     * host is not a TradeContainerView.
     */
    String WARM_NEED_TO_IN_FRAGMENT_ACTIVITY = "该fragment所在的activity必须继承自FragmentActivity，且实现TradeContainerView接口";
    /**
     * Layout ID of the fragment container; BaseTradeFragmentBuilder places its fragments here.
     */
    int mContainerResID = R.id.containerFl_trade_activity_main;

    void setCurrentFragment(TradeBaseView currentFragment);

    TradeTitleBarView getTradeToolBarView();
}
