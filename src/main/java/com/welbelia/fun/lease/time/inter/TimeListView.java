/*
 * Contract for a Time list page. Its four state methods carry no data, while
 * showSelectedTimeUiAction passes back the chosen TimeBean; authority errors go through
 * UserBadAuthorityView.
 */
package com.welbelia.fun.lease.time.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.lease.time.model.bean.TimeBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Single-page list of Time: one show method per load state, and the item the user picked.
 */
public interface TimeListView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLoadingTimeListUi();

    void showEmptyTimeListUi();

    void showFailTimeListUi();

    void showTimeListUi();

    void showSelectedTimeUiAction(TimeBean timeBean);
}
