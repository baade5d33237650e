/*
 * Four detail load states with no data attached; SampleEditorView adds the editor's own callbacks
 * on top of them.
 */
package com.welbelia.fun.l_register_activity.sample.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * One sample's detail (template: SampleDetailPresenter, SampleDetail4EditingPresenter).
 */
public interface SampleDetailView extends BaseView {

    void showSampleDetailUi();

    void showLoadingSampleDetailUi();

    void showEmptySampleDetailUi();

    void showFailSampleDetailUi();
}
