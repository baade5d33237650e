/*
 * The lease product toolbar's extra buttons as chained calls. Each setter returns the toolbar
 * type, so a page can show a button and attach its listener in one expression.
 */
package com.welbelia.fun.lease.leaseproduct.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * The lease product container's toolbar: besides the title and Save, a button to the borrowing
 * records and one to the product information page.
 */
public interface LeaseProductTitleBarView extends CaBaseTitleBarView<LeaseProductTitleBarView> {

    LeaseProductTitleBarView showLeaseRecord(boolean show);

    LeaseProductTitleBarView clickLeaseRecord(View.OnClickListener clickListener);

    LeaseProductTitleBarView showProductInfo(boolean show);

    LeaseProductTitleBarView clickProductInfo(View.OnClickListener clickListener);
}
