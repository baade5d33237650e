/*
 * Declares the view side of a staff evaluation, which adds a date-time picker to the shared view,
 * bad-authority and user contracts. showEstimatedDoneDaysUiAction returns an Observable that the
 * caller subscribes to for the completion date. The estimated completion time comes back to the
 * view only as a string, through showEstimatedDoneTimeUi.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulUserView;
import com.welbelia.utils.mvp.BaseView;
import org.joda.time.DateTime;
import rx.Observable;

/**
 * Staff evaluation of a defect form with its estimated completion.
 */
public interface DefectEvaluateOperatorView extends BaseView, UserBadAuthorityView<UserInterface>, FulUserView, DateTimePickerView1 {

    void showSubmitEvaluateSuccUi();

    /**
     * Asks for the number of days the work will take; emits the resulting completion date.
     */
    Observable<DateTime> showEstimatedDoneDaysUiAction();

    void showEstimatedDoneTimeUi(String estimatedDoneTimeStr);
}
