package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * Deleting or updating a defect form; results are shown as messages.
 */
public interface RepairOperationsView extends BaseView {


}
