/*
 * Editor contract: the detail load states, then either modification, given the upload argument, or
 * addition, plus a request to close the page.
 */
package com.welbelia.fun.l_register_activity.sample.view.inter;

import com.welbelia.fun.l_register_activity.sample.model.SampleServerInterface;

/**
 * The sample editor (template: SampleEditorPresenter): a new sample or the modification of one.
 */
public interface SampleEditorView extends SampleDetailView {

    void showSampleModificationUi(SampleServerInterface.UploadSampleArg uploadBuzObjArg);

    void showSampleAdditionUi();

    void closePage();
}
