/*
 * Declares the callbacks a presenter calls on the second-level fault class list screen: one for
 * each load outcome (list shown, empty, failed), plus one that reports the current selection or
 * its clearing.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassTwo.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassTwo.model.bean.MalClassTwoBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Second-level fault classes of the selected first-level class.
 */
public interface MalClassTwoListView extends BaseView {

    void showMalClassTwoListUi();

    void showEmptyMalClassTwoListUi();

    void showFailMalClassTwoListUi();

    /**
     * A null bean means the selection was cleared.
     */
    void showSelectedMalClassTwoUiAction(MalClassTwoBean malClassTwoBean);
}
