/*
 * Drives the course booking form around one UploadRegisterRecordArg taken from
 * RegisterRecordDataManager. The view edits that arg's applier list through this presenter, which
 * checks the required fields and the phone length, groups appliers by fee to get a cost breakdown
 * and total, and uploads the arg. An upload first waits for the view's login observable, copies
 * the emitted user into the arg, then calls the data model and routes the result to the success or
 * failure UI. detachView cancels an upload still pending.
 */
package com.welbelia.fun.interestclass.registerrecord.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.course.model.bean.CourseBean;
import com.welbelia.fun.interestclass.registerrecord.model.RegisterRecordDataManager;
import com.welbelia.fun.interestclass.registerrecord.model.RegisterRecordServerInterface;
import com.welbelia.fun.interestclass.registerrecord.model.bean.ApplierBean;
import com.welbelia.fun.interestclass.registerrecord.model.bean.ResultBean;
import com.welbelia.fun.interestclass.registerrecord.view.inter.RegisterRecordCreatorView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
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

public class RegisterRecordCreatorPresenter extends BasePresenter<RegisterRecordCreatorView> {


    /**
     * The booking arg that every getter, setter and check here reads or writes, and that the
     * upload sends.
     */
    private RegisterRecordServerInterface.UploadRegisterRecordArg mUploadBuzObjArg;
    /**
     * Handle of the pending upload, kept so that detachView can cancel it.
     */
    private Subscription mSubscription;

    public RegisterRecordCreatorPresenter() {
        mUploadBuzObjArg = RegisterRecordDataManager.getUploadRegisterRecordArg();
    }

    /**
     * 创建全新的上传服务器的报名信息
     */
    public void createNewUplaodRegisterRecordArg(String mCourseId) {
        // Destroying and then fetching again points the field at a new arg. Without the second
        // fetch, the field would still hold the destroyed one.
        RegisterRecordDataManager.destroyUploadRegisterRecordArg();
        mUploadBuzObjArg = RegisterRecordDataManager.getUploadRegisterRecordArg();
        mUploadBuzObjArg.setCourseId(mCourseId);
    }

    @Override
    public void attachView(RegisterRecordCreatorView view) {
        super.attachView(view);
    }

    /**
     * Does nothing when no view is attached.
     */
    public void updateRegisterRecordEditor() {
        if (isViewAttached()) {
            getView().showRegisterRecordEditorUI(mUploadBuzObjArg);
        }
    }

