/*
 * One callback delivers the whole tips object at once, with no loading or failure states. The user
 * and authority callbacks come from UserBadAuthorityView.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentTips;
import com.welbelia.utils.mvp.BaseView;

/**
 * Shows the tips of the handover appointment.
 */
public interface HoaTipsView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showTipUi(HandoverAppointmentTips tips);
}
