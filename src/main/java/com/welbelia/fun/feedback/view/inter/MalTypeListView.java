/*
 * Contract for the enquiry class picker, with one load-state callback per outcome plus the user
 * and authority callbacks.
 */
package com.welbelia.fun.feedback.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * The class levels of an enquiry. showMalTypeListUi is called per level (0, 1, 2); the classes are
 * read back from the presenter.
 */
public interface MalTypeListView extends BaseView, UserBadAuthorityView<UserInterface> {

    /**
     * position names the level that has just been loaded.
     */
    void showMalTypeListUi(int position);

    void showLoadingMalTypeListUi();

    void showEmptyMalTypeListUi();

    void showFailMalTypeListUi();
}
