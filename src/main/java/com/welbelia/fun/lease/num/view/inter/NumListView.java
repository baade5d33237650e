/*
 * Contract for a Num list page. Its four state methods carry no data, while
 * showSelectedNumUiAction passes back the chosen NumBean; authority errors go through
 * UserBadAuthorityView.
 */
package com.welbelia.fun.lease.num.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.lease.num.model.bean.NumBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Single-page list of Num: one show method per load state, and the item the user picked.
 */
public interface NumListView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLoadingNumListUi();

    void showEmptyNumListUi();

    void showFailNumListUi();

    void showNumListUi();

    void showSelectedNumUiAction(NumBean numBean);
}
