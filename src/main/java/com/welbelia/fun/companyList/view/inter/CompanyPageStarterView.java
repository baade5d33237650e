package com.welbelia.fun.companyList.view.inter;

/**
 * 公司模組容器打開其頁面的接口；公司列表本身由 CompanyListActivity.showCompanyMultiList 打開
 */
public interface CompanyPageStarterView {
}
