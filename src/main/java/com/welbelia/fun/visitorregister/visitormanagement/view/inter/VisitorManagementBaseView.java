package com.welbelia.fun.visitorregister.visitormanagement.view.inter;

import android.content.Intent;

/**
 * Implemented by the pages that the container registers through setCurrentFragment: the container
 * hands them the back key and the results of the activities they started.
 */
public interface VisitorManagementBaseView {

    /**
     * Called when the back key is pressed; true when the page consumed it.
     */
    boolean onBackPressed();

    /**
     * Same as the activity's onActivityResult, passed on to the current page.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
