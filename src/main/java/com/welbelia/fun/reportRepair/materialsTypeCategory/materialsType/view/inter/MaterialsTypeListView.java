/*
 * Extends the category view so one page can show both lists: the type list with its four states
 * and its selection call, plus the category calls it inherits. UserBadAuthorityView comes in at
 * this level and covers both lists.
 */
package com.welbelia.fun.reportRepair.materialsTypeCategory.materialsType.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsCategory.view.inter.MaterialsCategoryListView;
import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsType.model.bean.MaterialsTypeBean;

/**
 * The material types and, below them, the categories of the selected type.
 */
public interface MaterialsTypeListView extends MaterialsCategoryListView, UserBadAuthorityView<UserInterface> {

    void showMaterialsTypeListUi();

    void showLoadingMaterialsTypeListUi();

    void showEmptyMaterialsTypeListUi();

    void showFailMaterialsTypeListUi();

    /**
     * @param materialsTypeBean the selected type, null when none is
     */
    void showSelectedMaterialsTypeUiAction(MaterialsTypeBean materialsTypeBean);
}
