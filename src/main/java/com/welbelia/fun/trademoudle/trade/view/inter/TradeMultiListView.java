/*
 * View contract for a trade list that also shows trade categories. Its loading state receives
 * three flags: isRefresh_1, isRefresh_2 and isLoadMore. It also has empty, failed and loaded
 * states, a category list callback and a selected-trade callback.
 */
package com.welbelia.fun.trademoudle.trade.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.trademoudle.trade.model.bean.TradeBean;
import com.welbelia.fun.trademoudle.tradecategory.model.bean.TradeCategoryBean;
import com.welbelia.utils.mvp.BaseView;

import java.util.List;

public interface TradeMultiListView extends BaseView, UserBadAuthorityView<UserInterface> {

    void  showLoadingTradeListUi(boolean isRefresh_1, boolean isRefresh_2, boolean isLoadMore);
    void  showEmptyTradeListUi();
    void  showFailTradeListUi();
    void  showTradeListUi();

    void showTradeCategory(List<TradeCategoryBean> tradeCategoryList);

    void showSelectedTradeUiAction(TradeBean trade);
}
