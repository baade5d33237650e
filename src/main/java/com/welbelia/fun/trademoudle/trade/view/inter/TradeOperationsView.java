/*
 * View contract for publishing a trade: the caller reads the form fields and the statement check
 * state from the view. It can fill the fields back in with setETUi and reports completion through
 * publishTradeSuc.
 */
package com.welbelia.fun.trademoudle.trade.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

public interface TradeOperationsView extends BaseView, UserBadAuthorityView<UserInterface> {
    String getUserName();
    String getPhone();
    String getShortInfo();
    String getDetialInfo();
    boolean isCheckStatement();

    void setETUi(String userName, String phone, String shortInfo, String detialInfo);

    void publishTradeSuc();
}
