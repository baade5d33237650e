/*
 * Extends the item page with refresh calls made after an edit, and with a drawing screen that
 * reports back through a presenter listener.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulItemEditionPresenter;

/**
 * Editing one item of a matter.
 */
public interface FulItemEditionView extends FulItemDetailView {

    void showEmptyUI();

    void updatePictureEditionUi(FulItem fulItem);

    void updateTextEditionUi(FulItem fulItem);

    /**
     * Takes the picture's address plus the presenter's listener, through which the drawing result
     * returns.
     */
    void showPictureEditUi(String pictureUrl, FulItemEditionPresenter.PictureEditUiListener pictureEditUiListener);
}
