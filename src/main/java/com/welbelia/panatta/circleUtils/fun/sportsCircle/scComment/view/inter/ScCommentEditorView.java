/*
 * Editor contract that also takes user-authority callbacks; it receives the upload argument to
 * edit and then hears whether the upload succeeded or failed.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.model.ScCommentServerInterface;

/**
 * Writing a comment or a reply on a message.
 */
public interface ScCommentEditorView extends UserBadAuthorityView<UserInterface> {

    void showScCommentModificationUi(ScCommentServerInterface.UploadScCommentArg uploadBuzObjArg);

    void uploadScCommentSucc();

    void uploadScCommentFail();
}
