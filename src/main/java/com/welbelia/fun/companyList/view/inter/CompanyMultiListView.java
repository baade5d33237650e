/*
 * The view side of the company list presenter: a loading notice before each page, the whole list
 * so far with whether more pages remain, an empty state when the first page has nothing, and a
 * failure message.
 */
package com.welbelia.fun.companyList.view.inter;

import com.welbelia.fun.companyList.model.bean.CompanyBean;
import com.welbelia.utils.mvp.BaseView;

import java.util.List;

/**
 * 公司列表（多頁）
 */
public interface CompanyMultiListView extends BaseView {

    void showLoadingCompanyListUi(boolean isFirstPage);

    /**
     * @param companies 已加載的全部公司
     * @param hasMore   是否還有下一頁
     */
    void showCompanyListUi(List<CompanyBean> companies, boolean hasMore);

    void showEmptyCompanyListUi();

    void showFailCompanyListUi(String message);
}
