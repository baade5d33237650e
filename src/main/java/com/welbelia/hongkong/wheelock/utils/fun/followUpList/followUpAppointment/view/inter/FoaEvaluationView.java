/*
 * Declares the rating view states: the rating form with its current score type and details, and
 * the saved rating with whether the system scored it and when. It also covers an empty state and
 * closing the page to open the success page.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;
import com.welbelia.hkUtils.pc_hk.inter.UpdateUserInfoView;
import org.joda.time.DateTime;

/**
 * Rating a repair follow-up visit.
 */
public interface FoaEvaluationView extends UpdateUserInfoView, HkBadAuthorityHandlerView, UserBadAuthorityView<UserInterface> {

    void showEvaluationSuccUi(boolean systemScore, int scoreType, String scoreDetails, DateTime scoreTime);

    void showEmptyUI();

    void closeAndOpenEvaluationSuccUi();

    void showEvaluationUi(int scoreType, String scoreDetails);
}
