/*
 * Lets the notice cache and its readers work with any notice bean: AnnounceDataCache stores values
 * of this type by notice id, and AnnounceBean implements it.
 */
package com.welbelia.AnnounceModule.model.bean;

import android.net.Uri;

/**
 * One notice's content as the detail presenter and its views read it.
 */
public interface AnnounceInterface {
    long getNoticeId();

    String getTitle();

    /**
     * "html" or another format; every other format is shown as a PDF.
     */
    String getContentFormat();

    /**
     * 2 html, 3 picture, 4 url, anything else PDF.
     */
    int getContentType();

    /**
     * The html text, or the address of the picture, page or PDF.
     */
    String getMobileContent();

    /**
     * Whether the notice can still be shown.
     */
    boolean isValid();

    /**
     * The only setter in this interface. The path is kept on the bean, so it lasts as long as the
     * cached bean does.
     */
    void setDownloadPdfFilePath(Uri downloadPdfFilePath);

    /**
     * The local copy of the PDF, once downloaded.
     */
    Uri getDownloadPdfFilePath();
}
