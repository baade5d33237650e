/*
 * Declares the presenter callbacks of the announcement detail page: the user lookup, the no-user
 * and kicked-out actions, a loading state, the title, one show method per content format, and a
 * not-found state.
 */
package com.welbelia.fun.universalAnnounce.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.fun.universalAnnounce.model.bean.AnnounceBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * One announcement, shown in the view that matches its content format: PDF, web link, picture or
 * rich text.
 */
public interface AnnounceDetailView<T extends UserInterface> extends BaseView {

    /**
     * Callers must handle UserNotLoginException for the case where no user is logged in.
     */
    T getUser_2() throws UserNotLoginException;

    void showUserNoExistUiAction();

    /**
     * kickOutMessage is the text given to the page for the kicked-out action.
     */
    void showKickOutUiAction(String kickOutMessage);

    void showLoadingAnnounceDetailUi();

    void showAnnounceDetailTitle(String title);

    /**
     * The bean's PDF has been downloaded; its local file is getDownloadPdfFilePath().
     */
    void showAnnouncePdfUi(AnnounceBean announceBean);

    /**
     * MobileContent is a web address.
     */
    void showAnnounceHtmlUi(AnnounceBean announceBean);

    /**
     * MobileContent is a picture address.
     */
    void showAnnouncePictureUi(AnnounceBean announceBean);

    /**
     * MobileContent is HTML text.
     */
    void showAnnounceRichTextUi(AnnounceBean announceBean);

    /**
     * Takes only the notice id, because there is no bean to show.
     */
    void showNoAnnounceUi(long noticeId);
}
