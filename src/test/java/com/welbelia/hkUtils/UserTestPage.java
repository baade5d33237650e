package com.welbelia.hkUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * A page of a logged-in user, as the app's pages are (their base classes implement
 * UserBadAuthorityView): the user comes from the test app, and what the page shows is kept.
 */
public class UserTestPage extends CaBaseActivity implements UserBadAuthorityView<UserInterface> {
    public HkUtilsTestApp app;
    public final List<String> infos = new ArrayList<>();
    public String kickOutMessage;

    @Override
    public void showInfo(String message) {
        // Records the message before calling the base, so the base activity's own display still
        // runs and a test can assert on the text.
        infos.add(message);
        super.showInfo(message);
    }

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        // Reads app on each call, so a null app throws here rather than returning no user.
        return app.getUserHK();
    }

    @Override
    public void showKickOutUiAction(String kickOutMessage) {
        this.kickOutMessage = kickOutMessage;
    }

    @Override
    public void showPermissionRejectUiAction(String permissionRejectMessage) {
        infos.add(permissionRejectMessage);
    }

    @Override
    public void showIdentityInvalidationUiAction(String identityInvalidationMessage) {
        infos.add(identityInvalidationMessage);
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        // Completes at once without emitting a user, so nothing that waits on a login result gets
        // one.
        return Observable.empty();
    }

    @Override
    public void showUserNoExistUiAction() {
    }
}
