/*
 * Contract for the evaluation screen, handling user info updates and authority errors, showing the
 * form with a score and remark, and showing success with the new score, remark and expiry time.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;
import com.welbelia.hkUtils.pc_hk.inter.UpdateUserInfoView;

import org.joda.time.DateTime;

public interface HoaEvaluationView extends UpdateUserInfoView, HkBadAuthorityHandlerView, UserBadAuthorityView<UserInterface> {

    void showEvaluationSuccUi(boolean isCurrent, int newEvaluateScore, String textRemark, DateTime expiredDateTime);

    void showEmptyUI();

    void closeAndOpenEvaluationSuccUi();

    void showEvaluationUi(int evaluateScore, String remarkInfo);
}
