/*
 * Narrows the base title-bar contract so that init, showSave and clickSave return the implementing
 * type T, which keeps chained calls typed.
 */
package com.welbelia.fun.oldAnnounce.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

public interface AnnounceTitleBarView<T extends CaBaseTitleBarView> extends CaBaseTitleBarView<T> {

    @Override
    T init();

    @Override
    T showSave(boolean isShow);

    @Override
    T clickSave(View.OnClickListener onClickListener);



}
