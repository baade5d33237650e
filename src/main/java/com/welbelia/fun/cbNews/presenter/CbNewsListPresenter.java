/*
 * Loads the activity list for one type and drives a CbNewsListView through its loading, list,
 * empty and failure states. A loading dialog is shown around the request. updateNaList takes the
 * type on each call, stores the returned list for getNewsListBeen and tells the view to render. An
 * optional OnNaListListener receives each outcome, and detachView cancels the pending request.
 */
package com.welbelia.fun.cbNews.presenter;

import com.welbelia.fun.cbNews.R;
import com.welbelia.fun.cbNews.model.CbNewsDataManager;
import com.welbelia.fun.cbNews.model.CbNewsServerInterface;
import com.welbelia.fun.cbNews.model.bean.CbNewsListBean;
import com.welbelia.fun.cbNews.view.inter.CbNewsListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class CbNewsListPresenter extends BasePresenter<CbNewsListView> {

    private Subscription mSubscription;

    /**
     * Set only when a result arrives while a view is attached, and null before the first such
     * success.
     */
    ArrayList<CbNewsListBean> mNewsListBeen;

    private OnNaListListener mListener;

    public void updateNaList(long naType) {
        if (isViewAttached()) {
            // Both callbacks dismiss this dialog as their first step, before checking whether the
            // view is still attached, so the dialog closes even after the view detaches.
            showLoadingDialog();
            getView().showLoadingNaListUi();
            CbNewsServerInterface.GetActivityListVJArg lArg = new CbNewsServerInterface.GetActivityListVJArg(naType);

            mSubscription = CbNewsDataManager.sCbNewsDataModel.getNaListObservable(lArg)
                    .subscribe(new Action1<ArrayList<CbNewsListBean>>() {
                        @Override
                        public void call(ArrayList<CbNewsListBean> newsListBeen) {
                            dismissLoadingDialog();
                            // The listener runs before the attachment check, so it hears about the
                            // list even when no view is attached.
                            if (mListener!=null){
                                mListener.onGetNaListSucc(newsListBeen);
                            }
                            if (isViewAttached()) {
                                mNewsListBeen=newsListBeen;
                                getView().showNaListUi();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissLoadingDialog();
                            if (mListener!=null){
                                mListener.onGetNaListFail(throwable);
                            }
                            if (isViewAttached()) {
                                // This uses the same ordering as the detail presenter. Common
                                // errors show the failure state, a NoSuchElementException shows
                                // the empty state, and other errors show the failure state and are
                                // then examined further.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailNaListUi();
                                } else if (throwable instanceof NoSuchElementException) {
                                    getView().showEmptyNaListUi();
                                } else {
                                    getView().showFailNaListUi();
                                    if (throwable instanceof ErrorCodeException) {
                                        ErrorCodeException lErrorCodeException
                                                = (ErrorCodeException) throwable;
                                        RequestStatus lRequestStatus
                                                = lErrorCodeException.getRequestStatus();
                                        int lStateCode =lRequestStatus.getStateCode();
                                        String lStateMsg = lRequestStatus.getStateMsg();
                                        // For status 2003 the view receives showEmptyNaListUi
                                        // right after showFailNaListUi, and no toast is shown. Any
                                        // other code shows the server's state message as a toast.
                                        switch (lStateCode){
                                            // no data
                                            case 2003:
                                                getView().showEmptyNaListUi();
                                                break;
                                            default:
                                                showInfo(lStateMsg);
                                        }
                                    } else {
                                        // Errors without a server status get the generic failure
                                        // toast and a printed stack trace.
                                        showInfo(R.string.util_toast_failed_get_data);
                                        throwable.printStackTrace();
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
        // Unsubscribing stops both callbacks, so a late result neither updates the stored list nor
        // calls the listener. The isUnsubscribed check skips the call when the request has already
        // finished.
        if (mSubscription!=null&&!mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }

    public ArrayList<CbNewsListBean> getNewsListBeen() {
        return mNewsListBeen;
    }

    public CbNewsListPresenter  setListener(OnNaListListener listener) {
        mListener = listener;
        return this;
    }

    public interface OnNaListListener{
        void onGetNaListSucc(ArrayList<CbNewsListBean> newsListBeen);
        void onGetNaListFail(Throwable throwable);
    }
}
