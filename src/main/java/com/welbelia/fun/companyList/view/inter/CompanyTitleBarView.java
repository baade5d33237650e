package com.welbelia.fun.companyList.view.inter;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * 公司模組的標題欄；頁面離開時由 CompanyBaseFragment 調用 renew 恢復默認狀態
 */
public interface CompanyTitleBarView extends CaBaseTitleBarView<CompanyTitleBarView> {
}
