package gui;

import android.content.Context;

/**
 * Favourite handling for the PDF detail screen (CommonWebViewActivity): the host app says whether
 * a notice is a favourite and stores the user's change.
 */
public interface PdfDetailCallBack {

    /**
     * The user ticked or cleared the favourite box.
     *
     * @return true when the change was stored; false puts the box back to its former state
     */
    boolean afterFavouriteStateChange(Context context, NoticeDetailBean noticeDetail, boolean isFavourite);

    /** Whether the notice is already a favourite (sets the box when the screen opens). */
    boolean checkIsInFavourite(Context context, NoticeDetailBean noticeDetail);
}
