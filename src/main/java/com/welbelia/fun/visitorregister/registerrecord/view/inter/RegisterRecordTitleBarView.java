/*
 * Adds submit, manager and share buttons to the common title bar. Each button has a show toggle
 * and a click listener setter, and both return this type so calls can be chained.
 */
package com.welbelia.fun.visitorregister.registerrecord.view.inter;

import android.view.View;
import android.widget.TextView;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * The visitor registration container's toolbar. The self-typed parameter keeps chained setters on this type.
 */
public interface RegisterRecordTitleBarView extends CaBaseTitleBarView<RegisterRecordTitleBarView> {

    /**
     * Gives direct access to the submit button's TextView, for changes the setters do not cover.
     */
    TextView getSubmitBtn();

    RegisterRecordTitleBarView showSubmit(boolean show);

    RegisterRecordTitleBarView clickSubmit(View.OnClickListener clickListener);

    /**
     * The button to the saved visitors.
     */
    RegisterRecordTitleBarView showManager(boolean show);

    RegisterRecordTitleBarView clickManager(View.OnClickListener clickListener);

    /**
     * Share follows the same pattern of a show toggle and a click setter as submit and manager.
     */
    RegisterRecordTitleBarView showShare(boolean show);

    RegisterRecordTitleBarView clickShare(View.OnClickListener clickListener);
}
