/*
 * Toolbar contract for the meeting-room pages: each action has a show method for its visibility
 * and a click method for its listener, and both return the toolbar.
 */
package com.welbelia.fun.easyMeeting.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * The meeting-room toolbar: besides title and save, the next and submit actions of the booking
 * pages, the service introduction and the way to the user's bookings. The setters return the
 * toolbar so the calls can be chained.
 */
public interface EmTitleBarView extends CaBaseTitleBarView<EmTitleBarView> {

    /**
     * Showing an action sets no listener, so pair it with the matching click method, e.g.
     * showNext(true).clickNext(listener).
     */
    EmTitleBarView showNext(boolean show);

    EmTitleBarView clickNext(View.OnClickListener onClickListener);

    EmTitleBarView showSubmit(boolean show);

    EmTitleBarView clickSubmit(View.OnClickListener onClickListener);

    EmTitleBarView showServiceIntro(boolean show);

    EmTitleBarView clickServiceIntro(View.OnClickListener onClickListener);

    EmTitleBarView showMyOrderList(boolean show);

    EmTitleBarView clickMyOrderList(View.OnClickListener onClickListener);
}
