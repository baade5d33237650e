/*
 * Declares what a presenter calls on the trade category creation page. The page first gets an
 * upload argument to edit, then learns whether uploading that argument failed or succeeded.
 */
package com.welbelia.fun.trademoudle.tradecategory.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.trademoudle.tradecategory.model.TradeCategoryServerInterface;
import com.welbelia.fun.trademoudle.tradecategory.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Editor of a new trade category: the argument being edited, then the outcome of its upload.
 */
public interface TradeCategoryCreatorView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showTradeCategoryEditorUI(TradeCategoryServerInterface.UploadTradeCategoryArg arg);

    /**
     * Only the argument comes back; there is no ResultBean, so no server message.
     */
    void showUploadEditedTradeCategoryFailUi(TradeCategoryServerInterface.UploadTradeCategoryArg arg);

    /**
     * resultBean holds the server's ResultType and ResultMessage for this upload.
     */
    void showUploadEditedTradeCategorySuccUi(TradeCategoryServerInterface.UploadTradeCategoryArg arg, ResultBean resultBean);
}
