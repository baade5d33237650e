/*
 * Defines a chainable title-bar contract: init and the setters return T, so a caller can write
 * init().setTitle(id).showSave(true).clickSave(listener) and keep the implementation's type.
 * setTitle takes either a string resource id or a nullable String.
 */
package com.welbelia.Module.moduleImpl.view.inter;

import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

/**
 * 容器Activity的標題欄。設置方法返回T，以便鏈式調用保持實現的類型。
 *
 * @param <T> 實現的標題欄類型
 */
public interface CaBaseTitleBarView<T> {

    /**
     * 初始化標題欄（並重置狀態）
     */
    T init();

    /**
     * 把標題欄恢復到未設置的狀態，每個Fragment顯示時調用
     */
    void renew();

    Toolbar getToolbar();

    TextView getTitleView();

    void showToolBarView();

    void dismissToolBarView();

    T setTitle(@StringRes int titleResId);

    T setTitle(@Nullable String title);

    T clickTitle(View.OnClickListener onClickListener);

    T showSave(boolean show);

    T clickSave(View.OnClickListener onClickListener);
}
