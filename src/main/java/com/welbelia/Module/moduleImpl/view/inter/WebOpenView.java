package com.welbelia.Module.moduleImpl.view.inter;

/**
 * 可在app內打開網頁的View
 */
public interface WebOpenView {

    /**
     * 打開網址
     */
    void openWeb(String url);

    /**
     * 顯示一段html內容
     */
    void openHtmlContent(String htmlContent, String title);
}
