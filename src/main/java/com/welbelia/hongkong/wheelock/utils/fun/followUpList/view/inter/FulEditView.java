/*
 * Adds nothing to FulItemDetailView; showEmptyUI is declared again unchanged.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter;



/**
 * Drawing on a picture item of a matter.
 */
public interface FulEditView extends FulItemDetailView {

    void showEmptyUI();
}
