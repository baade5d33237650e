/*
 * Adds the registration-records button to the base title bar. CourseTitleBarManager implements
 * this interface, and its renew hides that button again.
 */
package com.welbelia.fun.interestclass.course.view.inter;

import android.view.View;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * The course container's toolbar. The self-typed parameter keeps chained setters on this type.
 */
public interface CourseTitleBarView extends CaBaseTitleBarView<CourseTitleBarView> {

    /**
     * Shows or hides the button to the user's registration records.
     */
    CourseTitleBarView showRecord(boolean show);

    /**
     * The listener stays set after renew hides the button.
     */
    CourseTitleBarView clickRecord(View.OnClickListener clickListener);
}
