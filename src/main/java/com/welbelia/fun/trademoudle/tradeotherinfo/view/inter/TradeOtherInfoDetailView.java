/*
 * Lets a presenter switch the other-information detail page between loaded, loading, empty and
 * failed states; no method carries the item itself.
 */
package com.welbelia.fun.trademoudle.tradeotherinfo.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * Detail of one trade other-information item, with one show method per load state.
 */
public interface TradeOtherInfoDetailView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showTradeOtherInfoDetailUi();

    void showLoadingTradeOtherInfoDetailUi();

    void showEmptyTradeOtherInfoDetailUi();

    void showFailTradeOtherInfoDetailUi();
}
