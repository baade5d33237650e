/*
 * MalfunctionActivity implements this: it keeps the registered page in a weak reference and
 * returns its title bar manager from getSampleToolBarView.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter;

import android.support.v4.app.Fragment;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;

/**
 * Host activity of the MalfunctionBaseFragmentV2 pages: it owns the toolbar and learns which page
 * is current, for back presses and activity results.
 */
public interface MalfunctionContainerView extends CaBaseContainerView {

    MalfunctionTitleBarView getSampleToolBarView();

    void setCurrentFragment(Fragment currentFragment);
}
