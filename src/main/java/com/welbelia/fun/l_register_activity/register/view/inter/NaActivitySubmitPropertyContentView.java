/*
 * Four outcome callbacks of a submit, shared by the form, the shown answers and the fee
 * confirmation, which all extend this interface.
 */
package com.welbelia.fun.l_register_activity.register.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * A page that submits a registration (NaActivitySubmitPropertyContentPresenter).
 */
public interface NaActivitySubmitPropertyContentView extends BaseView {

    void showLoadingSubmitPropertyContentUi();

    void showSubmitPropertyContentSuccUi();

    void showEmptySubmitPropertyContentUi();

    void showFailSubmitPropertyContentSuccUi();
}
