/*
 * Loads the questions together with the answers of one order through
 * getTemplatePropertyObservableShow, and keeps the list in this presenter, where the view reads it
 * through the getter. A submit helper is attached to the same view. No listener is set on it here,
 * so unlike the form presenter a submit from this page is not followed by a save of the answers.
 */
package com.welbelia.fun.l_register_activity.register.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.l_register_activity.ActivityRegisterModule;
import com.welbelia.fun.l_register_activity.R;
import com.welbelia.fun.l_register_activity.register.model.NaDataManager;
import com.welbelia.fun.l_register_activity.register.model.NaServerInterface;
import com.welbelia.fun.l_register_activity.register.model.bean.NaRegisterUserInfoListBean;
import com.welbelia.fun.l_register_activity.register.view.inter.NaActivityRegisterUserInfoShowView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The attendee information submitted with one registration: the form's questions with the answers
 * of that order (GetTemplateProperty with the order id), always read from the backend and kept
 * here, not in the registration cache.
 */
public class NaActivityRegisterUserInfoShowPresenter extends BasePresenter<NaActivityRegisterUserInfoShowView> {
    private Subscription mSubscription;
    /**
     * Starts empty rather than null, so the view can read it before the first load.
     */
    private ArrayList<NaRegisterUserInfoListBean> mNaRegisterUserInfoListBeen = new ArrayList<>();
    private final NaActivitySubmitPropertyContentPresenter mNaActivitySubmitPropertyContentPresenter = new NaActivitySubmitPropertyContentPresenter();

    public NaActivitySubmitPropertyContentPresenter getNaActivitySubmitPropertyContentPresenter() {
        return mNaActivitySubmitPropertyContentPresenter;
    }

    @Override
    public void attachView(NaActivityRegisterUserInfoShowView view) {
        super.attachView(view);
        mNaActivitySubmitPropertyContentPresenter.attachView(view);
    }

    public ArrayList<NaRegisterUserInfoListBean> getNaRegisterUserInfoListBeen() {
        return mNaRegisterUserInfoListBeen;
    }

    public void getUserInfoPropertyList(String userToken, NaServerInterface.GetTemplatePropertyArg arg) {
        if (!isViewAttached()) return;
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        getView().showLoadingRegisterUserInfoListUi();
        int lLanguage = ActivityRegisterModule.getInstance().getLanguageType();
        // Same arguments as the form presenter, but through the Show variant of the model call.
        mSubscription = NaDataManager.sNaActivityRegisterDataModel
                .getTemplatePropertyObservableShow(userToken, ActivityRegisterModule.ANDROID_CLIENT, lLanguage, arg)
                .subscribe(new Action1<ArrayList<NaRegisterUserInfoListBean>>() {
                    @Override
                    public void call(ArrayList<NaRegisterUserInfoListBean> naRegisterUserInfoListBeen) {
                        if (isViewAttached()) {
                            // Stored only while a view is attached, so a result that arrives after
                            // detach is dropped and the older list stays.
                            mNaRegisterUserInfoListBeen = naRegisterUserInfoListBeen;
                            getView().showRegisterUserInfoListUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) return;
                        // On every failure path the list is left as it was, and only the view
                        // state changes.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailRegisterUserInfoListUi();
                            return;
                        }
                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyRegisterUserInfoListUi();
                            return;
                        }
                        if (throwable instanceof ErrorCodeException) {
                            RequestStatus lRequestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                            // Code 2003 counts as empty, like no element.
                            if (2003 == lRequestStatus.getStateCode()) {
                                getView().showEmptyRegisterUserInfoListUi();
                                return;
                            }
                            getView().showFailRegisterUserInfoListUi();
                            if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                showInfo(lRequestStatus.getStateMsg());
                            }
                        } else {
                            getView().showFailRegisterUserInfoListUi();
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    public void reloadUserInfoPropertyList(String userToken, NaServerInterface.GetTemplatePropertyArg arg) {
        // The list is emptied first, so a reload that fails shows no answers instead of the
        // earlier ones.
        mNaRegisterUserInfoListBeen = new ArrayList<>();
        getUserInfoPropertyList(userToken, arg);
    }

    @Override
    public void detachView(boolean retainInstance) {
        // The submit helper is detached with false, and the running request is cancelled.
        super.detachView(retainInstance);
        mNaActivitySubmitPropertyContentPresenter.detachView(false);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
