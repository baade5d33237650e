/*
 * View contract for creating a trade: it shows the editor for an UploadTradeArg. Upload results
 * are then reported for that same argument, either as a failure or as a success that carries a
 * ResultBean.
 */
package com.welbelia.fun.trademoudle.trade.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.trademoudle.trade.model.TradeServerInterface;
import com.welbelia.fun.trademoudle.trade.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

public interface TradeCreatorView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showTradeEditorUI(TradeServerInterface.UploadTradeArg tradeArg);

    void showUploadEditedTradeFailUi(TradeServerInterface.UploadTradeArg tradeArg);

    void showUploadEditedTradeSuccUi(TradeServerInterface.UploadTradeArg tradeArg, ResultBean resultBean);
}
