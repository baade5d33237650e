/*
 * Contract for the item editor: it receives the item to show, opens the drawing page for the
 * item's picture path, and closes itself.
 */
package com.welbelia.fun.feedback.view.inter.editor;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.feedback.model.bean.MalfunctionBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * The editor of one item: its picture (which can be drawn on) and its text.
 */
public interface MalItemEditorView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showMalItemEditorUi(MalfunctionBean.MalItemBean malItemBean);

    void showPictureEditUi(String imagePath);

    void closePage();
}
