/*
 * Declares the view callbacks for the follow-up add-picture screen, with authority-error handling
 * inherited.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter;

import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;

public interface FulAddPictureView extends HkBadAuthorityHandlerView {

    void updateSpeUI1();

    void showEmptyUI();

}
