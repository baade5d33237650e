/*
 * Declares a paged list view of defect forms in one state. Loading is reported through three
 * flags, so a first-page load, a next-page load and the end of the list can be shown separately. A
 * successful first page has its own callback, and a chosen form comes back as a DefectBean.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulUserView;
import com.welbelia.utils.mvp.BaseView;

/**
 * A paged list of defect forms in one state.
 */
public interface RepairMultiListView extends BaseView, FulUserView {

    void showRepairListUi();

    /**
     * @param isShowBgLoadingUi    the whole list is loading (first page)
     * @param isShowOverLoadingUi  a page is loading over the shown list
     * @param isShowReachListEndUi there are no more pages
     */
    void showLoadingRepairListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi);

    void showGetRepairListFirstPageSuccUi();

    void showEmptyRepairListUi();

    void showFailRepairListUi();

    void showSelectedRepairUiAction(DefectBean defectBean);
}
