/*
 * Adds to the detail states the two editor modes and a request to close the page.
 */
package com.welbelia.fun.inboxMsg.view.inter;

import com.welbelia.fun.inboxMsg.model.InboxMsgServerInterface;

/**
 * View of InboxMsgEditorPresenter: a new message, or an existing one loaded for changing.
 */
public interface InboxMsgEditorView extends InboxMsgDetailView {

    /** An existing message, loaded into the argument that saving it would send. */
    void showInboxMsgModificationUi(InboxMsgServerInterface.UploadInboxMsgArg uploadBuzObjArg);

    /** A new, empty message. */
    void showInboxMsgAdditionUi();

    void closePage();
}
