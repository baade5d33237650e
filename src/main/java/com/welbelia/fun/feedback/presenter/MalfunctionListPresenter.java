/*
 * Fetches the list of malfunction records for one id and lets the attached view show the list and
 * open an entry. updateMalfunctionList requests the list from the feedback data manager, caches it
 * in mMalfunctionBeanArrayList and asks the view to redraw. Unlike the other presenters here, it
 * makes no login check and passes no user. The position getters read that cache directly, and
 * detachView cancels a pending request.
 */
package com.welbelia.fun.feedback.presenter;

import com.welbelia.fun.feedback.model.MalfunctionMainManager;
import com.welbelia.fun.feedback.model.MalfunctionServerInterface;
import com.welbelia.fun.feedback.model.bean.MalfunctionBean;
import com.welbelia.fun.feedback.view.inter.MalfunctionListView;
import com.welbelia.fun.malfunction.R;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class MalfunctionListPresenter extends BasePresenter<MalfunctionListView>
{
    private Subscription mSubscription;
    /**
     * Null until the first success; showMalfunctionListUi takes no data, so the list is reached
     * through the getters.
     */
    List<MalfunctionBean> mMalfunctionBeanArrayList;
    // 私有属性
    private String mMalfunctionId;

    // 构造方法
    public MalfunctionListPresenter(String sampleId)
    {
        // The constructor argument is the id sent with every list request.
        this.mMalfunctionId = sampleId;
    }

    // 核心逻辑
    public void updateMalfunctionList()
    {
        if (isViewAttached())
        {
            // Only the first load shows the loading state; a refresh keeps the old list visible
            // until the new one arrives.
            if(mMalfunctionBeanArrayList == null)
            {
                getView().showLoadingMalfunctionListUi();
            }
            MalfunctionServerInterface.GetMalfunctionListArg lGetBuzObjListArg = new MalfunctionServerInterface.GetMalfunctionListArg(mMalfunctionId);
            // No before-hook is set on this source, so the loading state above is the only one
            // shown.
            mSubscription = MalfunctionMainManager.sFeedbackDataManager.getBuzObjListObservable(lGetBuzObjListArg)
                    .Observable()
                    .subscribe(new Action1<List<MalfunctionBean>>()
                    {
                        @Override
                        public void call(List<MalfunctionBean> MalfunctionBean)
                        {
                            if (isViewAttached())
                            {
                                // The cache is replaced wholesale, and only while a view is
                                // attached to redraw from it.
                                mMalfunctionBeanArrayList = MalfunctionBean;
                                getView().showMalfunctionListUi();
                            }
                        }
                    }, new Action1<Throwable>()
                    {
                        @Override
                        public void call(Throwable throwable)
                        {
                            if (isViewAttached())
                            {
                                // The helper goes first; a true result leads only to the failure
                                // state.
                                boolean dealCommonException = ModelSourceExceptionUtils.dealCommonException(throwable, getView());
                                if (dealCommonException)
                                {
                                    getView().showFailMalfunctionListUi();
                                } else
                                {
                                    if (throwable instanceof NoSuchElementException)
                                    {
                                        // An empty source is shown as an empty list rather than a
                                        // failure.
                                        getView().showEmptyMalfunctionListUi();
                                    } else
                                    {
                                        getView().showFailMalfunctionListUi();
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
        // Cancelling after the base detach keeps a late reply from touching the cache or the view.
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed())
        {
            mSubscription.unsubscribe();
        }
    }

    // 数据获取
    public List<MalfunctionBean> getMalfunctionBeanArrayList()
    {
        return mMalfunctionBeanArrayList;
    }

    public MalfunctionBean getMalfunctionBean8Position(int position)
    {
        // Expects a loaded list and a position within it; otherwise this throws
        // NullPointerException or IndexOutOfBoundsException.
        return mMalfunctionBeanArrayList.get(position);
    }

    public void selectMalfunction(int position)
    {
        // The chosen record itself goes to the view; a bad position throws in the line above,
        // before the view is called.
        MalfunctionBean lMalfunctionBean8Position = getMalfunctionBean8Position(position);
        getView().showSelectedMalfunctionUiAction(lMalfunctionBean8Position);
    }
}
