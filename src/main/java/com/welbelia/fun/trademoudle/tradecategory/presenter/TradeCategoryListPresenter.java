/*
 * Loads the trade category list behind a login step. updateTradeCategoryList waits for the view's
 * login observable to emit a user, puts that user into the reused list argument and switches to
 * the data model's list request. The result is cached in mTradeCategoryBeanList, which the
 * position, selection and size methods then index. Errors are mapped to failure, empty or message
 * states, and detachView cancels the whole chain.
 */
package com.welbelia.fun.trademoudle.tradecategory.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.trademoudle.tradecategory.model.TradeCategoryDataManager;
import com.welbelia.fun.trademoudle.tradecategory.model.TradeCategoryServerInterface;
import com.welbelia.fun.trademoudle.tradecategory.model.bean.TradeCategoryBean;
import com.welbelia.fun.trademoudle.tradecategory.view.inter.TradeCategoryListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class TradeCategoryListPresenter extends BasePresenter<TradeCategoryListView> {
    /**
     * A single argument is reused for every refresh; each login emission overwrites its user
     * before the request.
     */
    private TradeCategoryServerInterface.GetTradeCategoryListArg mGetBuzObjListArg;
    private Subscription mSubscription;
    /**
     * Null until the first list arrives while a view is attached; the position and size methods
     * depend on it being set.
     */
    List<TradeCategoryBean>  mTradeCategoryBeanList;

    public TradeCategoryListPresenter() {
        mGetBuzObjListArg = new TradeCategoryServerInterface.GetTradeCategoryListArg();
    }

    public void updateTradeCategoryList() {
        if (isViewAttached()) {
            // The loading state appears only on the first load, so a refresh keeps the old list on
            // screen until new data arrives.
            if (mTradeCategoryBeanList == null) {
                //只有集合为空才会显示
                getView().showLoadingTradeCategoryListUi();
            }
            // With flatMap, every user the login observable emits starts a new list request, and
            // all of them share this one subscription.
            mSubscription = getView().showUserLoginUiAction()
                    .flatMap(new Func1<UserInterface, Observable<List<TradeCategoryBean>>>() {
                        @Override
                        public Observable<List<TradeCategoryBean>> call(UserInterface user) {
                            //有登陆成功
                            mGetBuzObjListArg.setUser(user);
                            return TradeCategoryDataManager.sTradeCategoryDataModel.getBuzObjListObservable(mGetBuzObjListArg).Observable();
                        }
                    })
                    .subscribe(new Action1<List<TradeCategoryBean>>() {
                        @Override
                        public void call(List<TradeCategoryBean> tradecategoryBeans) {
                            if (isViewAttached()) {
                                // The cached list is replaced as a whole by each new result.
                                mTradeCategoryBeanList = tradecategoryBeans;
                                getView().showTradeCategoryListUi(mTradeCategoryBeanList);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (isViewAttached()) {
                                // A true return from the common handler still ends in the failure
                                // screen.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    //返回true 则中断后续显示操作
                                    getView().showFailTradeCategoryListUi();
                                } else if (throwable instanceof NoSuchElementException) {//链式调用中间有空值导致的异常
                                    getView().showEmptyTradeCategoryListUi();
                                } else {
                                    //需要处理页面显示的异常
                                    if (throwable instanceof ErrorCodeException) {
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                            //登陆界面的处理
                                            //视图的处理交给回调处理
                                        } else {//只需要显示错误信息的处理
                                            int lStateCode = lRequestStatus.getStateCode();
                                            String lStateMsg = lRequestStatus.getStateMsg();
                                            // State code 2003 is shown as an empty list with no
                                            // message; any other code shows the server message and
                                            // the failure screen.
                                            switch (lStateCode) {
                                                case 2003:
                                                    getView().showEmptyTradeCategoryListUi();
                                                    break;
                                                default:
                                                    showInfo(lStateMsg);
                                                    getView().showFailTradeCategoryListUi();

                                            }
                                        }
                                    } else {
                                        // Errors other than error codes get a generic
                                        // failed-to-load toast plus the failure screen.
                                        showInfo(com.welbelia.fun.trade.R.string.util_toast_failed_get_data);
                                        getView().showFailTradeCategoryListUi();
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
        // The guard skips a detach before any load started, and a chain that already finished.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public List<TradeCategoryBean> getTradeCategoryBeanList() {
        return mTradeCategoryBeanList;
    }
    /**
     * Requires a loaded list and a position from 0 to size-1. For a list of 3, position 3 throws
     * IndexOutOfBoundsException, and any position throws NullPointerException before the first
     * load.
     */
    public TradeCategoryBean getTradeCategoryBean8Position(int position) {
        return mTradeCategoryBeanList.get(position);
    }

    /**
     * There is no attachment check here, so it must only be called while a view is attached.
     */
    public void selectTradeCategory(int position) {
        TradeCategoryBean lTradeCategoryBean8Position = getTradeCategoryBean8Position(position);
        getView().showSelectedTradeCategoryUiAction(lTradeCategoryBean8Position);
    }

    /**
     * Throws NullPointerException if called before the first list has been cached.
     */
    public int getTradeCategoryListSize() {
        return mTradeCategoryBeanList.size();
    }
}
