/*
 * Contract for a view that offers action labels and reports the pick back through Listener as an
 * index into that same array.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * Offers a choice of actions (e.g. delete my comment) in a bottom dialog.
 */
public interface MultiSelectionDialogView extends BaseView {

    void showMultiSelectionDialogUi(String[] actionTexts, Listener listener);

    interface Listener {
        /** @param position index in actionTexts of the action picked */
        void onItemSelected(int position);
    }
}
