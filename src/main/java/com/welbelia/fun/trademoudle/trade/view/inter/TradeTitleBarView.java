/*
 * Title bar contract for trade screens that adds save, invalidate and trade record controls. Each
 * method returns TradeTitleBarView, the self type given to CaBaseTitleBarView, so calls chain.
 */
package com.welbelia.fun.trademoudle.trade.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

public interface TradeTitleBarView extends CaBaseTitleBarView<TradeTitleBarView> {

    TradeTitleBarView showSave(boolean show);

    TradeTitleBarView showmInvalidateTv(boolean show);
    TradeTitleBarView clickInvalidate(View.OnClickListener onClickListener);

    TradeTitleBarView clickSave(View.OnClickListener onClickListener);

    TradeTitleBarView showTradeRecord(boolean show);

    TradeTitleBarView clickTradeRecord(View.OnClickListener onClickListener);

}
