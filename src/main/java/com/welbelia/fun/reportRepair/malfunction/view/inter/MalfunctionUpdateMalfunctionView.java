/*
 * Each outcome call is handed the update argument, so a page running several actions can tell
 * which one ended. Only the success call also carries the server's ResultBean.
 */
package com.welbelia.fun.reportRepair.malfunction.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.reportRepair.malfunction.model.MalfunctionServerInterface;
import com.welbelia.fun.reportRepair.malfunction.model.bean.ResultBean;

/**
 * A page that changes a request (cancel, review, the staff actions).
 */
public interface MalfunctionUpdateMalfunctionView extends UserBadAuthorityView<UserInterface> {

    void showUpdateMalfunctionSuccUi(MalfunctionServerInterface.UpdateMalfunctionArg updateMalfunctionArg, ResultBean resultBean);

    /**
     * Gets no result, only the argument, so any message shown here has to come from the page
     * itself.
     */
    void showUpdateMalfunctionFailUi(MalfunctionServerInterface.UpdateMalfunctionArg updateMalfunctionArg);

    /**
     * Shows what the saved argument of this request already holds (e.g. a review draft).
     */
    void showArgUi(MalfunctionServerInterface.UpdateMalfunctionArg updateMalfunctionArg);
}
