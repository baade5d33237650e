/*
 * Adds one optional button to the record toolbar, shown or hidden and given its listener through
 * chained calls that return the toolbar itself.
 */
package com.welbelia.fun.lease.leaserecord.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * The lease record container's toolbar: besides the title and Save, a button to the rental
 * information page of the record's item class.
 */
public interface LeaseRecordTitleBarView extends CaBaseTitleBarView<LeaseRecordTitleBarView> {

    LeaseRecordTitleBarView showRentInfo(boolean show);

    LeaseRecordTitleBarView clickRentInfo(View.OnClickListener clickListener);
}
