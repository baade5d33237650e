/*
 * The presenter hands the whole form state over as one UploadMalfunctionArg and calls
 * showBtnEnable; account problems go through UserBadAuthorityView.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.MalfunctionServerInterface;
import com.welbelia.utils.mvp.BaseView;

/**
 * The report form. closePage runs once the report has been submitted.
 */
public interface MalfunctionEditorView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showMalfunctionArgUiAction(MalfunctionServerInterface.UploadMalfunctionArg uploadBuzObjArg);

    void showBtnEnable();

    void closePage();
}
