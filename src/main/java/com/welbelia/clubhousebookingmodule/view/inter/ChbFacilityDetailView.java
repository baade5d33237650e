/*
 * Callbacks through which the detail presenter puts the page into one of four states; only the
 * detail state carries data, the loaded facility bean, which the page renders in full.
 */
package com.welbelia.clubhousebookingmodule.view.inter;

import com.welbelia.clubhousebookingmodule.model.bean.ChbFacilityBean;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;

/**
 * A page showing one facility's detail (ClubHouseDetailPresenter): loading, empty, failed, or the
 * facility itself.
 */
public interface ChbFacilityDetailView extends HkBadAuthorityHandlerView {

    void showChbFacilityDetailUi(ChbFacilityBean facilityDetailBean);

    void showLoadingChbFacilityDetailUi();

    void showEmptyChbFacilityDetailUi();

    void showFailChbFacilityDetailUi();
}
