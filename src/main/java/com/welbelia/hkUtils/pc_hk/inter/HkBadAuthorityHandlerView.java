/*
 * One display callback for each refusal case, plus a login prompt; each refusal call takes the
 * message text to show.
 */
package com.welbelia.hkUtils.pc_hk.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * Shows what the user sees when the server refuses the current login: kicked out by another
 * device (1004), no permission (1005) or an expired identity (1006). See
 * {@link HkBadAuthorityErrorCodeViewUtil}.
 */
public interface HkBadAuthorityHandlerView extends BaseView {

    /**
     * Takes no message, unlike the three refusal calls.
     */
    void showUserLoginUi();

    void showIdentityInvalidationUi(String identityInvalidationMessage);

    void showKickOutUi(String kickOutMessage);

    void showPermissionRejectUi(String PermissionRejectMessage);
}
