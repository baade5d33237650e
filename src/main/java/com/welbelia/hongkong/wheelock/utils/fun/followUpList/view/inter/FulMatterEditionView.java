/*
 * Extends the matter page with the compose steps: choosing a place, add menus, picking pictures,
 * editing one picture or text item, asking for a phone number, and the submit result. Choices made
 * in menus and pickers come back through listener types declared on FulMatterEditionPresenter.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulPlace;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulMatterEditionPresenter;
import java.util.ArrayList;

/**
 * Composing a matter (place, pictures, texts) before it is submitted.
 */
public interface FulMatterEditionView extends FulMatterDetailView {

    /**
     * The index is an Integer rather than an int, so null is allowed as well as a position in the
     * list.
     */
    void showPositionUI(ArrayList<FulPlace> fulPlaceArrayList, Integer fulPlaceIndex);

    /**
     * @param isShowAddPictureBtn whether more items can be added
     */
    void showMatterEditionUi(boolean isShowAddPictureBtn);

    /**
     * Receives the id of the defect form the matter was added to, the value FulSubmitResultType
     * carries.
     */
    void showSubmitMatterSuccUi(String malfunctionId);

    void showItemEditionUi(FulMatter fulMatter, int fulMatterIndex);

    /**
     * The button texts are passed in, so the view only lays them out and reports the choice
     * through the listener.
     */
    void showAddMatterOperationUi(String addPictureStr, String addTextStr, String cancelStr, FulMatterEditionPresenter.AddMatterOperationListener operationListener);

    /**
     * surplusItemNum bounds how many pictures may be picked. For example, 3 leaves room for three
     * more items.
     */
    void showPickMultiPictureUi(int surplusItemNum, FulMatterEditionPresenter.AddPictureListener addPictureListener);

    /**
     * Opens drawing by matter id and item index, the same pair FulPictureEditionPresenter is built
     * from.
     */
    void showPictureEditUi(String matterId, int picturePieceIndex);

    /**
     * Edits the text of one item of the matter.
     */
    void showTextItemEditionUi(FulMatter fulMatter, int itemIndex);

    /**
     * The phone number is empty: asks for it.
     */
    void showUiAction4TelEmpty();

    void showRecordEditionUI4TextType();

    /**
     * Offers the kinds of item (picture or text) to add.
     */
    void showAddRecordTypeUI();
}
