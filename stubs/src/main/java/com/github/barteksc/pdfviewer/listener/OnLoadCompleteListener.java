/*
 * Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer, PDF renderer, not served by any
 * registry): told the page count once a document is loaded.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
