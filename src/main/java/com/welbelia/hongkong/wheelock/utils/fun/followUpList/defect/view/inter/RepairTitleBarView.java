/*
 * Declares the toolbar controls the defect pages can toggle and wire: complete-and-submit, submit,
 * remark, skip, local matters and a right-hand image. Each show method sets visibility and each
 * click method sets a listener. All of them return the toolbar, so calls can be chained.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter;

import android.view.View;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * Toolbar of the defect pages; the self-typed parameter keeps chained setters on this type.
 */
public interface RepairTitleBarView extends CaBaseTitleBarView<RepairTitleBarView> {

    RepairTitleBarView showCompleteDefectSubmit(boolean show);

    RepairTitleBarView clickCompleteDefectSubmit(View.OnClickListener clickListener);

    RepairTitleBarView showSubmit(boolean show);

    RepairTitleBarView clickSubmit(View.OnClickListener clickListener);

    RepairTitleBarView showRemark(boolean show);

    RepairTitleBarView clickRemark(View.OnClickListener onClickListener);

    RepairTitleBarView showSkip(boolean show);

    RepairTitleBarView clickSkip(View.OnClickListener onClickListener);

    RepairTitleBarView showLocalMatters(boolean show);

    RepairTitleBarView clickLocalMatters(View.OnClickListener onClickListener);

    /**
     * The only click setter here without a matching show method.
     */
    RepairTitleBarView clickGetMalfunctionToDoBook(View.OnClickListener clickListener);

    RepairTitleBarView showRightImg(boolean show);

    RepairTitleBarView setRightImage(int icon);
}
