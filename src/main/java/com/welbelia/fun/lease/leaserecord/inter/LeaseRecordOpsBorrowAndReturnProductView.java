/*
 * Callback contract for the staff step that hands out or takes back a booking's items. The
 * presenter reports success with the server's result, or failure with only the sent argument.
 */
package com.welbelia.fun.lease.leaserecord.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.lease.leaserecord.model.LeaseRecordServerInterface;
import com.welbelia.fun.lease.leaserecord.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Staff hand-over and take-back of a booking's items: the outcome of one BorrowAndReturnProduct
 * call with the argument that was sent.
 */
public interface LeaseRecordOpsBorrowAndReturnProductView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showBorrowAndReturnProductSuccUi(LeaseRecordServerInterface.BorrowAndReturnProductArg arg, ResultBean resultBean);

    /**
     * No error detail comes through, so the page has only its own argument to go on.
     */
    void showBorrowAndReturnProductFailUi(LeaseRecordServerInterface.BorrowAndReturnProductArg arg);
}
