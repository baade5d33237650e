/*
 * Declares the presenter callbacks of the paged other-information list: list, loading, empty and
 * failed states, and the row the user picked.
 */
package com.welbelia.fun.trademoudle.tradeotherinfo.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.trademoudle.tradeotherinfo.model.bean.TradeOtherInfoBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Paged list of trade other-information items. The list itself is read back from the presenter.
 */
public interface TradeOtherInfoMultiListView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showTradeOtherInfoListUi();

    /**
     * The three flags are independent: loading over the whole list area, keeping the refresh
     * indicator on, and having reached the last page.
     */
    void showLoadingTradeOtherInfoListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi);

    void showEmptyTradeOtherInfoListUi();

    void showFailTradeOtherInfoListUi();

    void showSelectedTradeOtherInfoUiAction(TradeOtherInfoBean bean);
}
