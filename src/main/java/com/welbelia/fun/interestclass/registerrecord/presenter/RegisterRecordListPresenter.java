/*
 * Loads the full register record list in one request and exposes it by position to the list view.
 * updateRegisterRecordList subscribes to the shared data model's list stream, configured with a
 * default creator, a Gson serializer and MODE_MC. The emitted list is stored in
 * mRegisterRecordBeanList and the view is asked to redraw; failures map to empty or failure
 * screens. The positional accessors read that stored list, so they need a completed load.
 * detachView cancels the pending request.
 */
package com.welbelia.fun.interestclass.registerrecord.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.registerrecord.model.RegisterRecordDataManager;
import com.welbelia.fun.interestclass.registerrecord.model.RegisterRecordServerInterface;
import com.welbelia.fun.interestclass.registerrecord.model.bean.RegisterRecordBean;
import com.welbelia.fun.interestclass.registerrecord.view.inter.RegisterRecordListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class RegisterRecordListPresenter extends BasePresenter<RegisterRecordListView> {
    private Subscription mSubscription;
    /**
     * Null until the first successful load; whether it is null decides if the loading screen is
     * shown on refresh.
     */
    List<RegisterRecordBean> mRegisterRecordBeanList;
    /**
     * One argument object, built in the constructor, is reused for every list request this
     * presenter makes.
     */
    private RegisterRecordServerInterface.GetRegisterRecordListArg mGetBuzObjListArg;

    public RegisterRecordListPresenter() {
        mGetBuzObjListArg = new RegisterRecordServerInterface.GetRegisterRecordListArg();
    }

    public void updateRegisterRecordList() {
        if (isViewAttached()) {
            // The loading screen appears only on the first load; later refreshes keep the list
            // already on screen.
            if (mRegisterRecordBeanList == null) {
                getView().showLoadingRegisterRecordListUi(); // 显示缓冲界面
            }

            mSubscription = RegisterRecordDataManager.sRegisterRecordDataModel
                    .getBuzObjListObservable(mGetBuzObjListArg)
                    .setDefaultCreator(new Func1<HttpRequestable, Observable<List<RegisterRecordBean>>>() {
                        @Override
                        public Observable<List<RegisterRecordBean>> call(HttpRequestable pHttpRequestable) {
                            // Mock代码
                            List<RegisterRecordBean> lValue = new ArrayList<RegisterRecordBean>();
                            // Produces 20 beans: the first argument runs from "0" to "19" and the
                            // second from "RegisterRecord 0" to "RegisterRecord 19".
                            for (int lI = 0; lI < 20; lI++) {
                                lValue.add(new RegisterRecordBean("" + lI, "RegisterRecord " + lI));
                            }
                            return Observable.just(lValue);
                        }
                    }, new Func1<List<RegisterRecordBean>, String>() {
                        @Override
                        public String call(List<RegisterRecordBean> pRegisterRecordBeen) {
                            return new Gson().toJson(pRegisterRecordBeen);
                        }
                    })
                    .setMode(ModelSource.MODE_MC)
                    .Observable()
                    .subscribe(new Action1<List<RegisterRecordBean>>() {
                        @Override
                        public void call(List<RegisterRecordBean> pRegisterRecordBeans) {
                            if (isViewAttached()) {
                                // The list is replaced only while a view is attached; a result
                                // arriving after detach is dropped.
                                mRegisterRecordBeanList = pRegisterRecordBeans;
                                getView().showRegisterRecordListUi();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable pThrowable) {
                            if (isViewAttached()) {
                                // Common exceptions consumed by the shared helper come first;
                                // NoSuchElementException, an empty result, maps to the empty
                                // screen.
                                if (ModelSourceExceptionUtils.dealCommonException(pThrowable, getView())) {
                                    getView().showFailRegisterRecordListUi();
                                } else if (pThrowable instanceof NoSuchElementException) {
                                    getView().showEmptyRegisterRecordListUi();
                                } else if (pThrowable instanceof ErrorCodeException) {
                                    // === B. 服务端异常 ===
                                    ErrorCodeException lErrorCodeException = (ErrorCodeException) pThrowable;
                                    final RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();

                                    // When the bad-authority helper does not consume the status,
                                    // the state code picks between an empty screen and a failure.
                                    if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                        int lStateCode = lRequestStatus.getStateCode();
                                        String lStateMsg = lRequestStatus.getStateMsg();

                                        // 业务层面的特别处理
                                        switch (lStateCode) {
                                            // Any code other than 2003 shows the server's message
                                            // and the failure screen.
                                            default:
                                                showInfo(lStateMsg);
                                                getView().showFailRegisterRecordListUi();
                                                break;
                                            // Code 2003 counts as no data and shows the empty
                                            // screen with no message.
                                            case 2003:
                                                // 当前没有数据
                                                getView().showEmptyRegisterRecordListUi();
                                                break;
                                        }
                                    }
                                } else {
                                    // Any other throwable gets the generic failed-to-get-data
                                    // message, the failure screen and a printed stack trace.
                                    showInfo(R.string.util_toast_failed_get_data);
                                    getView().showFailRegisterRecordListUi();
                                    pThrowable.printStackTrace();
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Stops the pending request so its callbacks no longer touch the presenter's state; the
        // null check covers a detach before any update.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Returns null before the first successful load.
     */
    public List<RegisterRecordBean> getRegisterRecordBeanList() {
        return mRegisterRecordBeanList;
    }

    /**
     * Needs a loaded list and a position from 0 to size minus one.
     */
    public RegisterRecordBean getRegisterRecordBean8Position(int pPosition) {
        return mRegisterRecordBeanList.get(pPosition);
    }

    /**
     * Needs an attached view and a loaded list; the bean at the position is passed to the view's
     * selection action.
     */
    public void selectRegisterRecord(int pPosition) {
        RegisterRecordBean lRegisterRecordBean = getRegisterRecordBean8Position(pPosition);
        getView().showSelectedRegisterRecordUiAction(lRegisterRecordBean);
    }

    public int getRegisterRecordListSize() {
        // Needs a loaded list, since it reads the size of the stored list.
        return mRegisterRecordBeanList.size();
    }
}
