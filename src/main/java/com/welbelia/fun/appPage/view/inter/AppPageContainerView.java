/*
 * Declares how a view supplies its app-page starter presenter, which must never be null.
 */
package com.welbelia.fun.appPage.view.inter;

import android.support.annotation.NonNull;

import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;

public interface AppPageContainerView {
    @NonNull
    AppPageStarterPresenter getAppPageStarterPresenter();
}
