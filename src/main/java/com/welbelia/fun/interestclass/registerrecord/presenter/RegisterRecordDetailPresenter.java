/*
 * Loads one register record's detail for a view and exposes it to the view and to an optional
 * listener. updateRegisterRecordDetail first takes the logged-in user from the view's login action
 * and sets it on the request argument. It then subscribes to the data model's detail stream. A
 * result is stored in mRegisterRecordBean, and an error is mapped to an empty or failure screen.
 * The stored bean backs getRegisterRecordBean, the positional applier lookup and the fee summary
 * from getCostApplierBeanList, so those need a successful load first. detachView cancels the
 * pending request.
 */
package com.welbelia.fun.interestclass.registerrecord.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.registerrecord.model.RegisterRecordDataManager;
import com.welbelia.fun.interestclass.registerrecord.model.RegisterRecordServerInterface;
import com.welbelia.fun.interestclass.registerrecord.model.bean.ApplierBean;
import com.welbelia.fun.interestclass.registerrecord.model.bean.RegisterRecordBean;
import com.welbelia.fun.interestclass.registerrecord.view.inter.RegisterRecordDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class RegisterRecordDetailPresenter extends BasePresenter<RegisterRecordDetailView> {


    /**
     * Identifier of the record to fetch, fixed at construction and copied into each detail request
     * argument.
     */
    private String mRegisterRecordId;
    /**
     * Holds the newest request so detachView can cancel it; each call to
     * updateRegisterRecordDetail overwrites it.
     */
    private Subscription mSubscription;

    public RegisterRecordDetailPresenter(String pRegisterRecordId) {
        mRegisterRecordId = pRegisterRecordId;
    }

    /**
     * Does nothing when no view is attached. Shows the loading UI, then chains the view's login
     * action into the detail request through flatMap, so the request starts only after a user is
     * emitted.
     */
    public void updateRegisterRecordDetail() {
        if (isViewAttached()) {
            getView().showLoadingRegisterRecordDetailUi();

            final RegisterRecordServerInterface.GetRegisterRecordDetailArg lArg = new RegisterRecordServerInterface.GetRegisterRecordDetailArg(mRegisterRecordId);

            // This behavior shows "catch user" -> "IO Request".
            mSubscription = getView().showUserLoginUiAction().
                    flatMap(new Func1<UserInterface, Observable<RegisterRecordBean>>() {
                        @Override
                        public Observable<RegisterRecordBean> call(UserInterface pUserInterface) {
                            // The one argument object is shared by all emissions of the login
                            // action, so each emitted user overwrites the user on it before the
                            // request is built.
                            lArg.setUser(pUserInterface);
                            return RegisterRecordDataManager.sRegisterRecordDataModel.getBuzObjDetailObservable(lArg)
                                    .Observable();
                        }
                    })
                    .subscribe(new Action1<RegisterRecordBean>() {
                        @Override
                        public void call(RegisterRecordBean pRegisterRecordBean) {
                            // The listener is told before the attachment check, so it still
                            // receives results that arrive after the view has detached.
                            if (mListener != null) {
                                mListener.onGetRegisterRecordDetailSucc(pRegisterRecordBean);
                            }

                            if (!isViewAttached()) {
                                return;
                            }
                            // Stored only while a view is attached; a result that arrives after
                            // detach leaves the bean at its previous value, which may be null.
                            mRegisterRecordBean = pRegisterRecordBean;
                            getView().showRegisterRecordDetailUi();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable pThrowable) {
                            if (mListener != null) {
                                mListener.onGetRegisterRecordDetailFail(pThrowable);
                            }

                            if (!isViewAttached()) {
                                return;
                            }

                            // Order matters: common exceptions consumed by
                            // ModelSourceExceptionUtils are handled first. NoSuchElementException,
                            // meaning the stream produced no record, maps to the empty screen
                            // rather than to failure.
                            if (ModelSourceExceptionUtils.dealCommonException(pThrowable, getView())) {
                                getView().showFailRegisterRecordDetailUi();
                            } else if (pThrowable instanceof NoSuchElementException) {
                                getView().showEmptyRegisterRecordDetailUi();
                            } else {
                                // === A. 客户端异常、程序员异常 ===
                                getView().showFailRegisterRecordDetailUi();

                                // === B. 服务端异常 ===
                                if (pThrowable instanceof ErrorCodeException) {
                                    ErrorCodeException lErrorCodeException = (ErrorCodeException) pThrowable;
                                    final RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();

                                    // When the bad-authority helper returns false, meaning it did
                                    // not consume the status, the server's state message is shown
                                    // instead.
                                    if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                        int lStateCode = lRequestStatus.getStateCode();
                                        String lStateMsg = lRequestStatus.getStateMsg();

                                        showInfo(lStateMsg);
                                    }
                                } else {
                                    // Any other throwable gets the generic failed-to-get-data
                                    // message and a printed stack trace.
                                    showInfo(R.string.util_toast_failed_get_data);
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
        // The null check covers a detach before any update was started; unsubscribing stops the
        // request's callbacks once the view is gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /***************************************************************************/
    RegisterRecordBean mRegisterRecordBean;

    /**
     * Returns null until a detail load has succeeded while a view was attached.
     */
    public RegisterRecordBean getRegisterRecordBean() {
        return mRegisterRecordBean;
    }

    /**
     * Optional callback that receives each success and failure of the detail load, whether or not
     * a view is attached.
     */
    public interface OnRegisterRecordDetailListener {
        void onGetRegisterRecordDetailSucc(RegisterRecordBean pRegisterRecordBean);

        void onGetRegisterRecordDetailFail(Throwable pThrowable);
    }

    private OnRegisterRecordDetailListener mListener;

    /**
     * Returns this so the call can be chained after construction; passing null removes the
     * listener.
     */
    public RegisterRecordDetailPresenter setListener(OnRegisterRecordDetailListener mListener) {
        this.mListener = mListener;
        return this;
    }

    /***************************************************************************/

    public ApplierBean getRegCourseBookItem8Position(int pPosition) {
        // Indexes the record's applier list directly, so it needs a loaded record and a position
        // inside that list's bounds.
        return mRegisterRecordBean.getRegCourseBookItem().get(pPosition);
    }
    /**
     * Builds one summary row for each distinct course fee id across all appliers, plus one entry
     * made from the record's own fee. Each row's Num is how many entries share that id, and rows
     * keep first-seen order. Example: appliers with fee ids A, A, B and a record fee A give row A
     * with Num 3 and row B with Num 1.
     */
    public List<ApplierBean> getCostApplierBeanList() {
        Map<String, Integer> map = new HashMap();

        List<ApplierBean> totalTemp = new ArrayList<>();
        // Works on a copy, so the add below does not change the record's own applier list.
        totalTemp.addAll(mRegisterRecordBean.getRegCourseBookItem());

        //=====自由添加
        ApplierBean mApplierBean = new ApplierBean();
        mApplierBean.setCourseFeeId(mRegisterRecordBean.getCourseFeeId());
        mApplierBean.setName(mRegisterRecordBean.getCourseFeeName());
        mApplierBean.setPrice(mRegisterRecordBean.getPrice());
        mApplierBean.setCourseFeeName(mRegisterRecordBean.getCourseFeeName());
        // The record-level fee is counted like an applier, so its id always appears with a count
        // of at least one.
        totalTemp.add(mApplierBean);

        List<ApplierBean> TypeTempList = new ArrayList<>();
        for (ApplierBean lApplierBean : totalTemp) {
            // map counts the entries for each fee id, while TypeTempList keeps only the first
            // entry seen for each id, in order.
            if (map.containsKey(lApplierBean.getCourseFeeId())) {
                map.put(lApplierBean.getCourseFeeId(), map.get((lApplierBean.getCourseFeeId())) + 1);
                continue;
            } else {
                map.put(lApplierBean.getCourseFeeId(), 1);
                TypeTempList.add(lApplierBean);
            }
        }
        List<ApplierBean> mApplierBeanList = new ArrayList<>();
        for (ApplierBean lApplierBean : TypeTempList) {
            // Map keys are unique, so scanning the key set matches exactly one key for this
            // entry's id, and each distinct id yields one row.
            for (String string : map.keySet()) {
                if (lApplierBean.getCourseFeeId().equals(string)) {
                    // Fresh beans are built so the source beans stay unchanged. Only num, fee id,
                    // resident card, price, fee name and name are carried over from the first
                    // entry with that id.
                    ApplierBean newApplierBean = new ApplierBean();
                    newApplierBean.setNum(map.get(lApplierBean.getCourseFeeId()));
                    newApplierBean.setCourseFeeId(lApplierBean.getCourseFeeId());
                    newApplierBean.setResidentCard(lApplierBean.getResidentCard());
                    newApplierBean.setPrice(lApplierBean.getPrice());
                    newApplierBean.setCourseFeeName(lApplierBean.getCourseFeeName());
                    newApplierBean.setName(lApplierBean.getName());
                    mApplierBeanList.add(newApplierBean);
                }
            }
        }
        return mApplierBeanList;
    }

}
