/*
 * Contract for the draft entry point. It offers a menu whose choice returns through the
 * presenter's listener, then either opens a new matter or removes the draft.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulNewMatterPresenter;
import com.welbelia.utils.mvp.BaseView;

/**
 * Starting a new matter, or resuming or deleting the local draft.
 */
public interface FulNewMatterView extends BaseView {

    void showAddNewRecordUi();

    void showDeleteNewRecordUi();

    /**
     * All menu texts come from the caller, so the view holds no wording of its own.
     */
    void showRecordOperationSelectUi(String title, String editItemStr, String deleteItemStr, String cancelItemStr, FulNewMatterPresenter.RecordOperationSelectListener selectListener);
}
