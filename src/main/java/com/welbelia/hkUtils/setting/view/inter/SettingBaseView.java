package com.welbelia.hkUtils.setting.view.inter;

import com.welbelia.hkUtils.pc_hk.inter.UpdateUserInfoView;

/**
 * Settings page. It gets the user info again after a setting such as the language changed.
 */
public interface SettingBaseView extends UpdateUserInfoView {
}
