/*
 * A page of the company module. Its host passes it the back press, which it may consume, and
 * activity results.
 */
package com.welbelia.fun.companyList.view.inter;

import android.content.Intent;

/**
 * 公司模組的頁面（fragment），由容器經 setCurrentFragment 登記
 */
public interface CompanyBaseView {

    /**
     * activity 返回鍵時調用；返回 true 表示已處理
     */
    boolean onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
