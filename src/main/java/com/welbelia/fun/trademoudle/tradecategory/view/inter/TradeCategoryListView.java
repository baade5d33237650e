/*
 * Declares the presenter callbacks of a one-page trade category list: loading, empty or failed
 * states, the loaded list, and the row the user picked.
 */
package com.welbelia.fun.trademoudle.tradecategory.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.trademoudle.tradecategory.model.bean.TradeCategoryBean;
import com.welbelia.utils.mvp.BaseView;

import java.util.List;

/**
 * Single-page list of trade categories.
 */
public interface TradeCategoryListView extends BaseView, UserBadAuthorityView<UserInterface> {
    /**
     * The loaded beans arrive here as the argument.
     */
    void showTradeCategoryListUi(List<TradeCategoryBean> tradeCategoryBeanList);

    void showLoadingTradeCategoryListUi();

    void showEmptyTradeCategoryListUi();

    void showFailTradeCategoryListUi();

    /**
     * Receives the bean of the chosen row.
     */
    void showSelectedTradeCategoryUiAction(TradeCategoryBean bean);
}
