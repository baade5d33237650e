/*
 * Declares the presenter callbacks of the paged trade category list: list, loading, empty and
 * failed states, and the row the user picked.
 */
package com.welbelia.fun.trademoudle.tradecategory.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.trademoudle.tradecategory.model.bean.TradeCategoryBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Paged list of trade categories. The list itself is read back from the presenter.
 */
public interface TradeCategoryMultiListView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showTradeCategoryListUi();

    /**
     * The three flags are independent: loading over the whole list area, keeping the refresh
     * indicator on, and having reached the last page.
     */
    void showLoadingTradeCategoryListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi);

    void showEmptyTradeCategoryListUi();

    void showFailTradeCategoryListUi();

    void showSelectedTradeCategoryUiAction(TradeCategoryBean bean);
}
