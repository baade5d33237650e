/*
 * Declares one callback that receives a FoaTips object to display, plus the base view and
 * bad-authority contracts; FoaContainerView includes it.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaTips;
import com.welbelia.utils.mvp.BaseView;

/**
 * Shows the tips of the repair follow-up appointment.
 */
public interface FoaTipsView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showTipUi(FoaTips tips);
}
