/*
 * View contract for one trade's detail screen, with loading, empty, failed and loaded states plus
 * the two Update_Offline result callbacks.
 */
package com.welbelia.fun.trademoudle.trade.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

public interface TradeDetailView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showTradeDetailUi();
    void showEmptyTradeDetailUi();
    void showFailTradeDetailUi();
    void showLoadingTradeDetailUi();

    //移除帖子的UI刷新
    void Update_OfflineSucUi();
    void Update_OfflineFailUi();
}
