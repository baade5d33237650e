/*
 * Adds a save text view and a manager control with its click handler to the shared title bar
 * contract.
 */
package com.welbelia.fun.visitorregister.visitormanagement.view.inter;

import android.view.View;
import android.widget.TextView;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * The saved visitors container's toolbar. The self-typed parameter keeps chained setters on this type.
 */
public interface VisitorManagementTitleBarView extends CaBaseTitleBarView<VisitorManagementTitleBarView> {

    TextView getSave();

    /**
     * Both this and clickManager return the title bar, so calls such as
     * showManager(true).clickManager(listener) chain.
     */
    VisitorManagementTitleBarView showManager(boolean show);

    VisitorManagementTitleBarView clickManager(View.OnClickListener clickListener);
}
