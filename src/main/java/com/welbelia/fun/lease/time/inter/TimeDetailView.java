/*
 * Contract for a Time detail page. Its four show methods take no data and only switch the page
 * state, while UserBadAuthorityView lets the shared helpers handle login and authority errors.
 */
package com.welbelia.fun.lease.time.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * Detail page of one Time: the presenter calls one show method per load state (loading, content,
 * empty, failure) and the page reads the loaded bean back from the presenter.
 */
public interface TimeDetailView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showTimeDetailUi();

    void showEmptyTimeDetailUi();

    void showFailTimeDetailUi();

    void showLoadingTimeDetailUi();
}
