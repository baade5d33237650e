/*
 * Presenter that loads the register record list through the data model and serves items to the
 * view by position. updateRegisterRecordList configures the model source with a creator for
 * placeholder data and a Gson serializer, then subscribes. On success it stores the list and tells
 * the view to redraw; errors map to empty or fail UIs. Position-based getters read the stored
 * list, so they are only usable after a successful load.
 */
package com.welbelia.fun.visitorregister.registerrecord.presenter;

import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.visitorregister.R;
import com.welbelia.fun.visitorregister.registerrecord.model.RegisterRecordDataManager;
import com.welbelia.fun.visitorregister.registerrecord.model.RegisterRecordServerInterface;
import com.welbelia.fun.visitorregister.registerrecord.model.bean.RegisterRecordBean;
import com.welbelia.fun.visitorregister.registerrecord.view.inter.RegisterRecordListView;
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
    /**
     * Null until the first successful load; getRegisterRecordBean8Position and
     * getRegisterRecordListSize dereference it directly.
     */
    List<RegisterRecordBean> mRegisterRecordBeanList;
    /**
     * One argument object reused for every refresh.
     */
    private RegisterRecordServerInterface.GetRegisterRecordListArg mGetBuzObjListArg = new RegisterRecordServerInterface.GetRegisterRecordListArg();
    private Subscription mSubscription;

    public void updateRegisterRecordList() {
        if (isViewAttached()) {
            // The loading UI appears only on the first load; later refreshes keep the previous
            // list on screen until new data arrives.
            if (mRegisterRecordBeanList == null) {
                getView().showLoadingRegisterRecordListUi();
            }

            mSubscription = RegisterRecordDataManager.sRegisterRecordDataModel.getBuzObjListObservable(mGetBuzObjListArg)
                    .setDefaultCreator(new Func1<HttpRequestable, Observable<List<RegisterRecordBean>>>() {
                        @Override
                        public Observable<List<RegisterRecordBean>> call(HttpRequestable pHttpRequestable) {
                            // Builds 20 placeholder records with ids "0" to "19" and names
                            // "RegisterRecord 0" to "RegisterRecord 19".
                            List<RegisterRecordBean> lValue = new ArrayList();
                            for (int lI = 0; lI < 20; lI++) {
                                lValue.add(new RegisterRecordBean((lI + ""), ("RegisterRecord " + lI)));
                            }
                            return Observable.just(lValue);
                        }
                    }, new Func1<List<RegisterRecordBean>, String>() {
                        @Override
                        public String call(List<RegisterRecordBean> pBuzObjBeanList) {
                            // Serializes a record list to a JSON string with Gson.
                            return new Gson().toJson(pBuzObjBeanList);
                        }
                    })
                    .setMode(ModelSource.MODE_MC)
                    .Observable()
                    .subscribe(new Action1<List<RegisterRecordBean>>() {
                        @Override
                        public void call(List<RegisterRecordBean> pBuzObjBeanList) {
                            if (isViewAttached()) {
                                // The new list replaces the old one wholesale rather than being
                                // appended.
                                mRegisterRecordBeanList = pBuzObjBeanList;
                                getView().showRegisterRecordListUi();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable pThrowable) {
                            if (isViewAttached()) {
                                // Errors taken by the common handler only switch to the fail UI;
                                // NoSuchElementException shows the empty UI.
                                if (ModelSourceExceptionUtils.dealCommonException(pThrowable, getView())) {
                                    getView().showFailRegisterRecordListUi();
                                } else {
                                    if (pThrowable instanceof NoSuchElementException) {
                                        getView().showEmptyRegisterRecordListUi();
                                    } else {
                                        if (pThrowable instanceof ErrorCodeException) {
                                            ErrorCodeException lErrorCodeException = (ErrorCodeException) pThrowable;
                                            RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                            if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView(getView(), lRequestStatus)) {
                                                int lStateCode = lRequestStatus.getStateCode();
                                                String lStateMsg = lRequestStatus.getStateMsg();
                                                switch (lStateCode) {
                                                    // State code 2003 is shown as an empty list with no
                                                    // message; any other code shows the server message
                                                    // and the fail UI.
                                                    case 2003:
                                                        getView().showEmptyRegisterRecordListUi();
                                                        break;
                                                    default:
                                                        showInfo(lStateMsg);
                                                        getView().showFailRegisterRecordListUi();
                                                        break;
                                                }
                                            }
                                        } else {
                                            // Errors that carry no state code get a generic toast
                                            // plus the fail UI.
                                            showInfo(R.string.util_toast_failed_get_data);
                                            getView().showFailRegisterRecordListUi();
                                            pThrowable.printStackTrace();
                                        }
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
        // Unsubscribing stops a pending load from reaching the view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public List<RegisterRecordBean> getRegisterRecordBeanList() {
        return mRegisterRecordBeanList;
    }

    /**
     * The position must lie in 0 to size-1 of the loaded list; otherwise List.get throws
     * IndexOutOfBoundsException.
     */
    public RegisterRecordBean getRegisterRecordBean8Position(int pPosition) {
        return mRegisterRecordBeanList.get(pPosition);
    }

    public void selectRegisterRecord(int pPosition) {
        // The bean itself, not its position, is handed to the view.
        RegisterRecordBean lRegisterRecordBean8Position = getRegisterRecordBean8Position(pPosition);
        getView().showSelectedRegisterRecordUiAction(lRegisterRecordBean8Position);
    }

    public int getRegisterRecordListSize(){
        // Throws NullPointerException if called before the first successful load.
        return mRegisterRecordBeanList.size();
    }


}
