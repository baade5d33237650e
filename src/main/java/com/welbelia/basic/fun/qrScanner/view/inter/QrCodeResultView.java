/*
 * Callbacks that QrCodeResultPresenter drives for one scan check: a server check that succeeded,
 * one that failed, or a detour through login.
 */
package com.welbelia.basic.fun.qrScanner.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.basic.fun.qrScanner.model.QrCodeServerInterface;
import com.welbelia.basic.fun.qrScanner.model.bean.ResultBean;
import com.welbelia.fun.appPage.view.inter.AppPageStarterView;

/**
 * Page that checks a scanned QR code with the server (QrCodeResultPresenter) and opens what it
 * points to through the presenter's AppPageStarterPresenter.
 */
public interface QrCodeResultView extends AppPageStarterView, UserBadAuthorityView<UserInterface> {

    /**
     * Both results hand back the argument of the check, so the page can tell which scan the answer
     * belongs to; success also carries the parsed ResultBean.
     */
    void showCheckQrCodeSuccUi(QrCodeServerInterface.CheckQrCodeArg checkQrCodeArg, ResultBean resultBean);

    void showCheckQrCodeFailUi(QrCodeServerInterface.CheckQrCodeArg checkQrCodeArg);

    /** The check needs a login: the presenter logs in and checks again. */
    void go2LoginThenBack();
}
