/*
 * Presenter-facing contract: one method receives the message text, and the other handles the empty
 * case without arguments.
 */
package com.welbelia.hkUtils.pc_hk.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * Shows one push message's content, or its empty state when none could be fetched.
 */
public interface PushMsgView extends BaseView {

    void showPushMsgUi(String lMsgContent);

    void showEmptyPushMsgUi();
}
