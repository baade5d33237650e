/*
 * Extends the detail contract, so the editor also gets the message's load states, and adds edit,
 * new-post and close callbacks.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter;

import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.ScMessageServerInterface;

/**
 * The message editor: the message being edited (or a new one) and the end of a post.
 */
public interface ScMessageEditorView extends ScMessageDetailView {

    /**
     * Receives the upload argument holding the message to edit.
     */
    void showScMessageModificationUi(ScMessageServerInterface.UploadScMessageArg uploadScMessageArg);

    void showScMessageAdditionUi();

    /** The message was posted: the editor closes. */
    void closePage();
}
