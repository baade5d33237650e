/*
 * Unlike BuildingListView, this list stands alone and pages its records. The three flags of the
 * loading callback separate the first load, a later page and the end of the list. Shown, empty and
 * failed carry no data, and a tapped row comes back as its bean.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model.bean.BuildingBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * A paged list of building records.
 */
public interface BuildingMultiListView extends BaseView {

    void showBuildingListUi();

    /**
     * @param isShowBgLoadingUi    the whole list is loading (first page)
     * @param isShowOverLoadingUi  a page is loading over the shown list
     * @param isShowReachListEndUi there are no more pages
     */
    void showLoadingBuildingListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi);

    void showEmptyBuildingListUi();

    void showFailBuildingListUi();

    void showSelectedBuildingUiAction(BuildingBean buildingBean);
}
