/*
 * View contract for the query bar. The presenter asks it to offer the query types, open the filter
 * page or open the sort choice, and then hands it the resulting condition.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter.clerkPart;

import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionListQueryCondition;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

/**
 * The staff list's query bar: query type, filter and sort order.
 */
public interface QueryConditionSelectView extends BaseView {

    /**
     * Lets the user pick one of the query types; emits the picked index.
     */
    Observable<Integer> showQueryTypeUiAction(String[] queryTypeStr);

    /**
     * Opens the filter page for number, room, dates, type and class.
     */
    void showQueryConditionFilterUi();

    /**
     * Opens the choice of sort order.
     */
    void showQueryConditionOrderUi();

    /**
     * The query condition changed; the list reloads with it.
     */
    void showSelectedQueryConditionUiAction(MalfunctionListQueryCondition getMalfunctionMultiListArg);
}
