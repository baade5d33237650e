/*
 * Three callbacks with no arguments or results; each page decides on its own what back, share and
 * rebuild mean for it.
 */
package com.welbelia.MerchantModule;

/**
 * Implemented by the merchant pages so that MerchantHkModule can hand the shell's back, share and
 * reattach actions to the page on top of the back stack.
 */
public interface OnMerchantModuleShellListener {
    void popBack();

    void onShare();

    /**
     * Rebuilds the page's view, e.g. after the language changed.
     */
    void reAttach();
}
