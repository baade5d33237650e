package com.welbelia.Module;

import android.content.Context;

/**
 * 模組的Fragment顯示在殼層中時，用來通知殼層更新它自己的界面（例如Toolbar標題）。
 */
public interface OnModuleFragmentListener {

    /**
     * @param context 模組Fragment所在的Context
     * @param title   殼層要顯示的標題
     */
    void setShellUi(Context context, String title);
}
