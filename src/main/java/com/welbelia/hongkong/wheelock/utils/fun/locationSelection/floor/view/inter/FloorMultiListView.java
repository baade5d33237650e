/*
 * A stand-alone paged list, separate from the floor chain. The flags of the loading callback tell
 * the first page, a later page and the end of the list apart. Shown, empty and failed carry no
 * data, and a tapped row comes back as its bean.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model.bean.FloorBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * A paged list of floor records.
 */
public interface FloorMultiListView extends BaseView {

    void showFloorListUi();

    /**
     * @param isShowBgLoadingUi    the whole list is loading (first page)
     * @param isShowOverLoadingUi  a page is loading over the shown list
     * @param isShowReachListEndUi there are no more pages
     */
    void showLoadingFloorListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi);

    void showEmptyFloorListUi();

    void showFailFloorListUi();

    void showSelectedFloorUiAction(FloorBean floorBean);
}
