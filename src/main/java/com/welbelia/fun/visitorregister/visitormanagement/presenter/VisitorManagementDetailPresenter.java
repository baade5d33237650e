/*
 * Loads one visitor record by id and tells both an optional listener and the attached view about
 * the outcome. updateVisitorManagementDetail shows loading UI, requests the detail through the
 * shared data model and, on success, caches the bean that getVisitorManagementBean returns. Errors
 * are sorted into empty, fail or message UI in the same way as the other presenters. The listener
 * is notified whether or not a view is attached. detachView cancels the pending request.
 */
package com.welbelia.fun.visitorregister.visitormanagement.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.visitorregister.R;
import com.welbelia.fun.visitorregister.visitormanagement.model.VisitorManagementDataManager;
import com.welbelia.fun.visitorregister.visitormanagement.model.VisitorManagementServerInterface;
import com.welbelia.fun.visitorregister.visitormanagement.model.bean.VisitorManagementBean;
import com.welbelia.fun.visitorregister.visitormanagement.view.inter.VisitorManagementDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class VisitorManagementDetailPresenter extends BasePresenter<VisitorManagementDetailView> {
    private String mVisitorManagementId;
    private Subscription mSubscription;
    /**
     * Has package visibility. It is null until the first success that arrives while a view is
     * attached, and later failures leave the previous value in place.
     */
    VisitorManagementBean mVisitorManagementBean;
    /**
     * Optional. Both callbacks check it for null before use.
     */
    private VisitorManagementDetailPresenter.OnVisitorManagementDetailListener mListener;


    public VisitorManagementDetailPresenter(String visitormanagementId) {
        mVisitorManagementId = visitormanagementId;
    }

    public void updateVisitorManagementDetail() {
        if (isViewAttached()) {
            // The loading UI is shown each time, so a reload replaces whatever detail was on
            // screen.
            getView().showLoadingVisitorManagementDetailUi();
            // A fresh argument is built for every call from the id fixed at construction.
            VisitorManagementServerInterface.GetVisitorManagementDetailArg lArg  = new VisitorManagementServerInterface.GetVisitorManagementDetailArg(mVisitorManagementId);
            mSubscription = VisitorManagementDataManager.sVisitorManagementDataModel.getBuzObjDetailObservable(lArg)
                    .Observable().subscribe(new Action1<VisitorManagementBean>()
            {
                @Override
                public void call(VisitorManagementBean visitormanagementBean) {

                    // The listener is called before the view check, so it receives the bean even
                    // after the view has detached.
                    if (mListener != null) {
                        mListener.onGetVisitorManagementDetailSucc(visitormanagementBean);
                    }

                    if (isViewAttached()) {

                        // The bean is stored before showVisitorManagementDetailUi runs, so the
                        // view can read it through getVisitorManagementBean during that call.
                        mVisitorManagementBean = visitormanagementBean;
                        getView().showVisitorManagementDetailUi();
                    }
                }
            }, new Action1<Throwable>()
            {
                @Override
                public void call(Throwable throwable)
                {
                    if (mListener != null) {
                        // The listener gets every throwable, including ones the common handler or
                        // the error-code helper deal with below.
                        mListener.onGetVisitorManagementDetailFail(throwable);
                    }

                    if (isViewAttached()) {
                        // Unlike the creator presenter, an exception handled by
                        // dealCommonException still ends with the fail UI.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
            /* 已经处理过的异常*/
                            getView().showFailVisitorManagementDetailUi();

                        } else {
                            // A NoSuchElementException from the data source means the record does
                            // not exist, and it shows the empty UI rather than the fail UI.
                            if (throwable instanceof NoSuchElementException) {
              /* 数据不存在的异常*/
                                getView().showEmptyVisitorManagementDetailUi();
                            } else {
              /* 数据源在获取数据过程中的一般异常*/
                                getView().showFailVisitorManagementDetailUi();

                                if (throwable instanceof ErrorCodeException) {
                                    ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                    RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();

                                    // Requires the view to implement UserBadAuthorityView. State
                                    // codes that the helper does not handle fall through to show
                                    // their message.
                                    if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                    /* 未被通用处理的错误码*/
                                        int lStateCode = lRequestStatus.getStateCode();
                                        String lStateMsg = lRequestStatus.getStateMsg();

                                        switch (lStateCode) {
                                            default:
                   /* 其它错误暂时不升错误处理*/
                                                showInfo(lStateMsg);
                                                break;
                                        }
                                    }
                                } else {
               /* 其它异常后续升级处理*/
                                    showInfo(R.string.util_toast_failed_get_data);
                                    throwable.printStackTrace();
                                }
                            }
                        }
                    }
                }
            });


        }
    }


    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Stops a pending detail request when the view detaches.
        if (mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }

    public VisitorManagementBean getVisitorManagementBean() {
        // Returns null before the first successful load.
        return mVisitorManagementBean;
    }


    // set接口使用链式编程
    public VisitorManagementDetailPresenter setListener(VisitorManagementDetailPresenter.OnVisitorManagementDetailListener listener) {
        // Returns this so a call can be chained, for example new
        // VisitorManagementDetailPresenter(id).setListener(l).updateVisitorManagementDetail().
        mListener = listener;
        return this;
    }



    /**
     * 获取VisitorManagement详情的过程或结果监听接口
     */
    public interface OnVisitorManagementDetailListener{
        /**
         * Receives the raw throwable before any view-side handling is done.
         */
        void onGetVisitorManagementDetailFail(Throwable throwable);

        void onGetVisitorManagementDetailSucc(VisitorManagementBean bean);
    }
}
