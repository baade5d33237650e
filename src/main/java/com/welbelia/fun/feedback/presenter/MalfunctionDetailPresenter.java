/*
 * Loads one full malfunction record for the signed-in user, shows it on the attached view and also
 * reports success or failure to an optional listener. updateMalfunctionDetail builds the request
 * argument from the stored id and user and shows loading through the manager's network hook. It
 * then caches the record in mMalfunctionBean and hands it to the view. The item getters read the
 * image list of that cached record, so they only give data after a successful load. detachView
 * cancels a pending request.
 */
package com.welbelia.fun.feedback.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.fun.feedback.model.MalfunctionMainManager;
import com.welbelia.fun.feedback.model.MalfunctionServerInterface;
import com.welbelia.fun.feedback.model.bean.MalfunctionBean;
import com.welbelia.fun.feedback.view.inter.MalfunctionDetailView;
import com.welbelia.fun.malfunction.R;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class MalfunctionDetailPresenter extends BasePresenter<MalfunctionDetailView>
{
    /**
     * Handle of the latest request; it is replaced on each update and cancelled in detachView.
     */
    private Subscription mSubscription;
    private MalfunctionServerInterface.GetMalfunctionDetailArg mGetBuzObjDetailArg;
    /**
     * Null until a success arrives while a view is attached; getMalItemListSize depends on it
     * being set.
     */
    MalfunctionBean mMalfunctionBean;
    /**
     * Optional observer set through setListener; it gets results whether or not a view is
     * attached.
     */
    private OnMalfunctionDetailListener mListener;
    // 私有属性
    private String mMalfunctionId;

    // 构造方法
    public MalfunctionDetailPresenter(String malfunctionId)
    {
        this.mMalfunctionId = malfunctionId;
    }

    // 核心逻辑
    public void updateMalfunctionDetail()
    {
        // Without an attached view the call does nothing, so neither the listener nor the view
        // hears anything.
        if (isViewAttached())
        {
            UserInterface lUser;
            try
            {
                lUser = getView().getUser_2();
            }
            catch (UserNotLoginException e)
            {
                // A missing login ends the call before any request is made, and the listener is
                // not told.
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
                            getView().showLoadingMalfunctionDetailUi();
                        }
                    })
                    .Observable()
                    .subscribe(new Action1<MalfunctionBean>()
                    {
                        @Override
                        public void call(MalfunctionBean MalfunctionBean)
                        {
                            // The listener is told first and even when the view is gone; the cache
                            // is only updated when a view is attached.
                            if (mListener != null)
                            {
                                mListener.onGetMalfunctionDetailSucc(MalfunctionBean);
                            }
                            if (isViewAttached())
                            {
                                mMalfunctionBean = MalfunctionBean;
                                getView().showMalfunctionDetailUi(mMalfunctionBean);
                            }
                        }
                    }, new Action1<Throwable>()
                    {
                        @Override
                        public void call(Throwable throwable)
                        {
                            // Failures likewise reach the listener before the view handling, and
                            // whether or not a view is attached.
                            if (mListener != null)
                            {
                                mListener.onGetMalfunctionDetailFail(throwable);
                            }
                            if (isViewAttached())
                            {
                                // The shared helper goes first; a true result means it has dealt
                                // with the error, and only the failure state is set here.
                                boolean dealCommonException = ModelSourceExceptionUtils.dealCommonException(throwable, getView());
                                if (dealCommonException)
                                {
                                    getView().showFailMalfunctionDetailUi();
                                } else
                                {
                                    if (throwable instanceof NoSuchElementException)
                                    {
                                        // NoSuchElementException means the source had nothing to
                                        // give, so the empty state is shown instead of a failure.
                                        getView().showEmptyMalfunctionDetailUi();
                                    } else
                                    {
                                        getView().showFailMalfunctionDetailUi();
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
        // Cancelling after the base detach keeps both the listener and the view from hearing about
        // a request that finishes later.
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed())
        {
            mSubscription.unsubscribe();
        }
    }

    // getter setter
    public MalfunctionBean getMalfunctionBean()
    {
        return mMalfunctionBean;
    }

    /**
     * Returns this for chaining; passing null removes the listener.
     */
    public MalfunctionDetailPresenter setListener(OnMalfunctionDetailListener listener)
    {
        this.mListener = listener;
        return this;
    }

    // getter
    public MalfunctionBean.MalItemBean getMalItem8position(int position)
    {
        // Returns null when nothing has loaded, when the record has no image list, or when the
        // position is out of range, because the catch takes all of these.
        MalfunctionBean.MalItemBean value = null;
        try
        {
            value = mMalfunctionBean.getMalfunctionImage().get(position);
        }
        catch (Exception e) {}

        return value;
    }

    public int getMalItemListSize()
    {
        // Expects a loaded record: while mMalfunctionBean or its image list is null, this throws
        // NullPointerException rather than returning 0.
        List<MalfunctionBean.MalItemBean> listMalItem = mMalfunctionBean.getMalfunctionImage();
        return listMalItem.size();
    }

    // 监听器
    public interface OnMalfunctionDetailListener
    {
        /**
         * Receives the same record the view gets, before the view does.
         */
        void onGetMalfunctionDetailSucc(MalfunctionBean bean);

        /**
         * Receives every error that reaches the subscriber, before the view handles it.
         */
        void onGetMalfunctionDetailFail(Throwable e);
    }
}
