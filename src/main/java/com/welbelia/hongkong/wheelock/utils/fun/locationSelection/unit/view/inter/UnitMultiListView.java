/*
 * A paged list outside the location chain. The three loading flags separate first-page loading,
 * later-page loading and the end of the list. The other callbacks carry no data, except the
 * selection, which passes the tapped bean.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.bean.UnitBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * A paged list of unit records.
 */
public interface UnitMultiListView extends BaseView {

    void showUnitListUi();

    /**
     * @param isShowBgLoadingUi    the whole list is loading (first page)
     * @param isShowOverLoadingUi  a page is loading over the shown list
     * @param isShowReachListEndUi there are no more pages
     */
    void showLoadingUnitListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi);

    void showEmptyUnitListUi();

    void showFailUnitListUi();

    void showSelectedUnitUiAction(UnitBean unitBean);
}
