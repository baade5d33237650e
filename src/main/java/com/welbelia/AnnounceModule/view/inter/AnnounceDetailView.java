/*
 * Callbacks for one notice's page. A missing user (showUserNoExistUiAction) is kept apart from one
 * the server turned away (showKickOutUiAction, which carries the server's message).
 */
package com.welbelia.AnnounceModule.view.inter;

import com.welbelia.AnnounceModule.model.bean.AnnounceInterface;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.utils.mvp.BaseView;

/**
 * One notice's page driven by AnnounceDetailPresenter: it shows the notice as html, picture, web
 * page or downloaded PDF.
 */
public interface AnnounceDetailView<T extends UserInterface> extends BaseView {

    T getUser_2() throws UserNotLoginException;

    void showUserNoExistUiAction();

    void showKickOutUiAction(String unauthorizedMessage);

    void showLoadingAnnounceUi();

    void showAnnounceDetailTitle(String title);

    void showAnnounceHtmlUi(AnnounceInterface announce);

    void showAnnouncePictureUi(AnnounceInterface announce);

    void showAnnounceUrlUi(AnnounceInterface announce);

    /**
     * The PDF is downloaded; its local file is announce.getDownloadPdfFilePath().
     */
    void showPdf(AnnounceInterface announce);

    /**
     * Receives only the requested notice id, since no announce object exists to pass.
     */
    void showNoAnnounceUi(long noticeId);
}
