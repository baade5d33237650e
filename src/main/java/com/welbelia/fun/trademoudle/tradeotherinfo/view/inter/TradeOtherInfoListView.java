/*
 * Declares the presenter callbacks of a one-page other-information list: loaded, loading, empty
 * and failed states, and the item picked.
 */
package com.welbelia.fun.trademoudle.tradeotherinfo.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.trademoudle.tradeotherinfo.model.bean.TradeOtherInfoBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Single-page list of trade other-information items.
 */
public interface TradeOtherInfoListView extends BaseView, UserBadAuthorityView<UserInterface> {
    /**
     * Takes no list argument, unlike the trade category list, so the page must get its items
     * elsewhere.
     */
    void showTradeOtherInfoListUi();

    void showLoadingTradeOtherInfoListUi();

    void showEmptyTradeOtherInfoListUi();

    void showFailTradeOtherInfoListUi();

    /**
     * Receives the bean of the chosen row.
     */
    void showSelectedTradeOtherInfoUiAction(TradeOtherInfoBean bean);
}
