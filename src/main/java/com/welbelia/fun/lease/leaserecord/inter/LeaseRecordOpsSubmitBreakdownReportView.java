/*
 * Callback contract for filing a breakdown report on a borrowed item. Success brings the server's
 * result along with the sent argument; failure brings only the argument.
 */
package com.welbelia.fun.lease.leaserecord.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.lease.leaserecord.model.LeaseRecordServerInterface;
import com.welbelia.fun.lease.leaserecord.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Breakdown report of a borrowed item (photos and remarks): the outcome of SubmitBreakdownReport
 * with the argument that was sent.
 */
public interface LeaseRecordOpsSubmitBreakdownReportView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showSubmitBreakdownReportSuccUi(LeaseRecordServerInterface.SubmitBreakdownReportArg arg, ResultBean resultBean);

    void showSubmitBreakdownReportFailUi(LeaseRecordServerInterface.SubmitBreakdownReportArg arg);
}
