/*
 * Callbacks reporting how an edit of one registration record ended, each carrying the argument
 * that was sent.
 */
package com.welbelia.fun.interestclass.registerrecord.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.interestclass.registerrecord.model.RegisterRecordServerInterface;
import com.welbelia.fun.interestclass.registerrecord.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Outcome of an edit of one RegisterRecord: the argument that was sent, and on success the server's
 * result.
 */
public interface RegisterRecordOperationsView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showEditRegisterRecordSuccUi(RegisterRecordServerInterface.EditRegisterRecordArg arg, ResultBean resultBean);

    /**
     * Failure gets no result bean, only the argument, so the view knows which edit failed.
     */
    void showEditRegisterRecordFailUi(RegisterRecordServerInterface.EditRegisterRecordArg arg);
}
