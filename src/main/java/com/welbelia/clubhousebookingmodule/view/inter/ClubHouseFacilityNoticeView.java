/*
 * Single callback the notice presenter uses to hand the loaded booking notice bean to the rules
 * page, which renders it.
 */
package com.welbelia.clubhousebookingmodule.view.inter;

import com.welbelia.clubhousebookingmodule.model.bean.ClubHouseBookingNoticeBean;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;

/**
 * The booking rules page (ClubHouseNoticePresenter).
 */
public interface ClubHouseFacilityNoticeView extends HkBadAuthorityHandlerView {

    void updateNoticeDetail(ClubHouseBookingNoticeBean clubHouseBookingNoticeBean);
}
