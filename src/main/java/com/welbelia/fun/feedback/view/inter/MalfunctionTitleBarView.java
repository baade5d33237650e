/*
 * Toolbar contract for the feedback pages: each action has a show method for its visibility and a
 * click method for its listener, and all of them chain.
 */
package com.welbelia.fun.feedback.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * The feedback toolbar: besides title and save, the history, confirm, submit, next and "my list"
 * actions. The setters return the toolbar so the calls can be chained.
 */
public interface MalfunctionTitleBarView extends CaBaseTitleBarView<MalfunctionTitleBarView> {

    MalfunctionTitleBarView showHistory(boolean showHistory);

    MalfunctionTitleBarView clickHistory(View.OnClickListener onClickListener);

    MalfunctionTitleBarView showConfirmTv(boolean show);

    MalfunctionTitleBarView clickConfirmTv(View.OnClickListener clickListener);

    MalfunctionTitleBarView showSubmitTv(boolean show);

    MalfunctionTitleBarView clickSubmitTv(View.OnClickListener clickListener);

    /**
     * Separate from showSubmitTv, so whether submit is shown and whether it is enabled are set
     * independently.
     */
    MalfunctionTitleBarView enableSubmit(boolean enable);

    MalfunctionTitleBarView showNext(boolean show);

    MalfunctionTitleBarView clickNext(View.OnClickListener clickListener);

    MalfunctionTitleBarView showMyList(boolean show);

    MalfunctionTitleBarView clickMyList(View.OnClickListener clickListener);
}
