/*
 * Content, empty and failed states plus the selection call. Unlike the type list it has no loading
 * state, and it is a plain BaseView without UserBadAuthorityView.
 */
package com.welbelia.fun.reportRepair.materialsTypeCategory.materialsCategory.view.inter;

import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsCategory.model.bean.MaterialsCategoryBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * The categories of the selected material type. The list is read from the presenter.
 */
public interface MaterialsCategoryListView extends BaseView {

    void showMaterialsCategoryListUi();

    void showEmptyMaterialsCategoryListUi();

    void showFailMaterialsCategoryListUi();

    /**
     * @param materialsCategoryBean the selected category, null when none is
     */
    void showSelectedMaterialsCategoryUiAction(MaterialsCategoryBean materialsCategoryBean);
}
