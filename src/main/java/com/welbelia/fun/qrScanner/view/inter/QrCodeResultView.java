package com.welbelia.fun.qrScanner.view.inter;

import com.welbelia.fun.appPage.view.inter.AppPageStarterView;

/**
 * Page that opens what a scanned QR code points to (an app page URI or a web address) through
 * QrCodeResultPresenter's AppPageStarterPresenter.
 */
public interface QrCodeResultView extends AppPageStarterView {
}
