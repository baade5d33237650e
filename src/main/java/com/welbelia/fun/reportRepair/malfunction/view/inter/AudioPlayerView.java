package com.welbelia.fun.reportRepair.malfunction.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * The play button of a voice memo.
 */
public interface AudioPlayerView extends BaseView {

    /**
     * @param isEnable  whether the button can be pressed (false while the memo plays)
     * @param btnText   the button's text
     * @param ifVisible whether there is a memo to play at all
     */
    void setPlayBtnUi(boolean isEnable, String btnText, boolean ifVisible);
}
