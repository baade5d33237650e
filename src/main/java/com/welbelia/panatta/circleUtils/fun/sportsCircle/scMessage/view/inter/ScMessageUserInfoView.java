/*
 * Either showUserBaseInfo gets the loaded profile bean, or showFailUserBaseInfo reports that
 * loading it failed.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter;

import com.welbelia.utils.mvp.BaseView;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.bean.UserInfoBean;

/**
 * The circle's profile header: avatar, nickname and cover photo.
 */
public interface ScMessageUserInfoView extends BaseView {

    void showUserBaseInfo(UserInfoBean userInfoBean);

    void showFailUserBaseInfo();
}
