/*
 * Contract for the drawing page driven by PictureEditorPresenter: showPictureEditorUi asks it to
 * show the picture, and closePage follows a successful save.
 */
package com.welbelia.fun.feedback.view.inter.editor;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * Drawing on an item's picture: the picture is shown, and the page closes once the drawing is
 * saved.
 */
public interface PictureEditorView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showPictureEditorUi();

    void closePage();
}
