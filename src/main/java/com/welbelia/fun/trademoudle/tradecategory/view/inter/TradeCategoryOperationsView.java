/*
 * Declares how a presenter reports the end of a trade category edit, passing back the
 * EditTradeCategoryArg that was sent either way.
 */
package com.welbelia.fun.trademoudle.tradecategory.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.trademoudle.tradecategory.model.TradeCategoryServerInterface;
import com.welbelia.fun.trademoudle.tradecategory.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Outcome of an edit of a trade category.
 */
public interface TradeCategoryOperationsView extends BaseView, UserBadAuthorityView<UserInterface> {
    /**
     * resultBean carries the server's code and message, and the presenters treat ResultType 1 as
     * success.
     */
    void showEditTradeCategorySuccUi(TradeCategoryServerInterface.EditTradeCategoryArg arg, ResultBean resultBean);

    /**
     * No ResultBean on failure, so there is no server message to show.
     */
    void showEditTradeCategoryFailUi(TradeCategoryServerInterface.EditTradeCategoryArg arg);
}
