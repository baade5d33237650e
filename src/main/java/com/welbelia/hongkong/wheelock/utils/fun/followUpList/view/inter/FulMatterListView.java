/*
 * Contract for the list page. The presenter refreshes or empties the list, opens a matter for
 * editing or for its records, offers an edit or delete menu whose choice returns through its
 * listener, and starts a new record.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulMatterListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaAndFulTipDialogView;
import com.welbelia.utils.mvp.BaseView;

/**
 * The matters of the defect form.
 */
public interface FulMatterListView extends BaseView, UserBadAuthorityView<UserInterface>, HoaAndFulTipDialogView {

    void showEmptyUI();

    void updateMatterList();

    void showMatterEditUi(FulMatter fulMatter);

    /**
     * Opens a matter's record detail, which is separate from editing the matter.
     */
    void show2RecordDetailUi(FulMatter fulMatter);

    void showRecordOperationSelectUi(String title, String editItemStr, String deleteItemStr, String cancelItemStr, FulMatterListPresenter.RecordOperationSelectListener selectListener);

    /**
     * Takes the id of the record to start.
     */
    void showAddNewRecordUi(String recordId);
}
