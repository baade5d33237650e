/*
 * Contract for showing one matter item. The presenter calls either the picture or the text method
 * depending on the item's kind, or showEmptyUI, and calls closePage when it is done.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.utils.mvp.BaseView;

/**
 * One item of a defect matter: a picture or a text.
 */
public interface FulItemDetailView extends BaseView {

    void showPictureItemUi(FulItem fulItem);

    /**
     * Text items get only their content string, not the whole item.
     */
    void showTextItemUi(String contentStr);

    void closePage();

    /**
     * The item has nothing to show.
     */
    void showEmptyUI();
}
