/*
 * View contract for a trade list screen with loading, empty, failed and loaded states and a
 * callback that shows a chosen TradeBean. It also receives user authority UI requests.
 */
package com.welbelia.fun.trademoudle.trade.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.trademoudle.trade.model.bean.TradeBean;
import com.welbelia.utils.mvp.BaseView;

public interface TradeListView extends BaseView, UserBadAuthorityView<UserInterface> {

    void  showLoadingTradeListUi();
    void  showEmptyTradeListUi();
    void  showFailTradeListUi();
    void  showTradeListUi();

    void showSelectedTradeUiAction(TradeBean trade);
}
