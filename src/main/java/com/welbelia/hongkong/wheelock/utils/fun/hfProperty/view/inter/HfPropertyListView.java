/*
 * Declares the screens the property list presenter drives: loading, failure, empty and filled
 * list, plus the selected property. The user lookup and no-user screen it also calls come from the
 * extended interfaces.
 */
package com.welbelia.hongkong.wheelock.utils.fun.hfProperty.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.hfProperty.model.bean.HfPropertyBean;
import com.welbelia.utils.mvp.BaseView;

public interface HfPropertyListView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLoadingHfPropertyListUi();
    void showFailHfPropertyListUi();
    void showEmptyHfPropertyListUi();

    void showHfPropertyListUi();

    void showSelectedHfPropertyUiAction(HfPropertyBean propertyBean);
}
