/*
 * Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer, PDF renderer, not served by any
 * registry): told the zero-based page shown and the page count.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
