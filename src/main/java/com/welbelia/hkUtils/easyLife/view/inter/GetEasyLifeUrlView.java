/*
 * Four argument-free state callbacks; the success call does not carry the address, so the page
 * must get it by other means.
 */
package com.welbelia.hkUtils.easyLife.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * The states of fetching the easy-life page address.
 */
public interface GetEasyLifeUrlView extends BaseView {

    void showLoadingGetWebUrlUi();

    void showGetWebUrlSuccUi();

    void showFailGetWebUrlUi();

    void showEmptyGetWebUrlUi();
}
