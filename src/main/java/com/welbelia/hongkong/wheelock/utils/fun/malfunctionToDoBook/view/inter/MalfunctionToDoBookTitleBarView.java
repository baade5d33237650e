package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter;

import android.support.annotation.DrawableRes;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * The booking diary's toolbar; the self-typed parameter keeps chained setters on this type.
 */
public interface MalfunctionToDoBookTitleBarView extends CaBaseTitleBarView<MalfunctionToDoBookTitleBarView> {

    /**
     * Shows an image button at the right end of the toolbar.
     */
    MalfunctionToDoBookTitleBarView setRightImg(@DrawableRes int resources);
}
