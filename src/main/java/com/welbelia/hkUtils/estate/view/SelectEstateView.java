/*
 * Picker callbacks: the list and empty calls take no data, while the choice call hands over the
 * chosen estate.
 */
package com.welbelia.hkUtils.estate.view;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.utils.mvp.BaseView;

/**
 * Estate picker: the list of estates of the app, and the one the user chose.
 */
public interface SelectEstateView extends BaseView {

    void showEasteList();

    void showEmptyListUi();

    void showChosenEstateUiAction(EstateInterface estate);
}
