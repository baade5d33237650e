/*
 * Loads the list of malfunction to-do states for a selection screen and serves it to the view by
 * index. updateMalfunctionToDoBookStateList subscribes to the shared data model's observable. On
 * success it caches the list and tells the view to redraw. On error it chooses a fail or empty UI
 * and may show a message. The size, position and select methods read the cached list, so they must
 * only be called after a successful load has stored one. detachView cancels the subscription held
 * in mSubscription.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.MalfunctionToDoBookDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean.MalfunctionToDoBookStateBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookStateListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Description: 故障代辦 状态选择列表 的控制
 */

public class MalfunctionToDoBookStateListPresenter extends BasePresenter<MalfunctionToDoBookStateListView> {


    /**
     * Null until the first successful emission; that null is also the signal to show the loading
     * UI only on the first load, so later refreshes keep the old list on screen.
     */
    List<MalfunctionToDoBookStateBean> mMalfunctionToDoBookBeanList; //获取的故障状态列表

    /**
     * Replaced on every update call; detachView cancels whichever subscription it holds at that
     * moment.
     */
    private Subscription mSubscription; //状态列表获取订阅器

    public void updateMalfunctionToDoBookStateList() {
        if (isViewAttached()) {
            // A refresh over an existing list skips the loading indicator.
            if (mMalfunctionToDoBookBeanList == null) {
                getView().showLoadingMalfunctionToDoBookStateListUi(); //指示正在刷新
            }
            // Both callbacks re-check isViewAttached, because the result can arrive after the view
            // has detached.
            mSubscription = MalfunctionToDoBookDataManager.sMalfunctionToDoBookDataModel.getMalfunctionToDoBookStateListObservable()
                    .subscribe(new Action1<List<MalfunctionToDoBookStateBean>>() {
                        @Override
                        public void call(List<MalfunctionToDoBookStateBean> malfunctionToDoBookStateBeanList) {
                            if (isViewAttached()) {
                                mMalfunctionToDoBookBeanList = malfunctionToDoBookStateBeanList; //刷新内部数据列表
                                getView().showMalfunctionToDoBookStateListUi(); //刷新故障代办状态列表
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (isViewAttached()) {
                                // Common exceptions are handled first; when dealCommonException
                                // returns true, only the fail UI is shown and no further branch
                                // runs.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailMalfunctionToDoBookStateListUi(); //指示未正常訪問
                                } else if (throwable instanceof NoSuchElementException) {
                                    getView().showEmptyMalfunctionToDoBookStateListUi(); //指示沒有數據
                                } else {
                                    getView().showFailMalfunctionToDoBookStateListUi(); //指示未正常訪問
                                    // The fail UI is already shown here, so for server state code
                                    // 2003 the empty UI call comes last and replaces it; any other
                                    // code shows the server's message text.
                                    if (throwable instanceof ErrorCodeException) {
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        int lStateCode = lRequestStatus.getStateCode();
                                        String lStateMsg = lRequestStatus.getStateMsg();
                                        switch (lStateCode) {
                                            case 2003: //指示沒有數據
                                                getView().showEmptyMalfunctionToDoBookStateListUi();
                                                break;

                                            default:
                                                showInfo(lStateMsg);
                                                break;
                                        }
                                    } else {
                                        // Any other throwable gets the generic failed-to-get-data
                                        // toast, and its stack trace is printed.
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
        // The null check covers the case where no update was ever started; the isUnsubscribed
        // check skips one that has already ended.
        if (mSubscription != null && !mSubscription.isUnsubscribed())
            mSubscription.unsubscribe();
    }

    public List<MalfunctionToDoBookStateBean> getMalfunctionToDoBookBeanList() {
        return mMalfunctionToDoBookBeanList;
    } //获取 MalfunctionToDoBookStateBean 列表

    /**
     * position is a list index; outside 0 to size-1, List.get throws IndexOutOfBoundsException.
     */
    public MalfunctionToDoBookStateBean getMalfunctionToDoBookStateBean8Position(int position) {
        return mMalfunctionToDoBookBeanList.get(position);
    } //获取 MalfunctionToDoBookStateBean

    public void selectMalfunctionToDoBookState(int position) {
        // Calls getView with no attachment check, so the view must be attached when this runs.
        MalfunctionToDoBookStateBean lMalfunctionToDoBookBean8Position = getMalfunctionToDoBookStateBean8Position(position);
        getView().showSelectedMalfunctionToDoBookStateUiAction(lMalfunctionToDoBookBean8Position); //响应选择了的故障状态
    }

    public int getMalfunctionToDoBookStateListSize() {
        return mMalfunctionToDoBookBeanList.size();
    } //获取 MalfunctionToDoBookState 列表的size
}
