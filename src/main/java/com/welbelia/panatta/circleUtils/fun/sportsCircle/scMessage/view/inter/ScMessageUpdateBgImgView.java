/*
 * The presenter reports here whether the new cover photo was uploaded.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * Changing the cover photo of the user's circle.
 */
public interface ScMessageUpdateBgImgView extends BaseView {

    void uploadBgImgSucc();

    void uploadBgImgFail();
}
