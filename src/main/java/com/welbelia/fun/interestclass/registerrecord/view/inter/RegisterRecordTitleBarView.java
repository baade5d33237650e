package com.welbelia.fun.interestclass.registerrecord.view.inter;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * The course registration container's toolbar. The self-typed parameter keeps chained setters on this type.
 */
public interface RegisterRecordTitleBarView extends CaBaseTitleBarView<RegisterRecordTitleBarView> {
}
