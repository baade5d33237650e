/*
 * Loads the sample list for one id from the shared data model, keeps the latest list, and serves
 * it to the list view by position. The loading state appears only on the first load, so a reload
 * keeps the old rows on screen while it runs. A result is stored only while a view is attached.
 * Errors go to the common handler first; a NoSuchElementException or state code 2003 shows the
 * empty state, other server codes show their message, and anything else shows a generic toast.
 */
package com.welbelia.fun.l_register_activity.sample.presenter;

import com.welbelia.fun.l_register_activity.R;
import com.welbelia.fun.l_register_activity.sample.model.SampleDataManager;
import com.welbelia.fun.l_register_activity.sample.model.SampleServerInterface;
import com.welbelia.fun.l_register_activity.sample.model.bean.SampleBean;
import com.welbelia.fun.l_register_activity.sample.view.inter.SampleListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class SampleListPresenter extends BasePresenter<SampleListView> {

    //---------------------------------------------------------------------------------------------//
    private String mSampleId;

    /**
     * Null until the first result arrives while attached; each later result replaces it whole.
     */
    List<SampleBean> mSampleBeanList;

    //---------------------------------------------------------------------------------------------//
    public SampleListPresenter(String pSampleId) {
        mSampleId = pSampleId;
    }

    private Subscription mSubscription;

    public void updateSampleList() {
        if (!isViewAttached()) {
            return;
        }

        if (mSampleBeanList == null) {
            // Only the first load shows the loading state; later calls refresh while the old rows
            // stay visible.
            getView().showLoadingSampleListUi();
        }

        SampleServerInterface.GetSampleListArg lGetBuzObjListArg = new SampleServerInterface.GetSampleListArg(mSampleId);
        // Each call starts a new request and overwrites mSubscription, so detaching cancels only
        // the most recent one.
        mSubscription = SampleDataManager.sSampleDataModel.getBuzObjListObservable(lGetBuzObjListArg)

                .Observable()
                .subscribe(
                        new Action1<List<SampleBean>>() {
                            @Override
                            public void call(List<SampleBean> pSampleBeanList) {
                                if (isViewAttached()) {
                                    // Stored only while attached, so a result that arrives after
                                    // detach is dropped and the old list stays.
                                    mSampleBeanList = pSampleBeanList;
                                    getView().showSampleListUi();
                                }
                            }
                        },

                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (!isViewAttached()) {
                                    return;
                                }

                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailSampleListUi();

                                } else if (throwable instanceof NoSuchElementException) {
                                    // A NoSuchElementException counts as no data and shows the
                                    // empty state with no toast.
                                    getView().showEmptySampleListUi();

                                } else {
                                    // The fail state is shown first; for code 2003 the empty state
                                    // follows it, and any other code shows the server's message.
                                    getView().showFailSampleListUi();
                                    if (throwable instanceof ErrorCodeException) {
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;

                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        int lStateCode = lRequestStatus.getStateCode();
                                        String lStateMsg = lRequestStatus.getStateMsg();

                                        switch (lStateCode) {
                                            // State code 2003 is treated like an empty result.
                                            case 2003:
                                                getView().showEmptySampleListUi();
                                                break;
                                            default:
                                                showInfo(lStateMsg);
                                                break;
                                        }

                                    } else {
                                        showInfo(R.string.util_toast_failed_get_data);
                                        throwable.printStackTrace();
                                    }
                                }
                            }
                        }
                );

    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }


//---------------------------------------------------------------------------------------------//

    public List<SampleBean> getSampleBeanList() {
        return mSampleBeanList;
    }

    public SampleBean getSampleBean8Position(int pPosition) {
        // Requires a loaded list and a position from 0 to size minus 1; with three rows, position
        // 3 makes List.get throw.
        return mSampleBeanList.get(pPosition);
    }

    public void selectSample(int pPosition) {
        // Uses getSampleBean8Position, so the same bounds apply, and getView is called with no
        // attach check, so a view must be attached.
        SampleBean lSampleBean8Position = getSampleBean8Position(pPosition);

        getView().showSelectedSampleUiAction(lSampleBean8Position);
    }

    public int getSampleListSize() {
        // Also requires a loaded list, since mSampleBeanList is null before the first result.
        return mSampleBeanList.size();
    }
}