    /**
     * 上传已经编辑的报名信息给服务器
     */
    public void uploadEditedRegisterRecord() {
        if (isViewAttached()) {
            // The dialog opens before login. Each result callback closes it before checking the
            // view, so it closes even after the view has gone.
            showLoadingDialog();

            mSubscription = getView().showUserLoginUiAction()
                    .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                        @Override
                        public Observable<ResultBean> call(UserInterface userInterface) {
                            // The user is set on the arg before the upload call, so the request is
                            // sent with the logged-in user.
                            mUploadBuzObjArg.setUser(userInterface);
                            return RegisterRecordDataManager.sRegisterRecordDataModel
                                    .uploadBuzObjResultObservable1(mUploadBuzObjArg);
                        }
                    })
                    .subscribe(new Action1<ResultBean>() {
                        @Override
                        public void call(ResultBean resultBean) {
                            dismissLoadingDialog();
                            if (!isViewAttached())
                                return;

                            int lResultType = resultBean.getResultType();
                            String lResultMessage = resultBean.getResultMessage();
                            // Type 1 counts as success, and any other code is a failure. In both
                            // cases a usable server message is shown in place of the default
                            // string.
                            switch (lResultType) {
                                case 1: {
                                    if (SysRes.isNotNAstring(lResultMessage)) {
                                        getView().showInfo(lResultMessage);
                                    } else {
                                        showInfo(R.string.utils_text_Submission_successfully);
                                    }
                                    // Passing the result lets the view read the new CourseBookId.
                                    getView().showUploadEditedRegisterRecordSuccUi(mUploadBuzObjArg, resultBean);
                                }
                                break;
                                default: {
                                    if (SysRes.isNotNAstring(lResultMessage)) {
                                        getView().showInfo(lResultMessage);
                                    } else {
                                        showInfo(R.string.utils_text_Submission_Failed);
                                    }
                                    getView().showUploadEditedRegisterRecordFailUi(mUploadBuzObjArg);
                                }
                                break;
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissLoadingDialog();
                            if (!isViewAttached())
                                return;

                            // Errors go first to the common handler. If it handled them, or they
                            // are NoSuchElementException, nothing more happens. Otherwise the
                            // failure UI is shown. An ErrorCodeException then goes to the
                            // bad-authority helper, which needs the view to also implement
                            // UserBadAuthorityView or the cast throws. If that helper does not
                            // handle it, the server's state message is shown. Any other error is
                            // only printed.
                            if (!ModelSourceExceptionUtils.dealCommonException(throwable, getView())//处理一般的异常
                                    && !(throwable instanceof NoSuchElementException)) {
                                //失败
                                getView().showUploadEditedRegisterRecordFailUi(mUploadBuzObjArg);
                                // 这里处理失败后对于user相关的权限信息，异常等等
                                if (throwable instanceof ErrorCodeException) {
                                    ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                    RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();

                                    if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView(
                                            (UserBadAuthorityView) getView(),
                                            lRequestStatus)) {
                                        //显示错误信息给用户看
                                        lRequestStatus.getStateCode();
                                        String errorMessage = lRequestStatus.getStateMsg();

                                        showInfo(errorMessage);
                                    }
                                } else {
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
        // Unsubscribing stops the callbacks from running after detach, in addition to the
        // isViewAttached checks inside them.
        if (mSubscription != null) {
            if (!mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }
        }
    }

    public RegisterRecordServerInterface.UploadRegisterRecordArg getUploadBuzObjArg() {
        return mUploadBuzObjArg;
    }

    public List<ApplierBean> getApplierBeanList() {
        return mUploadBuzObjArg.getApplierBeans();
    }


    public void setApplierBeanList(List<ApplierBean> applierBeanList) {
        mUploadBuzObjArg.setApplierBeans(applierBeanList);
    }

    /**
     * The position must lie within the applier list, or List.get throws IndexOutOfBoundsException.
     * The same rule holds for removal below.
     */
    public ApplierBean getApplierBean8Position(int position) {

        return mUploadBuzObjArg.getApplierBeans().get(position);
    }

    public void removeApplierBean8Position(int position) {
        mUploadBuzObjArg.getApplierBeans().remove(position);
    }

    /**
     * Age, number and phone are checked unconditionally. The fee type, the name and each applier
     * are checked only while every earlier check has passed. An empty applier list passes the
     * loop. For example, an empty age gives false, and the appliers are then never looked at.
     */
    public boolean checkArgIsAvailable() {
        //非空
        boolean isOk = true;
        if (TextUtils.isEmpty(mUploadBuzObjArg.getAge())) {
            isOk = false;
        } //年龄

        if (TextUtils.isEmpty(mUploadBuzObjArg.getNo())) {
            isOk = false;

        }// 身份证号

        if (TextUtils.isEmpty(mUploadBuzObjArg.getPhone())) {
            isOk = false;
        }// 手机

        if (isOk && TextUtils.isEmpty(mUploadBuzObjArg.getApplierTypeValue())) {//费用类型
            isOk = false;
        }
        if (isOk && TextUtils.isEmpty(mUploadBuzObjArg.getName())) {
            isOk = false;
        }
        if (isOk) {
            for (ApplierBean lApplierBean : mUploadBuzObjArg.getApplierBeans()) {
                if (TextUtils.isEmpty(lApplierBean.getName()) || TextUtils.isEmpty(lApplierBean.getCourseFeeId())) {
                    isOk = false;
                    break;
                }
            }
        }
        return isOk;
    }

    /**
     * Equals the number of distinct fee ids that match a course fee, not the number of appliers.
     */
    public int getCostTypeListSize() {
        return getCostTypeList().size();
    }

    /**
     * Counts the appliers together with the registrant's own fee type (getApplierTypeValue) per
     * fee id, then builds one bean per matching course fee with Num set to that count. For
     * example, appliers on fees A and A plus a registrant on B give {A:2, B:1}, which yields two
     * beans. A fee id missing from the course's fee list, including null, produces no bean. Output
     * order follows HashMap iteration.
     */
    public List<ApplierBean> getCostTypeList() {
        List<ApplierBean> tmp = new ArrayList<>();
        tmp.addAll(mUploadBuzObjArg.getApplierBeans());

        ApplierBean mApplierBean = new ApplierBean();
        mApplierBean.setCourseFeeId(mUploadBuzObjArg.getApplierTypeValue());

        tmp.add(mApplierBean);
        Map<String, Integer> map = new HashMap<>();

        for (ApplierBean lApplierBean : tmp) {
            if (map.containsKey(lApplierBean.getCourseFeeId())) {
                map.put(lApplierBean.getCourseFeeId(), map.get(lApplierBean.getCourseFeeId()) + 1);
            } else {
                map.put(lApplierBean.getCourseFeeId(), 1);
            }
        }

        List<ApplierBean> mApplierBeanList = new ArrayList<>();
        for (String CourseFeeId : map.keySet()) {
            for (CourseBean.CourseFeeBean lCourseFeeBean : mUploadBuzObjArg.getCourseBean().getCourseFee()) {
                if (lCourseFeeBean.getCourseFeeId().equals(CourseFeeId)) {
                    ApplierBean lApplierBean = new ApplierBean();
                    lApplierBean.setNum(map.get(CourseFeeId));
                    lApplierBean.setCourseFeeId(lCourseFeeBean.getCourseFeeId());
                    lApplierBean.setName(lCourseFeeBean.getName());
                    lApplierBean.setCourseFeeName(lCourseFeeBean.getCourseFeeName());
                    lApplierBean.setPrice(lCourseFeeBean.getPrice());
                    lApplierBean.setResidentCard(lCourseFeeBean.getResidentCard());
                    mApplierBeanList.add(lApplierBean);
                }
            }
        }

        return mApplierBeanList;
    }

    /**
     * Adds price times count for each fee line. For example, A at 100 with Num 2 plus B at 50 with
     * Num 1 gives 250.
     */
    public double getTotalCost() {
        double totalCost = 0;
        List<ApplierBean> lApplierBeanList = getCostTypeList();

        for (ApplierBean lApplierBean : lApplierBeanList) {
            totalCost += lApplierBean.getPrice() * lApplierBean.getNum();
        }

        return totalCost;
    }

    /**
     * 检查手机号码是否合法，规则是8-15
     */
    public boolean checkPhoneAvailable() {
        return mUploadBuzObjArg.getPhone().length() <= 15 && mUploadBuzObjArg.getPhone().length() >= 8;

    }
}
