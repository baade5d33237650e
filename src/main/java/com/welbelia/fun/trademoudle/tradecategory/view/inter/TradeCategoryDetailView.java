/*
 * Lets a presenter switch the detail page between loaded, loading, empty and failed states; no
 * method carries the category itself.
 */
package com.welbelia.fun.trademoudle.tradecategory.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * Detail of one trade category, with one show method per load state.
 */
public interface TradeCategoryDetailView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showTradeCategoryDetailUi();

    void showLoadingTradeCategoryDetailUi();

    void showEmptyTradeCategoryDetailUi();

    void showFailTradeCategoryDetailUi();
}
