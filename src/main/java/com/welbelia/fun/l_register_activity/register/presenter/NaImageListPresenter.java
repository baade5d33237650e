/*
 * Loads the image list for a point id, keeps the result and switches the view between its loading,
 * list, empty and failed states. An optional listener is told of each result before the view is
 * checked. Errors handled by the shared utility show the failed state. An empty result shows the
 * empty state. Request-status errors other than code 2003 show the server message, and other
 * errors show a generic toast. The pending request is cancelled on detach.
 */
package com.welbelia.fun.l_register_activity.register.presenter;

import com.welbelia.fun.l_register_activity.ActivityRegisterModule;
import com.welbelia.fun.l_register_activity.R;
import com.welbelia.fun.l_register_activity.register.model.NaDataManager;
import com.welbelia.fun.l_register_activity.register.model.bean.ImageListBean;
import com.welbelia.fun.l_register_activity.register.view.inter.NaImageListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * @see #getImageListBeen()
 * @see NaImageListView
 */
public class NaImageListPresenter extends BasePresenter<NaImageListView> {
    private Subscription mSubscription;
    private String mSampleId;
    /**
     * Optional observer of both outcomes. It is called even when no view is attached.
     */
    private OnSampleDetailListener mListener;
    /**
     * Package-private. It holds the last list received while a view was attached and stays null
     * until then.
     */
    ArrayList<ImageListBean> mImageListBeen;

    /**
     * @see #getImageListBeen()
     */
    public void getImageList(String userToken, long pointId) {
        // Without an attached view, no loading UI is shown and nothing is requested.
        if (isViewAttached()) {
            NaImageListView lView = getView();
            lView.showLoadingImageListUi();

            ActivityRegisterModule.getInstance().getLanguageType();
            // The same fixed image type is sent with every request.
            long lImageType = 5l;
            mSubscription = NaDataManager.sNaActivityRegisterDataModel
                    .getImageListObservable(userToken, pointId,lImageType)
                    .subscribe(new Action1<ArrayList<ImageListBean>>() {
                        @Override
                        public void call(ArrayList<ImageListBean> imageListBeen) {
                            // Runs before the view check, so the listener gets the list even after
                            // detach.
                            if (mListener != null) {
                                mListener.onGetSampleDetailSucc(imageListBeen);
                            }

                            if (isViewAttached()) {
                                // Stored only while a view is attached. Later readers use
                                // getImageListBeen.
                                mImageListBeen = imageListBeen;
                                getView().showImageListUi();

                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (mListener != null) {
                                mListener.onGetSampleDetailFail(throwable);
                            }

                            if (isViewAttached()) {
                                // Errors consumed by the shared utility still end in the failed
                                // state, and the checks below are skipped.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailImageListUi();
                                    return;
                                }

                                // An empty result is shown as an empty list, not a failure.
                                if (throwable instanceof NoSuchElementException) {
                                    getView().showEmptyImageListUi();
                                    return;
                                }

                                // The failed state is shown first. Code 2003 then replaces it with
                                // the empty state.
                                getView().showFailImageListUi();

                                if (throwable instanceof ErrorCodeException) {
                                    ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                    RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                    int lStateCode = lRequestStatus.getStateCode();
                                    String lStateMsg = lRequestStatus.getStateMsg();
                                    // Code 2003 shows the empty state. Any other code shows the
                                    // server's message.
                                    switch (lStateCode) {
                                        case 2003:
                                            getView().showEmptyImageListUi();
                                            break;
                                        default:
                                            showInfo(lStateMsg);
                                            break;
                                    }
                                } else {
                                    // Errors without a request status get a generic toast, and the
                                    // stack trace is printed.
                                    showInfo(R.string.util_toast_failed_get_data);
                                    throwable.printStackTrace();
                                }
                            }
                        }
                    });
        }

    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels the request so neither callback runs after detach.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * 虽然不常用，但是可能返回null
     */
    public ArrayList<ImageListBean> getImageListBeen() {
        // Returns the stored list directly. Unlike the ticket presenter, it does not fall back to
        // an empty list, so callers must handle null before the first load.
        return mImageListBeen;
    }

    /**
     * Returns this, so it can be chained.
     */
    public NaImageListPresenter setListener(OnSampleDetailListener listener) {
        mListener = listener;
        return this;
    }

    public interface OnSampleDetailListener {
        void onGetSampleDetailSucc(ArrayList<ImageListBean> imageListBeen);

        void onGetSampleDetailFail(Throwable throwable);
    }

}
