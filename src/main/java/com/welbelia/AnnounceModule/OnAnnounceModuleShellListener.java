/*
 * Callbacks through which the module's shell forwards back, share and rebuild requests to its
 * current page; PubPdfFragment implements them.
 */
package com.welbelia.AnnounceModule;

/**
 * Implemented by the module's pages so that AnnounceHkModule can hand the shell's back, share and
 * reattach actions to the page on top of the back stack.
 */
public interface OnAnnounceModuleShellListener {
    void popBack();

    void onShare();

    /**
     * Rebuilds the page's view, e.g. after the language changed.
     */
    void reAttach();
}
