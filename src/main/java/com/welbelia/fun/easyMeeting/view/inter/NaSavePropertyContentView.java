/*
 * Two outcomes of saving a form's answers, with no data passed in either.
 */
package com.welbelia.fun.easyMeeting.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * A page whose answers are saved for the user.
 */
public interface NaSavePropertyContentView extends BaseView {

    void showSavePropertyContentSucc();

    void showSavePropertyContentFail();
}
