package com.welbelia.basic.fun.pushMsg.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.appPage.view.inter.AppPageStarterView;
import com.welbelia.fun.inboxMsg.view.inter.InboxMsgOperationsView;

/**
 * A page that handles one push message (PushMsgPresenter). It also opens app pages and marks
 * inbox messages read, since the presenter shares it with its AppPageStarterPresenter and
 * InboxMsgOperationPresenter.
 */
public interface PushMsgView extends AppPageStarterView, InboxMsgOperationsView, UserBadAuthorityView<UserInterface> {

    /** The message is handled; the page may close. */
    void closePage();

    /** Opens the announcement with this id. */
    void showAnnounceUi(String msgId);

    /** Handover or follow-up result: the follow-up list with the message's tips on top. */
    void showHoaResultUi(int classId, String msgId, String alertStr);

    /** Handover appointment changed: the appointment records with the message's tips on top. */
    void showHoaDepressUi(int classId, String msgId, String alertStr);

    /** The handover appointment records. */
    void showHoaRecordListUi();
}
