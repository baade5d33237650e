/*
 * Declares how a presenter reports the end of an other-information edit, passing back the
 * EditTradeOtherInfoArg that was sent either way.
 */
package com.welbelia.fun.trademoudle.tradeotherinfo.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.trademoudle.tradeotherinfo.model.TradeOtherInfoServerInterface;
import com.welbelia.fun.trademoudle.tradeotherinfo.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Outcome of an edit of a trade other-information item.
 */
public interface TradeOtherInfoOperationsView extends BaseView, UserBadAuthorityView<UserInterface> {
    /**
     * resultBean carries the server's code and message, and the presenters treat ResultType 1 as
     * success.
     */
    void showEditTradeOtherInfoSuccUi(TradeOtherInfoServerInterface.EditTradeOtherInfoArg arg, ResultBean resultBean);

    /**
     * No ResultBean on failure, so there is no server message to show.
     */
    void showEditTradeOtherInfoFailUi(TradeOtherInfoServerInterface.EditTradeOtherInfoArg arg);
}
