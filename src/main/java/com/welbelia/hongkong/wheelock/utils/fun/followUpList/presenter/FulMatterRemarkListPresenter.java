/*
 * Loads the remark choices for one matter id and exposes them by position, so the view can list
 * them and report which one was picked. A load starts only while a view is attached; the loading
 * state is shown only while no list has been loaded yet. Results are kept in
 * mFulMatterRemarkBeanList, which stays null until the first successful load. The running request
 * is kept in mSubscription so detachView can cancel it. Each error kind is mapped to the failed or
 * empty state, and some also show a message.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter;

import android.util.SparseArray;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FulDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatterRemarkBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulMatterRemarkListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class FulMatterRemarkListPresenter extends BasePresenter<FulMatterRemarkListView>
{
    List<FulMatterRemarkBean> mFulMatterRemarkBeanList;

    private SparseArray<FulMatterRemarkBean> mFulMatterRemarkBeanSparseArray;
    private String mMatterId;
    private String mDefaultCheckedIdList;

    public FulMatterRemarkListPresenter(String pMatterId)
    {
        mMatterId = pMatterId;
        mFulMatterRemarkBeanSparseArray = new SparseArray<>();
    }

    public void updateFulMatterRemarkList1()
    {
        // Nothing is requested while no view is attached.
        if (isViewAttached()){
            // A null list means nothing has loaded yet, so later refreshes keep the current rows
            // visible instead of switching to the loading state.
            if (mFulMatterRemarkBeanList == null)
            {
                getView().showLoadingFulMatterRemarkListUi();
            }
            // The subscription is kept so detachView can cancel a request that is still running.
            mSubscription = getView().showUserLoginUiAction()
                    .flatMap(new Func1<UserInterface, Observable<ArrayList<FulMatterRemarkBean>>>() {
                        @Override
                        public Observable<ArrayList<FulMatterRemarkBean>> call(UserInterface userInterface) {
                            return FulDataManager.GetFulMatterRemarkListObservable
                                    (userInterface,mMatterId);
                        }
                    })
                    .subscribe(new Action1<List<FulMatterRemarkBean>>()
                    {
                        @Override
                        public void call(List<FulMatterRemarkBean> pFulMatterRemarkBeanList)
                        {
                            if (!isViewAttached()) {
                                return;
                            }
                            // The list is replaced only while a view is attached, so a result that
                            // arrives after detach is dropped.
                            mFulMatterRemarkBeanList = pFulMatterRemarkBeanList;
                            getView().showFulMatterRemarkListUi();
                        }
                    }, new Action1<Throwable>()
                    {
                        @Override
                        public void call(Throwable throwable)
                        {
                            if (!isViewAttached())
                            {
                                return;
                            }

                            if (ModelSourceExceptionUtils.dealCommonException(throwable, getView()))
                            {
                                getView().showFailFulMatterRemarkListUi();
                            }
                            else
                            {
                                // A NoSuchElementException counts as "no remarks" and shows the
                                // empty state, not a failure.
                                if (throwable instanceof NoSuchElementException)
                                {
                                    getView().showEmptyFulMatterRemarkListUi();
                                    return;
                                }

                                // The failed state is set first; a 2003 state code then switches
                                // it to the empty state, while any other code keeps it and adds
                                // the server's message.
                                getView().showFailFulMatterRemarkListUi();

                                if (throwable instanceof ErrorCodeException)
                                {
                                    ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;

                                    RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                    int lStateCode = lRequestStatus.getStateCode();
                                    String lStateMsg = lRequestStatus.getStateMsg();

                                    switch (lStateCode)
                                    {
                                        case 2003:
                                        {
                                            getView().showEmptyFulMatterRemarkListUi();
                                            break;
                                        }

                                        default:
                                        {
                                            showInfo(lStateMsg);
                                        }
                                    }
                                }
                                else
                                {
                                    // Any throwable other than an ErrorCodeException keeps the
                                    // failed state, shows a generic toast and prints its stack
                                    // trace.
                                    showInfo(R.string.util_toast_failed_get_data);

                                    throwable.printStackTrace();
                                }
                            }

                        }
                    });
        }
    }

    private Subscription mSubscription;

    @Override
    public void detachView(boolean retainInstance)
    {
        super.detachView(retainInstance);

        if (mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }

    /**
     * Returns null until the first successful load.
     */
    public List<FulMatterRemarkBean> getFulMatterRemarkBeanList()
    {
        return mFulMatterRemarkBeanList;
    }

    /**
     * Position-based getters read the last loaded list, so they need a successful load before they
     * are called.
     */
    public FulMatterRemarkBean getFulMatterRemarkBean8Position(int pIntPosition)
    {
        return mFulMatterRemarkBeanList.get(pIntPosition);
    }

    public void selectFulMatterRemark(int pIntPosition)
    {
        FulMatterRemarkBean lFulMatterRemarkBean8Position = getFulMatterRemarkBean8Position(pIntPosition);
        getView().showSelectedFulMatterRemarkUiAction(lFulMatterRemarkBean8Position);
    }

    public int getFulMatterRemarkListSize()
    {
        return mFulMatterRemarkBeanList.size();
    }
}
