/*
 * Three state calls switch the page between loading, empty and failed; the two callbacks below
 * tell the page when to read from the presenter again.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * The worker's completion page: materials, labour and the submit result.
 */
public interface MalDoClerkDoneView extends BaseView {

    void showLoadingClerkDoneUi();

    void showEmptyClerkDoneUi();

    void showFailClerkDoneUi();

    /**
     * The submission was answered; the page reads the result from its presenter.
     */
    void doClerkDoneSucc();

    /**
     * The selected materials changed; the page redraws them and their total.
     */
    void updateSelectedMaterialList();
}
