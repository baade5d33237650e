/*
 * Narrows the title bar contract to this page group. Re-declaring showSave and clickSave with
 * return type T keeps chained calls on the implementing type.
 */
package com.welbelia.fun.reportRepair.state.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * Title bar of the "My requests" page. T is the implementing type, returned by the setters.
 */
public interface RepairReqStateTitleBarView<T extends CaBaseTitleBarView> extends CaBaseTitleBarView<T> {

    @Override
    T showSave(boolean isShow);

    @Override
    T clickSave(View.OnClickListener onClickListener);
}
