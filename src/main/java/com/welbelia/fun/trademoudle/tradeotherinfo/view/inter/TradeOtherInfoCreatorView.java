/*
 * Declares what a presenter calls on the page that creates an other-information item. The page
 * first gets an upload argument to edit, then learns whether uploading that argument failed or
 * succeeded.
 */
package com.welbelia.fun.trademoudle.tradeotherinfo.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.trademoudle.tradeotherinfo.model.TradeOtherInfoServerInterface;
import com.welbelia.fun.trademoudle.tradeotherinfo.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Editor of a new trade other-information item: the argument being edited, then the outcome of its upload.
 */
public interface TradeOtherInfoCreatorView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showTradeOtherInfoEditorUI(TradeOtherInfoServerInterface.UploadTradeOtherInfoArg arg);

    /**
     * Only the argument comes back; there is no ResultBean, hence no server message.
     */
    void showUploadEditedTradeOtherInfoFailUi(TradeOtherInfoServerInterface.UploadTradeOtherInfoArg arg);

    /**
     * resultBean holds the server's ResultType and ResultMessage for this upload.
     */
    void showUploadEditedTradeOtherInfoSuccUi(TradeOtherInfoServerInterface.UploadTradeOtherInfoArg arg, ResultBean resultBean);
}
