package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * Page that prints the repair slip.
 */
public interface PrintView extends BaseView {

    /**
     * Sends the formatted slip text to the printer.
     */
    void startPrintV2(String printContent);
}
