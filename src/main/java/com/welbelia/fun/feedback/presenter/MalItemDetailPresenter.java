/*
 * Loads one malfunction record for the signed-in user and narrows it down to a single image item
 * by index. It then moves the attached view through its loading, content, empty or failure states.
 * updateMalItemDetail builds the request argument from the stored id and the view's user and
 * subscribes to the feedback data manager's observable. The map step replaces the whole record
 * with the item at mItemIndex. The item is cached in mMalItemBean for getMalItemBean, and
 * detachView cancels a pending request so late results never reach the view.
 */
package com.welbelia.fun.feedback.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.fun.feedback.model.MalfunctionMainManager;
import com.welbelia.fun.feedback.model.MalfunctionServerInterface;
import com.welbelia.fun.feedback.model.bean.MalfunctionBean;
import com.welbelia.fun.feedback.view.inter.MalItemDetailView;
import com.welbelia.fun.malfunction.R;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * @function: 图片检查项内容详情
 */

public class MalItemDetailPresenter extends BasePresenter<MalItemDetailView>
{
    /**
     * Handle of the latest request; it is replaced on every update call and cancelled in
     * detachView.
     */
    private Subscription mSubscription;
    /**
     * Rebuilt on each update from the stored id and the current user.
     */
    private MalfunctionServerInterface.GetMalfunctionDetailArg mGetBuzObjDetailArg;
    /**
     * Null until the first success that arrives while a view is attached; package-visible, so
     * same-package code can read it directly.
     */
    MalfunctionBean.MalItemBean mMalItemBean;
    // 私有属性
    private String mMalfunctionId;
    /**
     * Zero-based position within the record's image list; an index past the end makes the map step
     * throw instead of emitting.
     */
    private int mItemIndex;

    // 构造方法
    public MalItemDetailPresenter(String malfunctionId, int itemIndex)
    {
        this.mMalfunctionId = malfunctionId;
        this.mItemIndex = itemIndex;
    }

    // 核心逻辑
    public void updateMalItemDetail()
    {
        // Without an attached view there is no user to ask for and nowhere to show results, so the
        // call does nothing.
        if (isViewAttached())
        {
            UserInterface lUser;
            try
            {
                lUser = getView().getUser_2();
            }
            catch (UserNotLoginException e)
            {
                // A missing login ends the call here, before any request is built or the stored
                // subscription is replaced.
                getView().showUserNoExistUiAction();
                return;
            }
            mGetBuzObjDetailArg = new MalfunctionServerInterface.GetMalfunctionDetailArg(mMalfunctionId, lUser);
            mSubscription = MalfunctionMainManager.sFeedbackDataManager.getBuzObjDetailObservable(mGetBuzObjDetailArg)
                    .setBeforeHook4Network(true, new Action1<HttpRequestable>()
                    {
                        @Override
                        public void call(HttpRequestable httpRequestable)
                        {
                            // The loading state is shown through the hook given to the manager's
                            // source, not directly before subscribing.
                            getView().showLoadingMalItemDetailUi();
                        }
                    })
                    .Observable()
                    .map(new Func1<MalfunctionBean, MalfunctionBean.MalItemBean>()
                    {
                        @Override
                        public MalfunctionBean.MalItemBean call(MalfunctionBean malfunctionBean)
                        {
                            // Example: with three images and mItemIndex 3, get throws
                            // IndexOutOfBoundsException, which goes to the error action below; a
                            // null image list fails the same way with a NullPointerException.
                            return malfunctionBean.getMalfunctionImage().get(mItemIndex);
                        }
                    })
                    .subscribe(new Action1<MalfunctionBean.MalItemBean>()
                    {
                        @Override
                        public void call(MalfunctionBean.MalItemBean malItemBean)
                        {
                            // The view may have gone between request and reply; only an attached
                            // view gets the item, and the cache is set only in that case.
                            if (isViewAttached())
                            {
                                mMalItemBean = malItemBean;
                                getView().showMalItemDetailUi(mMalItemBean);
                            }
                        }
                    }, new Action1<Throwable>()
                    {
                        @Override
                        public void call(Throwable throwable)
                        {
                            if (isViewAttached())
                            {
                                // The shared helper is tried first; when it returns true it has
                                // dealt with the error, and only the failure state is set here.
                                boolean dealCommonException = ModelSourceExceptionUtils.dealCommonException(throwable, getView());
                                if (dealCommonException)
                                {
                                    getView().showFailMalItemDetailUi();
                                } else
                                {
                                    // An empty source surfaces as NoSuchElementException and is
                                    // shown as an empty state rather than a failure.
                                    if (throwable instanceof NoSuchElementException)
                                    {
                                        getView().showEmptyMalItemDetailUi();
                                    } else
                                    {
                                        getView().showFailMalItemDetailUi();
                                        if (throwable instanceof ErrorCodeException)
                                        {
                                            ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                            RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                            int lStateCode = lRequestStatus.getStateCode();
                                            String lStateMsg = lRequestStatus.getStateMsg();
                                            // An ErrorCodeException gets the generic "failed to
                                            // get data" toast in addition to the failure state.
                                            getView().showInfo(getView().getResourceString(R.string.util_toast_failed_get_data));
                                        } else
                                        {
                                            // Any other error, such as an out-of-range item index
                                            // the helper did not claim, is only printed after the
                                            // failure state is set.
                                            throwable.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    });
        }
    }


    // 生命周期
    @Override
    public void detachView(boolean retainInstance)
    {
        // The base detach runs first, then the pending request is cancelled, so none of the
        // actions above fire after detach.
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed())
        {
            mSubscription.unsubscribe();
        }
    }

    // getter setter
    public MalfunctionBean.MalItemBean getMalItemBean()
    {
        return mMalItemBean;
    }
}
