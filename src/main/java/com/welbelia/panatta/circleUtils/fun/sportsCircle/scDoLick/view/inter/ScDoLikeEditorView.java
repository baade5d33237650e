/*
 * Like editor contract with user-authority callbacks; it receives the upload argument and learns
 * the outcome of each like or unlike.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.model.ScDoLikeServerInterface;

/**
 * Liking or unliking a message.
 */
public interface ScDoLikeEditorView extends UserBadAuthorityView<UserInterface> {

    void showScDoLikeModificationUi(ScDoLikeServerInterface.UploadScDoLikeArg uploadBuzObjArg);

    /**
     * The message id and the asked-for state come back with the result, so the view can update the
     * right message.
     */
    void uploadScDoLikeSucc(long messageId, boolean wantToLike);

    void uploadScDoLikeFail(long messageId, boolean wantToLike);
}
