/*
 * View contract for the staff list's filter page, which also has date-time pickers through
 * DateTimePickerView1.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter.clerkPart;

import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionListQueryCondition;
import com.welbelia.utils.mvp.BaseView;

/**
 * The filter page of the staff list (number, room, dates, type and class).
 */
public interface QueryCondition4FilterView extends BaseView, DateTimePickerView1 {

    /**
     * Fills the filter fields from the given condition so the page opens showing the current
     * filter.
     */
    void showQueryConditionDetailUi(MalfunctionListQueryCondition queryConditionBean);
}
