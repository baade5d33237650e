/*
 * Second editor page: it receives the enquiry through the detail callbacks and closes itself with
 * closePage.
 */
package com.welbelia.fun.feedback.view.inter.editor;

import com.welbelia.fun.feedback.view.inter.MalfunctionDetailView;

/**
 * Second page of the enquiry editor: contact details and whether a reply is wanted, then the
 * submit; the enquiry being edited comes through MalfunctionDetailView.
 */
public interface MalfunctionEditor2View extends MalfunctionDetailView {

    void showMalfunctionEditor2Ui();

    void closePage();
}
