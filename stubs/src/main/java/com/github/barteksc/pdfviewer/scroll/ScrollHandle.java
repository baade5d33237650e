/*
 * Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer, PDF renderer, not served by any
 * registry): a page indicator shown beside the document.
 */
package com.github.barteksc.pdfviewer.scroll;

import com.github.barteksc.pdfviewer.PDFView;

public interface ScrollHandle {
    void setupLayout(PDFView pdfView);

    void setPageNum(int pageNum);
}
