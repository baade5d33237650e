/*
 * Reads the pictures for one type and point id, replacing any read still running, and keeps the
 * list for the view to draw. State code 2003 shows as empty and resets the list. Other failures
 * show the fail state. Unlike the other readers, this one needs no login, and for a server error
 * code it shows no message, so the fail state is the only sign of the error.
 */
package com.welbelia.fun.easyMeeting.presenter;

import com.welbelia.fun.easyMeeting.R;
import com.welbelia.fun.easyMeeting.model.EmDataManager;
import com.welbelia.fun.easyMeeting.model.EmServerInterface;
import com.welbelia.fun.easyMeeting.model.bean.EmImageListBean;
import com.welbelia.fun.easyMeeting.view.inter.EmImageListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The pictures of a meeting room (type 3, the room's id) or of a booking (type 4, the order's id).
 * The view reads them back through getEmImageListBean; an empty list is shown as no picture.
 */
public class EmImageListPresenter extends BasePresenter<EmImageListView> {

    private final long mImageType;
    private final long mPointId;
    /**
     * Starts empty rather than null, so the view can draw before the first answer. A failure other
     * than code 2003 keeps the last list.
     */
    private ArrayList<EmImageListBean> mEmImageListBeen = new ArrayList<>();
    private Subscription mSubscription;

    public EmImageListPresenter(long imageType, long pointId) {
        mImageType = imageType;
        mPointId = pointId;
    }

    public void getEmImageList() {
        if (!isViewAttached()) {
            return;
        }
        // The earlier read is cancelled so only the newest answer is stored.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        getView().showLoadingEmImageListUi();
        // The argument takes the point id first and then the type, the reverse of this
        // constructor's order.
        EmServerInterface.GetImageListArg lArg = new EmServerInterface.GetImageListArg(mPointId, mImageType);
        mSubscription = EmDataManager.sEmDataModel.getImageListObservable(lArg)
                .subscribe(new Action1<ArrayList<EmImageListBean>>() {
                    @Override
                    public void call(ArrayList<EmImageListBean> emImageListBeen) {
                        // Stored only while a view is attached, so a late answer is dropped.
                        if (isViewAttached()) {
                            mEmImageListBeen = emImageListBeen;
                            getView().showEmImageListUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            // The common handler has already dealt with the error, so only the
                            // fail state is shown.
                            getView().showFailEmImageListUi();
                        } else if (throwable instanceof ErrorCodeException
                                && 2003 == ((ErrorCodeException) throwable).getRequestStatus().getStateCode()) {
                            // Code 2003 means no pictures: the list is reset so earlier pictures
                            // are not drawn again.
                            mEmImageListBeen = new ArrayList<>();
                            getView().showEmptyEmImageListUi();
                        } else {
                            getView().showFailEmImageListUi();
                            // Server error codes end silently in the fail state; any other error
                            // also prints its trace.
                            if (!(throwable instanceof ErrorCodeException)) {
                                throwable.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * @return the pictures read last, an empty list before they are read
     */
    public ArrayList<EmImageListBean> getEmImageListBean() {
        return mEmImageListBeen;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels a running read so no answer reaches a page that has gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
