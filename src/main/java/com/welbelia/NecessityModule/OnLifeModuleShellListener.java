/*
 * Callbacks from the shell to the page; the implementers shown answer popBack by popping the
 * activity's fragment back stack.
 */
package com.welbelia.NecessityModule;

/**
 * Implemented by the life module pages so that LifeModule can hand the shell's back, share and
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
