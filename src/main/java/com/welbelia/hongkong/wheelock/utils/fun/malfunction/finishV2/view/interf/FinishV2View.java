/*
 * A mosby MvpView rather than the BaseView used by the other views, so it declares its own
 * context, string and toast helpers.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.finishV2.view.interf;

import android.content.Context;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * The finish page (version 2) with its material-fee PDF link.
 */
public interface FinishV2View extends MvpView {

    Context getContext();

    /**
     * Opens the material-fee PDF.
     */
    void go2PdfPage(String pdfUrl);

    String getResString(int resId);

    void toast(String toastContent);
}
