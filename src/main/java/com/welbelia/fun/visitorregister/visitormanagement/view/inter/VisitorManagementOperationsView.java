/*
 * An edit reports back with the argument it sent, but a delete reports with no argument at all, so
 * the page must itself remember which visitor it asked to delete.
 */
package com.welbelia.fun.visitorregister.visitormanagement.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.visitorregister.visitormanagement.model.VisitorManagementServerInterface;
import com.welbelia.fun.visitorregister.visitormanagement.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Outcome of an edit or a delete of one saved visitor (VisitorManagement): the argument that was sent, and on success the server's
 * result.
 */
public interface VisitorManagementOperationsView extends BaseView, UserBadAuthorityView<UserInterface> {
    /**
     * Gets the same argument that was sent, together with the server's ResultBean.
     */
    void showEditVisitorManagementSuccUi(VisitorManagementServerInterface.EditVisitorManagementArg arg, ResultBean resultBean);

    void showEditVisitorManagementFailUi(VisitorManagementServerInterface.EditVisitorManagementArg arg);

    /**
     * A saved visitor was deleted.
     */
    void showDeleteVisitorManagementSuccUi();

    /**
     * Carries neither the argument nor any error detail, like its success counterpart.
     */
    void showDeleteVisitorManagementFailUi();
}
