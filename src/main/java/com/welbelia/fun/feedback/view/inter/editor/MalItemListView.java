/*
 * Contract for the item list of the enquiry being edited: picking pictures, opening an item or its
 * drawing page, and redrawing the list.
 */
package com.welbelia.fun.feedback.view.inter.editor;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

import java.util.ArrayList;

/**
 * The picture and text items of the enquiry being edited.
 */
public interface MalItemListView extends BaseView, UserBadAuthorityView<UserInterface> {

    /** Opens the picker for up to surplusItemNum pictures; the paths come back to the listener. */
    void showPickMultiPictureUi(int surplusItemNum, AddPictureListener addPictureListener);

    /**
     * itemIndex is the item's place in the enquiry's items, as returned by createPicture2Matter.
     */
    void showItemEditionUi(String malfunctionId, int itemIndex);

    void showPictureEditUi(String imagePath);

    void updateMalItemListUi();

    void showMalItemAdditionUi(boolean isShowAddPictureBtn);

    interface AddPictureListener {
        void onImgPathReturn(ArrayList<String> pathList);
    }
}
