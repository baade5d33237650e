/*
 * The presenter first switches the page between its loading, empty and detail states, then fills
 * each section with one call that carries that section's strings. Flags such as isShowFee or
 * isShowServiceDirectorInfoUi come with the section's values. UserBadAuthorityView lets the
 * presenter report an account problem to the page.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * The staff detail page of one report, filled section by section.
 */
public interface MalfunctionDetailView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showTitleUi(String title);

    void showLoadingMalfunctionDetailUi();

    void showEmptyMalfunctionDetailUi();

    void showMalfunctionDetailUi();

    void showImageListUi(String[] imgList);

    void showScoreInfoUi(boolean isShowRate, boolean isSystemScore, int score);

    void showOrderInfoUi(String malfunctionNo, String mTypeName, String mClassifyName, String mCategoryName);

    void showContactInfoUi(boolean isShowBookTimeUi, String userName, String contactName, String contactUnit,
                           String contactPhone, String bookDateTime, String ownerComment, String ownerCommitTime);

    void showFeeInfoUi(boolean isShowFee, String repairPrice, String repairLaborPrice, String repairMaterialPrice);

    void showServiceDirectorInfoUi(boolean isShowServiceDirectorInfoUi, String serviceUserNameStr, String serviceRemark,
                                   String directorUserNameStr, String managerRemark);

    void showOperationBtnUi(boolean isShowAddFeedBackBtn, boolean isShowStartWorkBtn, boolean isShowPrintPostContentBtn);

    /**
     * Unlike the section calls, these two hand over the whole MalfunctionBean together with the
     * processing status or the user's position type.
     */
    void showFeedBackUi(MalfunctionBean malfunctionBean, int processingStatus);

    void showStartWorkUi(MalfunctionBean malfunctionBean, int positionType);
}
