/*
 * Re-declares three CaBaseTitleBarView methods so that they return the implementing type T.
 */
package com.welbelia.fun.universalAnnounce.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * Title bar of the announce pages. T is the implementing type, returned by the setters so calls can
 * be chained.
 */
public interface AnnounceTitleBarView<T extends CaBaseTitleBarView> extends CaBaseTitleBarView<T> {

    /**
     * These overrides only narrow the return types and declare no new behaviour.
     */
    @Override
    T init();

    @Override
    T showSave(boolean isShow);

    @Override
    T clickSave(View.OnClickListener onClickListener);
}
