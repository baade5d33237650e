/*
 * Declares the loading, shown, empty and failed states, each tagged with the info type, so one
 * view can follow several texts at once.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * An information text (documents, FAQ, rules) by its type number.
 */
public interface GetOtherInfoView extends BaseView {

    void showLoadingOtherInfoUi(int otherInfoType);

    void showOtherInfoUi(int otherInfoType);

    void showEmptyOtherInfoUi(int otherInfoType);

    void showFailOtherInfoUi(int otherInfoType);
}
