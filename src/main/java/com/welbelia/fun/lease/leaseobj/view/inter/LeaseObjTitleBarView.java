package com.welbelia.fun.lease.leaseobj.view.inter;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * The lease-object container's toolbar. The self-typed parameter keeps chained setters on this
 * type.
 */
public interface LeaseObjTitleBarView extends CaBaseTitleBarView<LeaseObjTitleBarView> {
}
