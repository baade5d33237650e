/*
 * View contract for completing and submitting a defect repair. It combines the base MVP view,
 * user-authority and FUL-user callbacks with closing the page and showing success. Each of the
 * three Observable<Boolean> prompts receives the pending UploadRepairArg, so a presenter can
 * continue from the answer to the shown dialog.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter;

import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulUserView;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

public interface DefectCompleteSubmitOperatorView extends BaseView, UserBadAuthorityView<UserInterface>,FulUserView {
    void closePage();

    void showCompleteSubmitSuccUi();

    Observable<Boolean> showKeyAppointmentTipUiObservable(RepairServerInterface.UploadRepairArg uploadRepairArg);

    @NonNull Observable<Boolean> showChooseSubmitKeyUiObservable(RepairServerInterface.UploadRepairArg uploadRepairArg);

    Observable<Boolean> showKeyBoxDisclaimerUiObservable(RepairServerInterface.UploadRepairArg uploadRepairArg);
}
