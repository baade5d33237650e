/*
 * Receives the detail presenter's states: loading on every update, then detail, empty or failure.
 * A bean from an earlier load may still be readable after an empty or failed load.
 */
package com.welbelia.fun.reportRepair.malfunction.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

/**
 * One repair request: the bean is read from the presenter once showMalfunctionDetailUi is called.
 */
public interface MalfunctionDetailView extends UserBadAuthorityView<UserInterface> {

    void showMalfunctionDetailUi();

    void showLoadingMalfunctionDetailUi();

    void showEmptyMalfunctionDetailUi();

    void showFailMalfunctionDetailUi();
}
