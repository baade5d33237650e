/*
 * Contract between the estate picker and its presenter: four load states, and a selection callback
 * that returns the chosen estate bean.
 */
package com.welbelia.fun.estate.view.inter;

import com.welbelia.basic.pub.model.bean.EstateBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * The estate list a user picks an estate from (EstateListPresenter).
 */
public interface EstateListView extends BaseView {

    void showEstateListUi();

    void showLoadingEstateListUi();

    void showEmptyEstateListUi();

    void showFailEstateListUi();

    /**
     * Hands the picked estate back to whoever opened the list.
     */
    void showSelectedEstateUiAction(EstateBean estateBean);
}
