package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter;

import com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.view.inter.MultiSelectionDialogView;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.view.inter.ScCommentMultiListView;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.view.inter.ScCommentOperationsView;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.view.inter.ScDoLikeListView;

/**
 * A message's detail page: the message, its likes and comments, deleting it and the comment input.
 */
public interface ScMessageInfoDialogView extends ScMessageDetailView, ScCommentMultiListView,
        ScCommentOperationsView, ScDoLikeListView, ScMessageDeleteMessageView, MultiSelectionDialogView {

    /**
     * Sets the comment input: its hint (e.g. who is replied to), its text, and whether the keyboard
     * shows.
     */
    void showReplyCommentUiAction(String hint, String contentStr, boolean showKeyBroad);
}
