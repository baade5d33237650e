/*
 * View contract, generic over the page's user type, that supplies the user for the settings
 * request and takes either the parsed settings or a failure signal.
 */
package com.welbelia.hkUtils.setting.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.hkUtils.setting.modle.bean.SettingInfo;
import com.welbelia.utils.mvp.BaseView;

/**
 * Shows the settings info (logo, phones) that the server keeps for the logged-in user.
 *
 * @param <U> the user type of the page
 */
public interface UserSettingInfoView<U extends UserInterface> extends BaseView {

    /**
     * Throws UserNotLoginException when no user is logged in, so callers must handle that before
     * building the request.
     */
    U getUser_2() throws UserNotLoginException;

    void showSettingUiAction(SettingInfo settingInfo);

    void showFailSettingUiAction();
}
