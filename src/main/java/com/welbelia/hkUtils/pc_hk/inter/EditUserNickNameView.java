package com.welbelia.hkUtils.pc_hk.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * Nickname editor.
 */
public interface EditUserNickNameView extends BaseView {

    /**
     * @param userJsonStr the user JSON returned by EditUserNickName
     */
    void doAfterRequestSucc(String userJsonStr);
}
