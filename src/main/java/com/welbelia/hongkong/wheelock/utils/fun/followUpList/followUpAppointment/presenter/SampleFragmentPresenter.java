/*
 * Forwards one UI refresh request to the attached SampleFragment.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.base.SampleFragment;
import com.welbelia.utils.mvp.BasePresenter;

/**
 * Presenter of the sample page and of the tip pages that reuse it. The tip pages only show texts
 * they are given, so updating the UI asks the page to refresh its first section.
 */
public class SampleFragmentPresenter extends BasePresenter<SampleFragment> {

    public void updateUI() {
        // Skips the call when no view is attached, so getView is only called while a view is
        // attached.
        if (isViewAttached()) {
            getView().updateSpeUI1();
        }
    }
}
