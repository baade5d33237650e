/*
 * Four state callbacks the list presenter calls on the facilities page; only showFacilityListUi
 * carries data, and an implementation may read the rows from the presenter instead of this
 * argument.
 */
package com.welbelia.clubhousebookingmodule.view.inter;

import com.welbelia.clubhousebookingmodule.model.bean.ChbFacilityBean;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;

import java.util.ArrayList;

/**
 * The facility list page (ChbFacilityListPresenter): loading, empty, failed, or the facilities.
 */
public interface ChbFacilityListView extends HkBadAuthorityHandlerView {

    void showLoadingFacilityListUi();

    void showFacilityListUi(ArrayList<ChbFacilityBean> facilityBeen);

    void showEmptyFacilityListUi();

    void showFailFacilityListUi();
}
