/*
 * Two data-free outcomes of saving the answers; both attendee pages extend this interface.
 */
package com.welbelia.fun.l_register_activity.register.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * A page whose answers are saved for the user (NaSavePropertyContentPresenter).
 */
public interface NaSavePropertyContentView extends BaseView {

    void showSavePropertyContentSucc();

    void showSavePropertyContentFail();
}
