/*
 * Three display states that the presenter switches the screen between; only showPdfUi carries
 * data, a Uri of the local copy.
 */
package com.welbelia.utils.pdfViewer.view.inter;

import android.net.Uri;

import com.welbelia.utils.mvp.BaseView;

/**
 * View of PdfViewerPresenter: loading, the downloaded document, or the failure state.
 */
public interface PdfViewerView extends BaseView {

    void showLoadingPdfUi();

    /** Shows the PDF that was downloaded to the given file. */
    void showPdfUi(Uri downloadPdfFilePath);

    void showFailPdfUi();
}
