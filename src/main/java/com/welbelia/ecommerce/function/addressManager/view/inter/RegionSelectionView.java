/*
 * Callbacks a presenter uses while a region is picked: showing the picker, its loading, failure
 * and empty states, the chosen region, and the three linked province, city and district lists.
 */
package com.welbelia.ecommerce.function.addressManager.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * <p>
 * 地址详情功能模块-地区选择界面对应View(包含各子界面)
 * </p>
 */
public interface RegionSelectionView extends BaseView,
        UserBadAuthorityView<UserInterface> {

    void showRegionSelectionUi();

    void showLoadingRegionUi();

    void showFailRegionUi();

    void showEmptyRegionUi();

    void showSelectedRegionUi(String region);

    /**
     * Each list method takes the names to show and the position to mark as selected.
     */
    void changeProvinceListUi(String[] provinces, int selectedPosi);

    void changeCityListUi(String[] citys, int selectedPosi);

    void changeDistrictListUi(String[] districts, int selectedPosi);

}
