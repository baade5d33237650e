/*
 * Base for builders of trade fragments: it gives FragmentBuilder the container ID declared in
 * TradeContainerView. Subclasses therefore place their fragments in that shared trade container
 * unless they override getContainerResID.
 */
package com.welbelia.fun.trademoudle.trade.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.trademoudle.trade.view.inter.TradeContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

public abstract class BaseTradeFragmentBuilder<T extends Fragment> extends FragmentBuilder<T>{

    public BaseTradeFragmentBuilder(Context context){
        super(context);
    }

    protected BaseTradeFragmentBuilder(){
    }

    @Override
    protected int getContainerResID() {
        return TradeContainerView.mContainerResID;
    }
}
