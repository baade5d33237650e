/*
 * Adds submit, guidance, floor-plan and confirm buttons to the base toolbar. Each button has a
 * show setter and a click setter, and submit and confirm also have an enable setter.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter;

import android.view.View;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * Toolbar of the defect-form pages; the self-typed parameter keeps chained setters on this type.
 */
public interface FulTitleBarView extends CaBaseTitleBarView<FulTitleBarView> {

    /**
     * Every setter returns the bar, so a page can configure it in one chained call.
     */
    FulTitleBarView showSubmitTv(boolean show);

    FulTitleBarView setSubmitEnable(boolean enabled);

    FulTitleBarView clickSubmitTv(View.OnClickListener clickListener);

    FulTitleBarView showGuidancePage(boolean show);

    FulTitleBarView clickGuidancePage(View.OnClickListener onClickListener);

    FulTitleBarView showFloorPlan(boolean show);

    FulTitleBarView clickFloorPlan(View.OnClickListener onClickListener);

    FulTitleBarView showConfirmTv(boolean show);

    FulTitleBarView setConfirmEnable(boolean enabled);

    FulTitleBarView clickConfirmTv(View.OnClickListener clickListener);
}
