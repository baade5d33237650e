package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * The malfunction pages' toolbar; the self-typed parameter keeps chained setters on this type.
 */
public interface MalfunctionTitleBarView extends CaBaseTitleBarView<MalfunctionTitleBarView> {
}
