/*
 * Three shell callbacks with no arguments or results, so each inbox page decides for itself how to
 * react to back, share and rebuild.
 */
package com.welbelia.InboxModule;

/**
 * Implemented by the inbox pages so that InboxModule can hand the shell's back, share and
 * reattach actions to the page on top of the back stack.
 */
public interface OnLifeModuleShellListener {
    void popBack();

    void onShare();

    /**
     * Rebuilds the page's view, e.g. after the language changed.
     */
    void reAttach();
}
